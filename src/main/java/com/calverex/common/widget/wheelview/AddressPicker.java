package com.calverex.common.widget.wheelview;

import android.content.Context;

/**
 * The region picker dialog under the name and listener some screens use.
 */
public class AddressPicker extends AreaWheel {

    public AddressPicker(Context context) {
        super(context);
    }

    /**
     * Selects the regions with these ids, as setDefault does.
     */
    public void setSelected(String provinceId, String cityId, String districtId) {
        // Ids that are not found leave those levels unselected, so the getters return "".
        setDefault(provinceId, cityId, districtId);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        setOnAreaChangeListener(listener);
    }

    /**
     * Adds nothing, so any OnAreaChangeListener behaviour applies unchanged.
     */
    public interface OnAddressSelectedListener extends OnAreaChangeListener {
    }
}
