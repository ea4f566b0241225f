/*
 * Declares an IntentService whose handler ignores every intent delivered to it.
 */
package com.mitanor.cornassit.main.service;

import android.app.IntentService;
import android.content.Intent;

public class UpgradeService extends IntentService {

	@Override
	protected void onHandleIntent(Intent intent) {
	}

	public UpgradeService() {
		super(null);
	}
}
