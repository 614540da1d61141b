/*
 * Reports on the device's currently active network through ConnectivityManager: whether it is
 * connected, and whether it is a mobile-data network. Both methods read the active network again
 * on each call.
 */
package cn.norletro.huaxiaapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

    //是否有可用网络
    public boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // When there is no active network, info is null and the network counts as unavailable.
        return info != null && info.isConnected();
    }

    //是否为移动数据网络
    public boolean is3G(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only the type is checked, not the connection, so a mobile network that is still
        // connecting also answers true.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
