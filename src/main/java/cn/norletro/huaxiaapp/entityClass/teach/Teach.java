/*
 * Holds one lecture list entry as Gson fills it from JSON. Gson sets the private fields by name
 * through reflection, so the class only needs getters. A key absent from the JSON leaves a string
 * or teacher null and an int 0. The nested Teacher holds the lecturer profile that the teacher
 * object maps to.
 */
package cn.norletro.huaxiaapp.entityClass.teach;

/**
 * 讲座列表项，TeachDetail 的父类；date 是列表分组用的年月（setDate）
 */
public class Teach {
    private String id;
    private String title;
    private String dateline;
    private String isheight;
    private String openppt;
    private String openvideo;
    private String comments;
    private String maxnum;
    /**
     * An int rather than a string flag like the fields above it, so it stays 0 when the key is
     * absent.
     */
    private int istoday;
    private String eventpass;
    private Teacher teacher;
    /**
     * This is the only field with a setter. A list stamps each item with a year-month number and
     * groups items with equal values: BaseFragment.date("2017", "05") gives 201705.
     */
    private int date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDateline() {
        return dateline;
    }

    public String getIsheight() {
        return isheight;
    }

    public String getOpenppt() {
        return openppt;
    }

    public String getOpenvideo() {
        return openvideo;
    }

    public String getComments() {
        return comments;
    }

    public String getMaxnum() {
        return maxnum;
    }

    public int getIstoday() {
        return istoday;
    }

    public String getEventpass() {
        return eventpass;
    }

    public Teacher getTeacher() {
        return teacher;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    /**
     * 讲师
     */
    public static class Teacher {
        /**
         * Each profile field is null when its key is missing from the teacher object.
         */
        private String name;
        private String unit;
        private String head;
        private String honor;
        private String research;
        private String content;

        public String getName() {
            return name;
        }

        public String getUnit() {
            return unit;
        }

        public String getHead() {
            return head;
        }

        public String getHonor() {
            return honor;
        }

        public String getResearch() {
            return research;
        }

        public String getContent() {
            return content;
        }
    }
}
