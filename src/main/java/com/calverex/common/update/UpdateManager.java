/*
 * Lazily created singleton that builds UpdateApi through ServiceFactory once and runs the version
 * check asynchronously. Results go through handleResponse and network failures through
 * onNetworkError, both inherited from BaseActivity2, which deliver them to the caller's
 * ResultCallback.
 */
package com.calverex.common.update;

import com.calverex.common.base.BaseActivity2;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.UpdateBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.network.ServiceFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateManager extends BaseActivity2 {
    private static UpdateManager instance;
    private UpdateApi api;
    public static int retryCount = 0;

    private UpdateManager() {
        api = ServiceFactory.getInstance().create(UpdateApi.class);
    }

    /**
     * Synchronized so that concurrent first calls create exactly one instance and one UpdateApi.
     */
    public synchronized static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    @Override
    protected void initData() {
        // Drops the cached instance and builds a new one, so a fresh UpdateApi is created from
        // ServiceFactory.
        instance = null;
        getInstance();
    }

    public void checkUpdate(final ResultCallback<UpdateBean> callback) {
        api.checkVersion().enqueue(new Callback<BaseBean<UpdateBean>>() {
            @Override
            public void onResponse(Call<BaseBean<UpdateBean>> call, Response<BaseBean<UpdateBean>> response) {
                // Retrofit gives a null body for unsuccessful HTTP responses, and handleResponse
                // receives it unchanged.
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<UpdateBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

}
