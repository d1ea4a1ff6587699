package com.calverex.ordermodule.presenter;

import com.calverex.common.base.BasePresenter;
import com.calverex.common.base.BaseBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.ordermodule.data.OrderRepository;
import com.calverex.ordermodule.data.bean.AuditOrderBean;
import com.calverex.ordermodule.view.AuditOrderView;

/**
 * Loads an order for audit and submits the chosen shipping method and return address.
 */
public class AuditOrderPresenter extends BasePresenter<AuditOrderView> {

    public AuditOrderPresenter(AuditOrderView presenter) {
        super(presenter);
    }

    public void loadAuditOrder(String orderId) {
        presenter.onRequestStart();
        OrderRepository.getInstance().getAuditOrder(orderId, new ResultCallback<AuditOrderBean>() {
            @Override
            public void onSuccess(BaseBean<AuditOrderBean> baseBean) {
                presenter.onSuccess(baseBean);
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                presenter.onFailure(errorMsg, errorCode);
            }
        });
    }

    public void submitAudit(String orderId, AuditOrderBean.ShipsBean ship, AuditOrderBean.AddressBean address, boolean addressVisible, boolean shipShow) {
        // If only one of ship and address is given, and the missing one is not required, the
        // request is sent with all three values empty.
        String id = "";
        String type = "";
        String addressId = "";
        if (ship != null && address != null) {
            id = ship.getId();
            type = ship.getType();
            addressId = address.getId();
        } else {
            // Status 1 tells the view a required shipping method is missing; it is checked before
            // the address.
            if (ship == null && shipShow) {
                presenter.onAuditStatusChanged(1);
                return;
            }
            // Status 0 tells the view a required address is missing.
            if (address == null && addressVisible) {
                presenter.onAuditStatusChanged(0);
                return;
            }
        }
        presenter.onBusy();
        OrderRepository.getInstance().submitLogisticsInfo(orderId, id, type, addressId, new ResultCallback<String>() {
            @Override
            public void onSuccess(BaseBean<String> baseBean) {
                presenter.onActionSuccess(baseBean);
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                presenter.onActionFailed(errorMsg, errorCode);
            }
        });
    }
}
