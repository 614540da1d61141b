/*
 * Picker item set only through its constructor. getPickerViewText returns name, and id,
 * description and others are stored but never read in this class.
 */
package cn.norletro.huaxiaapp.entityClass;

/**
 * 选择器（OptionsPickerView）的一项：省份或身份，显示 name
 */
public class ProvinceBean {
    private long id;
    private String name;
    private String description;
    private String others;

    public ProvinceBean(long id, String name, String description, String others) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.others = others;
    }

    public String getPickerViewText() {
        return name;
    }
}
