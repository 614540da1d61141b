/*
 * Event carrying the string param given to EasyUIManage.openNative, with that manager as source,
 * to each listener.
 */
package com.ralvovio.easyui.util;

import java.util.EventObject;

public class OpenNativeEvent extends EventObject {

    public String param = "";

    public OpenNativeEvent(Object source,String param) {
        super(source);
        this.param = param;
    }

    public void setparam(String value) {
        this.param = value;
    }

    public String getParam() {
        return param;
    }

}
