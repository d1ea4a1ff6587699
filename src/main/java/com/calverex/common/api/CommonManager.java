/*
 * Lazily created singleton for the server calls the whole app shares. getInstance builds one
 * CommonManager. Its constructor asks ServiceFactory for an implementation of the CommonApi
 * Retrofit interface. Each public method builds the matching Call and passes it, with the caller's
 * callback, to enqueue, which is inherited from BaseActivity2. initData throws the held instance
 * away and builds a new one, so later getInstance calls return a manager with a freshly created
 * api.
 */
package com.calverex.common.api;

import com.calverex.common.base.BaseActivity2;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.ConfigBean;
import com.calverex.common.bean.UploadBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.network.ServiceFactory;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Requests every part shares: the mall config, SMS codes, picture upload and device registration.
 */
public class CommonManager extends BaseActivity2 {

    /**
     * Each method maps to a POST at a relative path; the FormUrlEncoded ones send their Field
     * arguments as form fields.
     */
    interface CommonApi {
        @POST("api/config/index")
        Call<BaseBean<ConfigBean>> loadConfigs();

        @FormUrlEncoded
        @POST("api/sms/send")
        Call<BaseBean<String>> sendSms(@Field("mobile") String phone);

        @Multipart
        @POST("api/upload/image")
        Call<BaseBean<UploadBean>> uploadImage(@Part MultipartBody.Part file);

        @FormUrlEncoded
        @POST("api/device/add")
        Call<BaseBean<String>> addDevice(@Field("sign") String sign);
    }

    private static CommonManager instance;
    private CommonApi api;

    private CommonManager() {
        api = ServiceFactory.getInstance().create(CommonApi.class);
    }

    /**
     * Synchronized so that two threads racing on the first call cannot each build an instance.
     */
    public synchronized static CommonManager getInstance() {
        if (instance == null) {
            instance = new CommonManager();
        }
        return instance;
    }

    @Override
    protected void initData() {
        instance = null;
        getInstance();
    }

    public void loadConfigs(ResultCallback<ConfigBean> callback) {
        enqueue(api.loadConfigs(), callback);
    }

    public void sendSms(String phone, ResultCallback<String> callback) {
        enqueue(api.sendSms(phone), callback);
    }

    public void uploadImage(String path, ResultCallback<UploadBean> callback) {
        File file = new File(path);
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        enqueue(api.uploadImage(MultipartBody.Part.createFormData("file", file.getName(), body)), callback);
    }

    public void addDevice(String sign, ResultCallback<String> callback) {
        enqueue(api.addDevice(sign), callback);
    }
}
