/*
 * A tab host that builds its own tabs once its children are inflated. It makes one tab per
 * UninstallTab value, in declaration order. Each tab is keyed by the value's key and labelled with
 * an inflated item view showing its title.
 */
package com.mitanor.cornassit.main.mine.myapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.mitanor.cornassit.R;

import unnamed.DummyTabContentFactory;
import unnamed.UninstallTab;

public class MyAppTabHost extends TabHost {
	
	public MyAppTabHost(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	

	public MyAppTabHost(Context context) {
		this(context,null);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initTabs();
	}
	
	private void initTabs() {

		// setup() must run before addTab when the host is not inside a TabActivity.
		setup();
		final Context context = getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
	
		getTabWidget().setStripEnabled(false);

		for (UninstallTab tab : UninstallTab.values()) {
			
			View view = inflater.inflate(R.layout.myapp_uninstall_tab_item, null);
			TextView title = (TextView) view.findViewById(R.id.tv_name);
			
			title.setText(tab.getTitleRes());
			addTab(newTabSpec(tab.getKey()).setIndicator(view)
					.setContent(new DummyTabContentFactory(context)));
		}
		   
	}
}
