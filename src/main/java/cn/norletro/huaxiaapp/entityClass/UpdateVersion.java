package cn.norletro.huaxiaapp.entityClass;

/**
 * 最新版本（/app/version），同 easyui 的 UpdateVersion
 */
public class UpdateVersion {
    private String app_android_version;
    private String app_android_url;
    private String download_url;
    private String version;

    public String getApp_android_version() {
        return app_android_version;
    }

    public String getApp_android_url() {
        return app_android_url;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getVersion() {
        return version;
    }
}
