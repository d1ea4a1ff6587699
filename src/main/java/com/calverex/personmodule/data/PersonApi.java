/*
 * Declares the Retrofit service for the personal-account screens, covering profile, wallet and
 * settlement, passwords, addresses, logistics contacts, salespeople, distributors and member
 * lists. Every method is a POST to a relative path starting with api/, resolved against the base
 * URL of the Retrofit instance that builds the proxy. Methods that take arguments are marked
 * @FormUrlEncoded and send each argument as one form field. The argument-free ones post no fields.
 * Each response body is converted into a BaseBean wrapping either a module or common bean, or a
 * plain String.
 */
package com.calverex.personmodule.data;

import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.AddressBean;
import com.calverex.common.bean.CouponBean;
import com.calverex.common.bean.LocationBean;
import com.calverex.common.bean.OrderListBean;
import com.calverex.common.bean.StateBean;
import com.calverex.personmodule.data.bean.AccountListBean;
import com.calverex.personmodule.data.bean.AddressDetailsBean;
import com.calverex.personmodule.data.bean.BillDetailBean;
import com.calverex.personmodule.data.bean.BillListBean;
import com.calverex.personmodule.data.bean.CardBean;
import com.calverex.personmodule.data.bean.CollectInfoBean;
import com.calverex.personmodule.data.bean.DistributorDetailBean;
import com.calverex.personmodule.data.bean.DistributorListBean;
import com.calverex.personmodule.data.bean.EditDistributorBean;
import com.calverex.personmodule.data.bean.GuideBean;
import com.calverex.personmodule.data.bean.GuideDetailBean;
import com.calverex.personmodule.data.bean.GuideDetailsBean;
import com.calverex.personmodule.data.bean.IdBean;
import com.calverex.personmodule.data.bean.LogisticsBean;
import com.calverex.personmodule.data.bean.PersonInfoBean;
import com.calverex.personmodule.data.bean.RangeBean;
import com.calverex.personmodule.data.bean.RouteBean;
import com.calverex.personmodule.data.bean.SettleRecordBean;
import com.calverex.personmodule.data.bean.SubsidyBean;
import com.calverex.personmodule.data.bean.VipBean;
import com.calverex.personmodule.data.bean.WaitSettleBean;
import com.calverex.personmodule.data.bean.WalletInfoBean;
import com.calverex.personmodule.data.bean.WillCashBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PersonApi {
    /**
     * 获取用户主页
     *
     * @return
     */
    @POST("api/user/home")
    Call<BaseBean<PersonInfoBean>> getPersonInfo();

    /**
     * 获取用户收藏
     */
    @FormUrlEncoded
    @POST("api/favorite/goods")
    Call<BaseBean<CollectInfoBean>> getFavoriteGoods(@Field("page") int page);

    /**
     * 添加银行卡
     */
    @FormUrlEncoded
    @POST("api/balance/addAccount")
    Call<BaseBean<IdBean>> addAccount(@Field("type") int type, @Field("trueName") String trueName, @Field("account") String account
            , @Field("bankId") String bankId);

    /**
     * Sends only the goods id under the key id. It is the one method here whose body is read as
     * StateBean, so the caller gets a state object back rather than a String.
     */
    @FormUrlEncoded
    @POST("api/favorite/toggleGoods")
    Call<BaseBean<StateBean>> toggleFavoriteGoods(@Field("id") String id);

    /**
     * tab is passed through as text with no check, while page is an int. Paging methods here mix
     * int and String page parameters, with getAddressList and getLogisticsList taking String. Both
     * kinds encode to the same form text: 1 and "1" both give page=1.
     */
    @FormUrlEncoded
    @POST("api/coupon/list")
    Call<BaseBean<CouponBean>> getCouponList(@Field("tab") String tab, @Field("page") int page);

    /**
     * Sends the new pay password and its confirmation under password and repassword exactly as
     * given. Nothing in this declaration compares the two, so any matching check has to happen
     * before the call.
     */
    @FormUrlEncoded
    @POST("api/balance/savePayPwd")
    Call<BaseBean<String>> savePayPassword(@Field("password") String password
            , @Field("repassword") String repassword);


    /**
     * The bill list is filtered by the type and date strings and paged by page. Retrofit leaves a
     * null type or date out of the form entirely rather than sending an empty value.
     */
    @FormUrlEncoded
    @POST("api/balance/bill")
    Call<BaseBean<BillListBean>> getBillList(@Field("type") String type, @Field("date") String date, @Field("page") int page);


    /**
     * 修改登录密码
     * @param password
     * @param newPassword
     * @param rePassword
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/password")
    Call<BaseBean<String>> updatePassword(@Field("password") String password, @Field("newpassword") String newPassword
            , @Field("repassword") String rePassword);

    /**
     * Parameter names differ from the wire keys here: storeId goes out as id, storeName as
     * company_name, contactName as contact_name and mobile as contact_phone. The result is parsed
     * as IdBean, as in saveAddress, saveSalesman and saveDistributorStore.
     */
    @FormUrlEncoded
    @POST("api/logistic/save")
    Call<BaseBean<IdBean>> saveLogistic(@Field("id") String storeId, @Field("company_name") String storeName
            , @Field("contact_name") String contactName, @Field("contact_phone") String mobile);

    /**
     * 设置/修改支付密码
     * @param password
     * @param rePassword
     * @return
     */
    @FormUrlEncoded
    @POST("api/balance/saveBalancePay")
    Call<BaseBean<String>> saveBalancePay(@Field("loginpwd") String password, @Field("mobile") String phone,
                                     @Field("code") String email, @Field("password") String newPassword
            , @Field("repassword") String rePassword);

    /**
     * Sends ten form fields in a fixed order. nickName is sent as nickname, newPassword and
     * rePassword as newpassword and repassword, and status is the only int among them. Most
     * arguments are adjacent Strings, so swapping two at a call site still compiles and sends the
     * wrong values; callers must follow the parameter order exactly.
     */
    @FormUrlEncoded
    @POST("api/user/salesManStore")
    Call<BaseBean<IdBean>> saveSalesman(@Field("id") String id, @Field("mobile") String mobile, @Field("nickname") String nickName
            , @Field("province") String province, @Field("city") String city, @Field("district") String district
            , @Field("address") String address, @Field("status") int status, @Field("newpassword") String newPassword
            , @Field("repassword") String rePassword);


    /**
     * pro and area are sent as province and district. isDefault is a String sent as is_default, so
     * the caller must supply the exact text the form expects. The id key is the same one that
     * getAddressDetail, deleteAddress and setDefaultAddress send.
     */
    @FormUrlEncoded
    @POST("api/address/save")
    Call<BaseBean<IdBean>> saveAddress(@Field("id") String id, @Field("contact_name") String contactName, @Field("contact_phone") String contactPhone
            , @Field("province") String pro, @Field("city") String city, @Field("district") String area
            , @Field("address") String address, @Field("is_default") String isDefault);

    /**
     * Sends thirteen fields. contactPhone goes out as mobile, shopName as storeName, pro and area
     * as province and district, and shop as shopfront. rate is a String, so it is sent exactly as
     * the caller formatted it, while status is an int sent as decimal text.
     */
    @FormUrlEncoded
    @POST("api/distributor/store")
    Call<BaseBean<IdBean>> saveDistributorStore(@Field("id") String id, @Field("mobile") String contactPhone, @Field("password") String password
            , @Field("repassword") String repassword, @Field("contactName") String contactName
            , @Field("storeName") String shopName, @Field("province") String pro, @Field("city") String city
            , @Field("district") String area, @Field("address") String address, @Field("rate") String rate
            , @Field("shopfront") String shop, @Field("status") int status);


    @POST("api/logout/save")
    Call<BaseBean<String>> logout();


    /**
     * 浏览记录
     * @return
     */
    @FormUrlEncoded
    @POST("api/history/list")
    Call<BaseBean<RouteBean>> getHistoryList(@Field("page") int page);


    /**
     * 修改用户头像
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/avatar")
    Call<BaseBean<String>> updateAvatar(@Field("avatar") String avatar);


    /**
     * 结算记录
     * @return
     */
    @FormUrlEncoded
    @POST("api/balance/applyList")
    Call<BaseBean<SettleRecordBean>> getSettleRecordList(@Field("status") String status, @Field("page") int page);

    /**
     * 验证身份
     * @return
     */
    @FormUrlEncoded
    @POST("api/balance/checkSendPay")
    Call<BaseBean<String>> checkSendPay(@Field("mobile") String phone,@Field("code") String code);


    /**
     * 获取订单
     * @return
     */
    @FormUrlEncoded
    @POST("api/orders/list")
    Call<BaseBean<OrderListBean>> getOrderList(@Field("to") String to, @Field("tab") String tab, @Field("page") int page);

    /**
     * 申请结算
     * @return
     */
    @FormUrlEncoded
    @POST("api/balance/applySubmit")
    Call<BaseBean<String>> submitApply(@Field("id") String id, @Field("code") String code,@Field("fee") String fee);

    /**
     * 获取钱包信息
     * @return
     */
    @POST("api/balance/index")
    Call<BaseBean<WalletInfoBean>> getWalletInfo();


    /**
     * 申请结算（第一个页面）
     * @return
     */
    @POST("api/balance/apply")
    Call<BaseBean<WillCashBean>> getApplyInfo();



    /**
     * 取消申请
     * @return
     */
    @FormUrlEncoded
    @POST("api/balance/applyCancel")
    Call<BaseBean<String>> cancelApply(@Field("id") int id);

    /**
     * 修改昵称
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/nickname")
    Call<BaseBean<String>> updateNickname(@Field("nickname") String nickname);

    /**
     * 分销员列表
     * @return
     */
    @FormUrlEncoded
    @POST("api/distributor/list")
    Call<BaseBean<DistributorListBean>> getDistributorList(@Field("kw") String kw,@Field("page") int page);

    /**
     * 福利账单
     * @return
     */
    @FormUrlEncoded
    @POST("api/subsidy/bill")
    Call<BaseBean<SubsidyBean>> getSubsidyBill(@Field("type") String type,@Field("date") String date);

    /**
     * 获取订单
     * @return
     */
    @FormUrlEncoded
    @POST("api/tradition/ordersList")
    Call<BaseBean<OrderListBean>> getTraditionOrderList(@Field("to") String to, @Field("tab") String tab, @Field("page") int page);

    /**
     * 修改密码
     * @param password 新密码
     * @param rePassword 确认密码
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/store")
    Call<BaseBean<String>> updateStore(@Field("id") String id, @Field("newpassword") String password, @Field("repassword") String rePassword);

    /**
     * 获取结算账户
     * @return
     */
    @POST("api/balance/accounts")
    Call<BaseBean<AccountListBean>> getAccountList();

    /**
     * 删除销售人员
     * @return
     */
    @FormUrlEncoded
    @POST("api/salesman/delete")
    Call<BaseBean<String>> deleteSalesman(@Field("id") int id);

    /**
     * 获取地址列表数据
     * @return
     */
    @FormUrlEncoded
    @POST("api/address/list")
    Call<BaseBean<AddressBean>> getAddressList(@Field("page") String page);

    /**
     * 获取销售人员列表数据
     * @return
     */
    @FormUrlEncoded
    @POST("api/salesman/list")
    Call<BaseBean<GuideBean>> getGuideList(@Field("kw") String kw, @Field("page") int page);

    /**
     * 绑定手机号
     * @return
     */
    @FormUrlEncoded
    @POST("api/balance/savePhone")
    Call<BaseBean<String>> savePhone(@Field("mobile") String mobile, @Field("code") String code);

    /**
     * 获取分销员编辑
     * @return
     */
    @POST("api/user/distributorRate")
    Call<BaseBean<RangeBean>> getDistributorRate();

    /**
     * 根据id获取地址
     * @return
     */
    @FormUrlEncoded
    @POST("api/address/find")
    Call<BaseBean<AddressDetailsBean>> getAddressDetail(@Field("id") String id);

    /**
     * 普通会员列表
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/list")
    Call<BaseBean<VipBean>> getVipList(@Field("tab") String tab, @Field("page") int page);

    /**
     * 删除地址
     * @return
     */
    @FormUrlEncoded
    @POST("api/address/delete")
    Call<BaseBean<String>> deleteAddress(@Field("id") String id);

    /**
     * 未到账佣金列表
     * @return
     */
    @FormUrlEncoded
    @POST("api/balance/unSettlement")
    Call<BaseBean<WaitSettleBean>> getUnSettlementList(@Field("tab") String tab, @Field("page") int page);

    /**
     * 获取配送地区列表
     * @return
     */
    @POST("api/dealer/regions")
    Call<BaseBean<LocationBean>> getRegions();

    /**
     * 设置为默认
     * @return
     */
    @FormUrlEncoded
    @POST("api/address/default")
    Call<BaseBean<String>> setDefaultAddress(@Field("id") String id);

    /**
     * 获取物流列表
     * @return
     */
    @FormUrlEncoded
    @POST("api/logistic/list")
    Call<BaseBean<LogisticsBean>> getLogisticsList(@Field("page") String pro);

    /**
     * 删除物流
     * @return
     */
    @FormUrlEncoded
    @POST("api/logistic/delete")
    Call<BaseBean<String>> deleteLogistic(@Field("id") String id);

    /**
     * 根据id获取物流
     * @return
     */
    @FormUrlEncoded
    @POST("api/logistic/find")
    Call<BaseBean<LogisticsBean.ListBean>> getLogisticDetail(@Field("id") String id);

    /**
     * 验证支付密码
     * @return
     */
    @FormUrlEncoded
    @POST("api/balance/checkPayPwd")
    Call<BaseBean<String>> checkPayPassword(@Field("password") String pwd);

    /**
     * 删除银行
     */
    @FormUrlEncoded
    @POST("api/balance/delAccount")
    Call<BaseBean<String>> deleteAccount(@Field("id") String id);

    /**
     * 分销员编辑
     * @return
     */
    @FormUrlEncoded
    @POST("api/distributor/update")
    Call<BaseBean<EditDistributorBean>> getDistributorEdit(@Field("id") String id);

    /**
     * 分销员详情
     * @return
     */
    @FormUrlEncoded
    @POST("api/distributor/detail")
    Call<BaseBean<DistributorDetailBean>> getDistributorDetail(@Field("id") String id);

    /**
     * 删除分销人员
     * @return
     */
    @FormUrlEncoded
    @POST("api/distributor/delete")
    Call<BaseBean<String>> deleteDistributor(@Field("id") String id);

    /**
     * 账单详情
     * @return
     */
    @FormUrlEncoded
    @POST("api/balance/billDetail")
    Call<BaseBean<BillDetailBean>> getBillDetail(@Field("id") String id);

    /**
     * 销售人员编辑
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/salesManEdit")
    Call<BaseBean<GuideDetailBean>> getGuideEdit(@Field("id") String id);

    /**
     * 获取引导人员详情
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/detail")
    Call<BaseBean<GuideDetailsBean>> getUserDetail(@Field("id") String id);

    /**
     * 获取套餐信息
     * @param pId
     * @return
     */
    @FormUrlEncoded
    @POST("api/index/card")
    Call<BaseBean<CardBean>> getCard(@Field("id")String pId);

}
