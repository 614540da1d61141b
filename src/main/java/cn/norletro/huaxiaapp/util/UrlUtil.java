/*
 * Returns one query parameter's value from a URL string using Android's Uri, or null if the
 * parameter is absent.
 */
package cn.norletro.huaxiaapp.util;

import android.net.Uri;

public class UrlUtil {
    public String getUrlOption(String optionName,String url){
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter(optionName);
    }
}
