/*
 * Builds complete HTML pages as strings for display in an Android WebView, with one builder per
 * kind of detail object (news, blog article, study item, literature entry, meeting, teaching
 * session) plus a bare video player page. Each builder appends into a fresh StringBuffer in a
 * fixed order: head (stylesheets and scripts under relative web/ paths), an opening body and
 * header, title and metadata, the main article content, an optional editor line, then trailing
 * sections. Plain-text fields pass through htmlText for HTML escaping, while fields that already
 * hold markup are inserted as they are or after passing through ReplaceWebviewImgs. Several empty
 * elements with ids (a tags section, a relatives list, prev/next spans, avatar images) are emitted
 * unfilled by this code. The only instance state is the replaceImgs helper; the static fragments
 * are shared by all instances.
 */
package cn.norletro.huaxiaapp.util;

import android.text.TextUtils;

import cn.norletro.huaxiaapp.entityClass.LiteratureDetail;
import cn.norletro.huaxiaapp.entityClass.NewsDetail;
import cn.norletro.huaxiaapp.entityClass.StudyDetail;
import cn.norletro.huaxiaapp.entityClass.blog.BlogArticleDetail;
import cn.norletro.huaxiaapp.entityClass.meeting.MeetingDetail;
import cn.norletro.huaxiaapp.entityClass.teach.TeachDetail;

// 生成 WebView 中展示的 HTML 页面
public class JavaScriptClass {
    /**
     * Helper whose instance methods produce the article HTML for the news, blog and study
     * builders; the meeting builder calls static methods of the same class instead.
     */
    private ReplaceWebviewImgs replaceImgs = new ReplaceWebviewImgs();

    /**
     * Shared head for the news, blog and study pages. Scripts run in document order, so jQuery is
     * listed before content.js, and the inline summary script in the news page, which calls $,
     * depends on it.
     */
    public static String htmlHeadString = "<!doctype html>" +
            "<html>" +
            "<head>" +
            "<meta charset='utf-8'/>" +
            "<meta name='viewport' content='width=device-width,initial-scale=1.0, user-scalable=no'/>" +
            "<meta name= 'format-detection' content= 'telephone=no' />" +
            "<link href= 'web/css/content.css' rel= 'stylesheet'/>" +
            "<script src= 'web/js/jquery-2.1.4.min.js ' type='text/javascript' charset='utf-8'></script>" +
            "<script src= 'web/js/content.js' type= 'text/javascript' charset= 'utf-8'></script>" +
            "</head>";

    /**
     * Head used only by the literature page: the shared stylesheet and scripts plus literature.css
     * and literature.js, again with jQuery first.
     */
    public static String htmlLiteratureHeadString = "<!doctype html>" +
            "<html>" +
            "<head>" +
            "<meta charset='utf-8'/>" +
            "<meta name='viewport' content='width=device-width, initial-scale=1.0, user-scalable=no'/> <meta name='format-detection' content='telephone=no' />" +
            "<link href='web/css/content.css' rel='stylesheet'/>" +
            "<link href='web/css/literature.css' rel='stylesheet'/>" +
            "<script src='web/js/jquery-2.1.4.min.js' type='text/javascript' charset='utf-8'></script>" +
            "<script src='web/js/content.js' type='text/javascript' charset='utf-8'></script>" +
            "<script src='web/js/literature.js' type='text/javascript' charset='utf-8'></script>" +
            "</head>";

    /**
     * Opens the body, a visible log div and the header element but leaves the header open, so each
     * caller must append its own closing "</div></div></header>" after the subtitle block.
     */
    public static String getWebViewBodyString =
            "<body>" +
                    "<div id= 'log' style= 'display:block;'></div>" +
                    "<header id= 'header'>";

    /**
     * Same opening as the shared body fragment, except that the body carries class 'en', which the
     * literature page pairs with its 'en' and 'zh' elements.
     */
    public static String getLiteratureWebViewBodyString =
            "<body class='en' >" +
                    "<div id= 'log' style= 'display:block;'></div>" +
                    "<header id= 'header'>";

    /**
     * Empty tags section with the clearfix class; the news, blog, study and literature builders
     * append it after their content, each at a different point relative to the editor line.
     */
    public static String getClearFixString = "<section id= 'tags' class= 'clearfix'></section>";

    /**
     * News page: title, author, time, hit and comment counts, an optional bookmark image, an
     * optional expandable summary, the article body, the editor line, a fixed submission notice,
     * the tags section and an empty related-reading list. Unlike the blog, study, literature,
     * meeting and teaching builders, it skips the title when it is null or empty.
     */
    public String getWebViewBody(NewsDetail newdetail) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(htmlHeadString);
        buffer.append(getWebViewBodyString);
        if (newdetail.getTitle() != null && !newdetail.getTitle().isEmpty()) {
            buffer.append(String.format("<h1 class='title'>%s</h1>", htmlText(newdetail.getTitle())));
        }
        buffer.append("<div class= 'subtitle'>");
        // A null author makes htmlText return null, which String.format writes as the text "null".
        buffer.append(String.format("<span class= 'author '>%s</span>&nbsp;", htmlText(newdetail.getAuthor())));
        // The created value is turned into text with String.valueOf before being handed to
        // JudgeFormat. The news, blog and study builders pass true as the first argument; the
        // meeting and teaching builders pass false.
        buffer.append(String.format("<time>%s</time>", JudgeFormat.dateTimeUtil(true, String.valueOf(newdetail.getCreated()),"yyyy-MM-dd HH:mm:ss")));
        buffer.append("<div class= 'right '>");
        // Hits and comments go in through %s without escaping, so whatever their string form is
        // appears directly.
        buffer.append(String.format("<span class= 'comment-hits '><i class= 'comment-hits-icon '></i>%s</span>", newdetail.getHits()));
        buffer.append(String.format("<span class= 'comment-count '><i class= 'comment-count-icon '></i>%s</span>", newdetail.getComments()));
        buffer.append("</div></div></header>");

        // getIsbook is used as the condition itself; if it returns a Boolean object, a null value
        // throws on unboxing.
        if (newdetail.getIsbook()) {
            buffer.append(" <img id='isBook' src= 'web/img/btn_sig_up_normal_small.png'/>");
        }

        // TextUtils.isEmpty is true for both null and a zero-length string, so in either case the
        // whole summary section, including its script, is left out.
        if (!TextUtils.isEmpty(newdetail.getSummary())) {
            buffer.append("<section id=\"summary\">\n" +
                    "     <span>\n");
            buffer.append("<div class='introduction'>");
            buffer.append("      <img src='web/img/img_book_introduction_normal.png' class='introduction-logo' />");
            buffer.append("      <div class='introduction-content'>");
            // The summary is inserted without htmlText, so any tags it contains are rendered as
            // markup rather than shown as text.
            buffer.append(String.format("<div>%s</div>", newdetail.getSummary()));
            buffer.append("           <div class='introduction-more' onclick='showmore()'>");
            buffer.append("               更多展开");
            buffer.append("                <img src='web/img/ic_arrow_up_normal.png' class='introduction-more-icon' />");
            buffer.append("            </div>");
            buffer.append("      </div>");
            buffer.append("</div>");
            // When the DOM is ready, the summary's height is measured and, if it is 75 px or less,
            // the showmore class is added at once, so short summaries appear expanded without a
            // tap. For example, a 60 px summary is expanded on load, while a 200 px one is
            // expanded only when the "更多展开" element calls showmore().
            buffer.append("    <script>\n" +
                    "        $(function () {\n" +
                    "            if ($(\".introduction-content div\").height() <= 75)\n" +
                    "                $(\".introduction\").addClass(\"showmore\");\n" +
                    "        })\n" +
                    "        function showmore() {\n" +
                    "            $(\".introduction\").addClass(\"showmore\");\n" +
                    "        }\n" +
                    "    </script>");
            buffer.append(" </span>\n" +
                    "</section>");
        }

        // The image-replaced HTML from replaceImgs is then passed through the static replaceA, so
        // replaceA works on markup that has already had its images replaced.
        buffer.append(String.format("<article id= 'content'>%s</article>", ReplaceWebviewImgs.replaceA(replaceImgs.imageReplaceHtml(newdetail))));

        // Editor credit appears only for a non-null, non-empty editor; here it comes after the
        // article and before the fixed notice.
        if (!TextUtils.isEmpty(newdetail.getEditor())) {
            buffer.append(String.format("<p style=' font-size:16px; text-align:right;margin-right:20px;'>责任编辑:%s</p>", htmlText(newdetail.getEditor())));
        }

        // Fixed two-paragraph submission notice, repeated verbatim in the blog builder.
        buffer.append("<p style=' text-indent: 32px;font-size:14px;'>本站欢迎原创文章投稿，来稿一经采用稿酬从优</p >");
        buffer.append(" <p style=' text-indent: 32px;font-size:14px;'> 投稿邮箱submit@press.example。 &nbsp;</p > ");
        buffer.append(getClearFixString);
        // Related-reading section with an empty list; this builder adds no items to it.
        buffer.append("<section id='relatives'><h3>相关阅读</h3><ul></ul></section>");
        buffer.append("</body></html>");
        return buffer.toString();
    }

    public String getWebViewBlogArticleBody(BlogArticleDetail blogArticleDetail) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(htmlHeadString);
        buffer.append(getWebViewBodyString);

        buffer.append(String.format("<h1 class='title'>%s</h1>", htmlText(blogArticleDetail.getTitle())));
        buffer.append("<div class= 'subtitle'>");
        // The user id is concatenated into the pattern before formatting, while the username fills
        // %s after escaping. getUser() must be non-null or this line throws.
        buffer.append(String.format("<a class='author' href='zone://"+ blogArticleDetail.getUserid() +"'>%s</a>", htmlText(blogArticleDetail.getUser().getUsername())));
        // Unlike the news builder, the created value is passed to JudgeFormat as it is, without
        // String.valueOf.
        buffer.append(String.format("<time>%s</time>", JudgeFormat.dateTimeUtil(true, blogArticleDetail.getCreated(), "yyyy-MM-dd HH:mm:ss")));
        buffer.append("<div class= 'right '>");
        buffer.append(String.format("<span class= 'comment-hits '><i class= 'comment-hits-icon '></i>%s</span>", blogArticleDetail.getHits()));
        buffer.append(String.format("<span class= 'comment-count '><i class= 'comment-count-icon '></i>%s</span>", blogArticleDetail.getComments()));
        buffer.append("</div></div></header>");

        // Content comes from imageReplaceBlogArticleDetailHtml alone, with no replaceA pass as in
        // the news page.
        buffer.append(String.format("<article id= 'content'>%s</article>",replaceImgs.imageReplaceBlogArticleDetailHtml(blogArticleDetail)));

        buffer.append(getClearFixString);

        if (!TextUtils.isEmpty(blogArticleDetail.getEditor())) {
            buffer.append(String.format("<p style=' font-size:16px; text-align:right;margin-right:20px;'>责任编辑:%s</p>", htmlText(blogArticleDetail.getEditor())));
        }

        buffer.append("<p style=' text-indent: 32px;font-size:14px;'>本站欢迎原创文章投稿，来稿一经采用稿酬从优</p >");
        buffer.append(" <p style=' text-indent: 32px;font-size:14px;'> 投稿邮箱submit@press.example。 &nbsp;</p > ");
        // getPrex() and getNext() must both be non-null; an id of 0 means there is no neighbour,
        // so that section is omitted. For example, with prex id 0 and next id 42, only the 下一篇
        // section is written, and its span is left empty.
        if(blogArticleDetail.getPrex().getId()!=0){
            buffer.append("<section id='prex' class='clearfix' ><h3  style='display:inline-block;'>上一篇</h3><span></span></section>");
        }
        if(blogArticleDetail.getNext().getId()!=0){
            buffer.append("<section id='next' class='clearfix' ><h3 style='display:inline-block;'>下一篇</h3><span></span></section>");
        }
        buffer.append("</body></html>");
        return buffer.toString();
    }

    /**
     * Player page without doctype, html, head or body tags; the browser's HTML parser supplies
     * them. The video element has no src in the markup, because the script assigns it after the
     * page loads.
     */
    public String getWebViewBodyStudyPlayer(String videoName, String videoTitle){
        StringBuffer buffer = new StringBuffer();
        // Black, margin-free body so the video fills a dark screen.
        buffer.append("<style>body{ margin:0;padding:0; background:#000; } .container{ position:absolute;left:0;right:0;top:0;bottom:0;} .container video{width:100%;height:100%;}</style>");
        buffer.append("<script>");
        buffer.append("window.onload=function(){");
        // On window load, the first video element gets a pixel height equal to the viewport's
        // clientHeight so it fills the screen, and then receives its source and poster.
        buffer.append("var video = document.querySelector('video'),");
        buffer.append("clientHeight = document.documentElement.clientHeight;");
        buffer.append("video.style.height = clientHeight + 'px';");
        // videoName is placed verbatim inside a single-quoted JavaScript string.
        buffer.append(String.format("video.src = '%s';", videoName));
        // The poster is a fixed absolute image address, the same for every video.
        buffer.append("video.poster = 'http://cdn.cocimg.com/bbs/attachment/upload/49/2380491457401800.png';");
        buffer.append("}");
        buffer.append("</script>");
        buffer.append("<meta name='viewport' content='width=device-width, initial-scale=1.0,user-scalable=no' />");
        // Only the title is escaped; it sets the document title and is not shown inside the page.
        buffer.append(String.format("<title>%s</title>", htmlText(videoTitle)));
        buffer.append("<div>");
        buffer.append("<video preload='auto' style='width:100%' controls webkit-playsinline>");
        buffer.append("</div>");
        return buffer.toString();
    }

    /**
     * Study page: title, time, hits and comments (no author), content from
     * imageReplaceHtmlStudyDetail, the tags section, the editor line and an empty list headed
     * 相关视频; there is no submission notice.
     */
    public String getWebViewBodyStudyDetail(StudyDetail studyDetail) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(htmlHeadString);
        buffer.append(getWebViewBodyString);
        buffer.append(String.format("<h1 class='title'>%s</h1>", htmlText(studyDetail.getTitle())));
        buffer.append("<div class= 'subtitle'>");
        buffer.append(String.format("<time>%s</time>", JudgeFormat.dateTimeUtil(true, studyDetail.getCreated(), "yyyy-MM-dd HH:mm:ss")));
        buffer.append("<div class= 'right '>");
        buffer.append(String.format("<span class= 'comment-hits '><i class= 'comment-hits-icon '></i>%s</span>", studyDetail.getHits()));
        buffer.append(String.format("<span class= 'comment-count '><i class= 'comment-count-icon '></i>%s</span>", studyDetail.getComments()));
        buffer.append("</div></div></header>");
        buffer.append(String.format("<article id= 'content'>%s</article>",replaceImgs.imageReplaceHtmlStudyDetail(studyDetail)));

        buffer.append(getClearFixString);

        if (!TextUtils.isEmpty(studyDetail.getEditor())) {
            buffer.append(String.format("<p style=' font-size:16px; text-align:right;margin-right:20px;'>责任编辑:%s</p>", htmlText(studyDetail.getEditor())));
        }

        buffer.append("<section id='relatives'><h3>相关视频</h3><ul></ul></section>");
        buffer.append("</body></html>");
        return buffer.toString();
    }

    /**
     * Literature page, built to be bilingual. When getIstran() equals "1", both English ('en') and
     * Chinese ('zh') variants of the headings, summary and link are emitted, along with a
     * translator block. Otherwise a single language is chosen by whether the magazine subtitle is
     * null. getIstran() and getMagazine() must be non-null, since equals and getTitle are called
     * on them.
     */
    public String getWebViewBodyLiteratureDetail(LiteratureDetail literatureDetail) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(htmlLiteratureHeadString);
        buffer.append(getLiteratureWebViewBodyString);
        buffer.append(String.format("<h1 class='title en'>%s</h1>", htmlText(literatureDetail.getTitle())));
        // The translated title is read from getTranslate(), so a translated entry must carry a
        // non-null translate object.
        if(literatureDetail.getIstran().equals("1")) {
            buffer.append(String.format("<h1 class='title zh'>%s</h1>", htmlText(literatureDetail.getTranslate().getTitle())));
        }
        buffer.append(String.format("<div class='author en'>%s</div>",htmlText(literatureDetail.getAuthors())));
        buffer.append(String.format("<div class='magazine en'>%s</div>",htmlText(literatureDetail.getMagazine().getTitle())));
        // A null subtitle is still written here, as the text "null", even though the later
        // branches treat a null subtitle as a signal.
        buffer.append(String.format("<div class='magazine zh'>%s</div>",htmlText(literatureDetail.getMagazine().getSubtitle())));
        buffer.append("<div class= 'subtitle'>");
        // Year and period are joined with a hyphen before formatting; for example, year 12 and
        // period 3 give "12-3". A null value becomes "null" through string concatenation.
        buffer.append(String.format("<span class= 'issue'>%s</span>", literatureDetail.getYear()+"-"+literatureDetail.getPeriod()));
        buffer.append("<div class= 'right '>");
        buffer.append(String.format("<span class= 'comment-hits '><i class= 'comment-hits-icon '></i>%s</span>", literatureDetail.getHits()));
        buffer.append("</div></div></header>");
        // The article is opened here and filled piece by piece, rather than from one formatted
        // content string as in the other builders.
        buffer.append("<article id= 'content'>");
        if (literatureDetail.getIstran().equals("1")) {
            buffer.append("<h2 class= 'abstract zh'>译者</h2>");
            buffer.append("<div class= 'translater clearfix zh'>");
            buffer.append(String.format("<a href='zone://%s'>",literatureDetail.getTranslate().getUser().getUserid()));
            buffer.append("<img id='translater-header' class='user-header' src=''/>");
            buffer.append("</a>");
            buffer.append(String.format("<a href='zone://%s'>",literatureDetail.getTranslate().getUser().getUserid()));
            buffer.append(String.format("<span class='username'>%s</span>",htmlText(literatureDetail.getTranslate().getUser().getUsername())));
            buffer.append("</a>");
            // Translation count from the translator's user record, shown as 译文：N篇.
            buffer.append(String.format("<span class='count'>译文：%s篇</span></div>",literatureDetail.getTranslate().getUser().getTranslatecount()));
            buffer.append("<h2 class='abstract en'>Abstract</h2>");
            buffer.append("<h2 class='abstract zh'>摘要</h2>");
        }
        else {
            // For an untranslated entry, a non-null subtitle selects the English heading and a
            // null one the Chinese heading; the full-text link below follows the same choice.
            if(literatureDetail.getMagazine().getSubtitle()!=null) {
                buffer.append("<h2 class='abstract'>Abstract</h2>");
            }
            else{
                buffer.append("<h2 class='abstract'>摘要</h2>");
            }
        }
        // The original summary always goes into the 'en' div unescaped; the translated summary is
        // added as a 'zh' div only for translated entries.
        buffer.append(String.format("<div class='en'>%s</div>",literatureDetail.getSummary()));
        if(literatureDetail.getIstran().equals("1")) {
            buffer.append(String.format("<div class='zh'>%s </div>", literatureDetail.getTranslate().getSummary()));
        }
        buffer.append(" <div class='source-url'>");
        if(literatureDetail.getIstran().equals("1")) {
            // The URL is escaped with htmlText, so "&" becomes "&amp;" inside the href, which the
            // browser decodes back when following the link. target='_blank' asks for the link to
            // open outside the current page.
            buffer.append(String.format("<a class='url en' href='%s' target='_blank'>Full Text</a>",htmlText(literatureDetail.getUrl())));
            buffer.append(String.format("<a class='url zh' href='%s' target='_blank'>全文链接</a>",htmlText(literatureDetail.getUrl())));
        }
        else{
            // With a null subtitle this emits the Chinese 全文链接 link; otherwise it emits the
            // English Full Text link.
            if(literatureDetail.getMagazine().getSubtitle()!=null) {
                buffer.append(String.format("<a class='url en' href='%s' target='_blank'>Full Text</a>",htmlText(literatureDetail.getUrl())));
            }
            else{
                buffer.append(String.format("<a class='url zh' href='%s' target='_blank'>全文链接</a> ",htmlText(literatureDetail.getUrl())));
            }
        }
        buffer.append(" </div>");
        buffer.append(" </article>");
        buffer.append(getClearFixString);
        if (!TextUtils.isEmpty(literatureDetail.getEditor())) {
            buffer.append(String.format("<p style=' font-size:16px; text-align:right;margin-right:20px;'>责任编辑:%s</p>", htmlText(literatureDetail.getEditor())));
        }
        // Recommended-reading section with an empty list.
        buffer.append("<section id='relatives'>");
        buffer.append("    <h3>推荐阅读</h3>");
        buffer.append("    <ul> </ul>");
        buffer.append("</section>");
        buffer.append("</body></html>");
        return buffer.toString();
    }

    /**
     * Meeting page, with its own inline head that adds meeting.css and meeting.js and a log div
     * hidden with display:none. The info list is followed by optional widgets (intro, notices,
     * schedule, experts, slice, feature, videos), each written only when its field is non-null; an
     * empty string still produces a widget.
     */
    public String getWebViewBodyMeetingDetail(MeetingDetail meetingDetail){
        StringBuffer buffer = new StringBuffer();
        buffer.append("<!doctype html>");
        buffer.append("<html>");
        buffer.append("<head>");
        buffer.append("                    <meta charset='utf-8'/>");
        buffer.append("                    <meta name='viewport' content='width=device-width, initial-scale=1.0, user-scalable=no'/>");
        buffer.append("                    <meta name='format-detection' content='telephone=no' />");
        buffer.append("                    <link href='web/css/content.css' rel='stylesheet'/>");
        buffer.append("                    <link href='web/css/meeting.css' rel='stylesheet'/>");
        buffer.append("                    <script src='web/js/jquery-2.1.4.min.js' type='text/javascript' charset='utf-8'></script>");
        buffer.append("                    <script src='web/js/content.js' type='text/javascript' charset='utf-8'></script>");
        buffer.append("                    <script src='web/js/meeting.js' type='text/javascript' charset='utf-8'></script>");
        buffer.append("</head>");
        buffer.append("<body>");
        buffer.append("           <div id='log' style='display:none;'></div>");
        buffer.append("      <header id='header'>");
        buffer.append(String.format("     <h1 class='title'>%s</h1>",htmlText(meetingDetail.getTitle())));
        buffer.append("                <div class='subtitle'>");
        // The contact is shown as the header author and again in the 联系人 row of the info list.
        buffer.append(String.format("     <span class='author'>%s</span>",htmlText(meetingDetail.getContact())));
        // Passes false as the first argument to JudgeFormat, as the teaching builder also does.
        buffer.append(String.format("     <time>%s</time>",JudgeFormat.dateTimeUtil(false, meetingDetail.getCreated(), "yyyy-MM-dd HH:mm:ss")));
        buffer.append("                <div class='right'>");
        buffer.append(String.format("     <span class='comment-hits'><i class='comment-hits-icon'></i>%s</span>",meetingDetail.getHits()));
        buffer.append(String.format("     <span class='comment-count'><i class='comment-count-icon'></i>%s</span>",meetingDetail.getComments()));
        buffer.append("               </div>");
        buffer.append("           </div>");
        buffer.append("    </header>");
        buffer.append("    <article id='content'>");
        buffer.append("           <div class='info'>");
        buffer.append("                <ul class=''>");
        buffer.append(String.format("     <li class='clearfix'><span class='key'>主题方向：</span><span class='value'>%s</span></li>",htmlText(meetingDetail.getDirection())));
        // The meeting date is assembled from five appends: year, start month, start day, a dash,
        // end month and end day. The long runs of leading spaces collapse to single spaces when
        // rendered, and the span and li are closed only in the last piece.
        buffer.append(String.format("     <li class='clearfix'><span class='key'>会议时间：</span><span class='value'>%s年",meetingDetail.getYear()));
        buffer.append(String.format("                                                                                    %s月",meetingDetail.getStartmonth()));
        buffer.append(String.format("                                                                                        %s日 - ",meetingDetail.getStartday()));
        buffer.append(String.format("                                                                                               %s月",meetingDetail.getEndmonth()));
        buffer.append(String.format("                                                                                                          %s日</span></li>",meetingDetail.getEndday()));
        buffer.append(String.format("     <li class='clearfix'><span class='key'>举办天数：</span><span class='value'>%s天</span></li>",meetingDetail.getDays()));
        // Province and city are joined by a hyphen across two appends; the span closes in the
        // second.
        buffer.append(String.format("     <li class='clearfix'><span class='key'>会议城市：</span><span class='value'>%s",htmlText(meetingDetail.getProvincename())));
        buffer.append(String.format("                                                                                         -%s</span></li>",htmlText(meetingDetail.getCityname())));
        buffer.append(String.format("     <li class='clearfix'><span class='key'>详细地点：</span><span class='value'>%s</span></li>",htmlText(meetingDetail.getAddress())));
        buffer.append(String.format("     <li class='clearfix'><span class='key'>主办方：</span><span class='value'>%s</span></li>",htmlText(meetingDetail.getSponsor())));
        buffer.append(String.format("     <li class='clearfix'><span class='key'>联系人：</span><span class='value'>%s</span></li>",htmlText(meetingDetail.getContact())));
        buffer.append(String.format("     <li class='clearfix'><span class='key'>联系电话：</span><span class='value'>%s</span></li>",htmlText(meetingDetail.getPhone())));
        buffer.append("               </ul>");
        buffer.append("          </div>");
        if(meetingDetail.getIntro()!=null){
            buffer.append("          <div class='widget intro' id='intro'>");
            buffer.append("                 <h3 class='widget-title'>会议简介<img src='web/img/widget-expand.png'></h3>");
            // Intro HTML goes through the two-argument static imageReplaceHtmlMeetingDetail, which
            // also receives the whole meeting object.
            buffer.append(String.format("   <div class='widget-content'>%s</div>",ReplaceWebviewImgs.imageReplaceHtmlMeetingDetail(meetingDetail.getIntro(),meetingDetail)));
            buffer.append("          </div>");
        }
        if(meetingDetail.getNotices()!=null){
            // Notices are built in a separate buffer and then passed to %s, which calls its
            // toString(). A non-null but empty list still yields an empty notice-list div inside
            // the widget.
            StringBuffer noticesBuffer = new StringBuffer();
            noticesBuffer.append("    <div class='notice-list'>");
            // Notices are written in list order; each gets a 显示全文 span, an escaped title and
            // unescaped content.
            for(int i = 0;i<meetingDetail.getNotices().size();i++){
                noticesBuffer.append("    <div class='notice-item'>");
                noticesBuffer.append("          <div class='notice-title'>");
                noticesBuffer.append("                      <span class='open' >显示全文</span>");
                noticesBuffer.append(String.format("        <h4>%s</h4>",htmlText(meetingDetail.getNotices().get(i).getTitle())));
                noticesBuffer.append("          </div>");
                noticesBuffer.append(String.format("        <div class='notice-content'>%s</div>",meetingDetail.getNotices().get(i).getContent()));
                noticesBuffer.append("    </div>");
            }
            noticesBuffer.append("</div>");
            buffer.append("          <div class='widget notices' id='notices'>");
            buffer.append("                  <h3 class='widget-title'>会议动态<img src='web/img/widget-expand.png'></h3>");
            buffer.append(String.format("    <div class='widget-content'>%s</div>",noticesBuffer));
            buffer.append("          </div>");
        }
        if(meetingDetail.getSchedule()!=null){
            buffer.append("          <div class='widget schedule' id='schedule'>");
            buffer.append("                  <h3 class='widget-title'>日程安排<img src='web/img/widget-expand.png'></h3>");
            buffer.append(String.format("    <div class='widget-content'>%s</div>",ReplaceWebviewImgs.imageReplaceHtmlMeetingDetail(meetingDetail.getSchedule(),meetingDetail)));
            buffer.append("          </div>");
        }
        if(meetingDetail.getExperts()!=null){
            buffer.append("          <div class='widget experts' id='experts'>");
            buffer.append("                  <h3 class='widget-title'>与会专家<img src='web/img/widget-expand.png'></h3>");
            buffer.append(String.format("    <div class='widget-content'>%s</div>",ReplaceWebviewImgs.imageReplaceHtmlMeetingDetail(meetingDetail.getExperts(),meetingDetail)));
            buffer.append("          </div>");
        }
        if(meetingDetail.getSlice()!=null){
            buffer.append("          <div class='widget slice' id='slice'>");
            buffer.append("                  <h3 class='widget-title'>读片<img src='web/img/widget-expand.png'></h3>");
            // Slice HTML uses the three-argument overload with "" as the third argument, unlike
            // the other meeting widgets.
            buffer.append(String.format("    <div class='widget-content'>%s</div>",ReplaceWebviewImgs.imageReplaceHtmlMeetingDetail(meetingDetail.getSlice(),meetingDetail,"")));
            buffer.append("          </div>");
        }
        if(meetingDetail.getFeature()!=null){
            buffer.append("          <div class='widget feature' id='feature'>");
            buffer.append("                  <h3 class='widget-title'>会议花絮<img src='web/img/widget-expand.png'></h3>");
            buffer.append(String.format("    <div class='widget-content'>%s</div>",ReplaceWebviewImgs.imageReplaceHtmlMeetingDetail(meetingDetail.getFeature(),meetingDetail)));
            buffer.append("          </div>");
        }
        if(meetingDetail.getVideos()!=null){
            buffer.append("          <div class='widget videos' id='videos'>");
            buffer.append("                  <h3 class='widget-title'>会议录像<img src='web/img/widget-expand.png'></h3>");
            // Video markup is inserted as is, with no image replacement.
            buffer.append(String.format("    <div class='widget-content'>%s</div>",meetingDetail.getVideos()));
            buffer.append("          </div>");
        }
        // On this page the editor line sits inside the article, after the widgets.
        if (!TextUtils.isEmpty(meetingDetail.getEditor())) {
            buffer.append(String.format("<p style=' font-size:16px; text-align:right;margin-right:20px;'>责任编辑:%s</p>", htmlText(meetingDetail.getEditor())));
        }
        buffer.append("      </article>");
        buffer.append("      <section id='relatives'>");
        buffer.append("          <h3>相关阅读</h3>");
        buffer.append("          <ul></ul>");
        buffer.append("      </section>");
        buffer.append("   </body>");
        buffer.append(" </html>");
        return buffer.toString();
    }

    /**
     * Teaching-session page, with its own head that adds teach.css and teach.js. The info list,
     * buttons and teacher block depend on which of teacher, directer and manager are non-null, on
     * the istoday flag and on the "1"/"0" string flags.
     */
    public String getWebViewBodyHistoryTeachDetail(TeachDetail teachDetail){
        StringBuffer buffer = new StringBuffer();
        buffer.append("<!doctype html>");
        buffer.append("<html>");
        buffer.append("<head>");
        buffer.append("                    <meta charset='utf-8'/>");
        buffer.append("                    <meta name='viewport' content='width=device-width, initial-scale=1.0, user-scalable=no'/>");
        buffer.append("                    <meta name='format-detection' content='telephone=no' />");
        buffer.append("                    <link href='web/css/content.css' rel='stylesheet'/>");
        buffer.append("                    <link href='web/css/teach.css' rel='stylesheet'/>");
        buffer.append("                    <script src='web/js/jquery-2.1.4.min.js' type='text/javascript' charset='utf-8'></script>");
        buffer.append("                    <script src='web/js/content.js' type='text/javascript' charset='utf-8'></script>");
        buffer.append("                    <script src='web/js/teach.js' type='text/javascript' charset='utf-8'></script>");
        buffer.append("</head>");
        buffer.append("<body>");
        buffer.append("           <div id='log' style='display:none;'></div>");
        buffer.append("      <header id='header'>");
        buffer.append(String.format("     <h1 class='title'>%s</h1>",htmlText(teachDetail.getTitle())));
        buffer.append("                <div class='subtitle'>");
        // The header author needs a non-null, non-empty name, while the 讲座老师 row below checks only
        // for null. An empty name therefore gives no header author but an empty value span in that
        // row.
        if(teachDetail.getTeacher()!=null&&teachDetail.getTeacher().getName()!=null&&!teachDetail.getTeacher().getName().isEmpty()) {
            buffer.append(String.format("     <span class='author'>%s</span>", htmlText(teachDetail.getTeacher().getName())));
        }
        // getDateline() feeds both the header time and the 讲课时间 row.
        buffer.append(String.format("     <time>%s</time>",JudgeFormat.dateTimeUtil(false, teachDetail.getDateline(), "yyyy-MM-dd HH:mm:ss")));
        buffer.append("                <div class='right'>");
        buffer.append(String.format("     <span class='comment-count'><i class='comment-count-icon'></i>%s</span>",teachDetail.getComments()));
        buffer.append("               </div>");
        buffer.append("           </div>");
        buffer.append("    </header>");
        buffer.append("    <article id='content'>");
        buffer.append("           <div class='info'>");
        buffer.append("                <ul class=''>");
        buffer.append("                      <li class='clearfix'>");
        buffer.append("<span class='key'>讲座老师：</span>");
        // The row shows 待定 when either the teacher or the teacher's name is null.
        if(teachDetail.getTeacher()!=null) {
            if(teachDetail.getTeacher().getName()!=null) {
                buffer.append(String.format("<span class='value'>%s</span>", htmlText(teachDetail.getTeacher().getName())));
            }
            else{
                buffer.append("                  <span class='value'>待定</span>");
            }
        }
        else{
            buffer.append("<span class='value'>待定</span>");
        }
        buffer.append("                </li>");
        buffer.append(String.format("     <li class='clearfix'><span class='key'>讲课时间：</span><span class='value'>%s</span></li>", JudgeFormat.dateTimeUtil(false, teachDetail.getDateline(), "yyyy-MM-dd HH:mm:ss")));
        // The directer and manager rows are left out entirely when the object is null, and show 待定
        // when only the username is null.
        if(teachDetail.getDirecter()!=null) {
            if(teachDetail.getDirecter().getUsername()!=null) {
                buffer.append(String.format("     <li class='clearfix'><span class='key'>语音主持：</span><span class='value'>%s</span></li>", htmlText(teachDetail.getDirecter().getUsername())));
            }
            else{
                buffer.append(String.format("     <li class='clearfix'><span class='key'>语音主持：</span><span class='value'>待定</span></li>"));
            }
        }
        if(teachDetail.getManager()!=null) {
            if(teachDetail.getManager().getUsername()!=null) {
                buffer.append(String.format("     <li class='clearfix'><span class='key'>技术管理：</span><span class='value'>%s</span></li>", htmlText(teachDetail.getManager().getUsername())));
            }
            else{
                buffer.append(String.format("     <li class='clearfix'><span class='key'>技术管理：</span><span class='value'>待定</span></li>"));
            }
        }
        // Maxnum is compared as a string, so "0" hides the row, "00" would not, and a null value
        // throws.
        if(!teachDetail.getMaxnum().equals("0")) {
            buffer.append(String.format("     <li class='clearfix'><span class='key'>最高在线：</span><span class='value'>%s人</span></li>", teachDetail.getMaxnum()));
        }
        // istoday equal to 1 both shows the event-password row here and adds the 进入教室 button
        // below; any other value hides both.
        if(teachDetail.getIstoday()==1) {
            buffer.append(String.format("     <li class='clearfix'><span class='key'>活动密码：</span><span class='value eventpassword'>%s</span></li>",teachDetail.getEventpass()));
        }
        buffer.append("                </ul>");
        buffer.append("              </div>");
        buffer.append("                <div class='btns'>");
        if(teachDetail.getIstoday()==1) {
            // The href is javascript:void(0), so tapping does not navigate. The button's
            // eventpassword span is left empty by this code.
            buffer.append(String.format("     <a id='btn-enter' href='javascript:void(0);' class='enter'>进入教室<span class='eventpassword'></span></a>"));
        }
        // getOpenppt() and getOpenvideo() must be non-null; only the exact string "1" shows the
        // matching button.
        if(teachDetail.getOpenppt().equals("1")) {
            buffer.append(String.format("     <a id='btn-ppt' href='javascript:void(0);' class='ppt'>课件在线预览</a>"));
        }
        if(teachDetail.getOpenvideo().equals("1")) {
            buffer.append(String.format("     <a id='btn-video' href='javascript:void(0);' class='video'>录像在线观看</a>"));
        }
        buffer.append("                </div>");
        // The teacher block is written only when a teacher exists. It gets the 'show' class only
        // when the name is non-null, and each info row appears only for a non-null field.
        if (teachDetail.getTeacher() != null) {
            if (teachDetail.getTeacher().getName() != null) {
                buffer.append("                <div class='teacher show'>");
            } else {
                buffer.append("                <div class='teacher '>");
            }
            buffer.append("                      <h3 class='teacher-title'></h3>");
            buffer.append("                      <div class='clearfix'>");
            buffer.append("                           <div class='teacher-header'>");
            // The avatar starts as a local placeholder image with id teacher-header.
            buffer.append("                               <img id='teacher-header' src='web/img/no-image-300.png'/>");
            buffer.append("                           </div>");
            buffer.append("                           <ul class='teacher-info'>");
            if(teachDetail.getTeacher().getName()!=null) {
                buffer.append("                             <li class=''>");
                buffer.append("                             <span class='key'>姓名：</span>");
                buffer.append(String.format("               <span class='value'>%s</span>", htmlText(teachDetail.getTeacher().getName())));
                buffer.append("                             </li>");
            }
            if(teachDetail.getTeacher().getHonor()!=null) {
                buffer.append("                             <li class=''>");
                buffer.append("                             <span class='key'>职称：</span>");
                buffer.append(String.format("               <span class='value'>%s</span>", htmlText(teachDetail.getTeacher().getHonor())));
                buffer.append("                             </li>");
            }
            if(teachDetail.getTeacher().getUnit()!=null) {
                buffer.append("                             <li class=''>");
                buffer.append("                             <span class='key'>单位：</span>");
                buffer.append(String.format("               <span class='value'>%s</span>", htmlText(teachDetail.getTeacher().getUnit())));
                buffer.append("                             </li>");
            }
            if(teachDetail.getTeacher().getResearch()!=null) {
                buffer.append("                             <li class=''>");
                buffer.append("                             <span class='key'>研究方向：</span>");
                buffer.append(String.format("               <span class='value'>%s</span> ", htmlText(teachDetail.getTeacher().getResearch())));
                buffer.append("                             </li>");
            }

            buffer.append("                         </ul>");
            buffer.append("                  </div>");
            if(teachDetail.getTeacher().getContent()!=null) {
                // The teacher's content is inserted unescaped, so it renders as markup.
                buffer.append(String.format("                   <div class='teacher-content'>%s</div>", teachDetail.getTeacher().getContent()));
            }
            buffer.append("                  </div>");
            buffer.append("          </div>");
        }
            // The editor line follows the teacher block inside the article.
            if (!TextUtils.isEmpty(teachDetail.getEditor())) {
                buffer.append(String.format("<p style=' font-size:16px; text-align:right;margin-right:20px;'>责任编辑:%s</p>", htmlText(teachDetail.getEditor())));
            }
        buffer.append("       </article>");
        buffer.append("      <section id='relatives'>");
        buffer.append("          <h3>相关阅读</h3>");
        buffer.append("          <ul></ul>");
        buffer.append("      </section>");
        buffer.append("   </body>");
        buffer.append(" </html>");
        return buffer.toString();
    }

    /**
     * Escapes any value for HTML text. Null stays null, and anything else is turned into a string
     * and encoded by TextUtils.htmlEncode. For example, "A&B <x>" becomes "A&amp;B &lt;x&gt;".
     * Quotes are also encoded, which keeps values placed in single-quoted attributes such as href
     * from closing the quote.
     */
    private static String htmlText(Object value) {
        return value == null ? null : TextUtils.htmlEncode(String.valueOf(value));
    }
}
