/*
 * Builds the request URLs for the cornfield feed, comments, praise and post-bar features as plain
 * strings. Most methods read the current user's ID from AccountManager and the device IMEI from
 * DensityUtils, and write an empty value when either is null. Some methods return an absolute URL
 * that starts with UrlBuilder.getBaseUrl(). The others return only a relative path that ends in
 * "&", open for more parameters. Methods that check an ID or content argument return null when it
 * is empty, so callers must test the result before using it.
 */
package unnamed;

import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.data.UserInfo;

import java.net.URLEncoder;

public class CornfieldUrls {

    /**
     * Returns a relative path only, and a null IMEI becomes an empty value, giving
     * "/cornfield/newsdisplay?imei=&".
     */
    public static String newsDisplayUrl() {
        String url;
        String imei = DensityUtils.getImei();
        url = "/cornfield/newsdisplay?";
        url += "imei=" + (imei == null ? "" : imei) + "&";
        return url;
    }

    /**
     * Absolute URL, and unlike newsDisplayUrl it has no trailing "&".
     */
    public static String refreshUrl() {
        String url;
        String imei = DensityUtils.getImei();
        url = UrlBuilder.getBaseUrl() + "/cornfield/refresh?";
        url += "imei=" + (imei == null ? "" : imei);
        return url;
    }

    /**
     * articleId is appended without encoding or an empty check. userInfo is dereferenced directly
     * here and in the methods below, so a null UserInfo throws NullPointerException.
     */
    public static String commentListUrl(String articleId) {
        String url;
        UserInfo userInfo = AccountManager.getHandler().getUserInfo();
        String imei = DensityUtils.getImei();
        url = "/cornfield/Commentlist?";
        url += "userId=" +(userInfo.userID==null?"":userInfo.userID) + "&articleId=" + articleId + "&imei="+(imei==null?"":imei) + "&";
        return url;
    }

    /**
     * Takes the same user and article parameters as commentListUrl but sends no IMEI.
     */
    public static String hotCommentUrl(String articleId) {
        String url;
        UserInfo userInfo = AccountManager.getHandler().getUserInfo();
        url = "/cornfield/hotcomment?";
        url += "userId=" +(userInfo.userID==null?"":userInfo.userID) + "&articleId=" + articleId + "&";
        return url;
    }

    /**
     * Returns null unless both the article id and the text are non-empty. The comment text is
     * URL-encoded as UTF-8, and the current time in milliseconds is added as timestamp.
     */
    public static String addCommentUrl(String articleId, String commentContent){
        String url=null;
        if(!StringUtils.isEmpty(articleId)&&!StringUtils.isEmpty(commentContent)) {
            UserInfo userInfo = AccountManager.getHandler().getUserInfo();
            try {
                url = UrlBuilder.getBaseUrl() + "/cornfield/addComment?";
                url += "userId=" + (userInfo.userID == null ? "" : userInfo.userID) + "&articleId=" + articleId
                        + "&content=" + URLEncoder.encode(commentContent,"utf-8") + "&timestamp=" + String.valueOf(System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * Returns null unless both ids are non-empty, and both ids are appended without encoding.
     */
    public static String commentPraiseUrl(String articleId, String commentId){
        String url=null;
        if(!StringUtils.isEmpty(articleId)&&!StringUtils.isEmpty(commentId)) {
            UserInfo userInfo = AccountManager.getHandler().getUserInfo();
            String imei = DensityUtils.getImei();
            url = UrlBuilder.getBaseUrl() + "/cornfield/CommentPraise?";
            url += "userId=" + (userInfo.userID == null ? "" : userInfo.userID) + "&articleId=" + articleId
                    + "&commentId=" + commentId+"&imei=" + (imei == null ? "" : imei);
        }
        return url;
    }

    /**
     * type is written as its decimal value, so type 1 gives "&type=1".
     */
    public static String articlePraiseUrl(String articleId, int type){
        String url=null;
        if(!StringUtils.isEmpty(articleId)) {
            UserInfo userInfo = AccountManager.getHandler().getUserInfo();
            String imei = DensityUtils.getImei();
            url = UrlBuilder.getBaseUrl() + "/cornfield/articlepraise?";
            url += "userId=" + (userInfo.userID == null ? "" : userInfo.userID) + "&articleId=" + articleId+"&type="+String.valueOf(type)
                    +"&imei=" + (imei == null ? "" : imei);
        }
        return url;
    }

    /**
     * Returns null for an empty momentId, and the id is sent as the "id" parameter.
     */
    public static String detailUrl(String momentId) {
        String url = null;
        if(StringUtils.isEmpty(momentId)) {
            return url;
        }
        String imei = DensityUtils.getImei();
        UserInfo userInfo = AccountManager.getHandler().getUserInfo();
        url = UrlBuilder.getBaseUrl() + "/cornfield/detail?";
        url += "id=" + momentId;
        url += "&userId="+(userInfo.userID==null?"":userInfo.userID)+"&imei=" + (imei == null ? "" : imei);
        return url;
    }

    /**
     * Relative path. A null userSelectItemId is sent as an empty itemId, and the user parameter
     * uses the lowercase key "userid".
     */
    public static String topicUrl(String mid, String userSelectItemId) {
        String url = null;
        if(StringUtils.isEmpty(mid))
            return url;
        UserInfo userInfo = AccountManager.getHandler().getUserInfo();
        url = "/cornfield/topic?";
        url += "id=" + mid + "&itemId=" + (userSelectItemId==null?"":userSelectItemId) + "&userid="+(userInfo.userID==null?"":userInfo.userID) + "&";
        return url;
    }

    /**
     * No user or IMEI is sent. Because the path ends in "?&", the query starts with an empty pair,
     * as in "/cornField/ArticleCommentCount?&articleId=42".
     */
    public static String articleCommentCountUrl(String momentId){
        String url=null;
        if(StringUtils.isEmpty(momentId)) {
            return url;
        }
        url = UrlBuilder.getBaseUrl() + "/cornField/ArticleCommentCount?&" + "articleId=" + momentId;
        return url;
    }

    /**
     * Uses the same "?&" form as articleCommentCountUrl, plus lowercase "userid" and the IMEI.
     */
    public static String articleOtherDataUrl(String articleId){
        String url=null;
        if(StringUtils.isEmpty(articleId))
            return url;
        String imei = DensityUtils.getImei();
        UserInfo userInfo = AccountManager.getHandler().getUserInfo();
        url = UrlBuilder.getBaseUrl() + "/cornfield/ArticleOtherData?&"+ "articleId=" + articleId + "&userid="+(userInfo.userID==null?"":userInfo.userID);
        url += "&imei=" + (imei == null ? "" : imei);
        return url;
    }

    /**
     * Takes no arguments, so it never returns null and only adds the user id.
     */
    public static String postbarUrl() {
        UserInfo userInfo = AccountManager.getHandler().getUserInfo();
        String url = "/cornfield/Postbar?";
        url += "userid=" + (userInfo.userID == null ? "" : userInfo.userID) + "&";
        return url;
    }

    /**
     * Returns null for an empty postId, and the parameter keys here are all lowercase.
     */
    public static String postDetailUrl(String postId) {
        String url = null;
        if (StringUtils.isEmpty(postId))
            return url;
        UserInfo userInfo = AccountManager.getHandler().getUserInfo();
        url = UrlBuilder.getBaseUrl() + "/cornfield/postdetail?";
        url += "postid=" + postId + "&userid=" + (userInfo.userID == null ? "" : userInfo.userID);
        return url;
    }

    /**
     * Unlike postDetailUrl, this uses camel-case keys and adds a millisecond timestamp.
     */
    public static String postVoteUrl(String postId) {
        String url = null;
        if (StringUtils.isEmpty(postId))
            return url;
        UserInfo userInfo = AccountManager.getHandler().getUserInfo();
        url = UrlBuilder.getBaseUrl() + "/cornfield/postvote?";
        url += "postId=" + postId + "&userId=" + (userInfo.userID == null ? "" : userInfo.userID) + "&timestamp=" + String.valueOf(System.currentTimeMillis());
        return url;
    }

    /**
     * money is sent as the cornGrain value without encoding or a check.
     */
    public static String postRewardUrl(String postId, String money) {
        String url = null;
        if (StringUtils.isEmpty(postId))
            return url;
        UserInfo userInfo = AccountManager.getHandler().getUserInfo();
        url = UrlBuilder.getBaseUrl() + "/cornfield/PostReward?";
        url += "postId=" + postId + "&userId=" + (userInfo.userID == null ? "" : userInfo.userID) + "&cornGrain=" + money + "&timestamp=" + String.valueOf(System.currentTimeMillis());
        return url;
    }

    /**
     * Checks in order that postType and the first app exist, then that content and the first app's
     * package and name are non-empty, and returns null at the first failure. Every query value is
     * URL-encoded as UTF-8.
     */
    public static String userAddPostUrl(String postType, String content, AppBaseInfo mAppInfo1, AppBaseInfo mAppInfo2, String hour) {
        String url = null;
        if (StringUtils.isEmpty(postType) || mAppInfo1 == null)
            return url;
        String pkgName1 = mAppInfo1.getPackageName();
        String appName1 = mAppInfo1.getName();
        String pkgName2 = null;
        String appName2 = null;
        if (StringUtils.isEmpty(content) || StringUtils.isEmpty(pkgName1) || StringUtils.isEmpty(appName1))
            return url;

        // Only type "2" also needs a second app with a package and a name, plus a non-empty hour.
        if (StringUtils.isEqual(postType, "2")) {
            if (mAppInfo2 == null)
                return url;
            pkgName2 = mAppInfo2.getPackageName();
            appName2 = mAppInfo2.getName();
            if (StringUtils.isEmpty(pkgName2) || StringUtils.isEmpty(appName2) || StringUtils.isEmpty(hour))
                return url;
        }

        UserInfo userInfo = AccountManager.getHandler().getUserInfo();
        try {
            url = UrlBuilder.getBaseUrl() + "/cornfield/UserAddpost?";
            // For other types, the null second-app fields and hour are encoded as empty strings,
            // so type "1" gives "&pkgName2=&softName2=&hours=&timestamp=…".
            url += "userId=" + (userInfo.userID == null ? "" : userInfo.userID) + "&type=" + URLEncoder.encode(postType, "utf-8")
                    + "&title=" + URLEncoder.encode(content, "utf-8") + "&pkgName1=" + URLEncoder.encode(pkgName1, "utf-8")
                    + "&softName1=" + URLEncoder.encode(appName1, "utf-8") + "&pkgName2=" + URLEncoder.encode(pkgName2 == null ? "" : pkgName2, "utf-8")
                    + "&softName2=" + URLEncoder.encode(appName2 == null ? "" : appName2, "utf-8") + "&hours=" + URLEncoder.encode(hour == null ? "" : hour, "utf-8")
                    + "&timestamp=" + String.valueOf(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * Makes no empty checks. postId is written in decimal and userVote is URL-encoded, so a null
     * userVote makes URLEncoder throw, and the exception is caught and printed.
     */
    public static String postPkVoteUrl(long postId, String userVote) {
        String url = null;
        UserInfo userInfo = AccountManager.getHandler().getUserInfo();
        try {
            url = UrlBuilder.getBaseUrl() + "/cornfield/PostPkVote?";
            url += "postId=" + String.valueOf(postId) + "&userId=" + (userInfo.userID == null ? "" : userInfo.userID)
                    + "&pkvoteType=" + URLEncoder.encode(userVote, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Relative path that sends only the post id, with no user.
     */
    public static String rewardListUrl(String postId) {
        String url = null;
        if (StringUtils.isEmpty(postId))
            return url;
        url = "/cornfield/rewardlist?";
        url += "postId=" + postId + "&";
        return url;
    }

    /**
     * Relative path, and returns null for an empty postId.
     */
    public static String postCommentListUrl(String postId) {
        String url = null;
        if (StringUtils.isEmpty(postId))
            return url;
        UserInfo userInfo = AccountManager.getHandler().getUserInfo();
        url = "/cornfield/PostCommentList?";
        url += "userId=" + (userInfo.userID == null ? "" : userInfo.userID)
                + "&postId=" + postId + "&";
        return url;
    }

    /**
     * Returns null unless both postId and content are non-empty. The content is encoded as UTF-8,
     * and a millisecond timestamp is added.
     */
    public static String addPostCommentUrl(String postId, String content) {
        String url = null;
        if (StringUtils.isEmpty(postId) || StringUtils.isEmpty(content))
            return url;
        UserInfo userInfo = AccountManager.getHandler().getUserInfo();
        try {
            url = UrlBuilder.getBaseUrl() + "/cornfield/AddPostComment?";
            url += "userId=" + (userInfo.userID == null ? "" : userInfo.userID) + "&postId=" + postId
                    + "&content=" + URLEncoder.encode(content, "utf-8") + "&timestamp="
                    + String.valueOf(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * A non-positive unixTime sends an empty UnixTime, so 0 gives "&UnixTime=" while 1500 gives
     * "&UnixTime=1500".
     */
    public static String postbarRefreshUrl(long unixTime) {
        UserInfo userInfo = AccountManager.getHandler().getUserInfo();
        String url = UrlBuilder.getBaseUrl() + "/cornfield/PostbarRefresh?";
        url += "userId=" + (userInfo.userID == null ? "" : userInfo.userID)
                + "&UnixTime=" + (unixTime > 0 ? String.valueOf(unixTime) : "");
        return url;
    }
}
