/*
 * Builds the server request addresses as strings. Methods named ...Url return absolute addresses
 * that start with getBaseUrl(). Methods named ...Path return relative paths ending in "&", which
 * getPagedUrl later completes with the base and a page number. Most builders return null when a
 * required argument is empty. Several add the user id from AccountManager's user info and the
 * value of DensityUtils.getImei(), using an empty string when either is null. Free text such as
 * search keys, comments and feedback is URL-encoded as UTF-8, while ids and package names are
 * mostly appended as given.
 */
package unnamed;

import android.content.pm.PackageInfo;

import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.data.UserInfo;

import java.net.URLEncoder;

/**
 * 根据参数动态生成url
 *
 */
public class UrlBuilder {
    private static final String BASE_URL = "http://api.appmarket.example";
    public static String getBaseUrl(){
        // The system property overrides the default root. It is read on every call, so a change
        // applies to every url built afterwards.
        return System.getProperty("cornassit.api.url", BASE_URL);
    }

    public static String getHomeDataPath(int tabId) {
        String url = null;
        try {
            // tabId is appended as decimal text; for example, 3 gives "/app/GetHomeData?type=3&".
            url = "/app/GetHomeData?type=" + String.valueOf(tabId) + "&";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * 获取排行榜分页地址
     *
     * @param rankId
     * @return
     */
    public static String getPageRankListPath(String rankId) {
        String url = null;
        if (!StringUtils.isEmpty(rankId)) {
            try {
                url = "/app/GetPageRankList?listId=" + rankId + "&";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return url;
    }

    /**
     * 获取排行榜地址
     *
     * @param type
     * @return
     */
    public static String getRankListUrl(String type) {
        String url = null;
        if (!StringUtils.isEmpty(type)) {
            try {
                url = getBaseUrl() + "/app/GetRankList?listId=" + type;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return url;
    }


    /**
     * 性别列表
     *
     * @param type
     * @param gender
     * @return
     */
    public static String getGenderRankListUrl(int type, int gender) {
        String url = null;
        try {
            url = getBaseUrl() + "/app/GetGenderRankList?type=" + String.valueOf(type) + "&gender=" + String.valueOf(gender);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * 获取排行榜的评论列表
     *
     * @return
     */
    public static String getRankListCommentPath(String ranklistId) {
        String url = null;
        if (!StringUtils.isEmpty(ranklistId)) {
            // userInfo is dereferenced without a check, so the account handler has to return a
            // user object. A missing user id becomes an empty userId value.
            UserInfo userInfo = AccountManager.getHandler().getUserInfo();
            StringBuilder builder = new StringBuilder();
            url = builder.append("/app/ShowRanklistComment?")
                    .append("userId=").append(userInfo.userID != null ? userInfo.userID : "")
                    .append("&ranklistId=").append(ranklistId)
                    .append("&").toString();
        }
        return url;
    }

    /**
     * 添加排行榜评论
     *
     * @param ranklistId
     * @param content
     * @return
     */
    public static String getAddRankListCommentUrl(String ranklistId, String content) {
        String url = null;
        if (!StringUtils.isEmpty(ranklistId) && !StringUtils.isEmpty(content)) {
            UserInfo userInfo = AccountManager.getHandler().getUserInfo();
            StringBuilder builder = new StringBuilder();
            try {
                url = builder.append(getBaseUrl()).append("/app/AddRanklistComment?")
                        .append("userId=").append(userInfo.userID != null ? userInfo.userID : "")
                        .append("&ranklistId=").append(ranklistId)
                        .append("&content=").append(URLEncoder.encode(content, "utf-8")).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return url;
    }

    /**
     * 点赞排行榜
     *
     * @param ranklistId
     * @param type
     * @return
     */
    public static String getRankListPraiseUrl(String ranklistId, int type) {
        String url = null;
        if (!StringUtils.isEmpty(ranklistId)) {
            String imei = DensityUtils.getImei();
            UserInfo userInfo = AccountManager.getHandler().getUserInfo();
            StringBuilder builder = new StringBuilder();
            // type is appended as a number; for example, with no user id, ranklistId "7" and type
            // 1 the query begins "userId=&ranklistId=7&type=1".
            url = builder.append(getBaseUrl()).append("/app/RankListPraise?")
                    .append("userId=").append(userInfo.userID != null ? userInfo.userID : "")
                    .append("&ranklistId=").append(ranklistId)
                    .append("&type=").append(String.valueOf(type))
                    .append("&imei=").append(imei != null ? imei : "").toString();
        }
        return url;
    }

    /**
     * 获取排行榜点赞数据和回复数据
     */
    public static String getRankListOtherDataUrl(String ranklistId) {
        String url = null;
        if (!StringUtils.isEmpty(ranklistId)) {
            String imei = DensityUtils.getImei();
            UserInfo userInfo = AccountManager.getHandler().getUserInfo();
            StringBuilder builder = new StringBuilder();
            // Here the user id key is the lowercase userid, unlike userId in the other rank-list
            // urls.
            url = builder.append(getBaseUrl()).append("/app/RankListOtherData?")
                    .append("&ranklistId=").append(ranklistId)
                    .append("&userid=").append(userInfo.userID != null ? userInfo.userID : "")
                    .append("&imei=").append(imei != null ? imei : "").toString();
        }
        return url;
    }

    /**
     * 打赏页url
     *
     * @param userId
     * @param adId
     * @return
     */
    public static String getAppRewardUrl(String userId, long adId) {
        String url = null;
        try {
            // userId is appended unchecked, so a null id appears as the text null.
            url = getBaseUrl() + "/app/AppReward?id=" + String.valueOf(adId) + "&userId=" + userId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * 获取默认的分页地址
     *
     * @param moduleId
     * @return
     */
    public static String getAppListPath(String moduleId) {
        String url = null;
        if (!StringUtils.isEmpty(moduleId)) {
            try {
                // Example: moduleId "12" gives "/app/getapplist?modulesId=12&", which getPagedUrl
                // turns into the base followed by "/app/getapplist?modulesId=12&page=2" for page
                // 2.
                url = "/app/getapplist?modulesId=" + moduleId + "&";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return url;
    }

    /**
     * 获取首页url地址
     *
     * @return
     */
    public static String getHomePageUrl() {
        String url = null;
        try {
            url = getBaseUrl() + "/category/HomePageV3";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * 获取升级url列表
     *
     * @return
     */
    public static String getUpgradeUrl() {
        String url = null;
        try {
            url = getBaseUrl() + "/Upgrade/";

        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * 获取更新自身的url地址
     *
     * @return
     */
    public static String getSelfUpgradeUrl() {
        PackageInfo pkgInfo = AppUtils.getOwnPackageInfo(CornApplication.getInstance());
        // versionCode falls back to 0 when the package info cannot be read, so the server then
        // receives versionCode=0.
        int versionCode = pkgInfo != null ? pkgInfo.versionCode : 0;
        String url = null;
        try {
            url = getBaseUrl() + "/Upgrade/self?" + "versionCode=" + versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * 获取app展示页地址
     *
     * @param pkgName
     * @return
     */
    public static String getDetailUrl(String pkgName) {
        String url = null;
        if (!StringUtils.isEmpty(pkgName)) {
            String imei = DensityUtils.getImei();
            UserInfo userInfo = AccountManager.getHandler().getUserInfo();
            StringBuilder builder = new StringBuilder();
            try {
                // The package name is encoded into the path segment. The user id is sent only when
                // the user is logged in and has a non-null id.
                url = builder.append(getBaseUrl()).append("/detail/").append(URLEncoder.encode(pkgName, "utf-8"))
                        .append("?userId=").append(userInfo.hasLogined && userInfo.userID != null ? userInfo.userID : "")
                        .append("&imei=").append(imei != null ? imei : "").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return url;
    }

    /**
     * 搜索地址
     *
     * @param key
     * @return
     */
    public static String getSearchPath(String key) {
        String url = null;
        if (!StringUtils.isEmpty(key)) {
            try {
                // The keyword is encoded as UTF-8, so spaces and non-ASCII text survive; for
                // example, "a b" becomes keyword=a+b.
                url = "/search/?keyword=" + URLEncoder.encode(key, "utf-8") + "&";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return url;
    }

    /**
     * 搜索提示信息
     *
     * @param key
     * @return
     */
    public static String getSearchTipsPath(String key) {
        String url = null;
        if (!StringUtils.isEmpty(key)) {
            try {
                url = "/search/smarttips?keywords=" + URLEncoder.encode(key, "utf-8") + "&";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return url;
    }

    /**
     * 搜索标签地址
     *
     * @param key
     * @return
     */
    public static String getSearchTagPath(String key) {
        String url = null;
        if (!StringUtils.isEmpty(key)) {
            try {
                url = "/search/tag?words=" + URLEncoder.encode(key, "utf-8") + "&";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return url;
    }

    /**
     * 获取分页地址
     *
     * @param url
     * @param page
     * @return
     */
    public static String getPagedUrl(String url, int page) {
        // Completes a relative path, which must end in "?" or "&" so that page= starts a new
        // parameter; a null or empty path gives null.
        return StringUtils.isEmpty(url) ? null : (getBaseUrl() + url + "page=" + page);
    }

    public static String getCommentListPath(String pkgName) {
        // The package name is appended unencoded.
        return StringUtils.isEmpty(pkgName) ? null : ("/comment/detailList?" +
                "pkgname=" + pkgName + "&");
    }

    /**
     * 添加评论
     *
     * @param pkgName
     * @param userId
     * @param content
     * @return
     */
    public static String getAddCommentUrl(String pkgName, String userId, String content) {
        String url = null;
        // All three arguments must be non-empty; only the content is encoded.
        if (!StringUtils.isEmpty(pkgName)
                && !StringUtils.isEmpty(userId)
                && !StringUtils.isEmpty(content)) {
            try {
                url = getBaseUrl() + "/comment/add?" +
                        "pkgname=" + pkgName +
                        "&userid=" + userId +
                        "&content=" + URLEncoder.encode(content, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return url;
    }

    /**
     * 获取猜你喜欢
     *
     * @param pkgName
     * @param categoryId
     * @return
     */
    public static String getGuessYouLikeUrl(String pkgName, String categoryId) {
        // There is no emptiness check, so a null argument is appended as the text null.
        return getBaseUrl() + "/discovery/guessyoulike?" + "pkgName=" + pkgName + "&categoryId=" + categoryId;
    }

    /**
     * 获取文章分页模块列表地址
     *
     * @param moduleId
     * @return
     */
    public static String getDocumentModulesListPath(String moduleId) {
        return StringUtils.isEmpty(moduleId) ? null : "/category/GetDocumentModulesList?" +
                "modulesId=" + moduleId + "&";
    }

    /**
     * 获取我的收藏地址
     *
     * @param type
     * @return
     */
    public static String getMyCollectionsPath(int type) {
        // userInfo itself must be non-null; only its id may be missing.
        UserInfo userInfo = AccountManager.getHandler().getUserInfo();
        StringBuilder builder = new StringBuilder();
        // 这里不限制一定要登陆
        return builder.append("/store/mycollections?")
                .append("userid=")
                .append(userInfo.userID != null ? userInfo.userID : "")
                .append("&type=")
                .append(String.valueOf(type))
                .append("&").toString();
    }

    /**
     * 获取更多的分类地址
     *
     * @param categoryId
     * @return
     */
    public static String getClassifySubmenuUrl(String categoryId) {
        return StringUtils.isEmpty(categoryId) ? null : (getBaseUrl() +
                "/category/getClassifysubmenu?" + "categoryId=" + categoryId);
    }

    /**
     * 获取子菜单的app列表地址
     *
     * @param submenuId
     * @return
     */
    public static String getSubmenuAppListPath(String submenuId) {
        return StringUtils.isEmpty(submenuId) ? null : ("/category/submenuApplist?" +
                "submenuId=" + submenuId + "&");
    }

    /**
     * 获取卸载的url地址
     *
     * @return
     */
    public static String getUninstallUrl() {
        String imei = DensityUtils.getImei();
        StringBuilder builder = new StringBuilder();
        // Always returns a url, with an empty imei value when getImei returns null.
        return builder.append(getBaseUrl()).append("/web/uninstall?")
                .append("imei=").append(imei != null ? imei : "").toString();
    }

    /**
     * 获取子菜单的图片地址
     *
     * @param id
     * @return
     */
    public static String getSubmenuImgUrl(String id) {
        return StringUtils.isEmpty(id) ? null : (getBaseUrl() + "/promotion/GetSubmenuImg?" + "id=" + id);
    }

    /**
     * 获取弹窗地址
     *
     * @return
     */
    public static String getPopupIndexUrl() {
        String url = null;
        try {
            url = getBaseUrl() + "/popup/index";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * 获取反馈地址
     *
     * @param msg
     * @param contact
     * @return
     */
    public static String getFeedbackUrl(String msg, String contact) {
        String url = null;
        if (!StringUtils.isEmpty(msg) && !StringUtils.isEmpty(contact)) {
            try {
                // Message and contact must both be non-empty and are both encoded; an encoding
                // failure leaves the result null.
                url = getBaseUrl() + "/feedback?content=" + URLEncoder.encode(msg, "utf-8") +
                        "&address=" + URLEncoder.encode(contact, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return url;
    }
}
