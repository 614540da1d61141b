/*
 * Each public method wraps one server call in the same way. It asks a fresh Router for a
 * Router.PathParmas, hands that to ApiHttpClient.requestWithRouter with an anonymous
 * CustomResponse, and turns the raw response string into entity objects before passing them to the
 * caller's handler. Most conversions go through AnalysisJson, a few single-object replies go
 * through Gson, and some calls build HttpError objects by hand. Most results reach the caller as a
 * List through CustomResponseData, while executeIsJoin and executeUpdateApk pass one object
 * through CustomResponseObject and executeNewsJoin forwards the raw string. Errors from the client
 * are always forwarded unchanged, and the class has no fields, so separate calls share no state.
 */
package cn.norletro.huaxiaapp.network;

import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.Join;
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
import cn.norletro.huaxiaapp.entityClass.comment.Comment;
import cn.norletro.huaxiaapp.entityClass.meeting.MeetingDetail;
import cn.norletro.huaxiaapp.entityClass.meeting.MeetingPageInfo;
import cn.norletro.huaxiaapp.entityClass.meeting.RecentMeeting;
import cn.norletro.huaxiaapp.entityClass.teach.TeachDetail;
import cn.norletro.huaxiaapp.entityClass.teach.TeachUrl;
import cn.norletro.huaxiaapp.entityClass.teach.TeacherList;
import cn.norletro.huaxiaapp.entityClass.user.CheckCode;
import cn.norletro.huaxiaapp.util.AnalysisJson;

import com.google.gson.Gson;
import com.ralvovio.easyui.entityClass.UpdateVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class declares no fields or constructor, so one instance can serve any number of calls. Each
 * method builds its own Router, callback and parser, and nothing carries over from one request to
 * the next.
 */
public class ResponseData {

    //首页新闻列表
    public void executeNewsList(int pageIndex, int pageSize, final CustomResponseData hanlder){
        // The handler parameter is final so the anonymous CustomResponse below can capture it;
        // every method in the class uses this pattern. pageIndex and pageSize go straight to the
        // route builder without checks, so any range rule for them lives in Router or on the
        // server.
        Router.PathParmas pathParams = new Router().getNewsListUrl(pageIndex,pageSize);
        // This class never reads a value back from requestWithRouter itself. Results arrive only
        // through the callback's onSuccess or onFailure, and only the code in those two methods
        // talks to the caller's handler.
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                // Only the "list" member of the response is handed to AnalysisJson, as a string. A
                // malformed body, or one without "list", is reported to hanlder as a failure.
                try {
                    JSONObject obj = new JSONObject(response);
                    String object = obj.getString("list");
                    List<NewsList> newsLists =  new AnalysisJson().judgeNewsLists(object);
                    hanlder.onSuccess(newsLists);
                } catch (JSONException e) {
                    // The parse failure becomes a new HttpError with a fixed message. The caller's
                    // onFailure therefore receives the same type whether the network step or the
                    // JSON step failed, and it can handle both the same way.
                    e.printStackTrace();
                    HttpError error = new HttpError();
                    error.setMessage("数据解析错误");
                    hanlder.onFailure(error);
                }
            }
            // The boolean returned here goes back to ApiHttpClient. This method returns false,
            // other methods in this class return true, and executeUserDetailWeb lets its caller
            // choose the value.
            @Override
            public boolean onFailure(HttpError error) {
                hanlder.onFailure(error);
                return false;
            }
        });
    }

    //期刊列表
    public void executePeriodicalList(int pageIndex, int pageSize, final CustomResponseData hanlder){
        Router.PathParmas pathParams = new Router().getPeriodicalListUrl(pageIndex,pageSize);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                // Same rule as the news list: the "list" member is parsed, and a JSON error is
                // reported to hanlder as a failure.
                try {
                    JSONObject obj = new JSONObject(response);
                    String object = obj.getString("list");
                    // judgePeriodicalLists receives the "list" member as a string, not the whole
                    // body. It yields a List<PeriodicalList> for the given page and page size.
                    List<PeriodicalList> periodicalLists =  new AnalysisJson().judgePeriodicalLists(object);
                    hanlder.onSuccess(periodicalLists);
                } catch (JSONException e) {
                    e.printStackTrace();
                    HttpError error = new HttpError();
                    error.setMessage("数据解析错误");
                    hanlder.onFailure(error);
                }
            }
            // Unlike the news list, this callback returns true to ApiHttpClient after forwarding
            // the error to the handler.
            @Override
            public boolean onFailure(HttpError error) {
                hanlder.onFailure(error);
                return true;
            }
        });
    }
    //博客列表
    public void executeBloggerList(int pageIndex, int pageSize, final CustomResponseData hanlder){
        Router.PathParmas pathParams = new Router().getBloggerListUrl(pageIndex,pageSize);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                // The whole response body goes to judgeBloggerLists, with no JSONObject step and
                // no catch block here. How a body with an unexpected shape turns out therefore
                // depends entirely on AnalysisJson.
                List<BloggerList> bloggerLists =  new AnalysisJson().judgeBloggerLists(response);
                hanlder.onSuccess(bloggerLists);

            }
            @Override
            public boolean onFailure(HttpError error) {
                hanlder.onFailure(error);
                return true;
            }
        });
    }
    //文库列表
    public void executeStudyList(int pageIndex, int pageSize, final CustomResponseData hanlder){
        Router.PathParmas pathParams = new Router().getStudyListUrl(pageIndex,pageSize);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                // The paged library list is read from the full body into StudySearch objects, the
                // same element type that search-style screens get elsewhere.
                List<StudySearch> StudyList =  new AnalysisJson().judgeStudyLists(response);
                hanlder.onSuccess(StudyList);

            }
            @Override
            public boolean onFailure(HttpError error) {
                hanlder.onFailure(error);
                return false;
            }
        });
    }
    //首页新闻热点列表
    public void executeNewsHot(int pageSize, final CustomResponseData hanlder){
        Router.PathParmas pathParams = new Router().getNewsHotUrl(pageSize);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                // Here the whole body goes to judgeNewsLists, while executeNewsList passes only
                // the "list" member to the same parser. Both calls hand the caller a
                // List<NewsList>, so the hot list and the paged list share one element type.
                List<NewsList> newsLists =  new AnalysisJson().judgeNewsLists(response);
                hanlder.onSuccess(newsLists);
            }
            @Override
            public boolean onFailure(HttpError error) {
                hanlder.onFailure(error);
                return false;
            }
        });
    }
    //点赞
    public void executeNewsJoin(HashMap params, final CustomResponse hanlder){
        // The like request's parameters arrive as a raw HashMap and go to getNewsJoin. The handler
        // is a plain CustomResponse, so the caller gets the unparsed body string rather than a
        // list and must interpret it itself.
        Router.PathParmas pathParams = new Router().getNewsJoin(params);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                hanlder.onSuccess(response);
            }
            @Override
            public boolean onFailure(HttpError error) {
                hanlder.onFailure(error);
                return false;
            }
        });
    }

    public void executeUpdate(HashMap params, final CustomResponseData hanlder){
        // getUpdate takes no arguments. The caller's map is attached afterwards with setParams, so
        // that call has to happen before requestWithRouter sends the request.
        Router.PathParmas pathParams = new Router().getUpdate();
        pathParams.setParams(params);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                // The update reply is read with judgeLogin, so the caller gets a List<Login> just
                // as after a login.
                List<Login> login =  new AnalysisJson().judgeLogin(response);
                hanlder.onSuccess(login);
            }
            @Override
            public boolean onFailure(HttpError error) {
                hanlder.onFailure(error);
                return true;
            }
        });
    }

    //新闻详情
    public void executeNewsDetail(int id, final CustomResponseData hanlder){
        // judgeNewsDetail returns a List even for a single id, because the list-based
        // CustomResponseData handler needs a list. The same holds for the blog, meeting, lecture,
        // library and literature detail calls below.
        Router.PathParmas pathParams = new Router().getNewsDetailUrl(id);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                List<NewsDetail> newsDetails =  new AnalysisJson().judgeNewsDetail(response);
                hanlder.onSuccess(newsDetails);
            }
            @Override
            public boolean onFailure(HttpError error) {
                hanlder.onFailure(error);
                return false;
            }
        });
    }

    //博客详情
    public void executeBlogArticleDetail(int id, final CustomResponseData hanlder){
        Router.PathParmas pathParams = new Router().getBlogDetailUrl(id);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                // The article detail for the given id is parsed from the full body into
                // BlogArticleDetail entries.
                List<BlogArticleDetail> blogArticlDetails =  new AnalysisJson().judgeBlogArticleDetail(response);
                hanlder.onSuccess(blogArticlDetails);
            }
            @Override
            public boolean onFailure(HttpError error) {
                hanlder.onFailure(error);
                return false;
            }
        });
    }
    //评论详情
    public void  executeCommentDetail(String module, String rid, String infotype, String submodule, final CustomResponseData hanlder){
        // Four string keys choose the comment thread, and they are forwarded to
        // getCommentDetailUrl in this same order: module, rid, infotype, submodule.
        Router.PathParmas pathParams = new Router().getCommentDetailUrl(module,rid,infotype,submodule);

        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                // Gson maps the whole body onto a single Comment. The result is then wrapped in a
                // one-element list so that it fits the list-based handler.
                Comment posts =  new Gson().fromJson(response, Comment.class);
                List<Comment> list = new ArrayList<>();
                list.add(posts);
                hanlder.onSuccess(list);
            }
            @Override
            public boolean onFailure(HttpError error) {
                hanlder.onFailure(error);
                return false;
            }
        });
    }
    //评论上传
    public void executeCommentPostDetail(String content, String module, String rid, int parentid, String infotype, String submodule,final CustomResponseData hanlder){
        // parentid is the only numeric argument. It goes to getCommentPostUrl together with the
        // comment text and the same four keys that executeCommentDetail uses.
        Router.PathParmas pathParams = new Router().getCommentPostUrl(content,module,rid,parentid,infotype,submodule);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                // The post reply is not parsed. The raw body is stored as the message of an
                // HttpError, and the caller receives that object inside a one-element list on the
                // success path, not through onFailure.
                HttpError error = new HttpError();
                error.setMessage(response);
                List<HttpError> list = new ArrayList<>();
                list.add(error);
                hanlder.onSuccess(list);
            }
            @Override
            public boolean onFailure(HttpError errors) {
                hanlder.onFailure(errors);
                return true;
            }
        });
    }


    //投票详情
    public void executePollDetail(String id, String operate, final CustomResponseData hanlder){
        Router.PathParmas pathParams = new Router().getPollDetailUrl(id,operate);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                // The poll reply body is never read. Any successful response produces one
                // HttpError holding a fixed message, delivered through onSuccess inside a
                // one-element list.
                HttpError error = new HttpError();
                error.setMessage("修改成功");
                List<HttpError> list = new ArrayList<>();
                list.add(error);
                hanlder.onSuccess(list);

            }
            @Override
            public boolean onFailure(HttpError errors) {
                hanlder.onFailure(errors);
                return true;
            }
        });
    }

    //会议详情
    public void executeMeetingDetail(int id, final CustomResponseData hanlder){
        Router.PathParmas pathParams = new Router().getMeetingDetailUrl(id);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                // The full body becomes the meeting detail as a List<MeetingDetail>.
                List<MeetingDetail> meetingDetail = new AnalysisJson().judgeMeetingDetail(response);
                hanlder.onSuccess(meetingDetail);
            }

            @Override
            public boolean onFailure(HttpError errors) {
                hanlder.onFailure(errors);
                return false;
            }
        });
    }

    //往期讲座详情
    public void executeHistoryTeachDetail(int id, final CustomResponseData hanlder){
        Router.PathParmas pathParams = new Router().getHistoryTeachDetailUrl(id);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                // The past-lecture detail is parsed from the full body into TeachDetail entries
                // for the given id.
                List<TeachDetail> list = new AnalysisJson().judgeHistoryTeachDetail(response);
                hanlder.onSuccess(list);

            }

            @Override
            public boolean onFailure(HttpError errors) {
                hanlder.onFailure(errors);
                return false;
            }
        });
    }

    //讲座网址详情
    public void executeTeachUrlDetail(int id, final CustomResponseData hanlder){
        Router.PathParmas pathParams = new Router().getTeachUrlDetailUrl(id);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                AnalysisJson analysisJson = new AnalysisJson();
                System.out.println("-------"+response);
                // The lecture's address details are parsed from the full body into TeachUrl
                // entries.
                List<TeachUrl> list = analysisJson.judgeTeachUrlDetail(response);
                hanlder.onSuccess(list);

            }

            @Override
            public boolean onFailure(HttpError errors) {
                hanlder.onFailure(errors);
                return true;
            }
        });
    }

    //文库详情
    public void executeStudyDetail(int id, final CustomResponseData hanlder){
        Router.PathParmas pathParams = new Router().getStudyDetailUrl(id);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                // The library detail is parsed from the full body, like the other detail calls,
                // into StudyDetail entries.
                List<StudyDetail> list = new AnalysisJson().judgeStudyDetail(response);
                hanlder.onSuccess(list);

            }

            @Override
            public boolean onFailure(HttpError errors) {
                hanlder.onFailure(errors);
                return true;
            }
        });
    }
    //登录
    public void executeMyLoginWebView(String account, String password, int dtype, final CustomResponseData hanlder){
        Router.PathParmas pathParams = new Router().getLoginUrlWeb(account,password,dtype);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                // The web login passes an extra dtype argument to the route builder. The reply
                // is parsed exactly as in executeMyLogin.
                List<Login> login =  new AnalysisJson().judgeLogin(response);
                hanlder.onSuccess(login);
            }
            @Override
            public boolean onFailure(HttpError error) {
                hanlder.onFailure(error);
                return false;
            }
        });

    }    //登录
    public void executeMyLogin(String username, String password, final CustomResponseData hanlder){
        // Username and password go to getLoginUrl unchanged. judgeLogin yields a List<Login>, the
        // same type that register, scan login, close account and the user-detail calls produce, so
        // callers can handle all of these replies with one code path.
        Router.PathParmas pathParams = new Router().getLoginUrl(username,password);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                List<Login> login =  new AnalysisJson().judgeLogin(response);
                hanlder.onSuccess(login);
            }
            @Override
            public boolean onFailure(HttpError error) {
                hanlder.onFailure(error);
                return false;
            }
        });

    }    //注销
    public void executeCloseAccount( final CustomResponseData hanlder){
        // The close-account route takes no arguments. Its reply is still read with judgeLogin, so
        // the caller gets a List<Login> here too.
        Router.PathParmas pathParams = new Router().getCloseAccountUrl();
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                List<Login> login =  new AnalysisJson().judgeLogin(response);
                hanlder.onSuccess(login);
            }
            @Override
            public boolean onFailure(HttpError error) {
                hanlder.onFailure(error);
                return false;
            }
        });

    }

    public void executeSignin(final CustomResponseData hanlder){

        // Sign-in takes no arguments. judgeSignin turns the reply into UserSignin entries.
        Router.PathParmas pathParams = new Router().getSignin();
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                List<UserSignin> usersignin =  new AnalysisJson().judgeSignin(response);
                hanlder.onSuccess(usersignin);


            }
            @Override
            public boolean onFailure(HttpError error) {
                hanlder.onFailure(error);
                return true;
            }
        });
    }
    //反馈
    public void executeFeedBack(String content, String phone, final CustomResponseData hanlder){
        // The feedback text and phone go to getFeedBack. The reply is parsed with judgeSignin, the
        // same parser that executeSignin uses, so the handler gets a List<UserSignin>.
        Router.PathParmas pathParams = new Router().getFeedBack(content,phone);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                AnalysisJson analysisJson = new AnalysisJson();
                UserSignin userSignin = new UserSignin();
                userSignin.setLuck(1);
                List<UserSignin> list = analysisJson.judgeSignin(response);
                hanlder.onSuccess(list);

            }
            @Override
            public boolean onFailure(HttpError error) {
                hanlder.onFailure(error);
                return false;
            }
        });
    }
    //发送验证码
    public void executeSendCode(String phone, int type, final CustomResponseData hanlder){
        // type is sent together with the phone to getSendCode. The reply is parsed by judgeCode
        // into UserCode entries, which executeResetCode also does.
        Router.PathParmas pathParams = new Router().getSendCode(phone,type);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                List<UserCode> userCode =  new AnalysisJson().judgeCode(response);
                hanlder.onSuccess(userCode);


            }
            @Override
            public boolean onFailure(HttpError err) {
                hanlder.onFailure(err);
                return false;
            }
        });
    }
    //重置密码
    public void executeResetCode(String password, String passwordToken, String username,final CustomResponseData hanlder){
        // The reset sends the password token together with the new password and the username. All
        // three go to getResetCode in this order, so swapping arguments at the call site would
        // send the wrong values.
        Router.PathParmas pathParams = new Router().getResetCode(password,passwordToken,username);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                List<UserCode> userCode =  new AnalysisJson().judgeCode(response);
                hanlder.onSuccess(userCode);


            }
            @Override
            public boolean onFailure(HttpError err) {
                hanlder.onFailure(err);
                return false;
            }
        });
    }
    //验证验证码
    public void executeCheckCode(String code, String phone,final CustomResponseData hanlder){
        // The code comes before the phone here and in getCheckCode. The reply becomes CheckCode
        // entries through judgeCheckCode.
        Router.PathParmas pathParams = new Router().getCheckCode(code,phone);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                List<CheckCode> checkCodes =  new AnalysisJson().judgeCheckCode(response);
                hanlder.onSuccess(checkCodes);


            }
            @Override
            public boolean onFailure(HttpError err) {
                hanlder.onFailure(err);
                return false;
            }
        });
    }
    //注册
    public void executeRegister(String code,String password,String phone,String userdegree,String username,final CustomResponseData hanlder){
        // All five registration fields go to getRegister unchanged. A successful registration is
        // read as login data, giving a List<Login>.
        Router.PathParmas pathParams = new Router().getRegister(code,password,phone,userdegree,username);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                List<Login> login =  new AnalysisJson().judgeLogin(response);
                hanlder.onSuccess(login);
            }
            @Override
            public boolean onFailure(HttpError error) {
                hanlder.onFailure(error);
                return false;
            }
        });
    }
    //用户邮箱
    public void executeUserEamil( final CustomResponseData hanlder){
        // The email route takes no arguments. The reply becomes UserEmail entries, and the
        // callback returns true to ApiHttpClient on failure.
        Router.PathParmas pathParams = new Router().getNewsEmailUrl();
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                List<UserEmail> userEmails =  new AnalysisJson().judgeUserEmail(response);
                hanlder.onSuccess(userEmails);

            }
            @Override
            public boolean onFailure(HttpError error) {
                hanlder.onFailure(error);
                return true;
            }
        });
    }

    //文库热门标签
    public void executestudyTags( int pageSize, final CustomResponseData hanlder){
        // Only pageSize is sent for the hot tags, with no page index, so this call always asks for
        // one fixed-size batch.
        Router.PathParmas pathParams = new Router().getStudyTagsUrl(pageSize);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                List<StudyHotTags> studytags =  new AnalysisJson().judgeStudyTags(response);
                hanlder.onSuccess(studytags);

            }
            @Override
            public boolean onFailure(HttpError error) {
                hanlder.onFailure(error);
                return true;
            }
        });
    }

    //文库详情里面的热门标签文档
    public void executeStudyTagsDetail( int istag, String keyword, final CustomResponseData hanlder){
        // istag and keyword are forwarded to getStudyTagsDetailUrl. Only the "list" member is then
        // parsed into StudySearchList entries.
        Router.PathParmas pathParams = new Router().getStudyTagsDetailUrl(istag,keyword);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                // If the response is not a JSON object, or has no "list" key, getString throws;
                // the caller then gets onFailure.
                try {
                    JSONObject obj = new JSONObject(response);
                    String object = obj.getString("list");
                    List<StudySearchList> studySearchLists =  new AnalysisJson().judgeStudyTagsDetail(object);
                    hanlder.onSuccess(studySearchLists);
                } catch (JSONException e) {
                    e.printStackTrace();
                    HttpError error = new HttpError();
                    error.setMessage("数据解析错误");
                    hanlder.onFailure(error);
                }

            }
            @Override
            public boolean onFailure(HttpError error) {
                hanlder.onFailure(error);
                return true;
            }
        });
    }

    //搜索会议列表
    public void executeMeetingSearch(int page,int pageSize,String inquire_content ,final CustomResponseData hanlder){
        // Meeting search sends page, pageSize and the query text. The results are parsed from the
        // full body into MeetingPageInfo entries.
        Router.PathParmas pathParams = new Router().getMeetingSearchDetailUrl(page,pageSize,inquire_content);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                List<MeetingPageInfo> meetingList=  new AnalysisJson().judgeMeetingSearchDetail(response);
                hanlder.onSuccess(meetingList);

            }
            @Override
            public boolean onFailure(HttpError error) {
                hanlder.onFailure(error);
                return true;
            }
        });
    }

    //搜索讲座列表
    public void executeTeachSearch(int page,int pageSize,String inquire_content ,final CustomResponseData hanlder){
        // Lecture search results go through judgeHistoryTeachLists, the same parser as the lecture
        // history list, so both calls give a List<TeacherList>.
        Router.PathParmas pathParams = new Router().getTeachSearchDetailUrl(page,pageSize,inquire_content);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                List<TeacherList> TeacherList =  new AnalysisJson().judgeHistoryTeachLists(response);
                hanlder.onSuccess(TeacherList);

            }
            @Override
            public boolean onFailure(HttpError error) {
                hanlder.onFailure(error);
                return true;
            }
        });
    }

    //文献列表
    public void executeLiteratureList(int page , int pageSize, int magazineId, final CustomResponseData hanlder){
        // magazineId picks the periodical whose literature is listed. As with the news list, only
        // the "list" member is handed to the parser.
        Router.PathParmas pathParams = new Router().getLiteratureListUrl(page,pageSize,magazineId);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {

                try {
                    JSONObject obj = new JSONObject(response);
                    String object = obj.getString("list");
                    List<LiteratureList> literatureList = new AnalysisJson().judgeLiteratureLists(object);
                    hanlder.onSuccess(literatureList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public boolean onFailure(HttpError errors) {
                hanlder.onFailure(errors);
                return false;
            }
        });
    }
    //最近的会议列表
    public void executeRecentList(int page , int pageSize, int type, final CustomResponseData hanlder){
        // type is forwarded to getRecentMeetingListUrl together with the paging values.
        // RecentMeeting entries are parsed from the full body.
        Router.PathParmas pathParams = new Router().getRecentMeetingListUrl(page,pageSize,type);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                List<RecentMeeting> recent = new AnalysisJson().judgeRecentMeetingLists(response);
                hanlder.onSuccess(recent);

            }

            @Override
            public boolean onFailure(HttpError errors) {
                hanlder.onFailure(errors);
                return false;
            }
        });
    }

    //往期讲座列表
    public void executeTeachHistoryList(int page , int pageSize, int type, final CustomResponseData hanlder){
        // Past lectures are requested by page, pageSize and type, and the reply is parsed into
        // TeacherList entries.
        Router.PathParmas pathParams = new Router().getHistoryTeachListUrl(page,pageSize,type);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                List<TeacherList> history = new AnalysisJson().judgeHistoryTeachLists(response);
                hanlder.onSuccess(history);

            }

            @Override
            public boolean onFailure(HttpError errors) {
                hanlder.onFailure(errors);
                return false;
            }
        });
    }
    //最近的讲座列表
    public void executeRecentTeachList(int page , int pageSize, int type, final CustomResponseData hanlder){
        Router.PathParmas pathParams = new Router().getHistoryTeachListUrl(page,pageSize,type);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                // The result type matches executeTeachHistoryList: a List<TeacherList> parsed from
                // the full body.
                List<TeacherList> recent = new AnalysisJson().judgeHistoryTeachLists(response);
                hanlder.onSuccess(recent);

            }

            @Override
            public boolean onFailure(HttpError errors) {
                hanlder.onFailure(errors);
                return false;
            }
        });
    }

    //博客文章列表
    public void executeBlogArticleList(int page, int pageSize, String userid, final CustomResponseData hanlder){
        // userid stays a String and is forwarded to getBlogArticleUrl together with the paging
        // values.
        Router.PathParmas pathParams = new Router().getBlogArticleUrl(page,pageSize,userid);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                List<BlogArticleList> articleList = new AnalysisJson().judgeblogArticleLists(response);
                hanlder.onSuccess(articleList);

            }

            @Override
            public boolean onFailure(HttpError errors) {
                hanlder.onFailure(errors);
                return false;
            }
        });
    }

    //详情博客
    public void executeBloggerInfoList(String auth_id, final CustomResponseData hanlder){
        // auth_id selects the blogger. judgeBloggerInfoLists returns the profile wrapped in a
        // List<BloggerInfo>.
        Router.PathParmas pathParams = new Router().getBloggerInfoUrl(auth_id);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                List<BloggerInfo> blogInfo = new AnalysisJson().judgeBloggerInfoLists(response);
                hanlder.onSuccess(blogInfo);

            }

            @Override
            public boolean onFailure(HttpError errors) {
                hanlder.onFailure(errors);
                return false;
            }
        });
    }

    //文献详情
    public void  executeLiteratureDetail(int id, final CustomResponseData hanlder){
        Router.PathParmas pathParams = new Router().getLiteratureDetailUrl(id);

        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                // The literature detail for the given id is parsed from the full body into
                // LiteratureDetail entries.
                List<LiteratureDetail> list =  new AnalysisJson().judgeLiteratureDetail(response);

                hanlder.onSuccess(list);

            }
            @Override
            public boolean onFailure(HttpError error) {
                hanlder.onFailure(error);
                return false;
            }
        });
    }

    //邮箱更改
    public void executeUserEmailUpdate(String email, final CustomResponseData hanlder){
        // The new email goes into the route. On success the body is ignored and the handler
        // receives a new empty list, so the success callback itself is the only sign that the
        // update went through.
        Router.PathParmas pathParams = new Router().getNewsEmailUpdateUrl(email);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                List<Login> login = new ArrayList<>();
                hanlder.onSuccess(login);

            }

            @Override
            public boolean onFailure(HttpError errors) {
                hanlder.onFailure(errors);
                return true;
            }
        });
    }

    //用户真实名称
    public void executeTrueName(final CustomResponseData hanlder){
        Router.PathParmas pathParams = new Router().getTrueName();
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                // Reading the true name takes no arguments, and judgeTrueName turns the reply into
                // UserTrueName entries.
                List<UserTrueName> userTrueNamesList =  new AnalysisJson().judgeTrueName(response);
                hanlder.onSuccess(userTrueNamesList);

            }
            @Override
            public boolean onFailure(HttpError error) {
                hanlder.onFailure(error);
                return true;
            }
        });
    }
    //用户真实名称更改
    public void executeTrueNameUpdate(HashMap params, final CustomResponseData hanlder){
        // As in executeUpdate, the route is built first and the caller's map is attached with
        // setParams before sending. The reply goes through judgeTrueName, so reading and updating
        // the name both give a List<UserTrueName>.
        Router.PathParmas pathParams =new Router().getTrueNameUpdate();
        pathParams.setParams(params);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                List<UserTrueName> userTrueNameUPdateList =  new AnalysisJson().judgeTrueName(response);
                hanlder.onSuccess(userTrueNameUPdateList);

            }
            @Override
            public boolean onFailure(HttpError error) {
                hanlder.onFailure(error);
                return true;
            }
        });
    }

    //点赞或取消
    public void executeIsJoin(int id, final CustomResponseObject hanlder){
        // This call uses CustomResponseObject. Gson maps the body onto one Join object, which is
        // passed to the handler without being wrapped in a list.
        Router.PathParmas pathParams =new Router().getIsJoin(id);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                Join join =  new Gson().fromJson(response,Join.class);
                hanlder.onSuccess(join);
            }
            @Override
            public boolean onFailure(HttpError error) {
                hanlder.onFailure(error);
                return true;
            }
        });
    }






    //用户登录信息
    public void executeUserDetail(final CustomResponseData hanlder){
        // This method and executeUserDetailWeb hit the same getUserDetail route and parse the
        // reply the same way. This one always returns true from onFailure.
        Router.PathParmas pathParams =new Router().getUserDetail();
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                List<Login> login =  new AnalysisJson().judgeLogin(response);
                hanlder.onSuccess(login);
            }
            @Override
            public boolean onFailure(HttpError error) {
                hanlder.onFailure(error);
                return true;
            }
        });
    }
    //用户登录信息
    public void executeUserDetailWeb(final boolean dialog,final CustomResponseData hanlder){
        Router.PathParmas pathParams =new Router().getUserDetail();
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                List<Login> login =  new AnalysisJson().judgeLogin(response);
                hanlder.onSuccess(login);
            }
            @Override
            public boolean onFailure(HttpError error) {
                hanlder.onFailure(error);
                // The dialog flag captured from the caller is what ApiHttpClient receives here, so
                // the caller decides the failure return value on each call. The flag is final so
                // the anonymous class can capture it.
                return dialog;
            }
        });
    }


    //版本更新
    public void executeUpdateApk(int platform,final CustomResponseObject hanlder){

        // platform is the only argument. Gson maps the reply onto UpdateVersion from the
        // com.ralvovio.easyui library, and the result is handed over as a single object, not a
        // list.
        Router.PathParmas pathParams =new Router().getUpdateApk(platform);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                UpdateVersion updateVersion =  new Gson().fromJson(response,UpdateVersion.class);
                hanlder.onSuccess(updateVersion);


            }
            @Override
            public boolean onFailure(HttpError error) {
                hanlder.onFailure(error);
                return false;
            }
        });
    }
    //扫描二维码
    public void executeScanLogin(String scan_key, final CustomResponseData hanlder){
        // scan_key goes to getQrcodeLogin. The reply is read with judgeLogin, just like a normal
        // login reply.
        Router.PathParmas pathParams =new Router().getQrcodeLogin(scan_key);
        ApiHttpClient.requestWithRouter(pathParams, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                List<Login> login =  new AnalysisJson().judgeLogin(response);
                hanlder.onSuccess(login);
            }
            @Override
            public boolean onFailure(HttpError error) {
                hanlder.onFailure(error);
                return false;
            }
        });

    }


}
