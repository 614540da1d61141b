/*
 * Turns the data text that ApiHttpClient passes to onSuccess into typed lists, using one shared
 * Gson. Every public method is a one-line call to judge() with a target class, so a new response
 * type needs only another such wrapper. Callers get a list, never null. A page object such as
 * RecentMeeting, TeacherList or MeetingPageInfo comes back as a one-element list whose inner lists
 * hold the items. An array response gives one element per item.
 */
package cn.norletro.huaxiaapp.util;

import cn.norletro.huaxiaapp.entityClass.LiteratureDetail;
import cn.norletro.huaxiaapp.entityClass.LiteratureList;
import cn.norletro.huaxiaapp.entityClass.Login;
import cn.norletro.huaxiaapp.entityClass.NewsDetail;
import cn.norletro.huaxiaapp.entityClass.NewsList;
import cn.norletro.huaxiaapp.entityClass.PeriodicalList;
import cn.norletro.huaxiaapp.entityClass.StudyDetail;
import cn.norletro.huaxiaapp.entityClass.StudyHotTags;
import cn.norletro.huaxiaapp.entityClass.StudySearch;
import cn.norletro.huaxiaapp.entityClass.StudySearchList;
import cn.norletro.huaxiaapp.entityClass.UserCode;
import cn.norletro.huaxiaapp.entityClass.UserEmail;
import cn.norletro.huaxiaapp.entityClass.UserSignin;
import cn.norletro.huaxiaapp.entityClass.UserTrueName;
import cn.norletro.huaxiaapp.entityClass.blog.BlogArticleDetail;
import cn.norletro.huaxiaapp.entityClass.blog.BlogArticleList;
import cn.norletro.huaxiaapp.entityClass.blog.BloggerInfo;
import cn.norletro.huaxiaapp.entityClass.blog.BloggerList;
import cn.norletro.huaxiaapp.entityClass.meeting.MeetingDetail;
import cn.norletro.huaxiaapp.entityClass.meeting.MeetingPageInfo;
import cn.norletro.huaxiaapp.entityClass.meeting.RecentMeeting;
import cn.norletro.huaxiaapp.entityClass.teach.TeachDetail;
import cn.norletro.huaxiaapp.entityClass.teach.TeachUrl;
import cn.norletro.huaxiaapp.entityClass.teach.TeacherList;
import cn.norletro.huaxiaapp.entityClass.user.CheckCode;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析接口返回的数据：一个 JSON 数组（每项一个对象）或一个 JSON 对象（只有一项的列表）。
 */
public class AnalysisJson {

    /**
     * Gson fills private fields by name through reflection. One instance per AnalysisJson serves
     * every call.
     */
    private Gson gson = new Gson();

    /**
     * Parses the text once into a tree, then maps each element on its own. [{...},{...}] gives two
     * objects and {...} gives one. A string, number or JSON null matches neither branch and gives
     * an empty list. Malformed text makes JsonParser throw JsonSyntaxException, which reaches the
     * caller.
     */
    private <T> List<T> judge(String json, Class<T> type) {
        List<T> list = new ArrayList<>();
        JsonElement element = JsonParser.parseString(json);
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                // Keys with no matching field are ignored and fields with no key keep their
                // defaults, so partial objects still convert.
                list.add(gson.fromJson(item, type));
            }
        } else if (element.isJsonObject()) {
            list.add(gson.fromJson(element, type));
        }
        return list;
    }

    public List<NewsList> judgeNewsLists(String json) {
        return judge(json, NewsList.class);
    }

    public List<PeriodicalList> judgePeriodicalLists(String json) {
        return judge(json, PeriodicalList.class);
    }

    public List<BloggerList> judgeBloggerLists(String json) {
        return judge(json, BloggerList.class);
    }

    public List<StudySearch> judgeStudyLists(String json) {
        return judge(json, StudySearch.class);
    }

    public List<Login> judgeLogin(String json) {
        return judge(json, Login.class);
    }

    public List<NewsDetail> judgeNewsDetail(String json) {
        return judge(json, NewsDetail.class);
    }

    public List<BlogArticleDetail> judgeBlogArticleDetail(String json) {
        return judge(json, BlogArticleDetail.class);
    }

    public List<MeetingDetail> judgeMeetingDetail(String json) {
        return judge(json, MeetingDetail.class);
    }

    public List<TeachDetail> judgeHistoryTeachDetail(String json) {
        return judge(json, TeachDetail.class);
    }

    public List<TeachUrl> judgeTeachUrlDetail(String json) {
        return judge(json, TeachUrl.class);
    }

    public List<StudyDetail> judgeStudyDetail(String json) {
        return judge(json, StudyDetail.class);
    }

    public List<UserSignin> judgeSignin(String json) {
        return judge(json, UserSignin.class);
    }

    public List<UserCode> judgeCode(String json) {
        return judge(json, UserCode.class);
    }

    public List<CheckCode> judgeCheckCode(String json) {
        return judge(json, CheckCode.class);
    }

    public List<UserEmail> judgeUserEmail(String json) {
        return judge(json, UserEmail.class);
    }

    public List<StudyHotTags> judgeStudyTags(String json) {
        return judge(json, StudyHotTags.class);
    }

    public List<StudySearchList> judgeStudyTagsDetail(String json) {
        return judge(json, StudySearchList.class);
    }

    public List<MeetingPageInfo> judgeMeetingSearchDetail(String json) {
        // The search page is one object, so the result holds one MeetingPageInfo whose list field
        // carries the meetings.
        return judge(json, MeetingPageInfo.class);
    }

    public List<TeacherList> judgeHistoryTeachLists(String json) {
        // The page is one object, so the result holds one TeacherList carrying list, pageinfo and
        // today.
        return judge(json, TeacherList.class);
    }

    public List<LiteratureList> judgeLiteratureLists(String json) {
        return judge(json, LiteratureList.class);
    }

    public List<RecentMeeting> judgeRecentMeetingLists(String json) {
        // The page is one object, so the result holds one RecentMeeting whose commends and list
        // carry the meetings.
        return judge(json, RecentMeeting.class);
    }

    public List<BlogArticleList> judgeblogArticleLists(String json) {
        return judge(json, BlogArticleList.class);
    }

    public List<BloggerInfo> judgeBloggerInfoLists(String json) {
        return judge(json, BloggerInfo.class);
    }

    public List<LiteratureDetail> judgeLiteratureDetail(String json) {
        return judge(json, LiteratureDetail.class);
    }

    public List<UserTrueName> judgeTrueName(String json) {
        return judge(json, UserTrueName.class);
    }
}
