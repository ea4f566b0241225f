/*
 * Hosts one StoreFragment in standalone mode, hands it the web URL from the launching intent, and
 * gives the fragment first chance at the back key before default key handling.
 */
package com.mitanor.cornassit.main.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;

public class StoreActivity extends BaseFragmentActivity {

	private FragmentManager fragmentManager;
	private StoreFragment storeFragment;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			url = bundle.getString(StoreFragment.ARG_WEB_URL);
		}

		fragmentManager = getSupportFragmentManager();
		// After recreation the fragment manager restores the fragment into the container, so that
		// instance is reused rather than adding a second one. standalone is a plain field, not an
		// argument, so it must be set again.
		storeFragment = (StoreFragment) fragmentManager.findFragmentById(R.id.layout_container);
		if (storeFragment != null) {
			storeFragment.setStandalone(true);
			return;
		}
		FragmentTransaction ft = fragmentManager.beginTransaction();

		storeFragment = new StoreFragment();
		storeFragment.setStandalone(true);

		Bundle args = new Bundle();
		// When the intent carried no URL this stores null, and StoreFragment then falls back to
		// its home URL.
		args.putString(StoreFragment.ARG_WEB_URL, url);
		storeFragment.setArguments(args);

		ft.add(R.id.layout_container, storeFragment);
		ft.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// handle the back key
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// onCreate sets storeFragment on both paths. Only a back press the fragment consumes
			// stops default handling.
			if (storeFragment.handleBack()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
}
