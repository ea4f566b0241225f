/*
 * Builds an activity card for the first app in a MainCardInfo. It fills in the app's name, icon,
 * download count, official badge and download button, then the card description, then a grid of
 * promotional images three to a row. bind ignores null input and the instance it is already
 * showing, so binding the same object again costs nothing. The first app is kept in the app field,
 * and AppActivityClickListener reads it on tap to open that app's detail screen.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.app.data.MainCardInfo;
import com.mitanor.cornassit.main.app.view.DownloadButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Class: AppActivityCard <br>
 * Description: 活动卡片<br>
 */
public class AppActivityCard extends MainCardItem {

    /**
     * Set by bind and read by the click listener; it stays null until a card with at least one app
     * has been bound.
     */
    AppBaseInfo app;

    public AppActivityCard(Activity activity, ViewGroup parent, int index, String source) {
        super(activity, parent, index, source);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.main_card_item_app_activity;
    }

    @Override
    public void bind(MainCardInfo mainCard) {
        // This is an identity check: a different MainCardInfo instance with equal content is still
        // rebound in full.
        if (mainCard != null && card != mainCard) {
            card = mainCard;

            // With no apps, card is still replaced, but every view keeps whatever an earlier
            // binding put there.
            if (card.apps != null && card.apps.size() > 0) {
                final AppBaseInfo app = card.apps.get(0);
                this.app = app;
                itemView.setOnClickListener(new AppActivityClickListener(this));

                TextView nameView = (TextView) itemView.findViewById(R.id.tv_name);
                String text = app.getName();
                nameView.setText(text == null ? "" : text);

                ImageLoader imageLoader = ImageLoader.getInstance();
                DisplayOptions options = imageLoader.getIconOptions();
                imageLoader.displayImage(app.getIconUrl(), (ImageView) itemView.findViewById(R.id.iv_icon), options, null);

                text = app.getDownloadCount();
                ((TextView) itemView.findViewById(R.id.tv_count)).setText(text == null ? "" : text);

                // An ifOfficialApk of 0 hides the badge; any other value shows it.
                itemView.findViewById(R.id.iv_official).setVisibility(
                        app.ifOfficialApk == 0 ? View.GONE : View.VISIBLE);

                DownloadButton btn = (DownloadButton) itemView.findViewById(R.id.btn_download);
                btn.setReferrer("10", source);
                btn.setVisibility(View.VISIBLE);
                btn.setShowSize(false);
                btn.setShowIcon(false);
                // The button gets the app together with whatever task the download manager holds
                // for the app's download id.
                btn.updateState(app, DownloadTaskManager.getInstance().getTask(app.getDownloadIden()));

                text = card.description;
                ((TextView) itemView.findViewById(R.id.tv_desc)).setText(text == null ? "" : text);

                if (card.imgList != null && card.imgList.size() > 0) {
                    final LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.layout_img);
                    // Cleared because the same item view can be bound to another card; without
                    // this, rows would pile up.
                    layout.removeAllViews();
                    final int COL = 3;
                    int count = card.imgList.size();
                    // The row count rounds up: 7 images at COL 3 give ceil(7/3) = 3 rows holding
                    // 3, 3 and 1.
                    int section = (int) Math.ceil((double) count / COL);
                    LinearLayout.LayoutParams params;

                    int marginTop = DensityUtils.dpToPx(activity, 15);
                    List<String> imgList = new ArrayList<>();
                    int i = 0, start, cut;
                    while (i < section) {
                        LinearLayout childLayout = new LinearLayout(activity);
                        params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Only rows after the first get the 15dp top margin, so the grid starts
                        // flush with its container.
                        if (i > 0) {
                            params.setMargins(0, marginTop, 0, 0);
                        }
                        layout.addView(childLayout, params);

                        // One list is reused for every row. It is cleared here and read by
                        // addIconRow before the next row refills it.
                        imgList.clear();
                        start = i * COL;
                        cut = start + COL;
                        // Copies indices from start up to cut, stopping at count. Row i=2 of 7
                        // images has start 6 and cut 9, so only index 6 is copied.
                        while (start < cut && start < count) {
                            imgList.add(card.imgList.get(start));
                            start++;
                        }
                        addIconRow(activity, childLayout, imgList, 3);

                        i++;
                    }
                }
            }
        }
    }

    /**
     * Adds exactly col fixed-size image slots to one horizontal row. Between them go 1px-high
     * views with weight 1, which share the leftover width and spread the images evenly.
     */
    private void addIconRow(Activity activity, LinearLayout parent, List<String> data, int col) {
        // Null or empty data adds no views, so the row stays empty.
        if (null != data && data.size() > 0) {
            LinearLayout.LayoutParams params;
            ImageView iv;
            int i;
            ImageLoader imageLoader = ImageLoader.getInstance();
            DisplayOptions options = imageLoader.getImageOptions();
            for (i = 0; i < col; i++) {
                if (i > 0) {
                    View divider = new View(activity);
                    params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 1, 1);
                    parent.addView(divider, params);
                }

                iv = new ImageView(activity);
                // FIT_XY stretches each image to the fixed icon dimensions set just below.
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                params = new LinearLayout.LayoutParams(
                        activity.getResources().getDimensionPixelSize(R.dimen.main_card_app_activity_icon_width),
                        activity.getResources().getDimensionPixelSize(R.dimen.main_card_app_activity_icon_height));
                parent.addView(iv, params);

                // a short last row keeps empty slots for alignment
                if (i < data.size()) {
                    imageLoader.displayImage(data.get(i), iv, options, null);
                }
            }
        }
    }
}
