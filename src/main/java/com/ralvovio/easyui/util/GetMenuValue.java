/*
 * Looks up entries in the menu JSON saved through TokenUtil.setMenu. Each call reads the stored
 * text again, parses it, decodes the array under key into Menu objects with Gson, and returns a
 * field of the first entry whose code equals code. Null is returned when no entry matches, or when
 * the stored text is not valid JSON or lacks key.
 */
package com.ralvovio.easyui.util;

import com.ralvovio.easyui.entityClass.Menu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMenuValue {
    List<Menu> listMenu = new ArrayList<>();
    Gson gson = new Gson();

    /**
     * 根据KEY和CODE字段获取TEXT字段
     */
    public String getTextFromCode(String key,int code){
        String text = null;
        try {
            TokenUtil tu = new TokenUtil();
            JSONObject jsonObject = new JSONObject(tu.getMenu());
            // Overwrites listMenu on every call, so it only holds the list from the latest lookup.
            listMenu = gson.fromJson(jsonObject.getString(key), new TypeToken<ArrayList<Menu>>(){}.getType());
            for (Menu m:listMenu) {
                // The first match wins. For entries with codes 1, 2, 2, asking for 2 returns the
                // second entry's value.
                if(m.getCode() == code){
                    text = m.getText();
                    break;
                }
            }
        } catch (JSONException e) {
            // The error is only printed, and text stays null for the caller.
            e.printStackTrace();
        }
        return text;
    }

    /**
     * 根据KEY和CODE字段获取KEY字段
     */
    public String getKeyFromCode(String key,int code){
        String menuKey = null;
        try {
            TokenUtil tu = new TokenUtil();
            JSONObject jsonObject = new JSONObject(tu.getMenu());
            listMenu = gson.fromJson(jsonObject.getString(key), new TypeToken<ArrayList<Menu>>(){}.getType());
            for (Menu m:listMenu) {
                if(m.getCode() == code){
                    menuKey = m.getKey();
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return menuKey;
    }
}
