package com.ralvovio.easyui.network;

import com.ralvovio.easyui.util.EasyUIManage;
import com.ralvovio.easyui.util.FileUtil;

/**
 * Addresses of the shell: the update URL comes from the EasyUIConfig held by EasyUIManage, and the
 * url of a page config is made loadable.
 */
public class Router {

    public static String getAppUpdateUrl() {
        // EasyUIConfig must already be set in EasyUIManage before this is called.
        return EasyUIManage.getEasyUIManage().easyUIConfig.versionURL;
    }

    /**
     * A url with a scheme is loaded as it is; any other names a file of the unpacked web bundle,
     * e.g. "index.html" -> "file:///.../html/index.html".
     */
    public static String changeWebUrl(String url) {
        // null passes through unchanged. A "://" anywhere in the string counts as a scheme.
        if (url == null || url.contains("://")) {
            return url;
        }
        return "file://" + new FileUtil().htmlSd().getPath() + "/" + url;
    }
}
