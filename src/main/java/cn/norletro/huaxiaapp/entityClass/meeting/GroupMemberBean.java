package cn.norletro.huaxiaapp.entityClass.meeting;

public class GroupMemberBean {
    private String name;
    private int sortLetters;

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
