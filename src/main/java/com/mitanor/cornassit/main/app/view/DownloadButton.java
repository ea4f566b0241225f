/*
 * An app action button that maps install and download status to a label, icon, colors and a
 * progress bar drawn behind its children. updateState works out a DownloadState from the app's
 * install state, the installed package version and the task's saved file. bind stores the app and
 * the task, and applyState renders them; clicks then act on the state applied last. While
 * attached, the button listens to DownloadTaskManager through a DownloadButtonTaskListener and to
 * package changes, and it works out its state again when its own app's package changes. Static
 * helpers let other classes reach private fields and methods.
 */
package com.mitanor.cornassit.main.app.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.app.data.AppBaseInfo.InstallState;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.receiver.AppStateChangedDispatch;

import unnamed.AccountManager;
import unnamed.JsonRequest;
import unnamed.AppListCallback;
import unnamed.AppUtil;
import unnamed.AppUtils;
import unnamed.DensityUtils;
import unnamed.DownloadButtonTaskListener;
import unnamed.DownloadState;
import unnamed.DownloadTask;
import unnamed.DownloadTaskFactory;
import unnamed.DownloadTaskListener;
import unnamed.DownloadTaskManager;
import unnamed.FileUtil;
import unnamed.RequestQueue;
import unnamed.StatusErrorListener;
import unnamed.StatusResponseListener;
import unnamed.StringUtils;
import unnamed.TaskState;
import unnamed.UrlBuilder;

public class DownloadButton extends FrameLayout implements AppListCallback, View.OnClickListener {

    private TextView textView;
    private ImageView iconView;
    private ImageView progressView;

    /**
     * The state applied last, which onClick dispatches on. It can stay null when applyState finds
     * no task.
     */
    private DownloadState state;
    /**
     * Download fraction from 0 to 1. dispatchDraw fills that share of the width, and the label can
     * show it as a percentage.
     */
    private float progress;
    private Paint progressPaint;
    private boolean showSize = true;
    private boolean showIcon = true;

    /**
     * -1 means no custom resource. applyState uses these only when they are positive.
     */
    private int customBackgroundRes = -1;
    private int customTextColorRes = -1;
    
    private boolean compactMode = false;
    /**
     * Label for the TO_DOWNLOAD state. applyState also compares text resources against it to
     * decide whether to show the file size.
     */
    private int idleTextRes = R.string.common_download;

    /**
     * When positive, starting a download first requires ensureLogin to succeed. The value is also
     * passed into the reward-status URL.
     */
    private long mobileDataLimit = -1;

    private AppBaseInfo appInfo;
    private DownloadTask task;
    private BaseAdapter adapter;
    private String referrer;
    private String referrerExtra;

    public void setReferrer(String referrer, String referrerExtra) {
        this.referrer = referrer;
        this.referrerExtra = referrerExtra;
    }

    public void setShowSize(boolean show) {
        showSize = show;
    }

    public void setShowIcon(boolean show) {
        showIcon = show;
    }

    public void setTextSize(int px) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setIdleTextRes(int textRes){
        idleTextRes = textRes;
    }
    
    public void setMobileDataLimit(long mobileDataLimit) {
        this.mobileDataLimit = mobileDataLimit;
    }

    /**
     * Changes the icon margin at once, but the compact icons and texts take effect only on the
     * next applyState. The cast requires the icon's parent to be a LinearLayout.
     */
    public void setCompactMode(boolean compact) {
        compactMode = compact;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        lp.setMargins(0, 0, DensityUtils.dip2px(getContext(), 7), 0);
    }

    /**
     * Registers with both dispatchers. onDetachedFromWindow removes the same two listeners, so
     * detached buttons stop getting events.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DownloadTaskManager.getInstance().addListener(progressListener);
        AppStateChangedDispatch.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DownloadTaskManager.getInstance().removeListener(progressListener);
        AppStateChangedDispatch.getInstance().removeListener(this);
    }
    
    public DownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The paint is created before inflation and initViews, so dispatchDraw always has it.
        progressPaint = new Paint();
        progressPaint.setColor(0xffffbb24);
        LayoutInflater.from(context).inflate(R.layout.app_grid_download_button, this, true);
        initViews();
    }

    public DownloadButton(Context context) {
        this(context, null);
    }

    private void initViews() {
        setOnClickListener(this);
        textView = (TextView)findViewById(R.id.tv_text);
        iconView = (ImageView)findViewById(R.id.iv_icon);
        progressView = (ImageView)findViewById(R.id.iv_progress_fg);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * A cached install state is reused, and only null triggers a package query. Example: installed
     * code 12 against offered code 10 gives INSTALLED, while installed code 8 gives CAN_UPGRADE.
     * Apps that are not installed with an existing task file become COMPLETED. Otherwise the state
     * stays null and applyState resolves it from the task.
     */
    public void updateState(AppBaseInfo appInfo, DownloadTask task) {
        DownloadState state = null;
        if (appInfo.getInstallState() == AppBaseInfo.InstallState.INSTALLED) {
            state = DownloadState.INSTALLED;
        } else if (appInfo.getInstallState() == null) {
            // UNINSTALLED is recorded first, so the app counts as not installed when no package is
            // found.
            appInfo.setInstallState(AppBaseInfo.InstallState.UNINSTALLED);
            PackageInfo packageInfo = AppUtils.getPackageInfoOrNull(CornApplication.getInstance(), appInfo.getPackageName());
            if(packageInfo!=null){
                if(packageInfo.versionCode >= appInfo.getVersionCode()){
                    appInfo.setInstallState(AppBaseInfo.InstallState.INSTALLED);
                    state = DownloadState.INSTALLED;
                }else{
                    appInfo.setInstallState(AppBaseInfo.InstallState.CAN_UPGRADE);
                }
            }
        }
        if (appInfo.getInstallState() != AppBaseInfo.InstallState.INSTALLED) {
            if (task != null) {
                if (FileUtil.fileExists(task.getSavePath())) {
                    state = DownloadState.COMPLETED;
                } else if (task.getProgress() == 1) {
                    DownloadTaskManager.getInstance().resetTask(task);
                }
            } else {
                // No task exists, so the choice is between update and a fresh download.
                state = appInfo.getInstallState() == AppBaseInfo.InstallState.CAN_UPGRADE ? DownloadState.TO_UPDATE : DownloadState.TO_DOWNLOAD;
            }
        }
        bind(appInfo, task, state);
    }
    
    public void bind(AppBaseInfo appInfo, DownloadTask task, DownloadState state) {
        this.appInfo = appInfo;
        this.task = task;
        applyState(state);
    }

    /**
     * Renders a given state without changing the stored app or task.
     */
    public static void setState(DownloadButton btn, DownloadState state) {
        btn.applyState(state);
    }

    /**
     * Each known state picks its own label and icon. A null or other state falls into the final
     * branch, which reads the task's state: Started, Downloading or Waiting become
     * DOWNLOAD_IN_QUEUE, and anything else becomes DOWNLOAD_PAUSED. If no task is found there, the
     * state stays as passed and, with textRes at -1 and progress at 0, the label reads "0%".
     */
    private void applyState(DownloadState state) {
        // The progress is reset so that every non-download state draws no bar.
        progress = 0f;
        int textRes = -1;
        int iconRes = R.drawable.download_button_icon_download;
        int textColorRes = R.color.main_card_btn_download_text_normal;
        if (state == DownloadState.INSTALLED) {
            textRes = R.string.common_open;
            iconRes = R.drawable.download_button_icon_open;
        } else if (state == DownloadState.COMPLETED){
            textRes = R.string.common_install;
            iconRes = R.drawable.download_button_icon_install;
        } else if (state == DownloadState.TO_UPDATE) {
            textRes = R.string.common_update;
        } else if (state == DownloadState.TO_DOWNLOAD) {
            textRes = idleTextRes;
        } else {
            // This lookup needs a bound app, because appInfo is read when the task is null.
            if (task == null) {
                task = DownloadTaskManager.getInstance().getTask(appInfo.getDownloadIden());
            }
            if (task != null) {
                TaskState taskState = task.getState();
                if (taskState == TaskState.Started || taskState == TaskState.Downloading || taskState == TaskState.Waiting) {
                    state = DownloadState.DOWNLOAD_IN_QUEUE;
                    iconRes = R.drawable.download_button_icon_pause;
                    // In compact mode textRes becomes -1, so the label shows the percentage
                    // instead of text.
                    if(compactMode){
                        iconRes = R.drawable.appdetail_download_button_icon_pause;
                        textRes = -1;
                    }
                } else {
                    state = DownloadState.DOWNLOAD_PAUSED;
                    iconRes = R.drawable.download_button_icon_download_white;
                    textRes = R.string.common_continue;
                    if(compactMode){
                        iconRes = R.drawable.appdetail_download_button_icon_download;
                    }
                }
                progress = task.getProgress();
                textColorRes = R.color.main_card_btn_download_text_downloading;
            }
        }
        this.state = state;
        // Only the two download states show the progress view and the flat background. The others
        // use the custom or default background resource.
        if (state == DownloadState.DOWNLOAD_IN_QUEUE || state == DownloadState.DOWNLOAD_PAUSED) {
            progressView.setVisibility(View.VISIBLE);
            setBackgroundColor(0xffe9ecf0);
        } else {
            progressView.setVisibility(View.GONE);
            setBackgroundResource(customBackgroundRes > 0 ? customBackgroundRes : R.drawable.main_card_btn_download);
            // Compact mode shows no icon outside the download states.
            if(compactMode){
                iconRes=-1;
            }
        }
        
        if (iconRes > 0 && showIcon) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(iconRes);
        }else{
            iconView.setVisibility(View.GONE);
        }
        int actualTextColorRes = customTextColorRes > 0 ? customTextColorRes : textColorRes;
        textView.setTextColor(getResources().getColor(actualTextColorRes));
        // In the idle state with showSize on, the file size replaces the idle label.
        if (textRes > 0) {
            if (textRes == idleTextRes) {
                if (showSize) {
                    String text = appInfo.getFileSize();
                    textView.setText(text == null ? "" : text);
                } else {
                    textView.setText(idleTextRes);
                }
            } else {
                textView.setText(textRes);
            }
        } else {
            // Example: progress 0.456 gives (int)45.6, which is 45, shown as "45%".
            textView.setText(String.valueOf((int)(progress * 100)) + "%");
        }
        // Redraws so that dispatchDraw paints the new bar width.
        invalidate();
    }

    /**
     * The bar is drawn before the children so the text and icon sit on top of it. For example, a
     * width of 200 with progress 0.25 fills 50 pixels from the left.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        int finalWidth = getWidth();
        int finalHeight = getHeight();
        if (progress > 0) {
            canvas.drawRect(0, 0, finalWidth * progress, finalHeight, progressPaint);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public void onClick(View v) {
        // Clicks that AppUtil.isClickAllowed rejects do nothing.
        if(AppUtil.isClickAllowed()){
            if(state == DownloadState.COMPLETED){
                // If the task is missing or the install cannot be started, the task is reset, the
                // button is redrawn through applyState's fallback branch and a toast reports the
                // missing file.
                if(task != null && AppUtils.startInstallTask(CornApplication.getInstance(), task.getSavePath())){
                    AnalyticsManager.getInstance().recordClick("install", appInfo.getPackageName());
                    DownloadTaskFactory.reportInstall(appInfo.getPackageName(), referrer, referrerExtra);
                }else{
                    if (task != null) {
                        AnalyticsManager.getInstance().recordClick("Download", task.getAdditionValue("pkgName"));
                        DownloadTaskManager.getInstance().resetTask(task);
                    }
                    applyState(null);
                    AppUtil.showToast(R.string.download_notify_apk_miss);
                }
            } else if(state == DownloadState.INSTALLED){
                AnalyticsManager.getInstance().recordClick("open", appInfo.getPackageName());
                AppUtils.launchApp(CornApplication.getInstance(), appInfo.getPackageName());
            } else if (state == DownloadState.TO_DOWNLOAD || state == DownloadState.TO_UPDATE) {
                // With a limit of 0 or less, no login is needed. Otherwise the download starts
                // only if ensureLogin returns true.
                if (mobileDataLimit <= 0 || AccountManager.getHandler().ensureLogin(getContext())) {
                    DownloadTaskManager.getInstance().startTask(
                            DownloadTaskFactory.createTask(appInfo.getDownloadIden(),
                                    appInfo.getName(), appInfo.getIconUrl(),
                                    appInfo.getFileSize(), appInfo.getPackageName(),
                                    appInfo.getVersionCode(), appInfo.getVersionName(),
                                    appInfo.getDownloadUrl(),
                                    referrer, referrerExtra));
                    AnalyticsManager.getInstance().recordClick("Download", appInfo.getDownloadIden());
                }
            } else if(state == DownloadState.DOWNLOAD_PAUSED){
                // Resume and pause both address the task by the app's download key, not by the
                // stored task object.
                AnalyticsManager.getInstance().recordClick("resumeTask", appInfo.getDownloadIden());
                DownloadTaskManager.getInstance().resumeTask(appInfo.getDownloadIden());
            } else if(state == DownloadState.DOWNLOAD_IN_QUEUE){
                AnalyticsManager.getInstance().recordClick("pauseTask", appInfo.getDownloadIden());
                DownloadTaskManager.getInstance().pauseTask(appInfo.getDownloadIden());
            }
        }
    }

    /**
     * The field initializer runs before the constructor body, so the listener exists before
     * onAttachedToWindow can register it.
     */
    private DownloadTaskListener progressListener = new DownloadButtonTaskListener(this);

    public static void refresh(DownloadButton downloadBtn) {
        downloadBtn.requestStatus();
    }

    /**
     * The request is sent only when the builder returns a non-empty URL. Its response and error
     * listeners hold this button.
     */
    private void requestStatus() {
        String url = UrlBuilder.getAppRewardUrl(AccountManager.getHandler().getUserInfo().userID,mobileDataLimit);
        if (!StringUtils.isEmpty(url)) {
            JsonRequest request = new JsonRequest(url, null, new StatusResponseListener(this), new StatusErrorListener(this));
            RequestQueue.getInstance().add(request);
        }
    }

    public static boolean matchesIdenOf(DownloadButton downloadBtn, String iden) {
        return downloadBtn.matchesIden(iden);
    }

    /**
     * Returns false when no app is bound. Otherwise it compares download keys, with a null key
     * matching only a null key.
     */
    private boolean matchesIden(String iden) {
        return appInfo == null ? false : StringUtils.equals(appInfo.getDownloadIden(), iden);
    }

    public static AppBaseInfo getAppInfo(DownloadButton downloadBtn) {
        return downloadBtn.appInfo;
    }

    public static BaseAdapter getAdapter(DownloadButton downloadBtn) {
        return downloadBtn.adapter;
    }

    public static long getMobileDataLimit(DownloadButton downloadBtn) {
        return downloadBtn.mobileDataLimit;
    }

    /**
     * Clearing the install state makes updateState query the package again, and the task is
     * fetched afresh rather than reusing the stored one.
     */
    @Override
    public void onPackageChanged(int event, String pkgName) {
        if (appInfo != null && StringUtils.equals(appInfo.getPackageName(), pkgName)) {
            appInfo.setInstallState(null);
            DownloadTask task = DownloadTaskManager.getInstance().getTask(appInfo.getDownloadIden());
            updateState(appInfo, task);
        }
    }
}
