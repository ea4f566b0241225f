/*
 * Builds the settings screen. Two rows carry a toggle whose checked state is read from the
 * SettingsStore singleton and written back to it. Two plain rows open the about and feedback
 * screens. Each toggle is tagged with its row's layout id, so the single onCheckedChanged handler
 * can tell which setting changed. Plain rows share this activity as their click listener and are
 * told apart by comparing view references with the stored fields.
 */
package com.mitanor.cornassit.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;

import unnamed.SettingsStore;
import unnamed.ToggleClickListener;

public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private CommonActivityHeaderView headerView;
    /**
     * Whole-row clicks on toggle items go to this separate listener, not to onClick, so onClick
     * only ever sees the plain rows.
     */
    private View.OnClickListener toggleClickListener = new ToggleClickListener(this);
    private View aboutView;//关于
    private View feedbackView; //意见反馈

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
    }

    /**
     * The casts in the bind helpers assume each row layout holds a tv_title TextView, or else a
     * tv_tag TextView and a toggle_button ToggleButton.
     */
    private void initViews() {
        headerView = (CommonActivityHeaderView) findViewById(R.id.header);
        headerView.setTitle(R.string.mine_setting);

        SettingsStore settingsStore = SettingsStore.getInstance();

        bindToggleItem(R.id.layout_download_just_on_wifi,
                R.string.mine_at_wifi_upadte,
                settingsStore.isDownloadJustOnWifi());

        bindToggleItem(R.id.layout_auto_detect_app_upgrade,
                R.string.mine_auto_detect_update,
                settingsStore.isAutoDetectAppUpgrade());

        aboutView = bindItem(R.id.layout_about, R.string.mine_about);

        feedbackView = bindItem(R.id.layout_user_feedback,
                R.string.mine_feedback);
    }

    /**
     * Returns the row view so that onClick can later recognise it by reference.
     */
    private View bindItem(int layoutResId, int titleResId) {
        View view = findViewById(layoutResId);

        ((TextView) view.findViewById(R.id.tv_title)).setText(titleResId);
        view.setOnClickListener(this);
        return view;
    }

    private void bindToggleItem(int layoutResId, int tagResId, boolean on) {
        View view = findViewById(layoutResId);

        view.setOnClickListener(toggleClickListener);
        ((TextView) view.findViewById(R.id.tv_tag)).setText(tagResId);
        ToggleButton toggleButton = (ToggleButton) view.findViewById(R.id.toggle_button);
        // the layout id identifies which setting the toggle controls
        toggleButton.setTag(layoutResId);
        // setChecked runs before the listener is attached on the next line. In the reverse order
        // the initial load would call onCheckedChanged and write the same value back to the store.
        toggleButton.setChecked(on);
        toggleButton.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        SettingsStore settingsStore = SettingsStore.getInstance();
        // The tag is the Integer layout id set in bindToggleItem. An id matching neither case
        // changes nothing.
        int id = (Integer) compoundButton.getTag();
        switch (id) {
            case R.id.layout_download_just_on_wifi:
                settingsStore.setDownloadJustOnWifi(checked);
                break;

            case R.id.layout_auto_detect_app_upgrade:
                settingsStore.setAutoDetectAppUpgrade(checked);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // This is an identity comparison against the views saved in initViews. The two checks are
        // independent, and a view matching neither does nothing.
        if (v == aboutView) {
            AnalyticsManager.getInstance().recordClick("mItemAbout", "");
            startActivity(new Intent(SettingActivity.this, AboutActivity.class));
        }
        if (v == feedbackView) {
            AnalyticsManager.getInstance().recordClick("mItemUserFeedback", "");
            startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
        }
    }

}
