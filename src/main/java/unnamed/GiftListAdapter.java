/*
 * Backs a list of gifts grouped by app: each row binds a GiftWrap's app into an AppListItemView
 * and the wrap itself into a GiftView. Rows are recycled through a GiftViewHolder stored as the
 * row tag, and tapping the app part records the click and opens that app's detail screen.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.view.AppListItemView;
import com.mitanor.cornassit.main.data.GiftWrap;
import com.mitanor.cornassit.main.mine.gift.GiftView;

import java.util.List;

/**
 * 礼品列表的适配器
 */
public class GiftListAdapter extends BaseAdapter implements View.OnClickListener {

    private Activity activity;

    private LayoutInflater inflater;

    private List<GiftWrap> gifts;

    private ImageLoader imageLoader;

    private DisplayOptions displayOptions;
    private int headerCount;

    public GiftListAdapter(Activity activity, ImageLoader imageLoader, List<GiftWrap> gifts,
                           int headerCount) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.gifts = gifts;
        this.imageLoader = imageLoader;
        this.displayOptions = this.imageLoader.getDefaultOptions();
        this.headerCount = headerCount;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than throwing.
        return gifts != null ? gifts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so rows reach their data only through getView and the app view's
        // tag.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        // Only a freshly inflated row gets its holder and click listener; a recycled row reuses
        // both from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gift_list_item, parent, false);
            holder = new GiftViewHolder(this);
            holder.appView = (AppListItemView) convertView.findViewById(R.id.item_view);
            holder.appView.setOnClickListener(this);
            holder.giftView = (GiftView) convertView.findViewById(R.id.giftview);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }

        GiftWrap wrap = gifts.get(position);
        holder.appView.bind(wrap.app, false, position, imageLoader, displayOptions, this);
        // The tag is rebound on every call, so after recycling a click reads the wrap the row now
        // shows, not the one it was inflated for.
        holder.appView.setTag(wrap);

        holder.giftView.bind(wrap);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // When AppUtil refuses a tap, the click is neither recorded nor acted on.
        if (AppUtil.isClickAllowed()) {
            // The tag set in getView supplies the wrap, so the click acts on the app the row
            // currently shows.
            GiftWrap wrap = (GiftWrap) v.getTag();
            AnalyticsManager.getInstance().recordClick("", wrap.app.getPackageName());
            ActivityLauncher.startAppDetail(activity, wrap.app, null, null);
        }
    }
}
