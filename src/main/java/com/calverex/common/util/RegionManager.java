/*
 * Loads the asset region.json once into index-aligned lists of provinces, cities and districts,
 * and resolves ids back to names. The JSON is a flat object: key "1" maps province ids to names,
 * each province id maps its city ids to names, and each city id that has an entry maps district
 * ids to names. getInstance creates the singleton, calls init to allocate the lists, then calls
 * loadJson, which reads the file and passes it to parseJson. The lookup methods rely on index i
 * meaning the same province in all six lists.
 */
package com.calverex.common.util;

import android.util.Log;

import com.calverex.common.base.App;
import com.calverex.common.widget.wheelview.views.region.Country;
import com.calverex.common.widget.wheelview.views.region.Province;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegionManager {

    private static RegionManager instance;

    /**
     * provinces holds the names as Country objects and cities holds the ids as Province objects;
     * the same index always refers to the same province.
     */
    private ArrayList<Country> provinces;
    private ArrayList<Province> cities;
    /**
     * cityNames.get(i).get(j) names city j of province i, and cityCodes has the same shape.
     */
    private ArrayList<ArrayList<String>> cityNames;
    private ArrayList<ArrayList<String>> cityCodes;
    /**
     * districtNames.get(i).get(j).get(k) is district k of city j in province i, and districtCodes
     * mirrors it.
     */
    private ArrayList<ArrayList<ArrayList<String>>> districtNames;
    private ArrayList<ArrayList<ArrayList<String>>> districtCodes;

    private RegionManager() {

    }

    public ArrayList<Country> getProvinces() {
        return provinces;
    }

    public ArrayList<Province> getCities() {
        return cities;
    }

    public ArrayList<ArrayList<String>> getCityNames() {
        return cityNames;
    }

    public ArrayList<ArrayList<String>> getCityCodes() {
        return cityCodes;
    }

    public ArrayList<ArrayList<ArrayList<String>>> getDistrictNames() {
        return districtNames;
    }

    public ArrayList<ArrayList<ArrayList<String>>> getDistrictCodes() {
        return districtCodes;
    }

    /**
     * Synchronized so that only one instance is built; the first call reads and parses the file on
     * the calling thread.
     */
    public synchronized static RegionManager getInstance() {
        if (instance == null) {
            instance = new RegionManager();
            // init must run before loadJson because parseJson appends to these lists.
            instance.init();
            instance.loadJson("region.json");
        }
        return instance;
    }

    /**
     * Public: calling it again replaces every list with an empty one, so the lookups find nothing
     * until data is parsed again.
     */
    public void init() {
        provinces = new ArrayList<>();
        cities = new ArrayList<>();
        cityNames = new ArrayList<>();
        cityCodes = new ArrayList<>();
        districtNames = new ArrayList<>();
        districtCodes = new ArrayList<>();
    }

    private void loadJson(String filename) {
        String result = "";
        try {
            InputStreamReader isr = new InputStreamReader(App.getContext().getResources().getAssets().open(filename));
            BufferedReader br = new BufferedReader(isr);
            String line;

            while ((line = br.readLine()) != null) {
                // Lines are joined without separators, which is harmless for JSON because newlines
                // are only whitespace; if reading fails, whatever was read so far is parsed.
                result += line;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        parseJson(result);
    }

    private void parseJson(String json) {

        try {
            // For example, {"1":{"11":"A"},"11":{"1101":"B"},"1101":{"110101":"C"}} yields
            // provinces [A], cityNames [[B]] and districtNames [[[C]]].
            JSONObject jsonObject = new JSONObject(json);
            JSONObject provinceJson = jsonObject.getJSONObject("1"); //省份 key -》 id，value -》 name
            JSONArray proNames = provinceJson.names();
            for (int i = 0; i < proNames.length(); i++) {
                String proId = proNames.getString(i);
                String proName = provinceJson.getString(proId);
                Country country = new Country();
                Province province = new Province();
                country.setName(proName);
                province.setId(proId);
                // Every province id must also be a top-level key; a missing one throws
                // JSONException and ends parsing, keeping the provinces already added.
                JSONObject cityJ = jsonObject.getJSONObject(proId);
                JSONArray cityN = cityJ.names();
                ArrayList<String> cityName = new ArrayList<>();
                ArrayList<ArrayList<String>> districtName = new ArrayList<>();
                ArrayList<Country.Region> regions = new ArrayList<>();
                ArrayList<String> cityCode = new ArrayList<>();
                ArrayList<ArrayList<String>> districtCode = new ArrayList<>();
                ArrayList<Province.City> cities = new ArrayList<>();
                for (int j = 0; j < cityJ.length(); j++) {
                    String cityId = cityN.getString(j);
                    String cityNa = cityJ.getString(cityId);
                    Country.Region region = new Country.Region();
                    region.setName(cityNa);
                    Province.City city = new Province.City();
                    city.setId(cityId);
                    cityName.add(cityNa);
                    cityCode.add(cityId);

                    ArrayList<String> dName = new ArrayList<>();
                    ArrayList<String> dCode = new ArrayList<>();
                    // A city gets districts only when its id appears in the text of the top-level
                    // key list.
                    String keys = jsonObject.names().toString();
                    ArrayList<String> areaNames = new ArrayList<>();
                    ArrayList<String> areaCodes = new ArrayList<>();
                    if (keys.contains(cityId)) {
                        JSONObject districtJ = jsonObject.getJSONObject(cityId);
                        JSONArray districtN = districtJ.names();
                        for (int i1 = 0; i1 < districtN.length(); i1++) {
                            String dId = districtN.getString(i1);
                            String dN = districtJ.getString(dId);
                            areaNames.add(dN);
                            areaCodes.add(dId);
                            dName.add(dN);
                            dCode.add(dId);
                        }
                    } else {
                        // A city with no district entry still gets one blank placeholder in dName,
                        // dCode and areaNames, so every city has at least one district slot, while
                        // areaCodes stays empty.
                        areaNames.add("");
                        dName.add("");
                        dCode.add("");
                    }
                    city.setAreas(areaCodes);
                    region.setAreas(areaNames);
                    districtName.add(dName);
                    regions.add(region);
                    districtCode.add(dCode);
                    cities.add(city);
                }
                country.setCities(regions);
                province.setCities(cities);
                // All six lists are appended in the same iteration, which keeps them
                // index-aligned.
                cityNames.add(cityName);
                districtNames.add(districtName);
                this.provinces.add(country);
                this.cityCodes.add(cityCode);
                this.districtCodes.add(districtCode);
                this.cities.add(province);
            }
        } catch (JSONException e) {
        }
        // Logged under the tag "TAG"; when a JSONException is swallowed above, this shows only the
        // provinces completed before the error.
        Log.i("TAG", provinces.toString());
        Log.i("TAG", cityNames.toString());
        Log.i("TAG", districtNames.toString());
    }

    /**
     * A linear scan over province ids: the last match wins, and an empty string is returned when
     * none matches.
     */
    public String getProvinceName(String id) {
        String result = "";
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).getId().equals(id))
                result = provinces.get(i).getName();
        }
        return result;
    }


    /**
     * Each city's position j in a Province matches the Region at the same position in the Country
     * with the same index, so the name comes from the parallel structure; the last match wins.
     */
    public String getCityName(String id) {
        String result = "";
        for (int i = 0; i < cities.size(); i++) {
            List<Province.City> cit = cities.get(i).getCities();
            for (int j = 0; j < cit.size(); j++) {
                if (cit.get(j).getId().equals(id))
                    result = provinces.get(i).getCities().get(j).getName();
            }
        }
        return result;
    }


    /**
     * Returns the first matching district name; id must not be null, because equals is called on
     * it.
     */
    public String getDistrictName(String id) {
        for (int i = 0; i < districtCodes.size(); i++) {
            ArrayList<ArrayList<String>> city = districtCodes.get(i);
            for (int j = 0; j < city.size(); j++) {
                ArrayList<String> district = city.get(j);
                for (int k = 0; k < district.size(); k++) {
                    if (id.equals(district.get(k)))
                        return districtNames.get(i).get(j).get(k);
                }
            }
        }
        return "";
    }

}
