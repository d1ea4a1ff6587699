/*
 * Wraps the login endpoints behind one shared object. Each public method starts an asynchronous
 * Retrofit call on the LoginApi proxy built from ServiceFactory and reports back through a
 * ResultCallback. Every reply body goes to handleResponse and every transport failure goes to
 * onNetworkError. Both of those come from BaseActivity2 rather than being declared here, so what
 * the callback finally receives is decided there. Callers reach the object only through
 * getInstance, and initData can swap it for a fresh one.
 */
package com.calverex.loginmodule.data;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseActivity2;
import com.calverex.common.bean.IdBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.network.ServiceFactory;
import com.calverex.loginmodule.data.bean.InforBean;
import com.calverex.loginmodule.data.bean.LoginBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录模块与服务器交互层
 */

public class LoginRepository extends BaseActivity2 {
    /**
     * Shared instance, created lazily on the first getInstance call and cleared by initData.
     */
    private static LoginRepository instance = null;
    /**
     * Retrofit proxy for LoginApi, built once per instance in the private constructor, so every
     * request made through one instance goes through the same proxy.
     */
    private LoginApi api;

    private LoginRepository() {
        api = ServiceFactory.getInstance().create(LoginApi.class);
    }

    /**
     * Returns the cached instance, building it on first use; the constructor is private, so this
     * is the only way to obtain one.
     */
    public static LoginRepository getInstance() {
        if (instance == null) {
            instance = new LoginRepository();
        }
        return instance;
    }

    // 丢弃当前实例并重新创建
    @Override
    protected void initData() {
        // Clearing the field first makes the following getInstance build a new object with a new
        // LoginApi proxy; code that kept a reference to the old object still holds it.
        instance = null;
        getInstance();
    }


    /**
     * 登录请求
     */
    public void login(final String account, String password, final ResultCallback<LoginBean> callback) {
        // enqueue runs the request off the calling thread and returns at once; the result arrives
        // only through the callbacks below.
        api.login(account, password).enqueue(new Callback<BaseBean<LoginBean>>() {
            @Override
            public void onResponse(Call<BaseBean<LoginBean>> call, Response<BaseBean<LoginBean>> response) {
                // Retrofit gives a null body when the HTTP status is not successful, so
                // handleResponse receives null in that case as well as a parsed envelope on
                // success.
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<LoginBean>> call, Throwable t) {
                // Reached when no HTTP response arrived at all, for example with no connection;
                // the Throwable is not passed on.
                onNetworkError(callback);
            }
        });
    }

    /**
     * 注册请求
     */
    public void register(String phone, String code, String password, String repassword, final ResultCallback<IdBean> callback) {
        api.registerAccount(phone, code, password, repassword).enqueue(new Callback<BaseBean<IdBean>>() {
            @Override
            public void onResponse(Call<BaseBean<IdBean>> call, Response<BaseBean<IdBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<IdBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * 获取完善信息
     */
    public void getPerfectInfo(String id, final ResultCallback<InforBean> callback) {
        api.getPerfectInfo(id).enqueue(new Callback<BaseBean<InforBean>>() {

            @Override
            public void onResponse(Call<BaseBean<InforBean>> call, Response<BaseBean<InforBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<InforBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * 提交完善信息
     */
    public void savePerfectInfo(String companyId, String storeName, String contactName, String contactPhone, String storeSale, String storeAddress, String provinceId,
                                String cityId, String districtId, String businessLicense, String storeShopfront, String storeInside,
                                String contactIdentityFront, String contactIdentityBack, String businessCard, String qrCode, final ResultCallback<String> callback) {
        // The sixteen form values are forwarded in the order LoginApi.savePerfectInfo declares its
        // fields; all are Strings, so swapping two arguments would send them under each other's
        // field names without any compile error.
        api.savePerfectInfo(companyId, storeName, contactName, contactPhone, storeSale, storeAddress, provinceId, cityId, districtId,
                businessLicense, storeShopfront, storeInside, contactIdentityFront, contactIdentityBack, businessCard, qrCode).enqueue(new Callback<BaseBean<String>>() {

            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * 找回密码
     */
    public void resetPassword(String phone, String code, String password, String repassword, final ResultCallback<String> callback) {
        api.resetPassword(phone, code, password, repassword).enqueue(new Callback<BaseBean<String>>() {

            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

}
