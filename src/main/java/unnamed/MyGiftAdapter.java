/*
 * Backs the user's own gift list: each row shows a gift's icon, name and redeem code, and a copy
 * button puts that code on the clipboard and asks the activity to show its copy notice. Tapping a
 * row, after the header rows are subtracted from its position, opens the gift detail screen for
 * gifts whose showType is 0. Rows are recycled through a MyGiftViewHolder kept in the row tag, and
 * both click paths first ask AppUtil whether a click is allowed.
 */
package unnamed;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.data.GiftInfo;
import com.mitanor.cornassit.main.mine.gift.GiftDetailActivity;
import com.mitanor.cornassit.main.mine.gift.MyGiftActivity;

import java.util.List;

public class MyGiftAdapter extends BaseAdapter implements View.OnClickListener, AdapterView
        .OnItemClickListener {
    private MyGiftActivity activity;

    private LayoutInflater inflater;

    private List<GiftInfo> gifts;

    private ImageLoader imageLoader;

    private DisplayOptions displayOptions;
    /**
     * Number of list header rows before the first gift; onItemClick subtracts it to turn a list
     * position into a gift index.
     */
    private int headerCount;

    public MyGiftAdapter(MyGiftActivity activity, ImageLoader imageLoader, List<GiftInfo> gifts,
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
        return gifts != null ? gifts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Indexes gifts directly by position, without the header offset used in onItemClick.
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyGiftViewHolder holder;
        // Only new rows get the copy listener; recycled rows keep the one set here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_gift_item, parent, false);
            holder = new MyGiftViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.keyCodeView = (TextView) convertView.findViewById(R.id.tv_cdkey);
            holder.copyView = convertView.findViewById(R.id.tv_copy);
            holder.copyView.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (MyGiftViewHolder) convertView.getTag();
        }

        GiftInfo giftInfo = gifts.get(position);
        // Icons load through the shared loader, using the options read from the loader given to
        // the constructor.
        ImageLoader.getInstance().displayImage(giftInfo.iconUrl, holder.iconView, displayOptions,
                null);
        holder.titleView.setText(giftInfo.giftBagName != null ? giftInfo.giftBagName : "");
        holder.keyCodeView.setText(giftInfo.keyCode != null ? giftInfo.keyCode : "");
        // The copy button's tag carries the code; a null code becomes an empty tag, which onClick
        // ignores.
        holder.copyView.setTag(giftInfo.keyCode != null ? giftInfo.keyCode : "");
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (AppUtil.isClickAllowed()) {
            // 判断视图是否有效
            int index = position - headerCount;
            if (index < 0 || index >= gifts.size()) {
                return;
            }

            GiftInfo wrap = gifts.get(index);

            // 跳转到详情界面
            if (wrap.showType == 0) {
                AnalyticsManager.getInstance().recordClick("onItemClick", wrap.giftBagId);
                Intent intent = new Intent(activity, GiftDetailActivity.class);
                intent.putExtra("extra_id", wrap.giftBagId);
                activity.startActivity(intent);
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (AppUtil.isClickAllowed()) {
            // The tag is the redeem code that getView set on this copy button.
            String key = (String) v.getTag();
            if (!StringUtils.isEmpty(key)) {
                AnalyticsManager.getInstance().recordClick("", key);
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context
                        .CLIPBOARD_SERVICE);
                cmb.setText(key);
                activity.showCopyNotify();
            }
        }
    }
}
