/*
 * Three linked wheels over RegionManager lists indexed by province, then city, then district, with
 * names and codes held in parallel lists. Changing the province wheel refills the city and
 * district wheels, and changing the city wheel refills the districts; the district wheel has no
 * listener because nothing depends on it. provinceIndex, cityIndex and districtIndex hold the last
 * confirmed or defaulted selection, with -1 meaning none, and the getters read names through them
 * rather than through the wheels. onConfirm copies the wheel positions into these indices before
 * it reports names and ids.
 */
package com.calverex.common.widget.wheelview;

import android.content.Context;
import android.widget.NumberPicker;

import com.calverex.common.util.RegionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Province, city and district picker dialog over the regions of RegionManager. setDefault selects
 * regions by id; the getters give the names of the selection ("" when nothing matched), and
 * "确定" reports the picked names and ids.
 */
public class AreaWheel extends PickerDialog implements NumberPicker.OnValueChangeListener {

    private final RegionManager regions;
    private final NumberPicker provinceWheel;
    private final NumberPicker cityWheel;
    private final NumberPicker districtWheel;
    /**
     * -1 until setDefault finds a match or onConfirm succeeds; a lower index is only non-negative
     * when the one above it is.
     */
    private int provinceIndex = -1;
    private int cityIndex = -1;
    private int districtIndex = -1;
    private OnAreaChangeListener listener;

    public AreaWheel(Context context) {
        super(context);
        regions = RegionManager.getInstance();
        provinceWheel = addWheel();
        cityWheel = addWheel();
        districtWheel = addWheel();
        List<String> provinceNames = new ArrayList<>();
        for (int i = 0; i < regions.getProvinces().size(); i++) {
            provinceNames.add(regions.getProvinces().get(i).getName());
        }
        setValues(provinceWheel, provinceNames, 0);
        // The province wheel is at 0 by now, so this fills in the cities of the first province and
        // the districts of its first city.
        fillCities(0, 0);
        provinceWheel.setOnValueChangedListener(this);
        cityWheel.setOnValueChangedListener(this);
    }

    public void setOnAreaChangeListener(OnAreaChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the regions with these ids; an id that is not found leaves that level and the
     * levels below it unselected.
     */
    public void setDefault(String provinceId, String cityId, String districtId) {
        provinceIndex = -1;
        cityIndex = -1;
        districtIndex = -1;
        for (int i = 0; i < regions.getCities().size(); i++) {
            if (regions.getCities().get(i).getId().equals(provinceId)) {
                provinceIndex = i;
                break;
            }
        }
        if (provinceIndex >= 0) {
            // indexOf gives -1 when the city id is absent, and the district lookup below is then
            // skipped.
            cityIndex = regions.getCityCodes().get(provinceIndex).indexOf(cityId);
        }
        if (cityIndex >= 0) {
            districtIndex = regions.getDistrictCodes().get(provinceIndex).get(cityIndex).indexOf(districtId);
        }
        // An unmatched level still shows its first entry on screen, while its getter returns "".
        // Example: a province found at index 2 with an unknown city id shows province 2, the first
        // city and the first district, and getCity and getDistrict return "".
        // NumberPicker.setValue does not fire the change listener, so fillCities is called
        // directly.
        provinceWheel.setValue(Math.max(provinceIndex, 0));
        fillCities(Math.max(cityIndex, 0), Math.max(districtIndex, 0));
    }

    public String getProvince() {
        return provinceIndex >= 0 ? regions.getProvinces().get(provinceIndex).getName() : "";
    }

    public String getCity() {
        return cityIndex >= 0 ? regions.getCityNames().get(provinceIndex).get(cityIndex) : "";
    }

    public String getDistrict() {
        return districtIndex >= 0 ? regions.getDistrictNames().get(provinceIndex).get(cityIndex).get(districtIndex) : "";
    }

    /**
     * Reads the province from the wheel, so the province wheel must already hold its value; an
     * index past the lists gives an empty wheel.
     */
    private void fillCities(int city, int district) {
        int province = provinceWheel.getValue();
        List<String> cities = province < regions.getCityNames().size()
                ? regions.getCityNames().get(province) : new ArrayList<String>();
        setValues(cityWheel, cities, city);
        fillDistricts(district);
    }

    private void fillDistricts(int district) {
        int province = provinceWheel.getValue();
        int city = cityWheel.getValue();
        List<String> districts = province < regions.getDistrictNames().size()
                && city < regions.getDistrictNames().get(province).size()
                ? regions.getDistrictNames().get(province).get(city) : new ArrayList<String>();
        setValues(districtWheel, districts, district);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == provinceWheel) {
            // A new province resets the city and district wheels to their first entries.
            fillCities(0, 0);
        } else {
            fillDistricts(0);
        }
    }

    @Override
    void onConfirm() {
        int province = provinceWheel.getValue();
        int city = cityWheel.getValue();
        int district = districtWheel.getValue();
        // An empty level shows a single "" placeholder at index 0 that has no data behind it, so
        // such a pick is dropped without being reported; PickerDialog still closes the dialog.
        if (province >= regions.getCities().size()
                || city >= regions.getCityCodes().get(province).size()
                || district >= regions.getDistrictCodes().get(province).get(city).size()) {
            return;
        }
        provinceIndex = province;
        cityIndex = city;
        districtIndex = district;
        if (listener != null) {
            listener.onClick(getProvince(), getCity(), getDistrict(),
                    regions.getCities().get(province).getId(),
                    regions.getCityCodes().get(province).get(city),
                    regions.getDistrictCodes().get(province).get(city).get(district));
        }
    }

    public interface OnAreaChangeListener {
        void onClick(String province, String city, String district, String provinceId, String cityId,
                     String districtId);
    }
}
