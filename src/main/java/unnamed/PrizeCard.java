/*
 * Binds a reward card. It shows an optional title in a fixed colour and a "+N" grain count. For
 * the first app it adds the name, icon, count and size, plus a description built from the grain
 * amount. The download button gets a prize idle label and the card id for its mobile-data limit.
 * Binding the same instance again is skipped, and PrizeClickListener opens the stored app.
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
 * Class: PrizeCard <br>
 * Description: 任务送奖励卡片<br>
 */
public class PrizeCard extends MainCardItem {

    /**
     * Null until a card with apps is bound; the click listener reads it.
     */
    AppBaseInfo app;

    public PrizeCard(Activity activity, ViewGroup parent, int index, String source) {
        super(activity, parent, index, source);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.main_card_item_app_prize;
    }

    @Override
    public void bind(MainCardInfo mainCard) {
        if (mainCard != null && card != mainCard) {
            card = mainCard;

            final TextView titleView = (TextView) itemView.findViewById(R.id.tv_title);
            // The colour is set on every bind, before the visibility choice, so it applies whether
            // or not the title shows.
            titleView.setTextColor(0xffffbb24);
            if (StringUtils.isEmpty(card.title)) {
                itemView.findViewById(R.id.layout_top).setVisibility(View.GONE);
            } else {
                itemView.findViewById(R.id.layout_top).setVisibility(View.VISIBLE);
                titleView.setText(card.title);
            }

            ((TextView) itemView.findViewById(R.id.tv_coin)).setText("+" + String.valueOf(card.cornGrain));

            // The grain count above is written before this check, so a cornGrain of 20 shows "+20"
            // even when the card has no apps.
            if (card.apps != null && card.apps.size() > 0) {
                final AppBaseInfo app = card.apps.get(0);
                this.app = app;
                itemView.setOnClickListener(new PrizeClickListener(this));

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

                // The description is the resource format filled with cornGrain, not the app's own
                // description text.
                text = String.format(activity.getString(R.string.main_card_gain_niblet_tag), card.cornGrain);
                ((TextView) itemView.findViewById(R.id.tv_desc)).setText(text);

                itemView.findViewById(R.id.iv_official).setVisibility(
                        app.ifOfficialApk == 0 ? View.GONE : View.VISIBLE);

                DownloadButton btn = (DownloadButton) itemView.findViewById(R.id.btn_download);
                btn.setReferrer("10", source);
                btn.setVisibility(View.VISIBLE);
                btn.setShowSize(false);
                btn.setShowIcon(false);
                // Swaps the button's idle text for the prize label before updateState sets the
                // state.
                btn.setIdleTextRes(R.string.main_card_download_prize);
                btn.setMobileDataLimit(card.id);
                btn.updateState(app, DownloadTaskManager.getInstance().getTask(app.getDownloadIden()));
            }
        }
    }
}
