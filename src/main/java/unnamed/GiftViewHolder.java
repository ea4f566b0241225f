/*
 * Caches a gift row's app view and gift view; GiftListAdapter stores it as the row's tag.
 */
package unnamed;

import com.mitanor.cornassit.main.app.view.AppListItemView;
import com.mitanor.cornassit.main.mine.gift.GiftView;

class GiftViewHolder {

    final GiftListAdapter adapter;

    AppListItemView appView;

    GiftView giftView;

    GiftViewHolder(GiftListAdapter adapter) {
        this.adapter = adapter;
    }

}
