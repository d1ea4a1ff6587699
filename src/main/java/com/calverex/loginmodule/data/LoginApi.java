package com.calverex.loginmodule.data;

import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.IdBean;
import com.calverex.loginmodule.data.bean.InforBean;
import com.calverex.loginmodule.data.bean.LoginBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 登录数据借口
 */

public interface LoginApi {
    /**
     * 登录请求
     */
    @FormUrlEncoded
    @POST("api/login/save")
    Call<BaseBean<LoginBean>> login(@Field("account") String account, @Field("password") String password);

    /**
     * 注册结果
     */
    @FormUrlEncoded
    @POST("api/register/save")
    Call<BaseBean<IdBean>> registerAccount(@Field("account") String account, @Field("code") String code, @Field("password") String password,
                                           @Field("repassword") String repassword);

    /**
     * 获取完善信息
     */
    @FormUrlEncoded
    @POST("api/perfect/info")
    Call<BaseBean<InforBean>> getPerfectInfo(@Field("id") String id);

    /**
     * 提交完善信息
     */
    @FormUrlEncoded
    @POST("api/perfect/save")
    Call<BaseBean<String>> savePerfectInfo(@Field("id") String id, @Field("store_name") String storeName, @Field("contact_name") String contactName,
                                           @Field("contact_phone") String contactPhone, @Field("store_sale") String storeSale,
                                           @Field("store_address") String storeAddress, @Field("store_province_id") String provinceId,
                                           @Field("store_city_id") String cityId, @Field("store_district_id") String districtId,
                                           @Field("business_license") String businessLicense, @Field("store_shopfront") String storeShopfront,
                                           @Field("store_inside") String storeInside, @Field("contact_identity_front") String contactIdentityFront,
                                           @Field("contact_identity_back") String contactIdentityBack, @Field("business_card") String businessCard,
                                           @Field("qr_code") String qrCode);

    /**
     * 找回密码
     */
    @FormUrlEncoded
    @POST("api/forgot/save")
    Call<BaseBean<String>> resetPassword(@Field("mobile") String phone, @Field("code") String code, @Field("password") String password,
                                         @Field("repassword") String repassword);

}
