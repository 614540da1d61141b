/*
 * Holds one literature record as fetched, with nested classes for the journal, the translation and
 * the translator. All fields are private with getters only, and nothing in the class assigns them,
 * so values arrive only through reflective filling. Any key missing from the source stays null.
 * Year, period and hits are strings, so callers must parse them before doing arithmetic. Magazine
 * is also the journal type that LiteratureList uses for list rows.
 */
package cn.norletro.huaxiaapp.entityClass;

import java.util.List;

/**
 * 文献详情（/literature/detail）
 */
public class LiteratureDetail {
    private String id;
    private String title;
    /**
     * Kept as raw text, not a boolean, so any check on it compares strings.
     */
    private String istran;
    private String authors;
    private String year;
    private String period;
    private String hits;
    private String summary;
    private String url;
    private String editor;
    private String murl;
    /**
     * Both lists reuse the news entity types, and each is null rather than empty when the source
     * leaves it out.
     */
    private List<NewsImgs> imgs;
    private List<NewsRelatives> relatives;
    private Magazine magazine;
    /**
     * Null when the source has no translation object, so chained calls on getTranslate need a null
     * check first.
     */
    private Translate translate;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIstran() {
        return istran;
    }

    public String getAuthors() {
        return authors;
    }

    public String getYear() {
        return year;
    }

    public String getPeriod() {
        return period;
    }

    public String getHits() {
        return hits;
    }

    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return url;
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

    public List<NewsRelatives> getRelatives() {
        return relatives;
    }

    public Magazine getMagazine() {
        return magazine;
    }

    public Translate getTranslate() {
        return translate;
    }

    /**
     * 期刊
     */
    public static class Magazine {
        /**
         * Shared with LiteratureList, so any change to these fields affects both the detail and
         * the list rows.
         */
        private String id;
        private String title;
        private String subtitle;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }
    }

    /**
     * 译文
     */
    public static class Translate {
        private String title;
        private String summary;
        /**
         * The translator sits one level deeper; if user is absent, getUser returns null.
         */
        private Translater user;

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public Translater getUser() {
            return user;
        }
    }

    /**
     * 译者
     */
    public static class Translater {
        private String avatar;
        private String userid;
        private String username;
        /**
         * A count kept as text, not a number.
         */
        private String translatecount;

        public String getAvatar() {
            return avatar;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public String getTranslatecount() {
            return translatecount;
        }
    }
}
