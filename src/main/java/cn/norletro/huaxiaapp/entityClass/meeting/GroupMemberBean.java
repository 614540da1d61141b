/*
 * Pairs a member name with an int sort key. Nothing converts between the key and any letter, so
 * callers set and read the number as is.
 */
package cn.norletro.huaxiaapp.entityClass.meeting;

public class GroupMemberBean {
    private String name;
    private int sortLetters;  //显示sideBar的拼音

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(int sortLetters) {
        this.sortLetters = sortLetters;
    }
}
