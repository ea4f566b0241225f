/*
 * Grid cell for one app. bind fills the name, icon, category, download count and official badge,
 * then works out which state the download button should show. It hands the button the app, any
 * existing download task and that state. Clicking the cell opens the app's detail screen unless
 * AppUtil.isClickAllowed refuses.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.app.view.DownloadButton;

public class AppItemView extends FrameLayout implements View.OnClickListener {

    private TextView nameView;
    private ImageView iconView;
    private TextView downloadCountView;
    private TextView categoryView;

    private ImageView officialBadge;

    private AppBaseInfo appInfo;

    private DownloadButton downloadButton;

    private Activity activity;

    private ImageLoader imageLoader;
    private DisplayOptions displayOptions;
    private BaseAdapter adapter;

    private String moduleId;

    /**
     * The adapter is passed on to the download button; moduleId tags its referrer, the analytics
     * and the detail screen.
     */
    public AppItemView(Activity activity, BaseAdapter adapter, ImageLoader imageLoader, DisplayOptions options, String moduleId) {
        super(activity);
        this.activity = activity;
        this.adapter = adapter;
        this.imageLoader = imageLoader;
        this.displayOptions = options;
        this.moduleId = moduleId;

        LayoutInflater.from(activity).inflate(R.layout.app_grid_item_app, this, true);
        bindViews();
    }

    private void bindViews() {
        setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.tv_name);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        categoryView = (TextView) findViewById(R.id.tv_category);
        officialBadge = (ImageView) findViewById(R.id.iv_official);
        downloadButton = (DownloadButton) findViewById(R.id.btn_download);

        downloadButton.setShowIcon(false);
        downloadButton.setShowSize(false);
        downloadButton.setAdapter(adapter);
        downloadButton.setReferrer("10", moduleId);

        downloadCountView = (TextView) findViewById(R.id.tv_count);
    }

    public void bind(AppBaseInfo bean) {
        this.appInfo = bean;

        String name = bean.getName();
        nameView.setText(name == null ? "" : name);

        String iconUrl = bean.getIconUrl();
        imageLoader.displayImage(iconUrl, iconView, displayOptions, null);

        String category = bean.getCategory();
        categoryView.setText(category == null ? "" : category);

        String downloadCount = bean.getDownloadCount();
        downloadCountView.setText(downloadCount == null ? "" : downloadCount);

        // Any non-zero ifOfficialApk shows the badge.
        officialBadge.setVisibility(bean.ifOfficialApk == 0 ? View.GONE : View.VISIBLE);

        DownloadTask t = DownloadTaskManager.getInstance().getTask(bean.getDownloadIden());
        DownloadState downloadState = null;
        // Install state is cached on the bean: INSTALLED is reused, null triggers a package
        // lookup, and an already known UNINSTALLED or CAN_UPGRADE skips the lookup.
        if (bean.getInstallState() == AppBaseInfo.InstallState.INSTALLED) {
            downloadState = DownloadState.INSTALLED;
        } else if (bean.getInstallState() == null) {
            //check package info
            bean.setInstallState(AppBaseInfo.InstallState.UNINSTALLED);

            PackageInfo pi = AppUtils.getPackageInfoOrNull(getContext(), bean.getPackageName());
            if (pi != null) {
                // Example: an installed versionCode of 120 against a listed 121 gives CAN_UPGRADE;
                // 121 or higher counts as installed.
                if (pi.versionCode >= bean.getVersionCode()) {
                    bean.setInstallState(AppBaseInfo.InstallState.INSTALLED);
                    downloadState = DownloadState.INSTALLED;
                } else {
                    bean.setInstallState(AppBaseInfo.InstallState.CAN_UPGRADE);
                }
            }
        }

        if (bean.getInstallState() != AppBaseInfo.InstallState.INSTALLED) {
            // With a task, a saved file on disk shows as completed, and a task at full progress
            // whose file is gone is reset. Otherwise, and after a reset, the state passed on stays
            // null.
            if (t != null) {
                if (FileUtil.fileExists(t.getSavePath())) {
                    downloadState = DownloadState.COMPLETED;
                } else if (t.getProgress() == 1.0f) {
                    DownloadTaskManager.getInstance().resetTask(t);
                }
            } else {
                // With no task, an upgradable app offers an update and anything else offers a
                // fresh download.
                downloadState = bean.getInstallState() == AppBaseInfo.InstallState.CAN_UPGRADE
                        ? DownloadState.TO_UPDATE : DownloadState.TO_DOWNLOAD;
            }
        }

        // The task may be null; the button receives the bean, the task and the state together.
        downloadButton.bind(this.appInfo, t, downloadState);
    }

    @Override
    public void onClick(View v) {
        // When AppUtil.isClickAllowed refuses, the click is dropped without recording analytics.
        if (!AppUtil.isClickAllowed()) {
            return;
        }
        AnalyticsManager.getInstance().recordClick("openAppDetail", moduleId);
        ActivityLauncher.startAppDetail(activity, appInfo, "10", moduleId);
    }
}
