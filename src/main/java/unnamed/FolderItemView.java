/*
 * Grid cell for a folder of apps. bindFolder shows either one large icon or up to four small
 * rounded icons, and loads an optional corner badge through FolderIconLoadListener. It also
 * applies the folder's background color, with a fixed pressed color. A click on the cell or its
 * view-all area opens AppListActivity for the folder's module.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.AppListActivity;
import com.mitanor.cornassit.main.app.data.AppFolderInfo;
import com.mitanor.cornassit.main.base.CornApplication;

public class FolderItemView extends FrameLayout implements View.OnClickListener {

    private TextView nameView;
    private ImageView largeIcon;

    private View smallIconsLayout;
    /**
     * Four slots; bindFolder fills at most this many.
     */
    private ImageView[] smallIcons = new ImageView[4];

    private View viewAllButton;

    private View mainLayout;

    private AppFolderInfo folderInfo;

    ImageView cornerImage;
    /**
     * One listener per cell; it writes the loaded badge into cornerImage.
     */
    private ImageLoadingListener cornerLoadListener = new FolderIconLoadListener(this);

    private Activity activity;

    private ImageLoader imageLoader;
    private DisplayOptions displayOptions;
    private DisplayOptions smallIconOptions;

    public FolderItemView(Activity activity, ImageLoader imageLoader, DisplayOptions options) {
        super(activity);
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.displayOptions = options;

        // Small icons are cached in memory, honour EXIF orientation and get corners rounded by 8
        // dp converted to pixels.
        smallIconOptions = new DisplayOptionsBuilder().setCacheInMemory(true).setConsiderExif(true)
                .setDisplayer(new RoundCornerDisplayer(DensityUtils.dipToPx(CornApplication.getInstance(), 8.0f))).build();

        LayoutInflater.from(activity).inflate(R.layout.app_grid_item_folder, this, true);
        initViews();
    }

    private void initViews() {
        setOnClickListener(this);

        mainLayout = findViewById(R.id.layout_main);
        nameView = (TextView) findViewById(R.id.tv_name);
        viewAllButton = findViewById(R.id.layout_view_all);
        // The view-all area shares this click handler, so it opens the same list as the cell.
        viewAllButton.setOnClickListener(this);
        largeIcon = (ImageView) findViewById(R.id.iv_icon_large);
        smallIconsLayout = findViewById(R.id.layout_icon_small);
        smallIcons[0] = (ImageView) findViewById(R.id.iv_icon_small_1);
        smallIcons[1] = (ImageView) findViewById(R.id.iv_icon_small_2);
        smallIcons[2] = (ImageView) findViewById(R.id.iv_icon_small_3);
        smallIcons[3] = (ImageView) findViewById(R.id.iv_icon_small_4);
        cornerImage = (ImageView) findViewById(R.id.iv_corner);
    }

    public void bindFolder(AppFolderInfo info) {
        this.folderInfo = info;
        nameView.setText(this.folderInfo.name != null ? this.folderInfo.name : "");
        // A large icon URL takes precedence; the small-icon grid is used only when it is empty.
        if (!StringUtils.isEmpty(this.folderInfo.iconUrlLarge)) {
            smallIconsLayout.setVisibility(View.GONE);
            largeIcon.setVisibility(View.VISIBLE);
            imageLoader.displayImage(this.folderInfo.iconUrlLarge, largeIcon, displayOptions, null);
        } else {
            smallIconsLayout.setVisibility(View.VISIBLE);
            largeIcon.setVisibility(View.GONE);
            // iconUrlSmall must be non-null here. Example: three URLs fill slots 0 to 2, while six
            // URLs fill all four slots and the rest are ignored.
            int maxLen = Math.min(this.folderInfo.iconUrlSmall.size(), 4);
            for (int i = 0; i < maxLen; i++) {
                imageLoader.displayImage(this.folderInfo.iconUrlSmall.get(i), smallIcons[i], smallIconOptions, null);
            }
        }
        if (!StringUtils.isEmpty(this.folderInfo.cornerUrl)) {
            // Loaded rather than displayed, so FolderIconLoadListener can rescale the bitmap
            // before setting it.
            imageLoader.loadImage(this.folderInfo.cornerUrl, 0, 0, cornerLoadListener);
        }

        if (!StringUtils.isEmpty(info.bgColor)) {
            // Color.parseColor throws IllegalArgumentException for an unparseable bgColor; the
            // catch then falls back to the default item background.
            try {
                StateListDrawable bg = new StateListDrawable();
                bg.addState(new int[]{android.R.attr.state_pressed},
                        new ColorDrawable(Color.parseColor("#f8f4f3")));
                // The pressed state is added first because a StateListDrawable uses the first
                // matching state, and the wildcard matches every state.
                bg.addState(StateSet.WILD_CARD, new ColorDrawable(Color.parseColor(info.bgColor)));
                //noinspection deprecation
                mainLayout.setBackgroundDrawable(bg);
            } catch (Exception e) {
                mainLayout.setBackgroundResource(R.drawable.mine_item_bg);
                e.printStackTrace();
            }
        } else {
            mainLayout.setBackgroundResource(R.drawable.mine_item_bg);
        }
    }

    @Override
    public void onClick(View v) {
        if (!AppUtil.isClickAllowed()) {
            return;
        }

        AnalyticsManager.getInstance().recordClick("openAppList", folderInfo.modulesId);

        // The extras carry the folder's name, its list URL built from modulesId, and modulesId
        // itself, using the same "extra_url" and "extra_module_id" keys AppGridFragment reads.
        Intent intent = new Intent(activity, AppListActivity.class);
        intent.putExtra("extra_title", folderInfo.name);
        intent.putExtra("extra_url", UrlBuilder.getAppListPath(folderInfo.modulesId));
        intent.putExtra("extra_module_id", folderInfo.modulesId);
        intent.putExtra("recordId", folderInfo.modulesId);
        activity.startActivity(intent);
    }

}
