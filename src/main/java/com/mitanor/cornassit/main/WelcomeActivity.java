/*
 * Splash screen that moves on to MainActivity. Without a network it enters after 1000 ms;
 * otherwise it sends a JSON request for startup data, whose callbacks use the static accessors to
 * set the ad, mark it ready and schedule entry. Clicks on the ad or the skip button do nothing
 * until the ad is marked ready; then they cancel the pending entry and enter at once.
 */
package com.mitanor.cornassit.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.data.AdInfo;

import unnamed.AdLaunchRunnable;
import unnamed.JsonRequest;
import unnamed.NetworkUtils;
import unnamed.RequestQueue;
import unnamed.StartupDataCallback;
import unnamed.StartupErrorCallback;
import unnamed.UrlBuilder;
import unnamed.WelcomeRunnable;

public class WelcomeActivity extends Activity implements View.OnClickListener {
	private Handler handler = new Handler();
	private ImageView adImageView;
	private View adLayout;
	private View skipButton;
	private AdInfo adInfo;
	/**
	 * Stays false until setAdReady is called, and onClick ignores clicks until then.
	 */
	private boolean adReady = false;

	/**
	 * Holds the last scheduled entry runnable so onClick can cancel it.
	 */
	private Runnable skipRunnable;

	public static ImageView getAdImageView(WelcomeActivity activity) {
		return activity.adImageView;
	}

	public static View getAdLayout(WelcomeActivity activity) {
		return activity.adLayout;
	}

	public static View getSkipButton(WelcomeActivity activity) {
		return activity.skipButton;
	}

	public static AdInfo getAdInfo(WelcomeActivity activity) {
		return activity.adInfo;
	}

	public static void setAdInfo(WelcomeActivity activity, AdInfo adInfo) {
		activity.adInfo = adInfo;
	}

	public static void setAdReady(WelcomeActivity activity, boolean adReady) {
		activity.adReady = adReady;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		adLayout = findViewById(R.id.layout_ad);
		adImageView = (ImageView) findViewById(R.id.iv_ad);
		adImageView.setOnClickListener(this);

		skipButton = findViewById(R.id.btn_skip);
		skipButton.setOnClickListener(this);

		loadWelcomeAd();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// JPush onResume here pairs with onPause below.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	private void loadWelcomeAd() {
		if (!NetworkUtils.isNetworkAvailable(CornApplication.getInstance())) {
			scheduleEnter();
		} else {
			// The URL is the base URL followed by "/entrance/init".
			String url = new StringBuilder().append(UrlBuilder.getBaseUrl())
					.append("/entrance/init").toString();
			JsonRequest startupDataRequest = new JsonRequest(url, null,
					new StartupDataCallback(this), new StartupErrorCallback(
							this));
			RequestQueue.getInstance().add(startupDataRequest);
		}

	}

	public static void scheduleEnterMain(WelcomeActivity activity) {
		activity.scheduleEnter();
	}

	private void scheduleEnter() {
		scheduleEnterDelay(1000);
	}

	public static void scheduleEnterAfter(WelcomeActivity activity, long delayMillis) {
		activity.scheduleEnterDelay(delayMillis);
	}

	private void scheduleEnterDelay(long delayMillis) {
		// A delay of 0 or less enters at once; e.g. scheduleEnterAfter(activity, 0) starts
		// MainActivity straight away.
		if (delayMillis > 0l) {
			skipRunnable = new WelcomeRunnable(this);
			handler.postDelayed(skipRunnable, delayMillis);
		} else {
			enterMainActivity();
		}
	}

	public static void enterMainOf(WelcomeActivity activity) {
		activity.enterMainActivity();
	}
	
	private void enterMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// Finishing removes the splash screen, so back from MainActivity does not return here.
		finish();
	}

	@Override
	public void onClick(View v) {
		if (adReady && !isFinishing()) {
			// Removing the pending runnable keeps enterMainActivity from running a second time
			// when the delay ends.
			handler.removeCallbacks(skipRunnable);
			enterMainActivity();

			// An ad click records the ad's id and then posts AdLaunchRunnable 100 ms after
			// MainActivity has been started.
			if (v == adImageView) {
				AnalyticsManager.getInstance().recordClick("mIvAd", adInfo.getId());
				handler.postDelayed(new AdLaunchRunnable(this), 100);
			}
		}
	}

}
