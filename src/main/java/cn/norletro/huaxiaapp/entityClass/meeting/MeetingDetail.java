/*
 * Full meeting record: dates, venue, organiser details, HTML sections, images and a list of
 * notices. Every field except imgs and notices is a string, including days and the date parts, so
 * arithmetic or sorting needs parsing first. The six HTML sections are kept as raw strings. Notice
 * is a nested pair of title and content.
 */
package cn.norletro.huaxiaapp.entityClass.meeting;

import java.util.List;
import cn.norletro.huaxiaapp.entityClass.NewsImgs;

/**
 * 会议详情（/meeting/detail）；intro、schedule、experts、slice、feature、videos 是 HTML
 */
public class MeetingDetail {
    private String id;
    private String title;
    private String contact;
    private String created;
    private String hits;
    private String comments;
    private String direction;
    /**
     * Dates come split into parts: one year, then a start and an end month and day, so a range
     * that crosses into a new year still has only one year here.
     */
    private String year;
    private String startmonth;
    private String startday;
    private String endmonth;
    private String endday;
    /**
     * days is its own string, not computed from the start and end fields.
     */
    private String days;
    private String provincename;
    private String cityname;
    private String address;
    private String sponsor;
    private String phone;
    private String editor;
    private String murl;
    private List<NewsImgs> imgs;
    /**
     * Each of the six HTML fields from intro to videos is null when absent, so show only the ones
     * that are present.
     */
    private String intro;
    private String schedule;
    private String experts;
    private String slice;
    private String feature;
    private String videos;
    /**
     * Null rather than empty when the source has no notices.
     */
    private List<Notice> notices;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContact() {
        return contact;
    }

    public String getCreated() {
        return created;
    }

    public String getHits() {
        return hits;
    }

    public String getComments() {
        return comments;
    }

    public String getDirection() {
        return direction;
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

    public String getDays() {
        return days;
    }

    public String getProvincename() {
        return provincename;
    }

    public String getCityname() {
        return cityname;
    }

    public String getAddress() {
        return address;
    }

    public String getSponsor() {
        return sponsor;
    }

    public String getPhone() {
        return phone;
    }

    public String getEditor() {
        return editor;
    }

    public String getMurl() {
        return murl;
    }

    public List<NewsImgs> getImgs() {
        return imgs;
    }

    public String getIntro() {
        return intro;
    }

    public String getSchedule() {
        return schedule;
    }

    public String getExperts() {
        return experts;
    }

    public String getSlice() {
        return slice;
    }

    public String getFeature() {
        return feature;
    }

    public String getVideos() {
        return videos;
    }

    public List<Notice> getNotices() {
        return notices;
    }

    /**
     * 会议通知
     */
    public static class Notice {
        /**
         * Notice has no id, so entries are told apart only by their position in the list.
         */
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
