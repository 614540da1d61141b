/*
 * Read-only copy of a user's identity record: personal, work and location details, all strings
 * with getters only. Nothing in the class assigns the fields, so any key missing from the source
 * stays null. Category-like fields such as sex, education, usertype, userdegree and truestate are
 * kept as raw text. This class maps none of them to labels or enums, so any check must compare
 * strings.
 */
package cn.norletro.huaxiaapp.entityClass;

/**
 * 实名认证信息（/user/auth）
 */
public class UserTrueName {
    private String id;
    private String sex;
    private String truename;
    /**
     * Held exactly as received, with no formatting or masking applied here.
     */
    private String idcard;
    private String education;
    private String usertype;
    private String unit;
    private String positional;
    private String office;
    private String section;
    private String address;
    /**
     * Province and city are plain strings, unlike UserCity, which pairs an id with a name.
     */
    private String province;
    private String city;
    private String userdegree;
    private String truemsg;
    private String truestate;

    public String getId() {
        return id;
    }

    public String getSex() {
        return sex;
    }

    public String getTruename() {
        return truename;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getEducation() {
        return education;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getUnit() {
        return unit;
    }

    public String getPositional() {
        return positional;
    }

    public String getOffice() {
        return office;
    }

    public String getSection() {
        return section;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getUserdegree() {
        return userdegree;
    }

    public String getTruemsg() {
        return truemsg;
    }

    public String getTruestate() {
        return truestate;
    }
}
