/*
 * Looks up provinces and cities from a JSON table in the app's assets. Gson parses the table once
 * into a static array shared by every instance, so constructing an instance is what loads the
 * data. Lookups scan the provinces in order, each followed by its own cities, and return the first
 * match by id or name.
 */
package cn.norletro.huaxiaapp.util;

import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.entityClass.UserCity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市查询：省份和城市表在 assets/citys.json（省份带其城市），id 在全表中唯一
 */
public class SearchCitysUtil {

    /**
     * Set by the first constructor call; it becomes an empty array when the asset cannot be read.
     */
    private static Province[] provinces;

    private static class Province extends UserCity {
        /**
         * Filled by Gson from each province's "citys" array; the lookups below iterate it for
         * every province, so it must be present.
         */
        private ArrayList<UserCity> citys;
    }

    public SearchCitysUtil() {
        // Only an instance that finds the table still unset reads the file.
        if (provinces == null) {
            try (InputStreamReader reader = new InputStreamReader(
                    MyApplication.getInstance().getAssets().open("citys.json"), "UTF-8")) {
                provinces = new Gson().fromJson(reader, Province[].class);
            } catch (IOException e) {
                // A read failure leaves an empty table, so the lookups then find nothing instead
                // of throwing.
                provinces = new Province[0];
            }
        }
    }

    //所有省份
    public List getAllProvinces() {
        List<UserCity> list = new ArrayList<>();
        for (Province province : provinces) {
            list.add(province);
        }
        return list;
    }

    //每个省份的城市，与省份同序
    public ArrayList<ArrayList<UserCity>> getAllCitys() {
        ArrayList<ArrayList<UserCity>> list = new ArrayList<>();
        for (Province province : provinces) {
            // Adds each province's own list rather than a copy, so index i here matches index i of
            // getAllProvinces.
            list.add(province.citys);
        }
        return list;
    }

    //按 id 查省份或城市，没有时为 null
    public UserCity getCity(String id) {
        for (Province province : provinces) {
            if (province.getId().equals(id)) {
                return province;
            }
            for (UserCity city : province.citys) {
                if (city.getId().equals(id)) {
                    return city;
                }
            }
        }
        return null;
    }

    //省份在省份表中的位置，或城市在其省份中的位置；没有时为 0
    public int getCityIndex(String id) {
        // Province indexes and city indexes share one range, and 0 also means not found. For
        // example, the first city of any province and the first province all give 0.
        for (int i = 0; i < provinces.length; i++) {
            if (provinces[i].getId().equals(id)) {
                return i;
            }
            for (int j = 0; j < provinces[i].citys.size(); j++) {
                if (provinces[i].citys.get(j).getId().equals(id)) {
                    return j;
                }
            }
        }
        return 0;
    }

    //按名称查省份或城市
    public UserCity getIdByPrinceCity(String name) {
        // Names must match exactly, and the first hit in scan order wins, whether it is a province
        // or a city.
        for (Province province : provinces) {
            if (province.getName().equals(name)) {
                return province;
            }
            for (UserCity city : province.citys) {
                if (city.getName().equals(name)) {
                    return city;
                }
            }
        }
        return null;
    }

    //按名称查 id，没有时为 0
    public int getIdByCity(String name) {
        UserCity city = getIdByPrinceCity(name);
        // Ids are strings in the table, so this needs the matched id to be numeric.
        return city == null ? 0 : Integer.parseInt(city.getId());
    }
}
