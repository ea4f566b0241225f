/*
 * A ranking detail screen that shows an article-style header, a list of related apps, paged
 * comments, good and bad votes, and a box for posting a comment. onCreate reads the extras and
 * loadComments sends the first request; setupHeader then builds the header, attaches the comment
 * adapter, starts paging through pagedComments and requests the vote data. Network results arrive
 * in helper handlers and callbacks built with this activity, and the public static wrappers are
 * how those helpers reach its private views, lists and methods. Paging continues when the list
 * settles on its last row, and votes update the counts on screen before the request is sent.
 */
package com.mitanor.cornassit.main.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.ad.AdScrollWidght;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.appdetail.data.CommentInfo;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.CommonNoDataView;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;
import com.mitanor.cornassit.main.cornfield.data.bean.ArticleEntity;
import com.mitanor.cornassit.main.data.AdInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.AppListAdapter;
import unnamed.ArticlePraiseLoadCallback;
import unnamed.CommentDislikeClickListener;
import unnamed.CommentListAdapter;
import unnamed.CommentListResponseHandler;
import unnamed.CommentLoadErrorHandler;
import unnamed.CommentPraiseClickListener;
import unnamed.CommentPraiseResponseHandler;
import unnamed.CommentRefreshClickListener;
import unnamed.CommentRetryCallback;
import unnamed.CommentSubmitErrorHandler;
import unnamed.CommentSubmitResponseHandler;
import unnamed.CompositeScrollListener;
import unnamed.DismissListener;
import unnamed.EmptyCommentErrorHandler;
import unnamed.EmptyPraiseErrorHandler;
import unnamed.ImageLoader;
import unnamed.JsonRequest;
import unnamed.NetworkUtils;
import unnamed.PagedListLoader;
import unnamed.PagedLoadCallback;
import unnamed.ProgressDialogHelper;
import unnamed.RankCommentListCallback;
import unnamed.RequestQueue;
import unnamed.StringUtils;
import unnamed.UrlBuilder;

public class MainCardRankCommentActivity extends BaseFragmentActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * A separate loader created by loadCachedComments after a comment is posted; pagedComments is
     * the one used for scroll paging.
     */
    private PagedListLoader<CommentInfo> cachedComments;
    private CommentListAdapter commentAdapter;
    private CommonActivityHeaderView headerView;
    private String title;
    private String coverUrl;
    private String description;
    private View dataLayout;
    private CommonNoDataView noDataView;
    private View loadingLayout;
    private ListView commentList;
    private ImageLoader imageLoader;
    private View headerLayout;
    private EditText commentInput;
    private View publishButton;
    /**
     * List position of the last visible row, header included; it is -1 until the first onScroll.
     */
    private int lastVisibleItem = -1;
    /**
     * Number of header rows ahead of the comments; setupHeader adds exactly one, and
     * onScrollStateChanged uses this to line adapter counts up with list positions.
     */
    private int startPage = 1;
    private List<CommentInfo> comments = new ArrayList<CommentInfo>();
    private CompositeScrollListener scrollHelper = new CompositeScrollListener();
    /**
     * False only during the first loadComments call, so the loading layout is always shown for the
     * initial load.
     */
    private boolean initialized = false;
    private ListView appList;
    private PagedListLoader<CommentInfo> pagedComments = new PagedListLoader<CommentInfo>();
    private AppListAdapter appListAdapter;
    private String location;
    private String moduleId;
    private String skipId;
    /**
     * Public and null at start; submitPraise and updatePraiseViews read its counts and praiseType,
     * so it must be set before either runs.
     */
    public ArticleEntity article = null;
    /**
     * showProgress shows a dialog only while this is null. dismissProgress cancels the dialog but
     * leaves the field set.
     */
    private ProgressDialogHelper progressDialog;
    /**
     * Null until setupHeader runs, which is why onResume and onPause check it.
     */
    private AdScrollWidght adWidget;

    /**
     * 获取评论适配器
     */
    public static CommentListAdapter getCommentAdapter(MainCardRankCommentActivity activity) {
        return activity.commentAdapter;
    }

    /**
     * 获取skipId
     */
    public static String getSkipId(MainCardRankCommentActivity activity) {
        return activity.skipId;
    }

    /**
     * 获取数据布局
     */
    public static View getDataLayout(MainCardRankCommentActivity activity) {
        return activity.dataLayout;
    }

    /**
     * 获取no data界面
     */
    public static CommonNoDataView getNoDataView(MainCardRankCommentActivity activity) {
        return activity.noDataView;
    }

    /**
     * 获取加载界面
     */
    public static View getLoadingLayout(MainCardRankCommentActivity activity) {
        return activity.loadingLayout;
    }

    /**
     * 获取评论列表
     */
    public static List getComments(MainCardRankCommentActivity activity) {
        return activity.comments;
    }

    /**
     * 获取评论输入框
     */
    public static EditText getCommentInput(MainCardRankCommentActivity activity) {
        return activity.commentInput;
    }

    /**
     * 设置提交进度框
     */
    public static void setProgressDialog(MainCardRankCommentActivity activity, ProgressDialogHelper progressDialog) {
        // Setting the field back to null is what lets the next showProgress create a new dialog.
        activity.progressDialog = progressDialog;
    }

    /**
     * 设置存有评论列表的类
     */
    public static void setPagedComments(MainCardRankCommentActivity activity, PagedListLoader pagedComments) {
        // Replaces the scroll-paging loader; bindCommentCallback uses whichever loader is stored
        // here.
        activity.pagedComments = pagedComments;
    }

    /**
     * 获取提交后重新加载的评论
     */
    public static PagedListLoader getCachedComments(MainCardRankCommentActivity activity) {
        return activity.cachedComments;
    }

    /**
     * 设置提交后重新加载的评论
     */
    public static void setCachedComments(MainCardRankCommentActivity activity, PagedListLoader cachedComments) {
        activity.cachedComments = cachedComments;
    }

    //评论加载回叫类
    private PagedLoadCallback<CommentInfo> commentCallback = new RankCommentListCallback(this);
    
    //提交进度框回叫类
    private DismissListener progressDismissListener = new CommentRetryCallback(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_card_rank_comment_activity);

        // Missing extras leave every string null; the title and description are shown as empty
        // strings, and a null coverUrl hides the ad widget.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("extra_title");
            coverUrl = extras.getString("extra_cover");
            description = extras.getString("extra_description");
            location = extras.getString("extra_location");
            moduleId = extras.getString("extra_module_id");
            skipId = extras.getString("extra_skip_id");
        }

        headerView = (CommonActivityHeaderView) this.findViewById(R.id.header);
        headerView.setTitle((title == null) ? "" : title);

        this.initViews();
    }

    @Override
    public void onResume(){
        super.onResume();
        if (adWidget != null) {
            // Rebuilds the ad widget's views on resume, since onPause releases them.
            adWidget.initView();
        }
   }
   @Override
    public void onPause(){
        super.onPause();
        if(adWidget != null) {
            adWidget.stopAndReleaseViews();
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        this.dataLayout = this.findViewById(R.id.layout_data);
        this.noDataView = (CommonNoDataView) this.findViewById(R.id.layout_no_data);
        this.noDataView.setOnRetryListener(new CommentRefreshClickListener(this));
        this.loadingLayout = this.findViewById(R.id.layout_loading);

        this.commentList = (ListView) this.findViewById(R.id.listview);
        this.commentList.setVelocityScale(0.8f);
        this.imageLoader = ImageLoader.getInstance();
        // ImageLoader and the comment list share one CompositeScrollListener, and this activity is
        // added to it, so its onScroll and onScrollStateChanged also receive the list's events.
        this.imageLoader.setScrollListener(this.scrollHelper);
        this.commentList.setOnScrollListener(this.scrollHelper);
        this.scrollHelper.addListener(this);

        /**
         * 加载评论
         */
        this.loadComments();
        // Set after the first load request, so later reloads skip the loading layout unless the
        // no-data view is showing.
        this.initialized = true;
    }

    /**
     * 设置评论排行头部内容
     */
    public static void setupHeader(MainCardRankCommentActivity activity, List appList) {
        activity.setupHeader(appList);
    }

    private void setupHeader(List<AppBaseInfo> appList) {
        // Inflated with commentList as parent only for layout params; addHeaderView attaches it.
        this.headerLayout = LayoutInflater.from(this).inflate(R.layout.main_card_rank_comment_activity_head,
                this.commentList, false);
        ((ViewStub) this.headerLayout.findViewById(R.id.layout_comment_header)).inflate();

        //文章封面头部
        adWidget = (AdScrollWidght) this.headerLayout.findViewById(R.id.ad_widget);

        //设置广告内容
        if (coverUrl != null) {
            // The cover becomes a one-item ad list so that the ad widget can show it.
            List<AdInfo> adInfos = new ArrayList<AdInfo>();
            AdInfo adInfo = new AdInfo();
            adInfo.setImgUrl(coverUrl);
            adInfos.add(adInfo);
            adWidget.setAdInfos(adInfos);
            adWidget.startAutoScroll();
        } else {
            adWidget.setVisibility(View.GONE);
        }

        //文章标题
        TextView titleView = (TextView) this.headerLayout.findViewById(R.id.tv_title);
        titleView.setText((title == null) ? "" : title);

        //文章描述
        TextView descriptionView = (TextView) this.headerLayout.findViewById(R.id.tv_desc);
        descriptionView.setText((description == null) ? "" : description);

        //设置应用列表
        if (appList != null && appList.size() > 0) {
            // Only a non-empty app list shows the embedded list; otherwise listview_app keeps its
            // layout visibility.
            this.appList = (ListView) this.headerLayout.findViewById(R.id.listview_app);
            this.appList.setVisibility(View.VISIBLE);
            this.appListAdapter = new AppListAdapter(this, this.imageLoader, appList, false, 0,
                    this.moduleId, this.location);
            this.appList.setAdapter(appListAdapter);
            this.appList.setOnItemClickListener(appListAdapter);
        }
        // Added before setAdapter, which older ListView versions require for header views.
        this.commentList.addHeaderView(this.headerLayout);

        //评论内容
        this.commentAdapter = new CommentListAdapter(this, this.imageLoader, false, null);
        this.commentList.setAdapter(this.commentAdapter);

        //评论发布框
        View layout_send = this.findViewById(R.id.layout_send);
        layout_send.setVisibility(View.VISIBLE);

        this.commentInput = (EditText) this.findViewById(R.id.et_publish);
        // The input takes focus as soon as the header is built.
        this.commentInput.requestFocus();

        this.publishButton = this.findViewById(R.id.btn_publish);
        this.publishButton.setOnClickListener(this);

        // Points the loader at this ranking's comment path before the first page is requested.
        this.pagedComments.setListUrl(UrlBuilder.getRankListCommentPath(this.skipId));
        this.bindCommentCallback();

        // Vote data is requested only after comment paging has started, and separately from the
        // list.
        this.loadHeaderData();
    }

    /**
     * 加载排行榜头部数据
     */
    private void loadHeaderData() {
        String url = UrlBuilder.getRankListOtherDataUrl(this.skipId);

        // An empty url sends nothing, leaving the vote area as laid out.
        if (!StringUtils.isEmpty(url)) {
            JsonRequest request = new JsonRequest(url,
                    null,
                    new ArticlePraiseLoadCallback(this),
                    new EmptyCommentErrorHandler(this));

            RequestQueue.getInstance().add(request);
        }
    }

    /**
     * 重新加载数据
     */
    public static void reloadComments(MainCardRankCommentActivity activity) {
        // The public entry back into loadComments for code that holds only the activity.
        activity.loadComments();
    }

    /**
     * 加载数据
     */
    private void loadComments() {
        if (!NetworkUtils.isConnected(this)) {
            // Offline, the data layout is hidden and the no-data view is told the network is down;
            // no request is sent and loading is not shown.
            this.dataLayout.setVisibility(View.INVISIBLE);
            this.noDataView.setNetworkAvailable(false);
        } else {
            // Loading replaces the no-data view on the first load or on a retry from it; a reload
            // while data is showing keeps the current screen.
            if (this.noDataView.getVisibility() == View.VISIBLE || (!this.initialized)) {
                this.loadingLayout.setVisibility(View.VISIBLE);
                this.noDataView.setVisibility(View.GONE);
            }
            String url = UrlBuilder.getRankListUrl(this.skipId);
            if (!StringUtils.isEmpty(url)) {
                JsonRequest request = new JsonRequest(url,
                        null,
                        new CommentListResponseHandler(this),
                        new CommentLoadErrorHandler(this));

                RequestQueue.getInstance().add(request);
            }
        }
    }

    /**
     * 加载下一页评论
     */
    private void bindCommentCallback() {
        // Each call asks the loader for its next page and hands the results to commentCallback.
        this.pagedComments.loadPage(CommentInfo.class, this.commentCallback);
    }

    /**
     * 监听滚动条位置事件
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: a first visible row of 15 and 6 visible rows give 20.
        this.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }

    /**
     * 监听滚动条状态到达底部事件
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        //继续读取评论
        if ((this.commentAdapter != null) &&
                (this.lastVisibleItem == (this.commentAdapter.getCount() + this.startPage - 1)) &&
                (this.lastVisibleItem >= this.startPage))
        {
            // With one header row, comments sit at positions 1 to count, so 20 comments need
            // lastVisibleItem 20; lastVisibleItem >= 1 keeps a header-only list with no comments
            // from paging, and the next page loads only once scrolling stops.
            if (scrollState == SCROLL_STATE_IDLE) {
                this.bindCommentCallback();
            }
        }
    }

    /**
     * 提交赞或踩，type为1时为赞，否则为踩
     * @param type
     *
     */
    public static void submitPraise(MainCardRankCommentActivity activity, int type) {
        activity.submitPraise(type);
    }

    private void submitPraise(int type) {
        String url = UrlBuilder.getRankListPraiseUrl(skipId, type);
        if (!StringUtils.isEmpty(url)) {
            // Type 1 adds to the good count and any other value to the bad count; the type is
            // stored as praiseType, which updatePraiseViews uses to drop the click listeners.
            if (type == 1) {
                article.goodCount += 1;
            }
            else {
                article.badCount += 1;
            }
            article.praiseType = type;
            // The counts and highlight change on screen before the request is sent.
            updatePraiseViews();
            JsonRequest request = new JsonRequest(url,
                    null,
                    new CommentPraiseResponseHandler(this, type),
                    new EmptyPraiseErrorHandler(this));

            RequestQueue.getInstance().add(request);
        }
    }

    /**
     * 刷新赞和踩的显示
     */
    public static void updatePraiseViews(MainCardRankCommentActivity activity) {
        activity.updatePraiseViews();
    }

    private void updatePraiseViews() {
        // Needs headerLayout, so it may only run after setupHeader.
        View zaiAndCaiLayout = this.headerLayout.findViewById(R.id.layout_zan_or_cai);
        View zanLayout = zaiAndCaiLayout.findViewById(R.id.layout_zan);

        // Click listeners stay only while praiseType is 0, so after any vote both areas stop
        // responding.
        if (this.article.praiseType == 0) {
            zanLayout.setOnClickListener(new CommentPraiseClickListener(this));
        }
        else {
            zanLayout.setOnClickListener(null);
        }

        //点击"好"的区域
        ImageView zanCircle = (ImageView) zaiAndCaiLayout.findViewById(R.id.iv_zan_circle);
        TextView zanAction = (TextView) zaiAndCaiLayout.findViewById(R.id.tv_zan);
        TextView zanCount = (TextView) zaiAndCaiLayout.findViewById(R.id.tv_zan_count);
        zanCount.setText(String.valueOf(this.article.goodCount));
        
        //点击"坏"的区域
        View caiLayout = this.headerLayout.findViewById(R.id.layout_cai);
        if (this.article.praiseType == 0) {
            caiLayout.setOnClickListener(new CommentDislikeClickListener(this));
        }
        else {
            caiLayout.setOnClickListener(null);
        }
        ImageView caiCircle = (ImageView) zaiAndCaiLayout.findViewById(R.id.iv_cai_circle);
        TextView caiAction = (TextView) zaiAndCaiLayout.findViewById(R.id.tv_cai);
        TextView caiCount = (TextView) zaiAndCaiLayout.findViewById(R.id.tv_cai_count);
        caiCount.setText(String.valueOf(this.article.badCount));

        // A praiseType of 1 highlights the good side in orange and 2 the bad side in grey; any
        // other value leaves both as laid out.
        if (this.article.praiseType == 1) {
            zanCircle.setImageResource(R.drawable.article_zan_circle_highlight);
            zanAction.setTextColor(this.getResources().getColor(R.color.common_orange));
            zanAction.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.article_zan_highlight, 0, 0);
            zanCount.setTextColor(this.getResources().getColor(R.color.common_orange));
        }
        else if (this.article.praiseType == 2) {
            caiCircle.setImageResource(R.drawable.article_cai_circle_highlight);
            caiAction.setTextColor(0xff666666);
            caiAction.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.article_cai_highlight, 0, 0);
            caiCount.setTextColor(0xff666666);
        }
    }

    public static void loadCachedComments(MainCardRankCommentActivity activity) {
        activity.loadCachedComments();
    }

    /**
     * 读取提交后的评论
     */
    private void loadCachedComments() {
        // A fresh loader on each call, so paging of the reloaded list starts over, independent of
        // pagedComments.
        this.cachedComments = new PagedListLoader<CommentInfo>();
        this.cachedComments.setListUrl(UrlBuilder.getRankListCommentPath(this.skipId));

        // When loadPage returns false the progress dialog is cancelled here; otherwise it stays
        // up.
        if (!this.cachedComments.loadPage(CommentInfo.class, this.commentCallback)) {
            this.dismissProgress();
        }
    }

    /**
     * 显示提交进度框
     */
    private void showProgress() {
        if ( this.progressDialog == null) {
            this.progressDialog = new ProgressDialogHelper(this);
            // The dismiss listener is attached before show, so it is in place for the dialog's
            // whole life.
            this.progressDialog.setListener(this.progressDismissListener);
            this.progressDialog.show();
        }
    }

    public static void dismissProgress(MainCardRankCommentActivity activity) {
        activity.dismissProgress();
    }

    private void dismissProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.cancel();
        }
    }

    /**
     * 提交评论内容
     * @param commentText
     *
     */
    private void submitComment(String commentText) {
        // Text that is empty or made only of space characters is dropped; only ' ' is stripped for
        // this check, so a lone tab or newline still passes.
        if (!StringUtils.isEmpty(commentText) &&
                !StringUtils.isEmpty(commentText.replace(" ", ""))) {
            String url = UrlBuilder.getAddRankListCommentUrl(this.skipId, commentText);
            if (!StringUtils.isEmpty(url)) {
                // The dialog opens before the request is queued.
                this.showProgress();
                JsonRequest request = new JsonRequest(url,
                        null,
                        new CommentSubmitResponseHandler(this),
                        new CommentSubmitErrorHandler(this));

                RequestQueue.getInstance().add(request);
            }
        }
    }

    /**
     * 发表评论
     */
    private void publishComment() {
        // Nothing is sent when ensureLogin returns false.
        if (AccountManager.getHandler().ensureLogin(this)) {
            this.submitComment(this.commentInput.getText().toString());
        }
    }

    @Override
    public void onClick(View view) {
        if (view == this.publishButton) {
            // The click is recorded before the login check, so it counts even when no comment is
            // sent.
            AnalyticsManager.getInstance().recordClick("publish", this.skipId);
            this.publishComment();
        }
    }
}
