package cn.norletro.huaxiaapp.entityClass;

/**
 * 最新版本（/app/version）
 */
public class UpdateVersion {
    private String version;
    private String url;
    private String message;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }
}
