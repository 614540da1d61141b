/*
 * Callback contract that EasyUIManage invokes on each registered listener for native-open requests
 * and tab selections.
 */
package com.ralvovio.easyui.util;

import java.util.EventListener;

public interface EasyUIListener extends EventListener {

    public void openNativeEvent(OpenNativeEvent openNativeEvent);

    public void onTabSelect(int index);

}
