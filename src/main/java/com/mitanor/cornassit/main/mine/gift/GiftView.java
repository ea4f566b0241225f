/*
 * Shows the gifts of a GiftWrap as stacked GiftItemView rows, limited to two with a "more" layout
 * until the group is expanded. The expand flag is stored on the GiftWrap itself, so binding the
 * same wrap again keeps its state. Tapping "more" sets the flag and rebuilds the rows in full.
 */
package com.mitanor.cornassit.main.mine.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.data.GiftInfo;
import com.mitanor.cornassit.main.data.GiftWrap;

import java.util.List;

public class GiftView extends FrameLayout implements View.OnClickListener {
    private LayoutInflater inflater;
    private GiftWrap giftWrap;
    private List<GiftInfo> gifts;
    private LinearLayout container;
    private View moreLayout;

    public GiftView(Context context) {
        this(context, null);
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public void bind(GiftWrap wrap) {
        giftWrap = wrap;
        // wrap must be non-null, while a null giftList just leaves the container empty.
        gifts = giftWrap.giftList;

        moreLayout.setVisibility(View.GONE);
        renderGifts();
    }

    private void renderGifts() {
        // Rows are rebuilt from scratch on every call, so the old item views are discarded.
        container.removeAllViews();
        if (gifts == null) {
            return;
        }

        int total = gifts.size();
        int count = total;
        // For example, 5 gifts collapsed show 2 rows with "more" visible, 2 gifts show 2 rows with
        // it hidden, and once expanded all 5 are shown.
        if (!giftWrap.isExpand) {
            count = Math.min(total, 2);
            if (total > 2) {
                // 显示更多
                moreLayout.setVisibility(View.VISIBLE);
            } else {
                moreLayout.setVisibility(View.GONE);
            }
        } else {
            // 已展开则不显示更多
            moreLayout.setVisibility(View.GONE);
        }

        Context context = getContext();

        for (int i = 0; i < count; i++) {
            GiftItemView itemView = new GiftItemView(context);
            itemView.bind(gifts.get(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            container.addView(itemView, params);
        }
    }

    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.gift_view, this, true);

        moreLayout = findViewById(R.id.layout_more);
        moreLayout.setOnClickListener(this);

        container = (LinearLayout) findViewById(R.id.layout_container);
    }

    @Override
    public void onClick(View v) {
        if (v == moreLayout) {
            AnalyticsManager.getInstance().recordClick(
                    "mLayoutMore", "");
            // Stored on the wrap so the expansion outlives this view binding.
            giftWrap.isExpand = true;
            moreLayout.setVisibility(View.GONE);
            renderGifts();
        }
    }
}
