package com.ralvovio.easyui.util;

/**
 * Paths of the config files of the unpacked web bundle (assets/dp.zip).
 */
public class APPUtil {

    /**
     * Its presence is what FileUtil.UnzipAssets treats as an already unpacked bundle.
     */
    public static String getAppGroupConfigPath() {
        // htmlSd creates the html folder if it is missing.
        return new FileUtil().htmlSd().getPath() + "/appGroupConfig.json";
    }

    public static String getAppPageConfigPath() {
        return new FileUtil().htmlSd().getPath() + "/appPageConfig.json";
    }
}
