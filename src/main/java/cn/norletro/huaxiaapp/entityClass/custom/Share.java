package cn.norletro.huaxiaapp.entityClass.custom;

/**
 * 网页经 appBridgeShare 发来的分享内容（同 easyui 的 Share）
 */
public class Share {
    private String title;
    private String desc = "";
    private String link;
    private String imgUrl;

    public String getShareTitle() {
        return title;
    }

    public String getShareDesc() {
        return desc;
    }

    public String getShareLink() {
        return link;
    }

    public String getShareImgUrl() {
        return imgUrl;
    }
}
