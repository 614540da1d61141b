/*
 * One entry of a left-side view: action, param, text and subText have only getters here, and only
 * the selection flag can be changed.
 */
package com.ralvovio.easyui.entityClass;

public class leftViewEntity {

    private String action;
    private String param;
    private String text;
    private String subText;
    /**
     * A boxed Boolean that starts as false; setIsSelected can store null, so getIsSelected may
     * return null.
     */
    private Boolean isSelected = false;

    public  String getAction(){ return action; }
    public String getParam(){ return param; }
    public String getText(){ return text; }
    public String getSubText(){ return subText; }
    public Boolean getIsSelected (){ return isSelected; }

    public void setIsSelected ( Boolean isSeleted){
        this.isSelected = isSeleted;
    }

}
