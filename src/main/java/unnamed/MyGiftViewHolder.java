/*
 * Caches a my-gift row's title, icon, redeem code and copy views; MyGiftAdapter stores it as the
 * row's tag.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MyGiftViewHolder {

    final MyGiftAdapter adapter;

    TextView titleView;
    ImageView iconView;
    TextView keyCodeView;
    View copyView;

    MyGiftViewHolder(MyGiftAdapter adapter) {
        this.adapter = adapter;
    }

}
