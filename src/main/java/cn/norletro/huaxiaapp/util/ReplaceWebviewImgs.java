package cn.norletro.huaxiaapp.util;

import cn.norletro.huaxiaapp.entityClass.NewsDetail;
import cn.norletro.huaxiaapp.entityClass.NewsImgs;
import cn.norletro.huaxiaapp.entityClass.StudyDetail;
import cn.norletro.huaxiaapp.entityClass.blog.BlogArticleDetail;
import cn.norletro.huaxiaapp.entityClass.meeting.MeetingDetail;

import java.util.List;

/**
 * 正文图片替换：正文里每个图片的 ref（如 <!--IMG#0-->）换成 id 为 "img"+MD5(ref) 的占位图，
 * 页面加载完后由详情界面把下载好的图片 (setImage) 填回这个 id
 */
public class ReplaceWebviewImgs {

    /**
     * Default placeholder, used by every overload except the meeting one that takes its own.
     */
    private static final String PLACEHOLDER_IMG = "web/img/no-image-300.png";

    public String imageReplaceHtml(NewsDetail newsDetail) {
        return replaceImgs(newsDetail.getContent(), newsDetail.getImgs(), PLACEHOLDER_IMG);
    }

    public String imageReplaceBlogArticleDetailHtml(BlogArticleDetail blogArticleDetail) {
        return replaceImgs(blogArticleDetail.getContent(), blogArticleDetail.getImgs(), PLACEHOLDER_IMG);
    }

    public String imageReplaceHtmlStudyDetail(StudyDetail studyDetail) {
        return replaceImgs(studyDetail.getContent(), studyDetail.getImgs(), PLACEHOLDER_IMG);
    }

    public static String imageReplaceHtmlMeetingDetail(String html, MeetingDetail meetingDetail) {
        return replaceImgs(html, meetingDetail.getImgs(), PLACEHOLDER_IMG);
    }

    //placeholderImg 图片下载完之前显示的图，"" 为不显示
    public static String imageReplaceHtmlMeetingDetail(String html, MeetingDetail meetingDetail, String placeholderImg) {
        return replaceImgs(html, meetingDetail.getImgs(), placeholderImg);
    }

    //正文里指向新闻详情页 (.../news/123.html) 的链接改为 news://123.html，由新闻详情界面打开
    public static String replaceA(String html) {
        return html.replaceAll("href=([\"'])[^\"']*/news/(\\d+\\.html)\\1", "href=$1news://$2$1");
    }

    private static String replaceImgs(String html, List<NewsImgs> imgs, String placeholderImg) {
        for (NewsImgs img : imgs) {
            // String.replace changes every occurrence, so a reference repeated in the text yields
            // several tags with the same id. A reference that is absent leaves the HTML unchanged.
            html = html.replace(img.getRef(), String.format("<img id='img%s' src='%s' />", MD5.md5(img.getRef()), placeholderImg));
        }
        return html;
    }
}
