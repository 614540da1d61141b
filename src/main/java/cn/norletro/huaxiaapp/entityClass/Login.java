/*
 * Plain data holder of 69 String properties, each with a getter and a setter and no other
 * behaviour. Values go in through the full constructor, through the setters, or through a
 * reflection-based mapper using the no-argument constructor, and come out unchanged through the
 * getters.
 */
package cn.norletro.huaxiaapp.entityClass;

public class Login {

    /**
     * Every field is a String, and nothing here converts or checks values, so any parsing falls to
     * whoever reads them.
     */
    private String userid;
    private String avatar;
    private String avatarversion;
    private String baikecredits;
    private String baikeedits;
    private String baikeposts;
    private String bbsattentions;
    private String bbsfavorites;
    private String bbsposts;
    private String bbsreplies;
    private String blogdomain;
    private String blogexpert;
    private String blogfavorites;
    private String blogintro;
    private String blogname;
    private String credits;
    private String digestposts;
    private String disabled;
    private String documentsize;
    private String experiences;
    private String filesize;
    private String groupid;
    private String homepage;
    private String blogofficer;
    private String blogposts;
    private String blogskin;
    private String blogspecial;
    private String blogstar;
    private String blogvisitpower;
    private String city;
    private String coin;
    private String coinget;
    private String coinout;
    private String coinpay;
    private String comefrom;
    /**
     * With a reflection-based mapper such as Gson on default settings, field names are matched to
     * JSON keys exactly as written. Names such as indate_job and open_job must therefore keep
     * their underscores, and renaming any field changes the key it reads.
     */
    private String indate_job;
    private String introduction;
    private String litercredits;
    private String literposts;
    private String mailstate;
    private String modelid;
    private String musicsize;
    private String newmsg;
    private String oltime;
    private String open_job;
    private String pageviews;
    private String phone;
    private String phonestate;
    private String picturesize;
    private String province;
    private String qq;
    private String rcomments;
    private String scored;
    private String sharecredits;
    private String shareposts;
    private String spacesize;
    private String timeoffset;
    private String token;
    private String truemsg;
    private String truename;
    private String truestate;
    private String truetime;
    private String trueversion;
    private String usedsize;
    private String userdegree;
    private String useremail;
    private String username;
    private String usersign;
    private String userstate;

    /**
     * Leaves every field null. When a no-argument constructor exists, Gson calls it and then
     * writes fields directly, so the setters are not run while parsing.
     */
    public Login() {
    }

    /**
     * Takes all 69 values by position, in field declaration order. Because every parameter is a
     * String, swapping two arguments still compiles and stores values in the wrong fields. A null
     * argument is stored as null.
     */
    public Login(String userid, String avatar, String avatarversion, String baikecredits, String baikeedits, String baikeposts, String bbsattentions, String bbsfavorites, String bbsposts, String bbsreplies, String blogdomain, String blogexpert, String blogfavorites, String blogintro, String blogname, String credits, String digestposts, String disabled, String documentsize, String experiences, String filesize, String groupid, String homepage, String blogofficer, String blogposts, String blogskin, String blogspecial, String blogstar, String blogvisitpower, String city, String coin, String coinget, String coinout, String coinpay, String comefrom, String indate_job, String introduction, String litercredits, String literposts, String mailstate, String modelid, String musicsize, String newmsg, String oltime, String open_job, String pageviews, String phone, String phonestate, String picturesize, String province, String qq, String rcomments, String scored, String sharecredits, String shareposts, String spacesize, String timeoffset, String token, String truemsg, String truename, String truestate, String truetime, String trueversion, String usedsize, String userdegree, String useremail, String username, String usersign, String userstate) {
        this.userid = userid;
        this.avatar = avatar;
        this.avatarversion = avatarversion;
        this.baikecredits = baikecredits;
        this.baikeedits = baikeedits;
        this.baikeposts = baikeposts;
        this.bbsattentions = bbsattentions;
        this.bbsfavorites = bbsfavorites;
        this.bbsposts = bbsposts;
        this.bbsreplies = bbsreplies;
        this.blogdomain = blogdomain;
        this.blogexpert = blogexpert;
        this.blogfavorites = blogfavorites;
        this.blogintro = blogintro;
        this.blogname = blogname;
        this.credits = credits;
        this.digestposts = digestposts;
        this.disabled = disabled;
        this.documentsize = documentsize;
        this.experiences = experiences;
        this.filesize = filesize;
        this.groupid = groupid;
        this.homepage = homepage;
        this.blogofficer = blogofficer;
        this.blogposts = blogposts;
        this.blogskin = blogskin;
        this.blogspecial = blogspecial;
        this.blogstar = blogstar;
        this.blogvisitpower = blogvisitpower;
        this.city = city;
        this.coin = coin;
        this.coinget = coinget;
        this.coinout = coinout;
        this.coinpay = coinpay;
        this.comefrom = comefrom;
        this.indate_job = indate_job;
        this.introduction = introduction;
        this.litercredits = litercredits;
        this.literposts = literposts;
        this.mailstate = mailstate;
        this.modelid = modelid;
        this.musicsize = musicsize;
        this.newmsg = newmsg;
        this.oltime = oltime;
        this.open_job = open_job;
        this.pageviews = pageviews;
        this.phone = phone;
        this.phonestate = phonestate;
        this.picturesize = picturesize;
        this.province = province;
        this.qq = qq;
        this.rcomments = rcomments;
        this.scored = scored;
        this.sharecredits = sharecredits;
        this.shareposts = shareposts;
        this.spacesize = spacesize;
        this.timeoffset = timeoffset;
        this.token = token;
        this.truemsg = truemsg;
        this.truename = truename;
        this.truestate = truestate;
        this.truetime = truetime;
        this.trueversion = trueversion;
        this.usedsize = usedsize;
        this.userdegree = userdegree;
        this.useremail = useremail;
        this.username = username;
        this.usersign = usersign;
        this.userstate = userstate;
    }

    /**
     * This and every accessor below follow one pattern with no validation, so null and empty
     * strings are stored and returned exactly as given.
     */
    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarversion() {
        return avatarversion;
    }

    public void setAvatarversion(String avatarversion) {
        this.avatarversion = avatarversion;
    }

    public String getBaikecredits() {
        return baikecredits;
    }

    public void setBaikecredits(String baikecredits) {
        this.baikecredits = baikecredits;
    }

    public String getBaikeedits() {
        return baikeedits;
    }

    public void setBaikeedits(String baikeedits) {
        this.baikeedits = baikeedits;
    }

    public String getBaikeposts() {
        return baikeposts;
    }

    public void setBaikeposts(String baikeposts) {
        this.baikeposts = baikeposts;
    }

    public String getBbsattentions() {
        return bbsattentions;
    }

    public void setBbsattentions(String bbsattentions) {
        this.bbsattentions = bbsattentions;
    }

    public String getBbsfavorites() {
        return bbsfavorites;
    }

    public void setBbsfavorites(String bbsfavorites) {
        this.bbsfavorites = bbsfavorites;
    }

    public String getBbsposts() {
        return bbsposts;
    }

    public void setBbsposts(String bbsposts) {
        this.bbsposts = bbsposts;
    }

    public String getBbsreplies() {
        return bbsreplies;
    }

    public void setBbsreplies(String bbsreplies) {
        this.bbsreplies = bbsreplies;
    }

    public String getBlogdomain() {
        return blogdomain;
    }

    public void setBlogdomain(String blogdomain) {
        this.blogdomain = blogdomain;
    }

    public String getBlogexpert() {
        return blogexpert;
    }

    public void setBlogexpert(String blogexpert) {
        this.blogexpert = blogexpert;
    }

    public String getBlogfavorites() {
        return blogfavorites;
    }

    public void setBlogfavorites(String blogfavorites) {
        this.blogfavorites = blogfavorites;
    }

    public String getBlogintro() {
        return blogintro;
    }

    public void setBlogintro(String blogintro) {
        this.blogintro = blogintro;
    }

    public String getBlogname() {
        return blogname;
    }

    public void setBlogname(String blogname) {
        this.blogname = blogname;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getDigestposts() {
        return digestposts;
    }

    public void setDigestposts(String digestposts) {
        this.digestposts = digestposts;
    }

    public String getDisabled() {
        return disabled;
    }

    public void setDisabled(String disabled) {
        this.disabled = disabled;
    }

    public String getDocumentsize() {
        return documentsize;
    }

    public void setDocumentsize(String documentsize) {
        this.documentsize = documentsize;
    }

    public String getExperiences() {
        return experiences;
    }

    public void setExperiences(String experiences) {
        this.experiences = experiences;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getHomepage() {
        return homepage;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public String getBlogofficer() {
        return blogofficer;
    }

    public void setBlogofficer(String blogofficer) {
        this.blogofficer = blogofficer;
    }

    public String getBlogposts() {
        return blogposts;
    }

    public void setBlogposts(String blogposts) {
        this.blogposts = blogposts;
    }

    public String getBlogskin() {
        return blogskin;
    }

    public void setBlogskin(String blogskin) {
        this.blogskin = blogskin;
    }

    public String getBlogspecial() {
        return blogspecial;
    }

    public void setBlogspecial(String blogspecial) {
        this.blogspecial = blogspecial;
    }

    public String getBlogstar() {
        return blogstar;
    }

    public void setBlogstar(String blogstar) {
        this.blogstar = blogstar;
    }

    public String getBlogvisitpower() {
        return blogvisitpower;
    }

    public void setBlogvisitpower(String blogvisitpower) {
        this.blogvisitpower = blogvisitpower;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getCoinget() {
        return coinget;
    }

    public void setCoinget(String coinget) {
        this.coinget = coinget;
    }

    public String getCoinout() {
        return coinout;
    }

    public void setCoinout(String coinout) {
        this.coinout = coinout;
    }

    public String getCoinpay() {
        return coinpay;
    }

    public void setCoinpay(String coinpay) {
        this.coinpay = coinpay;
    }

    public String getComefrom() {
        return comefrom;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public String getIndate_job() {
        return indate_job;
    }

    public void setIndate_job(String indate_job) {
        this.indate_job = indate_job;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getLitercredits() {
        return litercredits;
    }

    public void setLitercredits(String litercredits) {
        this.litercredits = litercredits;
    }

    public String getLiterposts() {
        return literposts;
    }

    public void setLiterposts(String literposts) {
        this.literposts = literposts;
    }

    public String getMailstate() {
        return mailstate;
    }

    public void setMailstate(String mailstate) {
        this.mailstate = mailstate;
    }

    public String getModelid() {
        return modelid;
    }

    public void setModelid(String modelid) {
        this.modelid = modelid;
    }

    public String getMusicsize() {
        return musicsize;
    }

    public void setMusicsize(String musicsize) {
        this.musicsize = musicsize;
    }

    public String getNewmsg() {
        return newmsg;
    }

    public void setNewmsg(String newmsg) {
        this.newmsg = newmsg;
    }

    public String getOltime() {
        return oltime;
    }

    public void setOltime(String oltime) {
        this.oltime = oltime;
    }

    public String getOpen_job() {
        return open_job;
    }

    public void setOpen_job(String open_job) {
        this.open_job = open_job;
    }

    public String getPageviews() {
        return pageviews;
    }

    public void setPageviews(String pageviews) {
        this.pageviews = pageviews;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhonestate() {
        return phonestate;
    }

    public void setPhonestate(String phonestate) {
        this.phonestate = phonestate;
    }

    public String getPicturesize() {
        return picturesize;
    }

    public void setPicturesize(String picturesize) {
        this.picturesize = picturesize;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getRcomments() {
        return rcomments;
    }

    public void setRcomments(String rcomments) {
        this.rcomments = rcomments;
    }

    public String getScored() {
        return scored;
    }

    public void setScored(String scored) {
        this.scored = scored;
    }

    public String getSharecredits() {
        return sharecredits;
    }

    public void setSharecredits(String sharecredits) {
        this.sharecredits = sharecredits;
    }

    public String getShareposts() {
        return shareposts;
    }

    public void setShareposts(String shareposts) {
        this.shareposts = shareposts;
    }

    public String getSpacesize() {
        return spacesize;
    }

    public void setSpacesize(String spacesize) {
        this.spacesize = spacesize;
    }

    public String getTimeoffset() {
        return timeoffset;
    }

    public void setTimeoffset(String timeoffset) {
        this.timeoffset = timeoffset;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTruemsg() {
        return truemsg;
    }

    public void setTruemsg(String truemsg) {
        this.truemsg = truemsg;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getTruestate() {
        return truestate;
    }

    public void setTruestate(String truestate) {
        this.truestate = truestate;
    }

    public String getTruetime() {
        return truetime;
    }

    public void setTruetime(String truetime) {
        this.truetime = truetime;
    }

    public String getTrueversion() {
        return trueversion;
    }

    public void setTrueversion(String trueversion) {
        this.trueversion = trueversion;
    }

    public String getUsedsize() {
        return usedsize;
    }

    public void setUsedsize(String usedsize) {
        this.usedsize = usedsize;
    }

    public String getUserdegree() {
        return userdegree;
    }

    public void setUserdegree(String userdegree) {
        this.userdegree = userdegree;
    }

    public String getUseremail() {
        return useremail;
    }

    public void setUseremail(String useremail) {
        this.useremail = useremail;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsersign() {
        return usersign;
    }

    public void setUsersign(String usersign) {
        this.usersign = usersign;
    }

    public String getUserstate() {
        return userstate;
    }

    public void setUserstate(String userstate) {
        this.userstate = userstate;
    }
}
