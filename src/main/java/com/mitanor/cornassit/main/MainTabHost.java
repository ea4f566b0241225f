/*
 * Builds its tabs when inflation finishes: one per TabType value, in declaration order, each with
 * an indicator view showing the tab's icon and title. Tab content comes from
 * DummyTabContentFactory.
 */
package com.mitanor.cornassit.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.mitanor.cornassit.R;

import unnamed.DummyTabContentFactory;
import unnamed.TabType;

public class MainTabHost extends TabHost {
	public MainTabHost(Context context) {
		this(context, null);
	}
	
	public MainTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		 
		setupTabs();
	}
	
	private void setupTabs() {
		// setup() must run before any addTab on a TabHost inflated from XML.
		setup();
		Context context = getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		getTabWidget().setStripEnabled(false);
		
		// Each tab's index equals its TabType ordinal because tabs are added in values() order.
		for (TabType tab : TabType.values()) {
			View iv = inflater.inflate(R.layout.main_tab_item, null);
			ImageView icon = (ImageView) iv.findViewById(R.id.tab_icon);
			icon.setImageResource(tab.getIconRes());
			TextView tvName = (TextView) iv.findViewById(R.id.tv_name);
			tvName.setText(tab.getTitleRes());
			addTab(newTabSpec(tab.getTag())
					.setIndicator(iv)
					.setContent(new DummyTabContentFactory(context)));
		}
	}
}
