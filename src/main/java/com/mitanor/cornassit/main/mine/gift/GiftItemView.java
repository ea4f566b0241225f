/*
 * A list row for one gift. bind fills in the title, details, the remaining/total count and a take
 * button styled by hasTaken. Tapping the button checks that the gift's app is installed and then
 * asks GiftManager to take the gift. Tapping anywhere else on the row opens GiftDetailActivity for
 * that gift id. While the row is attached to a window it listens to GiftManager and updates itself
 * when a result for its own gift arrives.
 */
package com.mitanor.cornassit.main.mine.gift;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.data.GiftInfo;

import unnamed.AppUtil;
import unnamed.GiftManager;
import unnamed.GiftTakenListener;
import unnamed.AppUtils;
import unnamed.StringUtils;

public class GiftItemView extends FrameLayout implements View.OnClickListener,
        GiftTakenListener {
    private LayoutInflater inflater;
    private TextView titleView;
    private TextView contentView;
    private TextView getButton;
    private TextView countView;
    private GiftInfo giftInfo;

    public GiftItemView(Context context) {
        this(context, null);
    }

    public GiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Adds a one-pixel top inset above the inflated content.
        setPadding(0, 1, 0, 0);
        // The whole row is clickable, so onClick tells the button apart from the rest of the row.
        setOnClickListener(this);

        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.gift_item_view, this, true);

        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        getButton = (TextView) findViewById(R.id.tv_get);
        getButton.setOnClickListener(this);
        countView = (TextView) findViewById(R.id.tv_count);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attach and detach, so rows removed from the screen stop receiving
        // take results.
        GiftManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        GiftManager.getInstance().removeListener(this);
    }

    public void bind(GiftInfo info) {
        // A null info is ignored, and any gift bound earlier stays bound.
        if (info == null) {
            return;
        }

        giftInfo = info;

        titleView.setText(giftInfo.giftBagName != null ? giftInfo.giftBagName
                : "");
        contentView
                .setText(giftInfo.giftDetails != null ? giftInfo.giftDetails
                        : "");

        // Both branches set the text, color, background and enabled state, so a re-bound row does
        // not keep the look of its previous gift.
        if (giftInfo.hasTaken) {
            getButton.setText(R.string.gift_has_got);
            getButton.setTextColor(0xffff9800);
            getButton.setBackgroundResource(0);
            getButton.setEnabled(false);
        } else {
            getButton.setText(R.string.gift_get);
            getButton.setTextColor(0xffffffff);
            getButton.setBackgroundResource(R.drawable.common_btn_green);
            getButton.setEnabled(true);
        }

        // Shows remaining over total, for example total 20 and takenCount 5 give "15/20".
        countView.setText(String.valueOf(giftInfo.total - giftInfo.takenCount)
                + "/" + String.valueOf(giftInfo.total));
    }

    @Override
    public void onClick(View v) {
        if (giftInfo == null) {
            return;
        }

        // The button takes the gift, and any other click on the row opens the detail screen.
        if (v == getButton) {
            if (!AppUtils.isInstalled(getContext(), giftInfo.pkgName)) {
                AppUtil.showToast(R.string.gift_notify_please_install);
                return;
            }

            // Records the giftBagId as the click label.
            AnalyticsManager.getInstance().recordClick(
                    "mBtnGet", giftInfo.giftBagId);
            GiftManager.getInstance().receiveGift(getContext(),
                    giftInfo.giftBagId, giftInfo.cornCoinCount);
        } else {
            AnalyticsManager.getInstance().recordClick("", giftInfo.giftBagId);

            Context context = getContext();
            Intent intent = new Intent(context, GiftDetailActivity.class);
            // The same id goes under two keys. GiftDetailActivity reads "extra_id".
            intent.putExtra("extra_id", giftInfo.giftBagId);
            intent.putExtra("recordId", giftInfo.giftBagId);
            context.startActivity(intent);
        }
    }

    @Override
    public void onGiftTaken(boolean success, String giftId, int cornCoinCount,
            int takenCount) {
        // Only results whose id matches this row's gift are applied.
        if (giftInfo == null || !StringUtils.isEqual(giftInfo.giftBagId, giftId)) {
            return;
        }
        // Like bind, this branch sets the taken text color.
        if (success) {
            // 已领过礼包
            giftInfo.hasTaken = true;
            getButton.setText(R.string.gift_has_got);
            getButton.setTextColor(0xffff9800);
            getButton.setBackgroundResource(0);
            getButton.setEnabled(false);
        }

        // takenCount replaces the count only when positive.
        if (takenCount > 0) {
            giftInfo.takenCount = takenCount;
        }
        // This refreshes even when success is false, so a positive takenCount from a failed
        // attempt still updates the figure.
        countView.setText(String.valueOf(giftInfo.total - giftInfo.takenCount)
                + "/" + String.valueOf(giftInfo.total));
    }
}
