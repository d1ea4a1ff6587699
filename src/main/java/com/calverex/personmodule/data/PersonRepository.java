/*
 * Wraps the remote PersonApi endpoints for the person module behind one shared object, turning
 * each asynchronous Retrofit call into a ResultCallback notification. getInstance lazily builds
 * the single instance, whose constructor asks ServiceFactory for a PersonApi proxy, and initData
 * discards that instance and builds a new one. Every request method follows the same path: it asks
 * the proxy for a fresh Call with the caller's arguments, enqueues it, and returns at once. When
 * the call completes, the BaseBean body goes to handleResponse, while a transport or conversion
 * failure goes to onNetworkError, both with the same callback.
 */
package com.calverex.personmodule.data;

import com.calverex.common.base.BaseActivity2;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.AddressBean;
import com.calverex.common.bean.CouponBean;
import com.calverex.common.bean.LocationBean;
import com.calverex.common.bean.OrderListBean;
import com.calverex.common.bean.StateBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.network.ServiceFactory;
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
import retrofit2.Callback;
import retrofit2.Response;

/**
 * PersonRepository类用于管理用户数据的仓库。
 * 该类实现了单例模式，确保应用中只有一个实例。
 * 通过该类，可以从网络接口获取用户相关的数据。
 */
public class PersonRepository extends BaseActivity2 {
    /**
     * Shared instance that getInstance reads and writes and that initData clears; it stays null
     * until the first getInstance call, so nothing is built at class load.
     */
    private static PersonRepository instance;
    /**
     * Proxy through which every request method in this class creates its Call; it is set once in
     * the constructor, so a repository keeps the proxy it was built with until initData puts a new
     * repository in its place.
     */
    private PersonApi api;

    /**
     * Private so that new instances come only from getInstance, which initData also goes through.
     */
    private PersonRepository() {
        // Whatever ServiceFactory returns at this moment is kept for the life of this instance.
        // Each PersonApi method then yields a new Call, which matters because a Retrofit Call can
        // be enqueued only once, so every repository method builds its own request.
        api = ServiceFactory.getInstance().create(PersonApi.class);
    }

    /**
     * 获取PersonRepository的单例实例。
     * 如果实例不存在，则创建一个新的实例。
     * @return PersonRepository的唯一实例。
     */
    public static synchronized PersonRepository getInstance() {
        // Because the method is static synchronized, this null check and the assignment below run
        // under the class lock, so two threads racing on the first call still end up sharing one
        // repository.
        if (instance == null) {
            instance = new PersonRepository();
        }
        // Later calls skip the branch and return the same object, so all callers share one api
        // proxy.
        return instance;
    }

    /**
     * 重置单例实例并重新创建。
     */
    @Override
    protected void initData() {
        // Clearing the field first makes the following getInstance call take its creation branch
        // instead of returning the current object. Code that saved the old reference keeps using
        // the old proxy; only callers that ask getInstance again see the new one.
        instance = null;
        // The returned object is ignored; the call matters only for its side effect of storing a
        // newly constructed repository, with a newly created PersonApi proxy, in the static field.
        getInstance();
    }

    /**
     * 获取收藏信息的方法。
     * @param callback 用于处理结果回调
     */
    public void getCollectInfo(int type, ResultCallback<CollectInfoBean> callback) {
        // enqueue runs the request off the calling thread and returns immediately, so
        // getCollectInfo returns before the callback fires; the int type is forwarded untouched to
        // getFavoriteGoods.
        api.getFavoriteGoods(type).enqueue(new Callback<BaseBean<CollectInfoBean>>() {
            @Override
            public void onResponse(Call<BaseBean<CollectInfoBean>> call, Response<BaseBean<CollectInfoBean>> response) {
                // Retrofit's body() is null when the HTTP status is not 2xx, so in that case
                // handleResponse is handed null rather than a BaseBean; what the callback receives
                // is decided there, not in this method.
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<CollectInfoBean>> call, Throwable t) {
                // Retrofit ends here on a transport failure, a cancelled call or an error while
                // converting the body. The Throwable is dropped, so the callback cannot tell these
                // causes apart.
                onNetworkError(callback);
            }
        });
    }

    /**
     * Sends the text argument to toggleFavoriteGoods as a single value and hands the StateBean
     * reply to handleResponse; this method keeps no local state, so each call is a separate
     * request.
     */
    public void toggleFavorite(String text, ResultCallback<StateBean> callback) {
        api.toggleFavoriteGoods(text).enqueue(new Callback<BaseBean<StateBean>>() {
            @Override
            public void onResponse(Call<BaseBean<StateBean>> call, Response<BaseBean<StateBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<StateBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * 获取路线信息的方法。
     * @param callback 用于处理结果回调
     */
    public void getHistory(int type, ResultCallback<RouteBean> callback) {
        // History comes from the getHistoryList endpoint and is read as a RouteBean; the int type
        // is passed straight through with no range check here.
        api.getHistoryList(type).enqueue(new Callback<BaseBean<RouteBean>>() {
            @Override
            public void onResponse(Call<BaseBean<RouteBean>> call, Response<BaseBean<RouteBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<RouteBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * The three Strings go to updatePassword positionally and unchanged; nothing here compares or
     * validates them, and since all three share a type, a swapped pair still compiles.
     */
    public void updatePassword(String first, String second, String third, ResultCallback<String> callback) {
        api.updatePassword(first, second, third).enqueue(new Callback<BaseBean<String>>() {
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
     * 获取个人信息的方法。
     * @param callback 用于处理结果回调
     */
    public void getPersonInfo(ResultCallback<PersonInfoBean> callback) {
        // No arguments are sent from here, and no result is cached, so each call builds a new
        // request and refetches the PersonInfoBean rather than reusing an earlier reply.
        api.getPersonInfo().enqueue(new Callback<BaseBean<PersonInfoBean>>() {
            @Override
            public void onResponse(Call<BaseBean<PersonInfoBean>> call, Response<BaseBean<PersonInfoBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<PersonInfoBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * avatar is passed through unchanged as a single string.
     */
    public void updateAvatar(String avatar, ResultCallback<String> callback) {
        // The callback's result type is String rather than a profile bean, so a screen that shows
        // the new avatar needs a later getPersonInfo call to see the updated profile.
        api.updateAvatar(avatar).enqueue(new Callback<BaseBean<String>>() {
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
     * nickname is forwarded as is, the same way as in updateAvatar.
     */
    public void updateNickname(String nickname, ResultCallback<String> callback) {
        api.updateNickname(nickname).enqueue(new Callback<BaseBean<String>>() {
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
     * logout only sends the request and reports the outcome; this repository holds no session data
     * of its own, so the instance and its api proxy stay usable afterwards unless initData
     * replaces them.
     */
    public void logout(ResultCallback<String> callback) {
        api.logout().enqueue(new Callback<BaseBean<String>>() {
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
     * 获取钱包信息的方法。
     * @param callback 用于处理结果回调
     */
    public void getWalletInfo(ResultCallback<WalletInfoBean> callback) {
        // Wallet data is fetched fresh on each call; two quick calls produce two requests and two
        // callback invocations, in whatever order the responses arrive.
        api.getWalletInfo().enqueue(new Callback<BaseBean<WalletInfoBean>>() {
            @Override
            public void onResponse(Call<BaseBean<WalletInfoBean>> call, Response<BaseBean<WalletInfoBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<WalletInfoBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * 获取地址的方法。
     * @param callback 用于处理结果回调
     */
    public void getAddress(String addressId, ResultCallback<AddressBean> callback) {
        // The String addressId is passed to the getAddressList endpoint, and the reply is read as
        // the shared AddressBean type from the common bean package.
        api.getAddressList(addressId).enqueue(new Callback<BaseBean<AddressBean>>() {
            @Override
            public void onResponse(Call<BaseBean<AddressBean>> call, Response<BaseBean<AddressBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<AddressBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * 获取地址详细信息的方法。
     * @param callback 用于处理结果回调
     */
    public void getAddressDetails(String id, ResultCallback<AddressDetailsBean> callback) {
        // id goes to getAddressDetail, a different endpoint from the one getAddress uses, and the
        // reply is read as the person module's own AddressDetailsBean.
        api.getAddressDetail(id).enqueue(new Callback<BaseBean<AddressDetailsBean>>() {
            @Override
            public void onResponse(Call<BaseBean<AddressDetailsBean>> call, Response<BaseBean<AddressDetailsBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<AddressDetailsBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * The eight address fields are positional and all Strings, so their order must match
     * PersonApi.saveAddress exactly. On success the callback receives an IdBean.
     */
    public void createAddress(String t1, String t2, String t3, String t4, String t5, String t6, String t7, String t8, ResultCallback<IdBean> callback) {
        // The new address id arrives inside IdBean via handleResponse; a caller that needs it, for
        // example to pass it to setDefaultAddress, must wait for this callback before making that
        // call.
        api.saveAddress(t1, t2, t3, t4, t5, t6, t7, t8).enqueue(new Callback<BaseBean<IdBean>>() {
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
     * defaultId is forwarded unchanged; no local address list is updated, so callers showing
     * addresses must refetch or adjust their own data after success.
     */
    public void setDefaultAddress(String defaultId, ResultCallback<String> callback) {
        api.setDefaultAddress(defaultId).enqueue(new Callback<BaseBean<String>>() {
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
     * Calls the deleteAddress endpoint; the public method name differs from the endpoint name,
     * which matters when searching PersonApi for it.
     */
    public void removeAddress(String id, ResultCallback<String> callback) {
        api.deleteAddress(id).enqueue(new Callback<BaseBean<String>>() {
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
     * 获取物流信息的方法。
     * @param callback 用于处理结果回调
     */
    public void getLogistics(String page, ResultCallback<LogisticsBean> callback) {
        // page is a String here, unlike the int page used by getCoupons and the other paged
        // methods, so callers must turn the number into text themselves, for example passing "2"
        // rather than 2.
        api.getLogisticsList(page).enqueue(new Callback<BaseBean<LogisticsBean>>() {
            @Override
            public void onResponse(Call<BaseBean<LogisticsBean>> call, Response<BaseBean<LogisticsBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<LogisticsBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * Removes one logistic entry by its String id; the reply is a String, and no logistic list
     * held elsewhere is changed by this method.
     */
    public void deleteLogistic(String id, ResultCallback<String> callback) {
        api.deleteLogistic(id).enqueue(new Callback<BaseBean<String>>() {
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
     * The four Strings are positional, and their order must match PersonApi.saveLogistic.
     */
    public void saveLogistic(String first, String second, String third, String fourth, ResultCallback<IdBean> callback) {
        // As with createAddress, the created record's id comes back in an IdBean;
        // getLogisticDetail can be called with that id only once this callback has fired.
        api.saveLogistic(first, second, third, fourth).enqueue(new Callback<BaseBean<IdBean>>() {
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
     * 获取物流列表的方法。
     * @param callback 用于处理结果回调
     */
    public void getLogisticDetail(String id, ResultCallback<LogisticsBean.ListBean> callback) {
        // The detail reply is read as LogisticsBean.ListBean, the class nested inside the bean
        // that getLogistics returns, so changing that nested class affects both methods.
        api.getLogisticDetail(id).enqueue(new Callback<BaseBean<LogisticsBean.ListBean>>() {
            @Override
            public void onResponse(Call<BaseBean<LogisticsBean.ListBean>> call, Response<BaseBean<LogisticsBean.ListBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<LogisticsBean.ListBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * The five positional Strings are forwarded in order to PersonApi.saveBalancePay.
     */
    public void saveBalancePay(String first, String second, String third, String fourth, String fifth, ResultCallback<String> callback) {
        // The String reply is passed on through handleResponse; this method does not follow up
        // with getWalletInfo, so callers wanting updated wallet figures must request them
        // themselves.
        api.saveBalancePay(first, second, third, fourth, fifth).enqueue(new Callback<BaseBean<String>>() {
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
     * The password String is sent unchanged; this class neither transforms nor stores it, and the
     * only result is the String reply handed to the callback.
     */
    public void checkPayPassword(String password, ResultCallback<String> callback) {
        api.checkPayPassword(password).enqueue(new Callback<BaseBean<String>>() {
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
     * Both password and rePassword are forwarded in that order; the method does not compare them,
     * so a mismatch between the two is not caught here.
     */
    public void savePayPassword(String password, String rePassword, ResultCallback<String> callback) {
        api.savePayPassword(password, rePassword).enqueue(new Callback<BaseBean<String>>() {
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
     * phone and code are forwarded in this order.
     */
    public void checkSendPay(String phone, String code, ResultCallback<String> callback) {
        api.checkSendPay(phone, code).enqueue(new Callback<BaseBean<String>>() {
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
     * 获取优惠券的方法。
     * @param callback 用于处理结果回调
     */
    public void getCoupons(String status, int page, ResultCallback<CouponBean> callback) {
        // status is a String and page an int, forwarded in this order to getCouponList; the reply
        // is read as the common CouponBean rather than a person module bean.
        api.getCouponList(status, page).enqueue(new Callback<BaseBean<CouponBean>>() {
            @Override
            public void onResponse(Call<BaseBean<CouponBean>> call, Response<BaseBean<CouponBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<CouponBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * 获取账户列表的方法。
     * @param callback 用于处理结果回调
     */
    public void getAccountList(ResultCallback<AccountListBean> callback) {
        // No arguments are sent; the AccountListBean reply reaches the callback through
        // handleResponse, and each call fetches the list again.
        api.getAccountList().enqueue(new Callback<BaseBean<AccountListBean>>() {
            @Override
            public void onResponse(Call<BaseBean<AccountListBean>> call, Response<BaseBean<AccountListBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<AccountListBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * t1 is the only int. The rest are positional Strings whose order must match
     * PersonApi.addAccount.
     */
    public void createBankAccount(int t1, String t2, String t3, String t4, ResultCallback<IdBean> callback) {
        // On success the callback gets an IdBean, the same reply type used by every method in this
        // class whose name starts with create.
        api.addAccount(t1, t2, t3, t4).enqueue(new Callback<BaseBean<IdBean>>() {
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
     * Account ids are Strings here, whereas cancelApply and deleteGuide take int ids.
     */
    public void deleteAccount(String id, ResultCallback<String> callback) {
        api.deleteAccount(id).enqueue(new Callback<BaseBean<String>>() {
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

    public void getWillCash(ResultCallback<WillCashBean> callback) {
        // The WillCashBean comes from the getApplyInfo endpoint, so the repository method name and
        // the endpoint name differ.
        api.getApplyInfo().enqueue(new Callback<BaseBean<WillCashBean>>() {
            @Override
            public void onResponse(Call<BaseBean<WillCashBean>> call, Response<BaseBean<WillCashBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<WillCashBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * All three arguments are Strings, sent in the order number, type, cardId to submitApply, so
     * swapping type and cardId still compiles.
     */
    public void applyWithdrawal(String number, String type, String cardId, ResultCallback<String> callback) {
        api.submitApply(number, type, cardId).enqueue(new Callback<BaseBean<String>>() {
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

    public void getSettleRecords(String filter, int page, ResultCallback<SettleRecordBean> callback) {
        // filter and page pass straight to getSettleRecordList; the repository keeps no page
        // counter, so the caller tracks which page it asked for and when to ask for the next.
        api.getSettleRecordList(filter, page).enqueue(new Callback<BaseBean<SettleRecordBean>>() {
            @Override
            public void onResponse(Call<BaseBean<SettleRecordBean>> call, Response<BaseBean<SettleRecordBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<SettleRecordBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    public void cancelApply(int id, ResultCallback<String> callback) {
        // cancelApply takes an int id, unlike most ids in this class, which are Strings.
        api.cancelApply(id).enqueue(new Callback<BaseBean<String>>() {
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

    public void getDistributorList(String filter, int page, ResultCallback<DistributorListBean> callback) {
        // Same filter-plus-int-page shape as getSettleRecords, sent to getDistributorList and read
        // as DistributorListBean.
        api.getDistributorList(filter, page).enqueue(new Callback<BaseBean<DistributorListBean>>() {
            @Override
            public void onResponse(Call<BaseBean<DistributorListBean>> call, Response<BaseBean<DistributorListBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<DistributorListBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    public void getEditDistributor(String id, ResultCallback<EditDistributorBean> callback) {
        // Loads an EditDistributorBean from getDistributorEdit, an endpoint and bean separate from
        // the ones getDistributorDetail uses.
        api.getDistributorEdit(id).enqueue(new Callback<BaseBean<EditDistributorBean>>() {
            @Override
            public void onResponse(Call<BaseBean<EditDistributorBean>> call, Response<BaseBean<EditDistributorBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<EditDistributorBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * Thirteen positional arguments. Only t13 is an int, so the compiler will not catch reordered
     * String arguments. The order must match PersonApi.saveDistributorStore.
     */
    public void createDistributor(String t1, String t2, String t3, String t4, String t5, String t6, String t7, String t8, String t9, String t10, String t11, String t12, int t13, ResultCallback<IdBean> callback) {
        // All thirteen values are sent in one request, and on success the IdBean for the stored
        // distributor comes back through handleResponse.
        api.saveDistributorStore(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13).enqueue(new Callback<BaseBean<IdBean>>() {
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

    public void getDistributorDetail(String id, ResultCallback<DistributorDetailBean> callback) {
        // Detail and edit data for a distributor come from separate endpoints with separate beans,
        // so changing the shape of one bean does not change the other.
        api.getDistributorDetail(id).enqueue(new Callback<BaseBean<DistributorDetailBean>>() {
            @Override
            public void onResponse(Call<BaseBean<DistributorDetailBean>> call, Response<BaseBean<DistributorDetailBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<DistributorDetailBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    public void deleteDistributor(String id, ResultCallback<String> callback) {
        // Deletes by String id; only a String reply is returned, and no cached list is updated
        // here.
        api.deleteDistributor(id).enqueue(new Callback<BaseBean<String>>() {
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

    public void getBillList(String first, String second, int page, ResultCallback<BillListBean> callback) {
        // first and second are positional Strings before page; getOrderList and
        // getOrderListByStatus use this same three-argument shape.
        api.getBillList(first, second, page).enqueue(new Callback<BaseBean<BillListBean>>() {
            @Override
            public void onResponse(Call<BaseBean<BillListBean>> call, Response<BaseBean<BillListBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<BillListBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    public void getBillDetail(String id, ResultCallback<BillDetailBean> callback) {
        // Fetches one bill by String id and reads the reply as BillDetailBean.
        api.getBillDetail(id).enqueue(new Callback<BaseBean<BillDetailBean>>() {
            @Override
            public void onResponse(Call<BaseBean<BillDetailBean>> call, Response<BaseBean<BillDetailBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<BillDetailBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    public void getDistributorRate(ResultCallback<RangeBean> callback) {
        // Takes no arguments and reads the reply as RangeBean rather than a bean named after the
        // rate.
        api.getDistributorRate().enqueue(new Callback<BaseBean<RangeBean>>() {
            @Override
            public void onResponse(Call<BaseBean<RangeBean>> call, Response<BaseBean<RangeBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<RangeBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    public void getSubsidy(String first, String second, ResultCallback<SubsidyBean> callback) {
        // The public method is getSubsidy but the endpoint is getSubsidyBill; the two Strings are
        // forwarded in order.
        api.getSubsidyBill(first, second).enqueue(new Callback<BaseBean<SubsidyBean>>() {
            @Override
            public void onResponse(Call<BaseBean<SubsidyBean>> call, Response<BaseBean<SubsidyBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<SubsidyBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    public void getLocation(ResultCallback<LocationBean> callback) {
        // getLocation calls getRegions and reads the reply as the common LocationBean; nothing is
        // cached, so every call fetches the whole reply again.
        api.getRegions().enqueue(new Callback<BaseBean<LocationBean>>() {
            @Override
            public void onResponse(Call<BaseBean<LocationBean>> call, Response<BaseBean<LocationBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<LocationBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    public void getGuide(String filter, int page, ResultCallback<GuideBean> callback) {
        // filter then page, as in the other paged list methods, sent to getGuideList and read as
        // GuideBean.
        api.getGuideList(filter, page).enqueue(new Callback<BaseBean<GuideBean>>() {
            @Override
            public void onResponse(Call<BaseBean<GuideBean>> call, Response<BaseBean<GuideBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<GuideBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    public void getGuideDetail(String id, ResultCallback<GuideDetailBean> callback) {
        // getGuideDetail uses the getGuideEdit endpoint and GuideDetailBean, while getGuideDetails
        // below uses getUserDetail and GuideDetailsBean; the names differ by one letter, so check
        // which bean a screen expects.
        api.getGuideEdit(id).enqueue(new Callback<BaseBean<GuideDetailBean>>() {
            @Override
            public void onResponse(Call<BaseBean<GuideDetailBean>> call, Response<BaseBean<GuideDetailBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<GuideDetailBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * Ten positional arguments, where t8 is the only int. The order must match
     * PersonApi.saveSalesman.
     */
    public void createGuide(String t1, String t2, String t3, String t4, String t5, String t6, String t7, int t8, String t9, String t10, ResultCallback<IdBean> callback) {
        // The guide is created through the saveSalesman endpoint, and the created record's id
        // returns in an IdBean.
        api.saveSalesman(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10).enqueue(new Callback<BaseBean<IdBean>>() {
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

    public void deleteGuide(int id, ResultCallback<String> callback) {
        // deleteGuide takes an int id and calls deleteSalesman, while getGuideDetail and
        // getGuideDetails take String ids, so an id held as a String must be parsed before
        // deleting, for example "42" becomes 42.
        api.deleteSalesman(id).enqueue(new Callback<BaseBean<String>>() {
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

    public void getGuideDetails(String id, ResultCallback<GuideDetailsBean> callback) {
        // Reads GuideDetailsBean from getUserDetail using a String id.
        api.getUserDetail(id).enqueue(new Callback<BaseBean<GuideDetailsBean>>() {
            @Override
            public void onResponse(Call<BaseBean<GuideDetailsBean>> call, Response<BaseBean<GuideDetailsBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<GuideDetailsBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    public void getOrderList(String first, String second, int page, ResultCallback<OrderListBean> callback) {
        // Uses getOrderList; the sibling below sends the same three arguments to
        // getTraditionOrderList, and both results are OrderListBean, so the callback type alone
        // cannot tell which endpoint answered.
        api.getOrderList(first, second, page).enqueue(new Callback<BaseBean<OrderListBean>>() {
            @Override
            public void onResponse(Call<BaseBean<OrderListBean>> call, Response<BaseBean<OrderListBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<OrderListBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    public void getOrderListByStatus(String first, String second, int page, ResultCallback<OrderListBean> callback) {
        // Takes the same first, second and page arguments as getOrderList but sends them to
        // getTraditionOrderList.
        api.getTraditionOrderList(first, second, page).enqueue(new Callback<BaseBean<OrderListBean>>() {
            @Override
            public void onResponse(Call<BaseBean<OrderListBean>> call, Response<BaseBean<OrderListBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<OrderListBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * The two Strings are forwarded in order to PersonApi.savePhone.
     */
    public void savePhone(String first, String second, ResultCallback<String> callback) {
        api.savePhone(first, second).enqueue(new Callback<BaseBean<String>>() {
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

    public void getVipInfo(String filter, int page, ResultCallback<VipBean> callback) {
        // Returns a page of VipBean from getVipList, with filter and page passed in that order.
        api.getVipList(filter, page).enqueue(new Callback<BaseBean<VipBean>>() {
            @Override
            public void onResponse(Call<BaseBean<VipBean>> call, Response<BaseBean<VipBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<VipBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    public void getCard(String id, ResultCallback<CardBean> callback) {
        // Forwards the id to the getCard endpoint and reads a CardBean; no local lookup is
        // attempted first.
        api.getCard(id).enqueue(new Callback<BaseBean<CardBean>>() {
            @Override
            public void onResponse(Call<BaseBean<CardBean>> call, Response<BaseBean<CardBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<CardBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    public void updateStore(String first, String second, String third, ResultCallback<String> callback) {
        // The three Strings are positional, in the order updateStore expects; all are Strings, so
        // a swapped pair compiles without error.
        api.updateStore(first, second, third).enqueue(new Callback<BaseBean<String>>() {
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

    public void getWaitSettle(String filter, int page, ResultCallback<WaitSettleBean> callback) {
        // filter and page go to getUnSettlementList in that order; each call returns one page as
        // WaitSettleBean, and nothing here merges pages, so the caller combines them.
        api.getUnSettlementList(filter, page).enqueue(new Callback<BaseBean<WaitSettleBean>>() {
            @Override
            public void onResponse(Call<BaseBean<WaitSettleBean>> call, Response<BaseBean<WaitSettleBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<WaitSettleBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }
}
