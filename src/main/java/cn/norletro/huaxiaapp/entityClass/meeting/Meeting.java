/*
 * One meeting row. Every field except date is a string from the source, while date is an int that
 * code assigns through setDate to group rows in the list.
 */
package cn.norletro.huaxiaapp.entityClass.meeting;

/**
 * 会议列表项；date 是列表分组用的年月（setDate）
 */
public class Meeting {
    private String id;
    private String title;
    private String img;
    private String year;
    private String startmonth;
    private String startday;
    private String endmonth;
    private String endday;
    private String provincename;
    private String cityname;
    /**
     * SortGroupMemberAdapter shows a header when date differs from the previous row's date. A
     * value of 0 gives the recommended header, 1 gives no header, and any other value gives the
     * year and month. For example, dates 0, 0, 201603 put headers on rows 0 and 2.
     */
    private int date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getYear() {
        return year;
    }

    public String getStartmonth() {
        return startmonth;
    }

    public String getStartday() {
        return startday;
    }

    public String getEndmonth() {
        return endmonth;
    }

    public String getEndday() {
        return endday;
    }

    public String getProvincename() {
        return provincename;
    }

    public String getCityname() {
        return cityname;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }
}
