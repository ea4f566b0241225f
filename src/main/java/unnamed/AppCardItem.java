/*
 * Binds a single-app card. It shows an optional title bar, then the first app's name, icon,
 * download count, size, description, official badge and download button. Binding the same
 * MainCardInfo instance again is skipped. The app stored in the app field is what
 * AppCardClickListener opens on tap.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.app.data.MainCardInfo;
import com.mitanor.cornassit.main.app.view.DownloadButton;

/**
 * Class: AppCardItem <br>
 * Description: 应用子卡片<br>
 */
public class AppCardItem extends MainCardItem {

    /**
     * Null until a card with apps is bound; the click listener reads it when tapped.
     */
    AppBaseInfo app;

    public AppCardItem(Activity activity, ViewGroup parent, int index, String source) {
        super(activity, parent, index, source);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.main_card_item_app;
    }

    @Override
    public void bind(MainCardInfo mainCard) {
        if (mainCard != null && card != mainCard) {
            card = mainCard;

            final TextView titleView = (TextView) itemView.findViewById(R.id.tv_title);
            // The whole top bar is hidden, not just the text, so a card whose title
            // StringUtils.isEmpty reports as empty takes no title space.
            if (StringUtils.isEmpty(card.title)) {
                itemView.findViewById(R.id.layout_top).setVisibility(View.GONE);
            } else {
                // Made visible explicitly because a reused view may have been hidden by an earlier
                // card.
                itemView.findViewById(R.id.layout_top).setVisibility(View.VISIBLE);
                titleView.setText(card.title);
            }

            // The title is handled before this check. A card without apps therefore still updates
            // its title, while the other views keep earlier content.
            if (card.apps != null && card.apps.size() > 0) {
                final AppBaseInfo app = card.apps.get(0);
                this.app = app;
                // A new listener is created on each bind. It holds this item rather than the app,
                // so it always opens the current this.app.
                itemView.setOnClickListener(new AppCardClickListener(this));

                TextView nameView = (TextView) itemView.findViewById(R.id.tv_name);
                String text = app.getName();
                nameView.setText(text == null ? "" : text);

                ImageLoader imageLoader = ImageLoader.getInstance();
                DisplayOptions options = imageLoader.getIconOptions();
                imageLoader.displayImage(app.getIconUrl(), (ImageView) itemView.findViewById(R.id.iv_icon), options, null);

                text = app.getDownloadCount();
                ((TextView) itemView.findViewById(R.id.tv_count)).setText(text == null ? "" : text);
                text = app.getFileSize();
                ((TextView) itemView.findViewById(R.id.tv_size)).setText(text == null ? "" : text);

                text = app.getDescription();
                ((TextView) itemView.findViewById(R.id.tv_desc)).setText(text == null ? "" : text);

                // An ifOfficialApk of 0 hides the badge; any other value shows it.
                itemView.findViewById(R.id.iv_official).setVisibility(
                        app.ifOfficialApk == 0 ? View.GONE : View.VISIBLE);

                DownloadButton btn = (DownloadButton) itemView.findViewById(R.id.btn_download);
                btn.setReferrer("10", source);
                btn.setVisibility(View.VISIBLE);
                // Size and icon are turned off on the button; this card already shows the size in
                // tv_size.
                btn.setShowSize(false);
                btn.setShowIcon(false);
                btn.updateState(app, DownloadTaskManager.getInstance().getTask(app.getDownloadIden()));
            }
        }
    }
}
