/*
 * Runs the main tabbed screen: it restores the selected tab index, builds the tab host, puts that
 * tab's fragment into the content area and registers a receiver for the card load-finish
 * broadcast. The fragment array is indexed by tab position, and only the slot for the starting
 * index is filled here. The static accessors let the helper listeners that are built with this
 * activity read and change the tab host, the fragment array, the current index and the handler.
 * The back key exits only on a second press within two seconds, and tab 2 can consume it first.
 */
package com.mitanor.cornassit.main;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.Toast;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.store.StoreFragment;

import unnamed.CornFieldFragment;
import unnamed.HomeRefreshReceiver;
import unnamed.ImageLoader;
import unnamed.MainAttachStateListener;
import unnamed.MainTabChangeListener;
import unnamed.RecommendFragment;
import unnamed.TabType;

public class MainActivity extends BaseFragmentActivity {
	public static boolean isActive = false;
	
	private TabHost tabHost;
	private FragmentManager fragmentManager;
	/**
	 * One slot per TabType value; a slot stays null until a fragment is created for that tab.
	 */
	private Fragment[] fragments = new Fragment[TabType.values().length];
	private int currentIndex = 0;
	/**
	 * -1 means no earlier back press has been recorded.
	 */
	private long lastBackPressTime = -1l;
	private HomeRefreshReceiver loadFinishReceiver;
	private Handler handler = new Handler();

	private TabHost.OnTabChangeListener tabChangeListener = new MainTabChangeListener(this);

	public static FragmentManager fragmentManagerOf(MainActivity activity) {
		return activity.fragmentManager;
	}

	public static Fragment[] fragmentsOf(MainActivity activity) {
		return activity.fragments;
	}

	public static void setCurrentIndex(MainActivity activity, int index) {
		activity.currentIndex = index;
	}

	public static int getCurrentIndex(MainActivity activity) {
		return activity.currentIndex;
	}

	public static TabHost tabHostOf(MainActivity activity) {
		return activity.tabHost;
	}

	public static Handler handlerOf(MainActivity activity) {
		return activity.handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Clearing the bundle leaves super.onCreate nothing to restore, so the tab index read just
		// before is the only saved state kept.
		if (savedInstanceState != null) {
			currentIndex = savedInstanceState.getInt("extra_cur_index", 0);
			savedInstanceState.clear();
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// This static flag is cleared again only on the exiting back press in onKeyDown.
		isActive = true;
		initTabs();

		// From TIRAMISU on, registration needs an export flag; RECEIVER_NOT_EXPORTED accepts
		// broadcasts only from this app.
		if (loadFinishReceiver == null) {
			loadFinishReceiver = new HomeRefreshReceiver(this, null);
			IntentFilter loadFinishFilter = new IntentFilter();
			loadFinishFilter.addAction("com.mitanor.cornassit.MainCard.NotifyLoadFinish");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(loadFinishReceiver, loadFinishFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(loadFinishReceiver, loadFinishFilter);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageLoader.getInstance().clearCache();
		if (loadFinishReceiver != null) {
			// Setting the field to null afterwards stops a second unregister of the same receiver.
			unregisterReceiver(loadFinishReceiver);
			loadFinishReceiver = null;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored under the same key that onCreate reads back.
		outState.putInt("extra_cur_index", currentIndex);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Without the extra the target is the current index, so the tab stays the same.
		int target = intent.getIntExtra("extra_to_index", currentIndex);
		tabHost.setCurrentTab(target);
		currentIndex = target;
		
		// If the fragment slot is still null or holds another type, the call throws, the catch
		// prints it and the child page is not selected.
		try {
			if (target == 0) {
				RecommendFragment homeFragment = (RecommendFragment) fragments[target];
				// The default of -1 means no child page was requested.
				int childIndex = intent.getIntExtra("extra_to_child_index", -1);
				if (childIndex >= 0) {
					homeFragment.selectPage(childIndex);
				}
			} else if (target == 1) {
				CornFieldFragment appFragment = (CornFieldFragment) fragments[target];
				int childIndex = intent.getIntExtra("extra_to_child_index", -1);
				if (childIndex >= 0) {
					appFragment.setCurrentTab(childIndex);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void initTabs() {
		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setCurrentTab(currentIndex);
		tabHost.setOnTabChangedListener(tabChangeListener);
		tabHost.addOnAttachStateChangeListener(new MainAttachStateListener(this));

		fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Only the fragment for the starting index is created and added here.
		fragments[currentIndex] = TabType.createByIndex(currentIndex);
		ft.add(R.id.layout_content_area, fragments[currentIndex]);
		ft.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// A repeat count of 0 ignores the auto-repeat events sent while the key is held down.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			try {
				int index = tabHost.getCurrentTab();
				// On tab 2, a store fragment that is not on its home page handles back itself and
				// the event is consumed.
				if (index == 2) {
					StoreFragment s = (StoreFragment) fragments[index];
					if (!s.isOnHomePage()) {
						s.handleBack();
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			long now = System.currentTimeMillis();
			// For example, a press at 10000 ms shows the toast; a press at 11500 ms exits, but one
			// at 12500 ms shows the toast again and starts a new window.
			if (lastBackPressTime == -1l || now - lastBackPressTime > 2000) {
				lastBackPressTime = now;
				Toast.makeText(this, R.string.main_exit_notice,
						Toast.LENGTH_SHORT).show();
			} else {
				isActive = false;
				CornApplication.getInstance().initModules();
				AnalyticsManager.getInstance().onAppHidden();
				finish();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}
}
