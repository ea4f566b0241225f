/*
 * Shows an article page. It reads the article URL and cover URL from intent extras and the field
 * info from a static field the caller fills before launching. It sets up a WebView with
 * JavaScript, DOM storage and a full-screen video chrome client, and queues a priority JSON
 * request for the article. The request, comment and vote callbacks are separate classes that get
 * this activity and reach its private state through the public static get, set and invoke
 * wrappers. Most actions read article.id, so they depend on the public article field being filled
 * by that outside code first. Praise votes update the counts locally before the request is sent. A
 * login event refetches the article's per-user data.
 */
package com.mitanor.cornassit.main.cornfield;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.appdetail.data.CommentInfo;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.CommonDownloadFlatWidget;
import com.mitanor.cornassit.main.common.CommonNoDataView;
import com.mitanor.cornassit.main.common.view.AppIconView;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;
import com.mitanor.cornassit.main.cornfield.data.bean.ArticleEntity;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldInfo;
import com.mitanor.cornassit.main.user.ShareActivity;

import java.util.List;

import unnamed.AccountEvent;
import unnamed.AccountListener;
import unnamed.AccountManager;
import unnamed.CollectResultCallback;
import unnamed.CollectResultHandler;
import unnamed.CommentClickListener;
import unnamed.CommentCountCallback;
import unnamed.CommentListAdapter;
import unnamed.CommentSubmitCallback;
import unnamed.CommentSubmitErrorCallback;
import unnamed.CornfieldUrls;
import unnamed.DensityUtils;
import unnamed.DisplayOptions;
import unnamed.DismissListener;
import unnamed.DislikeClickListener;
import unnamed.DownloadTaskManager;
import unnamed.EventManager;
import unnamed.FullscreenVideoClient;
import unnamed.HotCommentListCallback;
import unnamed.IgnoredErrorCallback;
import unnamed.ImageLoader;
import unnamed.JsonRequest;
import unnamed.MissionType;
import unnamed.NoDataClickListener;
import unnamed.PagedListLoader;
import unnamed.AppPackageClickListener;
import unnamed.PraiseClickListener;
import unnamed.ProgressDialogCloser;
import unnamed.ProgressDialogHelper;
import unnamed.QuietErrorCallback;
import unnamed.RequestQueue;
import unnamed.ArticleCommentPraiseListener;
import unnamed.ArticleLoadCallback;
import unnamed.ArticleLoadErrorCallback;
import unnamed.ArticleStatusCallback;
import unnamed.ShowCommentRunnable;
import unnamed.SilentErrorCallback;
import unnamed.StringUtils;
import unnamed.TopicApi;
import unnamed.VoteCallback;

/**
 * 文章详情页
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class ArticleActivity extends BaseFragmentActivity implements AccountListener, View.OnClickListener {
    /**
     * Handed out through getHeaderView so that callbacks outside this class can update the header.
     */
    private CommonActivityHeaderView headerView;
    private CommonNoDataView noDataView;
    private View loadingView;
    /**
     * Shown to callbacks through getDataLayout; the no-data and loading views are exposed the same
     * way.
     */
    private ViewGroup dataLayout;    // 带有内容数据的基础布局
    private CornFieldInfo fieldInfo;
    private LinearLayout appLayout;
    private View appScrollView;

    private Activity hostActivity;
    /**
     * Stays null until set from outside this class. Each action that reads article.id either
     * checks for null first or runs only after loading.
     */
    public ArticleEntity article;

    private String articleUrl;
    private String coverUrl;
    public String articleTitle;
    private WebView webView;
    private ScrollView scrollView;
    /**
     * Never assigned in this class; outside code sets it through setCommentInput, and
     * publishComment reads it.
     */
    private EditText commentInput;
    /**
     * Set from outside through setPublishButton; onClick recognises the button by reference
     * equality with this field.
     */
    private View publishButton;
    private ProgressDialogHelper progressDialog;
    /**
     * Kept only so that the static getter and setter can hand it between callback classes.
     */
    private CommentListAdapter commentPopup;

    private FullscreenVideoClient webChromeClient;

    /**
     * Controls which action code submitArticleAction sends; only setCollected changes it.
     */
    private boolean collected = false;
    /**
     * Bound to the main looper, so the delayed comment runnable runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Passed to TopicApi.collect as the result callback in submitArticleAction.
     */
    private CollectResultCallback shareCallback = new CollectResultHandler(this);

    private CommentClickListener listCallback = new ArticleCommentPraiseListener(this);

    private FrameLayout fullscreenContainer;
    /**
     * Passed as null to the chrome client; the client receives that value, not this field.
     */
    private View customView = null;

    /**
     * Copied once in onCreate and never cleared here, so a launch that does not set it first sees
     * the value left by the previous launch.
     */
    public static CornFieldInfo pendingFieldInfo;

    /**
     * Built once and given to each new progress dialog.
     */
    private DismissListener dialogListener = new ProgressDialogCloser(ArticleActivity.this);

    // 以下静态方法供外部回调类访问本页面的成员
    public static String getArticleUrl(ArticleActivity activity) {
        return activity.articleUrl;
    }

    public static String getCoverUrl(ArticleActivity activity) {
        return activity.coverUrl;
    }

    public static WebView getWebView(ArticleActivity activity) {
        return activity.webView;
    }

    public static CommonActivityHeaderView getHeaderView(ArticleActivity activity) {
        return activity.headerView;
    }

    public static CommonNoDataView getNoDataView(ArticleActivity activity) {
        return activity.noDataView;
    }

    public static View getLoadingView(ArticleActivity activity) {
        return activity.loadingView;
    }

    public static ViewGroup getDataLayout(ArticleActivity activity) {
        return activity.dataLayout;
    }

    /**
     * The only way collected changes; submitArticleAction reads it to choose the action code it
     * sends.
     */
    public static void setCollected(ArticleActivity activity, boolean collected) {
        activity.collected = collected;
    }

    public static boolean isCollected(ArticleActivity activity) {
        return activity.collected;
    }

    public static CornFieldInfo getFieldInfo(ArticleActivity activity) {
        return activity.fieldInfo;
    }

    public static void setCommentInput(ArticleActivity activity, EditText commentInput) {
        activity.commentInput = commentInput;
    }

    public static EditText getCommentInput(ArticleActivity activity) {
        return activity.commentInput;
    }

    public static void setPublishButton(ArticleActivity activity, View publishButton) {
        activity.publishButton = publishButton;
    }

    public static View getPublishButton(ArticleActivity activity) {
        return activity.publishButton;
    }

    /**
     * dismissProgress only cancels the dialog and keeps the reference. showProgress therefore
     * builds a new dialog only after this setter is called with null.
     */
    public static void setProgressDialog(ArticleActivity activity, ProgressDialogHelper progressDialog) {
        activity.progressDialog = progressDialog;
    }

    public static void setCommentPopup(ArticleActivity activity, CommentListAdapter commentPopup) {
        activity.commentPopup = commentPopup;
    }

    public static CommentListAdapter getCommentPopup(ArticleActivity activity) {
        return activity.commentPopup;
    }

    public static ScrollView getScrollView(ArticleActivity activity) {
        return activity.scrollView;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        hostActivity = this;
        setContentView(R.layout.activity_cornfield_article);

        Intent intent = getIntent();
        // Extras can be absent. hasMission defaults to true both when there is no bundle and when
        // the key is missing, and the URLs then stay null.
        Bundle bundleData = intent.getExtras();
        boolean hasMission;
        if (bundleData != null) {
            articleUrl = bundleData.getString("extra_url");
            coverUrl = bundleData.getString("extra_cover_url");
            hasMission = bundleData.getBoolean("extra_has_mission", true);
        } else {
            hasMission = true;
        }
        // Read from the static hand-off field; this must follow the caller setting
        // pendingFieldInfo before starting the activity.
        fieldInfo = pendingFieldInfo;
        headerView = (CommonActivityHeaderView) findViewById(R.id.header);
        noDataView = (CommonNoDataView) findViewById(R.id.layout_no_data);
        // The retry listener is attached here, while the article request is sent later in this
        // method.
        noDataView.setOnRetryListener(new NoDataClickListener(this));
        dataLayout = (ViewGroup) findViewById(R.id.layout_data);
        loadingView = findViewById(R.id.layout_loading);

        fullscreenContainer = (FrameLayout) findViewById(R.id.fullscreen_custom_content);


        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        // JavaScript is enabled here and toggled again in onResume and onPause, so it is only on
        // while the page is in the foreground.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Handles full-screen video by placing the custom view into fullscreenContainer;
        // onBackPressed and onDestroy go through this client.
        webChromeClient = new FullscreenVideoClient(hostActivity, customView, fullscreenContainer);
        webView.setWebChromeClient(webChromeClient);

        // With an empty or missing URL, no article request is sent at all.
        if (!StringUtils.isEmpty(articleUrl)) {
            requestArticle(articleUrl);
        }

        appScrollView = findViewById(R.id.app_scrollview);
        appLayout = (LinearLayout) findViewById(R.id.layout_app);

        // Fires the open-article mission event unless the caller passed false for the extra.
        if (hasMission) {
            EventManager.getInstance().trigger(MissionType.OPEN_ARTICLE);
        }

        scrollView = (ScrollView) findViewById(R.id.scrollview);

        // Paired with removeListener in onDestroy, so the account manager does not keep calling a
        // destroyed activity.
        AccountManager.getHandler().addListener(this);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // webChromeClient is created right after webView is found in onCreate, so a non-null
            // webView means the client exists too.
            webChromeClient.onCloseWindow(webView);
        }
        AccountManager.getHandler().removeListener(this);
        super.onDestroy();
    }

    public static void invokeSubmitArticleAction(ArticleActivity activity) {
        activity.submitArticleAction();
    }

    private void submitArticleAction() {
        if (article != null) {
            // Sends 2 when the article is already marked collected and 1 otherwise. Nothing is
            // sent before the article has loaded.
            TopicApi.collect(this, 1, collected ? 2 : 1, article.id, shareCallback);
        }
    }

    public static void invokeShare(ArticleActivity activity) {
        activity.share();
    }

    private void share() {
        if (article != null) {
            Intent intent = new Intent(this, ShareActivity.class);
            Bundle extras = new Bundle();
            // The whole article is put into the extras with putSerializable, so ArticleEntity must
            // be serializable.
            extras.putSerializable("extra_article_info", article);
            intent.putExtras(extras);
            launchActivity(intent, false);
        }
    }

    public static void invokeRenderApps(ArticleActivity activity) {
        activity.renderRecommendApps();
    }

    private void renderRecommendApps() {
        if (article != null) {
            List<AppBaseInfo> infos = article.appList;
            // A null or empty app list leaves the app strip in its current state.
            if (infos != null && infos.size() > 0) {
                appScrollView.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(this);
                ImageLoader imageLoader = ImageLoader.getInstance();
                DisplayOptions displayOptions = imageLoader.getDisplayOptions();
                int count = infos.size();
                // One app gets a row as wide as the screen. With several apps, each row keeps its
                // own width, and a 1-pixel grey divider 47dp tall goes between rows. Example: 3
                // apps give 5 children: row, line, row, line, row.
                if (count == 1) {
                    AppBaseInfo info = infos.get(0);
                    // Inflating with appLayout as the root but not attaching gives the view
                    // LinearLayout.LayoutParams, which makes the cast below valid.
                    View view = inflater.inflate(R.layout.article_recommend_app_item, appLayout, false);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = getWindowManager().getDefaultDisplay().getWidth();
                    appLayout.addView(view);

                    bindAppItem(view, info, imageLoader, displayOptions);
                } else {
                    for (int i = 0; i < count; i++) {
                        if (i > 0) {
                            View line = new View(this);
                            line.setBackgroundColor(0xFFC5C5C5);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, DensityUtils.dpToPx(this, 47.0f));
                            appLayout.addView(line, lp);
                        }

                        AppBaseInfo info = infos.get(i);
                        View view = inflater.inflate(R.layout.article_recommend_app_item, appLayout, false);
                        appLayout.addView(view);

                        bindAppItem(view, info, imageLoader, displayOptions);
                    }
                }
            }
        }
    }

    private void bindAppItem(View view, AppBaseInfo info, ImageLoader imageLoader, DisplayOptions displayOptions) {
        // 图标
        AppIconView iconView = (AppIconView)view.findViewById(R.id.iv_icon);
        // The icon loads asynchronously into the AppIconView, with the loader's shared display
        // options.
        imageLoader.display(info.getIconUrl(), iconView, displayOptions, null);

        // 名称
        TextView nameView = (TextView)view.findViewById(R.id.tv_name);
        String name = info.getName();
        // A null name or size is shown as empty text rather than passed to setText.
        nameView.setText(name == null ? "" : name);

        // 下载大小
        TextView sizeView = (TextView)view.findViewById(R.id.tv_size);
        String size = info.getFileSize();
        sizeView.setText(size == null ? "" :size);

        // 下载控件
        CommonDownloadFlatWidget widget = (CommonDownloadFlatWidget)view.findViewById(R.id.download_widget);
        widget.setButtonTextSize(14);
        widget.setAppInfo(info);
        // Reads article.id, so this is only reached after the article has loaded, as
        // renderRecommendApps checks.
        widget.setSource("20", article.id);
        // Looks up any existing download task for this app, so the widget can show its current
        // state.
        widget.setDownloadTask(DownloadTaskManager.getInstance().getTask(info.getDownloadIden()));

        // The whole row is clickable, separately from the download widget inside it.
        view.setOnClickListener(new AppPackageClickListener(this, info));
    }

    public static void invokeRefreshPraiseViews(ArticleActivity activity) {
        activity.refreshPraiseViews();
    }

    /**
     * praiseType 0 means no vote yet. In that state both the like and dislike areas get click
     * listeners; after a vote, both listeners are removed so only one vote is possible. Example:
     * sendPraise(1) with goodCount 10 shows 11, removes both listeners and highlights the like
     * side.
     */
    private void refreshPraiseViews() {
        View commentLayout = findViewById(R.id.layout_comment);
        View zanLayout = commentLayout.findViewById(R.id.layout_zan);
        if (article.praiseType == 0) {
            zanLayout.setOnClickListener(new PraiseClickListener(this));
        } else {
            zanLayout.setOnClickListener(null);
        }
        ImageView zanCircle = (ImageView)commentLayout.findViewById(R.id.iv_zan_circle);
        TextView zanText = (TextView)commentLayout.findViewById(R.id.tv_zan);
        TextView zanCount = (TextView)commentLayout.findViewById(R.id.tv_zan_count);
        // Counts are shown as plain numbers via String.valueOf.
        zanCount.setText(String.valueOf(article.goodCount));

        View caiLayout = commentLayout.findViewById(R.id.layout_cai);
        if (article.praiseType == 0) {
            caiLayout.setOnClickListener(new DislikeClickListener(this));
        } else {
            caiLayout.setOnClickListener(null);
        }
        ImageView caiCircle = (ImageView)commentLayout.findViewById(R.id.iv_cai_circle);
        TextView caiText = (TextView)commentLayout.findViewById(R.id.tv_cai);
        TextView caiCount = (TextView)commentLayout.findViewById(R.id.tv_cai_count);
        caiCount.setText(String.valueOf(article.badCount));
        // Only the voted side is restyled: like in common_orange, dislike in grey. No branch
        // resets the styles of the other side.
        if (article.praiseType == 1) {
            zanCircle.setImageResource(R.drawable.article_zan_circle_highlight);
            zanText.setTextColor(getResources().getColor(R.color.common_orange));
            zanText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.article_zan_highlight, 0, 0);
            zanCount.setTextColor(getResources().getColor(R.color.common_orange));
        } else if (article.praiseType == 2){
            caiCircle.setImageResource(R.drawable.article_cai_circle_highlight);
            caiText.setTextColor(0xFF666666);
            caiText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.article_cai_highlight, 0, 0);
            caiCount.setTextColor(0xFF666666);
        }

    }

    public static void invokeScheduleLoad(ArticleActivity activity) {
        activity.scheduleDelayedLoad();
    }

    private void scheduleDelayedLoad() {
        // Runs ShowCommentRunnable 700 ms later on the main thread.
        handler.postDelayed(new ShowCommentRunnable(this), 700L);
    }

    public static void invokeLoadComments(ArticleActivity activity) {
        activity.loadComments();
    }

    private void loadComments() {
        if (article != null) {
            // Does nothing if the article has not loaded or the count URL is empty; errors go to a
            // callback named as ignoring them.
            String url = CornfieldUrls.articleCommentCountUrl(article.id);
            if (!StringUtils.isEmpty(url)) {
                JsonRequest request = new JsonRequest(url, null, new CommentCountCallback(this), new IgnoredErrorCallback(this));
                RequestQueue.getInstance().add(request);
            }
        }
    }

    public static void invokeLoadCommentList(ArticleActivity activity) {
        activity.loadCommentList();
    }

    private void loadCommentList() {
        // Needs article to be set, since the hot comment URL is built from its id.
        PagedListLoader<CommentInfo> loader = new PagedListLoader<>();
        loader.setListUrl(CornfieldUrls.hotCommentUrl(article.id));
        // The loader parses each page into CommentInfo objects and passes them to
        // HotCommentListCallback.
        loader.loadPage(CommentInfo.class, new HotCommentListCallback(this));
    }

    public static CommentClickListener getListCallback(ArticleActivity activity) {
        return activity.listCallback;
    }

    public static void invokeRequestArticle(ArticleActivity activity, String url) {
        activity.requestArticle(url);
    }

    private void requestArticle(String url) {
        JsonRequest request = new JsonRequest(url, null, new ArticleLoadCallback(this), new ArticleLoadErrorCallback(this));
        // The article request goes in with addPriority, while comment, vote and status requests
        // use add.
        RequestQueue.getInstance().addPriority(request);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full-screen video and only finishes the page when no custom view is
        // showing.
        if ((webChromeClient != null) && webChromeClient.isShowingCustomView()) {
            webChromeClient.onHideCustomView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.onResume();

        // The comment count is refreshed on every resume. On the first resume after onCreate the
        // article is usually still null, so nothing is sent.
        loadComments();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.getSettings().setJavaScriptEnabled(false);
        webView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any page load that is still running once the activity is no longer visible.
        webView.stopLoading();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public static void invokeSendPraise(ArticleActivity activity, int praiseType) {
        activity.sendPraise(praiseType);
    }

    private void sendPraise(int praiseType) {
        // 0-无顶踩， 1-已顶， 2-已踩。用来标记当前用户对此条热点的顶踩操作
        String url = CornfieldUrls.articlePraiseUrl(article.id, praiseType);
        if (!StringUtils.isEmpty(url)) {
            if (praiseType == 1) {
                // Any praiseType other than 1, including 0, is counted as a dislike. The count and
                // type change before the request, and VoteCallback or QuietErrorCallback handle
                // the reply.
                article.goodCount += 1L;
            } else {
                article.badCount += 1L;
            }
            article.praiseType = praiseType;
            // Redrawing here removes both vote listeners at once, because praiseType is no longer
            // 0.
            refreshPraiseViews();

            JsonRequest request = new JsonRequest(url, null, new VoteCallback(this, praiseType), new QuietErrorCallback(this));
            RequestQueue.getInstance().add(request);
        }
    }

    private void showProgress() {
        // Creates and shows a dialog only when none is held; the field is also set from outside
        // through setProgressDialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialogHelper(this);
            progressDialog.setListener(dialogListener);
            progressDialog.show();
        }
    }

    public static void invokeDismissProgress(ArticleActivity activity) {
        activity.dismissProgress();
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    private void submitComment(String comment) {
        if (!StringUtils.isEmpty(comment)) {
            // Only space characters are removed for this emptiness check, so a comment of only
            // spaces is rejected but one of only tabs or newlines is not.
            String trimmed = comment.replace(" ", "");
            if (!StringUtils.isEmpty(trimmed)) {
                // The URL is built from the original comment, spaces included; the stripped copy
                // only serves the emptiness check.
                String url = CornfieldUrls.addCommentUrl(article.id, comment);
                if (!StringUtils.isEmpty(url)) {
                    // Shown before the request is queued; dismissProgress closes it.
                    showProgress();
                    JsonRequest request = new JsonRequest(url, null, new CommentSubmitCallback(this), new CommentSubmitErrorCallback(this));
                    RequestQueue.getInstance().add(request);
                }
            }
        }
    }

    private void publishComment() {
        // Submits only when ensureLogin returns true; otherwise the input text is left as it is.
        if (AccountManager.getHandler().ensureLogin(this)) {
            submitComment(commentInput.getText().toString());
        }
    }

    @Override
    public void onClick(View view) {
        if (view == publishButton) {
            // The click is recorded before the login check, so it is counted even when nothing is
            // submitted; it also reads article.id.
            AnalyticsManager.getInstance().recordClick("btn_publish", article.id);
            publishComment();
        }
    }

    @Override
    public void onAccountChanged(AccountEvent event, int reason) {
        // Only LOGIN events act, and only once the article has loaded; logout and other events are
        // ignored.
        if (event == AccountEvent.LOGIN && article != null) {
            // 登录成功后重新获取文章的其他数据
            String url = CornfieldUrls.articleOtherDataUrl(article.id);
            if (!StringUtils.isEmpty(url)) {
                // Refetches the article's per-user data with the new account; failures go to a
                // silent error callback.
                JsonRequest request = new JsonRequest(url, null, new ArticleStatusCallback(this), new SilentErrorCallback(this));
                RequestQueue.getInstance().add(request);
            }
        }
    }
}
