/*
 * Base for request holders that send Retrofit calls and turn each server reply into a callback
 * result. Each instance adds itself to a shared static list when constructed. cancelAllRequests
 * calls ServiceFactory.cancelAll and release, empties that list and has each former member run
 * cancelRequests, which ends in the subclass's initData. Replies flow from enqueue to
 * handleResponse and then handleResult, which routes by the BaseBean status: success codes go to
 * onSuccess, 301 and 302 clear the stored token and restart at the login screen, and other codes
 * report onFailure after a toast.
 */
package com.calverex.common.base;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.calverex.common.R;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.network.ServiceFactory;
import com.calverex.common.util.ActivityStack;
import com.calverex.common.util.SpUtils;
import com.calverex.common.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity2  {

    public static String API_HOST = "http://api.example";

    public static String BACKUP_HOST = "http://api-backup.example/";

    public static String MALL_HOST = "http://api-alt.example/";

    public static String TEST_HOST = "http://api-test.example/";

    public static String INTERNAL_HOST = "http://api-internal.example/";

    /**
     * The live repositories, which each keep an api made for the host of their time.
     */
    private static final List<BaseActivity2> REPOSITORIES = new ArrayList<>();

    /**
     * Registration here is what makes an instance reachable by cancelAllRequests; it happens
     * before any subclass constructor body runs.
     */
    public BaseActivity2() {
        REPOSITORIES.add(this);
    }

    /**
     * After a change of MALL_HOST: every repository cancels its requests and makes its api again,
     * so later requests go to the new host.
     */
    public static void cancelAllRequests() {
        ServiceFactory.cancelAll();
        ServiceFactory.release();
        // The loop runs over a copy and the shared list is emptied first, so any instance
        // constructed during the loop lands in the emptied list instead of the one being iterated.
        List<BaseActivity2> repositories = new ArrayList<>(REPOSITORIES);
        REPOSITORIES.clear();
        for (BaseActivity2 repository : repositories) {
            repository.cancelRequests();
        }
    }

    /**
     * Calls ServiceFactory.cancelAll, then hands over to the subclass's initData to set itself up
     * again.
     */
    public void cancelRequests() {
        ServiceFactory.cancelAll();
        initData();
    }

    protected abstract void initData();


    /**
     * A null bean means no body, which gives a network toast and onFailure with status -1.
     * Otherwise the status decides: 200, 201 and 402 succeed, 303 fails with a short toast, 301
     * and 302 force a new login, and any other code, such as 500, fails with a long toast carrying
     * the server's message and code.
     */
    @SuppressWarnings("unchecked")
    protected void handleResult(ResultCallback callback, BaseBean baseBean) {
        if (baseBean == null) {
            ToastUtils.showNetworkError();
            callback.onFailure("网络连接异常", -1);
            return;
        }
        switch (baseBean.getStatus()) {
            case 200:
            case 201:
            case 402:
                callback.onSuccess(baseBean);
                break;
            case 303:
                handleWarning(callback, baseBean);
                break;
            case 301:
            case 302:
                SpUtils.getDefaultInstance().remove("token");
                // The login activity is named by class string within the app's package, so this
                // module needs no compile-time reference to it; NEW_TASK is required when starting
                // from the application context, and CLEAR_TASK clears the existing task.
                Intent intent = new Intent();
                ComponentName comp = new ComponentName(App
                        .getContext().getPackageName(),
                        "com.calverex.loginmodule.view.LoginActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setComponent(comp);
                // Every activity but the last is finished now; the last one after the login screen starts
                AppCompatActivity activityA = null;
                // Example: with three activities, indices 0 and 1 are finished in the loop and
                // index 2 is kept in activityA; with none, activityA stays null and only the
                // intent is started.
                for (int i = 0; i < ActivityStack.getInstance().getActivities().size(); i++) {
                    AppCompatActivity activity = (AppCompatActivity) ActivityStack.getInstance().getActivities().get(i);
                    if (i < ActivityStack.getInstance().getActivities().size() - 1) {
                        activity.finish();
                    } else {
                        activityA = activity;
                    }
                }
                App.getContext().startActivity(intent);

                if (activityA != null) {
                    activityA.finish();
                }
                // handleLogin is protected so subclasses can change what the caller hears; by
                // default it toasts the message and reports onFailure with 301 or 302.
                handleLogin(callback, baseBean);
                break;
            default:
                handleError(callback, baseBean);
                break;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void handleError(ResultCallback callback, BaseBean baseBean) {
        int status = baseBean.getStatus();
        ToastUtils.showLong(baseBean.getMsg());
        callback.onFailure(baseBean.getMsg(), status);
    }

    /**
     * The only difference from handleError is the short toast instead of the long one; both pass
     * the server message and status through unchanged.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void handleWarning(ResultCallback callback, BaseBean baseBean) {
        int status = baseBean.getStatus();
        ToastUtils.showShort(baseBean.getMsg());
        callback.onFailure(baseBean.getMsg(), status);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void handleLogin(ResultCallback callback, BaseBean baseBean) {
        int status = baseBean.getStatus();
        ToastUtils.showLong(baseBean.getMsg());
        callback.onFailure(baseBean.getMsg(), status);
    }

    /**
     * Shows and reports the same network_error string, with status -1 like the null branch of
     * handleResult.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void showNetworkError(ResultCallback callback) {
        ToastUtils.showLong(App.getStringById(R.string.network_error));
        callback.onFailure(App.getStringById(R.string.network_error), -1);
    }

    /**
     * A null body goes through showNetworkError, so overriding showNetworkError changes this path;
     * the null check inside handleResult is reached only by direct callers.
     */
    protected void handleResponse(BaseBean responseInfo, ResultCallback callback) {
        if (responseInfo == null) {
            showNetworkError(callback);
        } else {
            handleResult(callback, responseInfo);
        }
    }

    /**
     * Hook for transport failures from enqueue; subclasses can override it to react differently
     * from an empty body.
     */
    protected void onNetworkError(ResultCallback callback) {
        showNetworkError(callback);
    }

    /**
     * Sends the call and hands its answer to handleResponse, or a failure to onNetworkError.
     */
    protected <T> void enqueue(Call<BaseBean<T>> call, final ResultCallback<T> callback) {
        // Retrofit calls onResponse for any HTTP status, and the body of a non-2xx reply is null,
        // so such a reply ends in showNetworkError and not in the status switch.
        call.enqueue(new Callback<BaseBean<T>>() {
            @Override
            public void onResponse(Call<BaseBean<T>> call, Response<BaseBean<T>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<T>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

}
