/*
 * Shows the About screen: a header title, the app's version name when the package info can be
 * read, and three clickable rows. setupItem wires each row to this activity's onClick. onClick
 * compares the clicked view against the stored row references and records an analytics click. It
 * then either runs a self-upgrade check or opens the statement or service agreement screen.
 */
package com.mitanor.cornassit.main.mine;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;

import unnamed.AppUtils;
import unnamed.SelfUpgradeManager2;

public class AboutActivity extends BaseFragmentActivity implements View.OnClickListener {
	private CommonActivityHeaderView headerView;
	private View upgradeItem, statementItem, serviceAgreementItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initViews();
	}

	private void initViews() {
		headerView = (CommonActivityHeaderView) findViewById(R.id.header);
		headerView.setTitle(R.string.mine_about);
		
        // The version line is filled only when getOwnPackageInfo returns non-null; otherwise
        // tv_version keeps whatever text the layout gives it.
        PackageInfo packageInfo = AppUtils.getOwnPackageInfo(this);
        if (packageInfo != null) {
        	TextView versionView = (TextView) findViewById(R.id.tv_version);
        	versionView.setText(getString(R.string.common_version) + " " + packageInfo.versionName);
        }
        upgradeItem = setupItem(R.id.layout_upgrade, R.string.mine_upgrade);
        statementItem = setupItem(R.id.layout_statement, R.string.mine_about_statement);
        serviceAgreementItem = setupItem(R.id.layout_service_argeement, R.string.mine_about_service_agreement);
	}

	/**
	 * Each row layout must contain a tv_title child, or the cast and setText fail. The returned
	 * view is kept so onClick can recognise the row by reference.
	 */
	private View setupItem(int layoutId, int titleId) {
		View viewItem = findViewById(layoutId);
    	TextView titleView = (TextView) viewItem.findViewById(R.id.tv_title);
    	titleView.setText(titleId);
    	viewItem.setOnClickListener(this);
    	return viewItem;
	}
	
	private void checkForUpgrade() {
		SelfUpgradeManager2.getInstance().checkSelfUpgrade(false);
	}

	@Override
	public void onClick(View v) {
		// Rows are matched by identity against the stored views, so a click from any other view
		// falls through all branches and does nothing.
		if (v == upgradeItem) {
			AnalyticsManager.getInstance().recordClick("mItemUpgrade", "");
			checkForUpgrade();
		} else if (v == statementItem) {
			AnalyticsManager.getInstance().recordClick("mItemStatement", "");
			startActivity(new Intent(this, StatementActivity.class));
		} else if (v == serviceAgreementItem) {
			AnalyticsManager.getInstance().recordClick("ServiceAgreementActivity", "");
			startActivity(new Intent(this, ServiceAgreementActivity.class));
		}
	}
}
