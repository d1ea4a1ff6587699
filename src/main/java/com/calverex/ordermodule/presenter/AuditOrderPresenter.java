/*
 * Loads the data for an audit order and submits the chosen shipping method and address with it.
 * submitAudit checks on the client that a shipping choice and an address are present whenever
 * their sections are shown. On a miss, it reports the missing part to the view through
 * onAuditStatusChanged and sends nothing. Otherwise it calls onBusy and sends the ids, then
 * reports through onActionSuccess or onActionFailed.
 */
package com.calverex.ordermodule.presenter;

import com.calverex.common.base.BasePresenter;
import com.calverex.common.base.BaseBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.ordermodule.data.OrderRepository;
import com.calverex.ordermodule.data.bean.AuditOrderBean;
import com.calverex.ordermodule.view.AuditOrderView;

public class AuditOrderPresenter extends BasePresenter<AuditOrderView> {

    public AuditOrderPresenter(AuditOrderView view) {
        super(view);
    }

    public void loadAuditOrder(String orderId) {
        view.onRequestStart();
        OrderRepository.getInstance().getAuditOrder(orderId, new ResultCallback<AuditOrderBean>() {
            @Override
            public void onSuccess(BaseBean<AuditOrderBean> baseBean) {
                view.onSuccess(baseBean);
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                view.onFailure(errorMsg, errorCode);
            }
        });
    }

    public void submitAudit(String orderId, AuditOrderBean.ShipsBean ship, AuditOrderBean.AddressBean address, boolean addressVisible, boolean shipShow) {
        // These start empty. They stay empty unless both a ship and an address are present.
        String id = "";
        String type = "";
        String addressId = "";
        // Only when both are set are their ids copied. If either one is null, all three values
        // stay empty, even the one whose object is present.
        if (ship != null && address != null) {
            id = ship.getId();
            type = ship.getType();
            addressId = address.getId();
        } else {
            // The ship check comes first. If both are missing and both sections are shown, the
            // view gets 1 and not 0.
            if (ship == null && shipShow) {
                view.onAuditStatusChanged(1);
                return;
            }
            // A missing address only blocks the submit when addressVisible is true. If the section
            // is hidden, the request goes out with an empty address id.
            if (address == null && addressVisible) {
                view.onAuditStatusChanged(0);
                return;
            }
        }
        // Reached either with both objects present, or with each missing one's section hidden. In
        // the second case every id sent is an empty string.
        view.onBusy();
        OrderRepository.getInstance().submitLogisticsInfo(orderId, id, type, addressId, new ResultCallback<String>() {
            @Override
            public void onSuccess(BaseBean<String> baseBean) {
                view.onActionSuccess(baseBean);
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                view.onActionFailed(errorMsg, errorCode);
            }
        });
    }
}
