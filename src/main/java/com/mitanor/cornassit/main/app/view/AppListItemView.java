/*
 * A white list row that inflates its layout once in the constructor and caches the child views.
 * bind then fills them from an AppBaseInfo: the optional rank, name, icon through the caller's
 * loader, size, download count, description or editor words, official badge and download button.
 * The download task is looked up in DownloadTaskManager by the app's download key and handed to
 * DownloadButton.updateState, which picks the button's state. Referrer values reach the button
 * only through setReferrer after construction. A null app leaves the row as it was.
 */
package com.mitanor.cornassit.main.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;

import unnamed.DisplayOptions;
import unnamed.DownloadTask;
import unnamed.DownloadTaskManager;
import unnamed.ImageLoader;
import unnamed.StringUtils;

public class AppListItemView extends FrameLayout {

    private TextView nameView;
    private ImageView iconView;
    private TextView sizeView;
    private TextView countView;
    private TextView descView;
    private DownloadButton downloadButton;
    private TextView rankView;
    private ImageView officialIcon;

    private String referrer;
    private String referrerExtra;

    /**
     * Off by default. When on and the app has non-empty editor words, bind shows those words in a
     * separate text color in place of the description.
     */
    private boolean showEditorWords = false;

    public void setShowEditorWords(boolean isShowEditorWords){
        showEditorWords = isShowEditorWords;
    }
    
    public void setReferrer(String referrer, String referrerExtra) {
        this.referrer = referrer;
        this.referrerExtra = referrerExtra;
        downloadButton.setReferrer(referrer, referrerExtra);
    }
    
    public AppListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    
    public AppListItemView(Context context) {
        this(context, null);
    }

    private void initViews() {
        setBackgroundColor(Color.WHITE);
        LayoutInflater.from(getContext()).inflate(R.layout.app_list_item_view, this, true);
        nameView = (TextView)findViewById(R.id.tv_name);
        iconView = (ImageView)findViewById(R.id.iv_icon);
        sizeView = (TextView)findViewById(R.id.tv_size);
        countView = (TextView)findViewById(R.id.tv_count);
        descView = (TextView)findViewById(R.id.tv_desc);
        downloadButton = (DownloadButton)findViewById(R.id.btn_download);
        // This runs from the constructor, so both referrer fields are still null here. Values
        // given later through setReferrer are passed to the button there.
        downloadButton.setReferrer(referrer, referrerExtra);
        rankView = (TextView)findViewById(R.id.tv_ranknum);
        officialIcon = (ImageView)findViewById(R.id.iv_official);
    }

    /**
     * Each branch sets text together with color or visibility, so a reused row never keeps the
     * rank, color or badge of the app it showed before.
     */
    public void bind(AppBaseInfo appInfo, boolean showRank, int incNum,
            ImageLoader mImageLoader, DisplayOptions defaultOptions, BaseAdapter adapter) {
        if (appInfo != null) {
            if(showRank){
                // A null or non-numeric rank throws. It is caught, and the rank view is
                // hidden. Ranks 3 and below get the first color.
                try {
                    int num = Integer.valueOf(appInfo.getRanknum());
                    // Example: rank "2" parses to 2, which is 3 or less, so it gets the first
                    // color. Rank "10" gets the grey-like second value.
                    rankView.setTextColor(num <= 3 ? 0xffffaa1c : 0xff666666);
                    rankView.setText(appInfo.getRanknum());
                    rankView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    rankView.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }else{
                rankView.setVisibility(View.GONE);
            }

            String name = appInfo.getName();
            nameView.setText(name == null ? "" : name);
            String iconUrl = appInfo.getIconUrl();
            mImageLoader.display(iconUrl, iconView, defaultOptions, null);

            String fileSize = appInfo.getFileSize();
            sizeView.setText(fileSize == null ? "" : fileSize);
            String downloadCount = appInfo.getDownloadCount();
            countView.setText(downloadCount == null ? "" : downloadCount );

            if(showEditorWords && ! StringUtils.isEmpty(appInfo.editorWords)){
                descView.setTextColor(0xff57b18c);
                descView.setText(appInfo.editorWords);
            }else{
                // The color is reset here because an earlier bind of this view may have set the
                // editor-words color.
                descView.setTextColor(0xff666666);
                String desc = appInfo.getDescription();
                descView.setText(desc == null ? "" : desc);
            }
            // Any nonzero value shows the official badge.
            officialIcon.setVisibility(appInfo.ifOfficialApk==0?View.GONE:View.VISIBLE);

            // With size off, the idle state shows its idle label rather than the file size. With
            // icon off, no icon is shown in any state.
            downloadButton.setShowSize(false);
            downloadButton.setShowIcon(false);
            // The task is null when no download exists for this key, and updateState then chooses
            // the download or update state.
            DownloadTask task = DownloadTaskManager.getInstance().getTask(
                    appInfo.getDownloadIden());
            downloadButton.updateState(appInfo, task);
        }
    }
}
