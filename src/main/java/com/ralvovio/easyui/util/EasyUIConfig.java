/*
 * Holds mutable public settings with defaults; EasyUIManage owns one instance, and
 * TokenUtil.setZipVersion() copies htmlVersion from it.
 */
package com.ralvovio.easyui.util;

public class EasyUIConfig {

    public String webURL = "";

    public String serverURL = "";

    public String versionURL = "";

    public boolean isNeedUpdateWeb = true;

    public String htmlVersion = "1.0";

    public boolean isDebug = false;

    public String kConstantsAppItunesURLString =
            "https://itunes.apple.com/cn/app/id1188986708";

    public int newFeatureNum = 4;//几页引导图
}
