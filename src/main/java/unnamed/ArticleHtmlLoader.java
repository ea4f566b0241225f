/*
 * Fills one of two cached HTML asset templates with article or hot-recommendation data and loads
 * the result into a WebView. Both load methods first pass the raw body HTML through
 * formatArticleHtml. That step strips script-bearing tags and handler attributes, drops empty
 * paragraphs, turns iframes into HTML5 video tags and swaps image placeholders for img markup. The
 * templates are parsed once into static Document fields and then edited in place, so each load
 * overwrites the fields written by the previous one.
 */
package unnamed;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;

import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.cornfield.data.bean.ArticleEntity;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotRecomInfo;
import com.mitanor.cornassit.main.cornfield.data.bean.ImagListItemEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Tag;
import org.jsoup.select.Elements;

public class ArticleHtmlLoader {

    /**
     * Parsed on first use from the newspage.html asset and reused by later calls; stays null if
     * the asset could not be read.
     */
    private static Document newsTemplate;

    private static Document hotRecomTemplate;

    /**
     * Parses the asset as UTF-8 only when the field is still null; on IOException the trace is
     * printed and null is returned, so the next call tries again.
     */
    public static Document getNewsTemplate() {
        if (newsTemplate == null) {
            try {
                newsTemplate = Jsoup.parse(CornApplication.getInstance().getAssets()
                        .open("newspage.html"), "utf-8", "");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return newsTemplate;
    }

    public static Document getHotRecomTemplate() {
        if (hotRecomTemplate == null) {
            try {
                hotRecomTemplate = Jsoup.parse(CornApplication.getInstance().getAssets()
                        .open("hot_recom_detail.html"), "utf-8", "");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return hotRecomTemplate;
    }

    /**
     * data.getApp() chooses the layout. When it is null, the hot-recommendation template gets the
     * title, author nickname, time, body and a "|" separator. Otherwise the news template has its
     * header fields emptied and only its body filled. Nothing happens when data or webView is
     * null.
     */
    public static void loadHotRecomDetail(CornFieldHotRecomInfo.PostingEntity data, WebView webView, String baseUrl) {
        if (data == null || webView == null)
            return;
        Document doc = null;
        if (data.getApp() == null) {
            doc = ArticleHtmlLoader.getHotRecomTemplate();
            String content = ArticleHtmlLoader.formatArticleHtml(data.getContent(), data.getImglist(), false);
            doc.body().getElementById("title").text((data.getTitle() == null ? "" : data.getTitle()));
            doc.body().getElementById("source").text(data.nickName == null ? "" : data.nickName);
            doc.body().getElementById("ptime").text((data.time == null ? "" : data.time));
            doc.body().getElementById("body").html((content == null ? "" : content));
            doc.body().getElementById("slash").html("|");
        } else {
            doc = ArticleHtmlLoader.getNewsTemplate();
            String content = ArticleHtmlLoader.formatArticleHtml(data.getContent(), data.getImglist(), true);
            // The shared news template may still hold the previous article's header text, so it is
            // blanked here.
            doc.body().getElementById("article_title").html("");
            doc.body().getElementById("article_source").html("");
            doc.body().getElementById("article_ptime").html("");
            doc.body().getElementById("article_body").html(content);
        }
        if (doc != null)
            webView.loadDataWithBaseURL(baseUrl, doc.html(), "text/html", "utf-8", "");
    }

    /**
     * data is not null-checked here, and the formatted body is written back into data.content.
     */
    public static void loadArticle(ArticleEntity data, WebView webView, String baseUrl) {
        if (webView == null)
            return;
        Document doc = ArticleHtmlLoader.getNewsTemplate();
        String content = ArticleHtmlLoader.formatArticleHtml(data.content, data.imgList, true);
        data.content = content;

        // 新闻标题
        doc.body().getElementById("article_title").text(data.title);
        // 来源
        doc.body().getElementById("article_source").text(data.source);
        // 时间
        doc.body().getElementById("article_ptime").text(data.addtime);
        // 正文
        doc.body().getElementById("article_body").html(content);

        webView.loadDataWithBaseURL(baseUrl, doc.html(), "text/html", "utf-8", "");
    }

    /**
     * Cleans the parsed fragment, then does image substitution on the serialized body text rather
     * than on the DOM, because the placeholders are HTML comments such as <!--IMG#0-->. isArticle
     * picks a centered div wrapper with a 90% max width instead of a bare p wrapper.
     */
    private static String formatArticleHtml(String articleHtml, List<ImagListItemEntity> imgList, boolean isArticle) {
        Document document = Jsoup.parse(articleHtml);
        removeScriptContent(document.body());
        Elements pElements = document.body().getElementsByTag("p");
        for (Element pElement : pElements) {
            // 去除空标签
            if (TextUtils.isEmpty(pElement.html().trim())) {
                pElement.remove();
                continue;
            }
            // A p with markup but no text, such as <p><br></p>, is dropped unless it holds a
            // comment (an image placeholder) or an iframe, which the later steps still need.
            if (TextUtils.isEmpty(pElement.text().trim())) {
                if (!pElement.html().contains("<!--") && pElement.select("iframe").size() == 0) {
                    pElement.remove();
                }
            }
        }
        // 修改插入的视频标签
        Elements iframes = document.body().getElementsByTag("iframe");
        for (Element iframe : iframes) {
            // The height is 60% of the screen width in dp, e.g. 1080 px at density 3.0 gives 360 *
            // 0.8 * 0.75 = 216 px; it falls back to 300 when no metrics are available.
            DisplayMetrics displayMetrics = CornApplication.getInstance().getResources().getDisplayMetrics();
            int height = 300;
            if (displayMetrics != null) {
                height = (int) (displayMetrics.widthPixels / displayMetrics.density * 0.8 * 0.75);
            }

            // html5 video
            iframe.tagName("video");
            iframe.removeAttr("frameborder");
            iframe.removeAttr("scrolling");
            iframe.removeAttr("align");
            iframe.attr("controls", "controls");
            iframe.attr("poster", "");
            iframe.attr("preload", "none");
            iframe.attr("style", "margin:0 auto;");
            iframe.attr("width", "100%");
            iframe.attr("height", height + "px");
            Log.v("parseArticleWebData", iframe.attr("src"));
        }
        String bodyHtml = document.body().html();
        StringBuffer htmlBuffer = new StringBuffer();
        htmlBuffer.append(bodyHtml);
        if (imgList != null) {
            for (int i = 0; i < imgList.size(); i++) {
                ImagListItemEntity imgItem = imgList.get(i);
                // Items without refto get a default placeholder built from their list position,
                // and that default is stored back into the list item.
                if (TextUtils.isEmpty(imgItem.refto)) {
                    imgItem.refto = "<!--IMG#" + i + "-->";
                }
                // Only the first occurrence is replaced; a placeholder not found in the body is
                // skipped.
                int index = htmlBuffer.indexOf(imgItem.refto);
                if (index != -1) {
                    String newImgRef;
                    Element img = new Element(Tag.valueOf("img"), "");
                    if (isArticle) {
                        img.attr("style", "width:auto;max-width:90%;display:block;margin:0 auto");
                        img.attr("src", String.valueOf(imgItem.url));
                        Element wrapper = new Element(Tag.valueOf("div"), "");
                        wrapper.attr("align", "center");
                        wrapper.appendChild(img);
                        newImgRef = wrapper.outerHtml();
                    } else {
                        img.attr("src", String.valueOf(imgItem.url));
                        Element wrapper = new Element(Tag.valueOf("p"), "");
                        wrapper.appendChild(img);
                        newImgRef = wrapper.outerHtml();
                    }
                    htmlBuffer.replace(index, index + imgItem.refto.length(), newImgRef);
                }
            }
        }

        return htmlBuffer.toString();
    }

    /**
     * Removes script, object, embed, applet, base, meta and link elements. On every remaining
     * element it then drops attributes whose name starts with "on", or whose value starts with
     * javascript: or vbscript: after whitespace and control characters 0x00 to 0x1f are removed
     * and the value is lowercased. For example "java\tscript:x" matches.
     */
    private static void removeScriptContent(Element root) {
        root.select("script, object, embed, applet, base, meta, link").remove();
        for (Element element : root.getAllElements()) {
            // Names are gathered first and removed afterwards so the attribute collection is not
            // changed while it is being iterated.
            List<String> names = new ArrayList<>();
            for (Attribute attribute : element.attributes()) {
                String key = attribute.getKey().toLowerCase(Locale.ROOT);
                String value = attribute.getValue().replaceAll("[\\s\\x00-\\x1f]", "").toLowerCase(Locale.ROOT);
                if (key.startsWith("on") || value.startsWith("javascript:") || value.startsWith("vbscript:")) {
                    names.add(attribute.getKey());
                }
            }
            for (String name : names) {
                element.removeAttr(name);
            }
        }
    }

}
