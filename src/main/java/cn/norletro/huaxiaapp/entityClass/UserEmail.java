/*
 * Carries three String values with plain accessors. The implicit no-argument constructor leaves
 * all three null until they are set.
 */
package cn.norletro.huaxiaapp.entityClass;

public class UserEmail {

    /**
     * useremail and verifyingemail are separate fields, so one instance can hold two different
     * addresses at the same time.
     */
    private String useremail;
    private String verifyingemail;
    private String mailstate;


    public String getUseremail() {
        return useremail;
    }

    public void setUseremail(String useremail) {
        this.useremail = useremail;
    }

    public String getVerifyingemail() {
        return verifyingemail;
    }

    public void setVerifyingemail(String verifyingemail) {
        this.verifyingemail = verifyingemail;
    }

    public String getMailstate() {
        return mailstate;
    }

    public void setMailstate(String mailstate) {
        this.mailstate = mailstate;
    }
}
