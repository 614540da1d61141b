/*
 * Puts one boolean under one key and returns the JSON text. If put fails, the object stays empty
 * and "{}" is returned.
 */
package com.ralvovio.easyui.util;

import org.json.JSONException;
import org.json.JSONObject;

public class StringFormat {

    //例如 ("data", true) -> {"data":true}
    public static String booleanToJsonObject(String key, boolean value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
