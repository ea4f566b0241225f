/*
 * Starts the app's screens from the different entry points. Each method fills an Intent with
 * string, boolean or Serializable extras under fixed keys and calls startActivity on the given
 * Context. openAdDetail dispatches promotion entries on their detail type: it reuses
 * startAppDetail and startArticle for app and article targets, and builds a web page or module app
 * list Intent itself. Every Intent built here carries a "recordId" extra, except the module app
 * list opened from an ad.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mitanor.cornassit.main.ad.AdWebActivity;
import com.mitanor.cornassit.main.app.AppGridActivity;
import com.mitanor.cornassit.main.app.AppListActivity;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.appdetail.AppDetailActivity;
import com.mitanor.cornassit.main.cornfield.ArticleActivity;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldInfo;
import com.mitanor.cornassit.main.data.AdInfo;

/**
 * activity启动工具类
 *
 */
public class ActivityLauncher {
    /**
     * 从app入口启动APP展示界面
     *
     * @param context
     * @param app
     * @param location
     * @param detailRecordId
     */
    public static void startAppDetail(Context context, AppBaseInfo app,
                                      String location, String detailRecordId) {
        // app must be non-null, because its package name is read for the recordId extra below.
        Intent intent = new Intent(context, AppDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_app_info", app);
        bundle.putString("extra_location", location);
        bundle.putString("extra_location_object", detailRecordId);
        intent.putExtras(bundle);
        // recordId is the package name; the caller's detailRecordId travels separately in the
        // bundle under extra_location_object.
        intent.putExtra("recordId", app.getPackageName());
        context.startActivity(intent);
    }

    /**
     * 从专题启动网格视图
     *
     * @param context
     * @param title
     * @param url
     * @param recordId
     */
    public static void startAppGrid(Context context, String title, String url,
                                    String recordId) {
        Intent intent = new Intent(context, AppGridActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_url", url);
        // The same recordId is sent twice, once as the module id and once as the recordId extra.
        intent.putExtra("extra_module_id", recordId);
        intent.putExtra("recordId", recordId);
        context.startActivity(intent);
    }

    /**
     * 从主面板启动文章展示页面
     *
     * @param context
     * @param articleId
     * @param title
     * @param fieldInfo
     * @param displayMission
     */
    public static void startArticle(Context context, String articleId,
                                    String title, CornFieldInfo fieldInfo, boolean displayMission) {
        // The field info does not travel in the Intent. It is handed over through a static field
        // on ArticleActivity, so it has to be set before startActivity, and each call replaces it
        // (openAdDetail passes null).
        ArticleActivity.pendingFieldInfo = fieldInfo;
        Intent intent = new Intent(context, ArticleActivity.class);
        intent.putExtra("extra_url", articleId);
        // The title argument is sent under the extra_cover_url key.
        intent.putExtra("extra_cover_url", title);
        intent.putExtra("extra_has_mission", displayMission);
        intent.putExtra("recordId", articleId);
        context.startActivity(intent);
    }

    /**
     * 从主面板启动广告展示页面
     *
     * @param context
     * @param info
     * @return
     */
    public static boolean openAdDetail(Context context, AdInfo info) {
        // Returns true once an entry of a known type has been dispatched. It returns false for a
        // null context or entry, an entry without an id, an empty target, or a detail type that no
        // branch matches.
        boolean opened = false;
        if (context != null && info != null
                && !StringUtils.isEmpty(info.getId())) {
            int targetType = info.getDetailType();
            if (targetType == AdInfo.TYPE_WEB) {
                // 打开url映射的地址
                String url = info.getDetailUrlOrId();
                if (StringUtils.isEmpty(url)) {
                    return opened;
                }

                // Launch errors are caught and printed, and opened is still set afterwards, so for
                // web entries the result only reflects that the url was non-empty.
                try {
                    Intent intent = new Intent(context, AdWebActivity.class);
                    intent.putExtra("extra_url", url);
                    intent.putExtra("extra_title", info.getDetailName());
                    intent.putExtra("recordId", info.getId());
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                opened = true;
            } else if (targetType == AdInfo.TYPE_APP) {
                // 打开APP展示页
                String appId = info.getDetailUrlOrId();
                if (StringUtils.isEmpty(appId)) {
                    return opened;
                }

                // The target id is wrapped in a new AppBaseInfo. The location is the fixed code
                // "30", and the ad id becomes the location object.
                AppBaseInfo baseInfo = new AppBaseInfo(appId);
                startAppDetail(context, baseInfo, "30", info.getId());
                opened = true;
            } else if (targetType == AdInfo.TYPE_ARTICLE) {
                // 打开文章展示页
                String articleId = info.getDetailUrlOrId();
                if (StringUtils.isEmpty(articleId)) {
                    return opened;
                }

                // The article id is first turned into a detail url by CornfieldUrls, and
                // startArticle sends that url as both extra_url and recordId. No title or field
                // info is passed.
                startArticle(context, CornfieldUrls.detailUrl(articleId),
                        null, null, false);
                opened = true;
            } else if (targetType == AdInfo.TYPE_APP_MODULE) {
                // 打开模块对应的应用列表
                String moduleId = info.getDetailUrlOrId();
                if (StringUtils.isEmpty(moduleId)) {
                    return opened;
                }

                // getAppListPath returns a relative path ending in "&"; it cannot be null here
                // because moduleId was checked above.
                String url = UrlBuilder.getAppListPath(moduleId);
                Intent intent = new Intent(context, AppListActivity.class);
                intent.putExtra("extra_title", info.getDetailName());
                intent.putExtra("extra_url", url);
                intent.putExtra("extra_module_id", moduleId);
                context.startActivity(intent);
                opened = true;
            } else if (targetType == AdInfo.TYPE_UNKNOWN) {
                // 类型为-1时不跳转，也视为已处理
                opened = true;
            }
        }

        return opened;
    }
}
