/*
 * Loads one gift by the "extra_id" intent extra, shows its details and lets the user take it.
 * onCreate reads the id, builds the views with the data layout hidden, and queues a JSON request.
 * Its callbacks reach back through the static setGiftInfo, getDataView, getLoadingView and
 * refreshView, which is the only way giftInfo gets set and bindGiftInfo runs. The activity also
 * listens to GiftManager for take results and to AccountManager so that a successful login reloads
 * the details. onDestroy removes both registrations.
 */
package com.mitanor.cornassit.main.mine.gift;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;
import com.mitanor.cornassit.main.data.GiftInfo;

import unnamed.AccountEvent;
import unnamed.AccountListener;
import unnamed.AccountManager;
import unnamed.AppUtil;
import unnamed.GiftDetailCallback;
import unnamed.GiftDetailErrorCallback;
import unnamed.GiftManager;
import unnamed.GiftTakenListener;
import unnamed.ImageLoader;
import unnamed.JsonRequest;
import unnamed.AppUtils;
import unnamed.RequestQueue;
import unnamed.StringUtils;

public class GiftDetailActivity extends BaseFragmentActivity implements
        AccountListener, View.OnClickListener, GiftTakenListener {
    private CommonActivityHeaderView headerView;
    private GiftInfo giftInfo;
    private TextView getButton;
    private TextView countView;
    private String giftId;
    private View dataView;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_detail);

        // Without extras giftId stays null and is passed on to GiftManager unchanged.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            giftId = bundle.getString("extra_id");
        }

        initViews();
        loadGiftDetail();

        // Each registration here has a matching removal in onDestroy, so the activity stops
        // receiving events once it is destroyed.
        GiftManager.getInstance().addListener(this);
        AccountManager.getHandler().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GiftManager.getInstance().removeListener(this);
        AccountManager.getHandler().removeListener(this);
    }

    private void initViews() {
        headerView = (CommonActivityHeaderView) findViewById(R.id.header);
        headerView.setTitle(R.string.gift_detail);

        dataView = findViewById(R.id.layout_data);
        // Stays hidden until the detail callbacks, which fetch it through getDataView, decide to
        // show it.
        dataView.setVisibility(View.GONE);
        loadingView = findViewById(R.id.layout_loading);

        getButton = (TextView) findViewById(R.id.btn_get);
        getButton.setOnClickListener(this);
    }

    private void loadGiftDetail() {
        String url = GiftManager.getGiftDetailUrl(giftId);
        // An empty URL means no request is queued, so the views remain as initViews left them.
        if (StringUtils.isEmpty(url)) {
            return;
        }

        JsonRequest request = new JsonRequest(url, null,
                new GiftDetailCallback(this),
                new GiftDetailErrorCallback(this));
        RequestQueue.getInstance().add(request);
    }

    /**
     * These static accessors give the callback classes access to private state. A callback must
     * call setGiftInfo before refreshView, because bindGiftInfo does nothing while giftInfo is
     * null.
     */
    public static void setGiftInfo(GiftDetailActivity activity,
            GiftInfo info) {
        activity.giftInfo = info;
    }

    public static View getDataView(GiftDetailActivity activity) {
        return activity.dataView;
    }

    public static View getLoadingView(GiftDetailActivity activity) {
        return activity.loadingView;
    }

    public static void refreshView(GiftDetailActivity activity) {
        activity.bindGiftInfo();
    }

    /**
     * countView is first looked up here, and onGiftTaken later writes to it, so a take result for
     * this gift needs an earlier bind.
     */
    private void bindGiftInfo() {
        if (giftInfo == null) {
            return;
        }

        View topView = findViewById(R.id.layout_top);
        TextView titleView = (TextView) topView.findViewById(R.id.tv_title);
        titleView.setText(giftInfo.giftBagName != null ? giftInfo.giftBagName
                : "");

        ImageView iconView = (ImageView) topView.findViewById(R.id.iv_icon);
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(giftInfo.iconUrl, iconView,
                imageLoader.getDefaultOptions(), null);

        countView = (TextView) topView.findViewById(R.id.tv_count);
        // Shows the remaining count over the total, for example total 100 and takenCount 30 give
        // "70/100".
        countView.setText(String.valueOf(giftInfo.total - giftInfo.takenCount)
                + "/" + String.valueOf(giftInfo.total));

        TextView costView = (TextView) topView.findViewById(R.id.tv_cost);
        // A cost of 0 shows the free-get string, and any other cost shows the number with the coin
        // unit, for example 5 gives "5玉米粒".
        costView.setText(giftInfo.cornCoinCount == 0 ? getString(R.string.gift_free_get)
                : String.valueOf(giftInfo.cornCoinCount) + "玉米粒");

        View timeView = findViewById(R.id.layout_time);
        TextView startView = (TextView) timeView
                .findViewById(R.id.tv_start_time);
        startView.setText(getResources().getString(
                R.string.gift_detail_start_time)
                + (giftInfo.startDate != null ? giftInfo.startDate : ""));

        TextView endView = (TextView) timeView.findViewById(R.id.tv_end_time);
        endView.setText(getResources().getString(
                R.string.gift_detail_end_time)
                + (giftInfo.endDate != null ? giftInfo.endDate : ""));

        View contentView = findViewById(R.id.layout_content);
        TextView contentTextView = (TextView) contentView
                .findViewById(R.id.tv_content);
        contentTextView
                .setText(giftInfo.giftDetails != null ? giftInfo.giftDetails
                        : "");

        View getTypeView = findViewById(R.id.layout_get_method);
        TextView getTypeTextView = (TextView) getTypeView
                .findViewById(R.id.tv_get_method);
        getTypeTextView.setText(giftInfo.getWay != null ? giftInfo.getWay : "");

        View useTypeView = findViewById(R.id.layout_use_method);
        TextView useTypeTextView = (TextView) useTypeView
                .findViewById(R.id.tv_use_method);
        useTypeTextView
                .setText(giftInfo.instructions != null ? giftInfo.instructions
                        : "");

        // This step only switches the button into the taken state and never re-enables it.
        if (giftInfo.hasTaken) {
            getButton.setText(R.string.gift_has_got);
            getButton.setBackgroundResource(R.drawable.gift_bottom_btn_gray);
            getButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until the details have been bound into giftInfo.
        if (giftInfo == null) {
            return;
        }

        if (v == getButton) {
            // A gift can be requested only when the app named by pkgName is installed. Otherwise a
            // toast is shown and nothing is sent.
            if (!AppUtils.isInstalled(this, giftInfo.pkgName)) {
                AppUtil.showToast(R.string.gift_notify_please_install);
                return;
            }

            AnalyticsManager.getInstance().recordClick(
                    "mBtnGet", giftInfo.pkgName);
            // The button is not changed here. Its taken state is applied in onGiftTaken when
            // GiftManager reports back.
            GiftManager.getInstance().receiveGift(this, giftInfo.giftBagId,
                    giftInfo.cornCoinCount);
        }
    }

    @Override
    public void onGiftTaken(boolean success, String giftId, int cornCoinCount,
            int takenCount) {
        // Results are broadcast to every listener, so only those whose id matches this gift's
        // giftBagId are handled.
        if (giftInfo == null || !StringUtils.isEqual(giftInfo.giftBagId, giftId)) {
            return;
        }
        if (success) {
            // 已领过礼包
            giftInfo.hasTaken = true;
            getButton.setText(R.string.gift_has_got);
            getButton.setBackgroundResource(R.drawable.gift_bottom_btn_gray);
            getButton.setEnabled(false);
        }

        // takenCount replaces the count only when positive.
        if (takenCount > 0) {
            giftInfo.takenCount = takenCount;
        }
        // For example, with total 100 and a reported takenCount of 31, this shows "69/100". A
        // takenCount of 0 keeps the previous figure.
        countView.setText(String.valueOf(giftInfo.total - giftInfo.takenCount)
                + "/" + String.valueOf(giftInfo.total));
    }

    @Override
    public void onAccountChanged(AccountEvent event, int resultCode) {
        // Only a LOGIN event with resultCode 1 triggers a reload, which requests the details again
        // for the same giftId.
        if (event == AccountEvent.LOGIN && resultCode == 1) {
            loadGiftDetail();
        }
    }
}
