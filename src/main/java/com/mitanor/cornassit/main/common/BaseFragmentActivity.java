/*
 * Records an open event with AnalyticsManager on every resume and a close event on every pause,
 * each keyed by a simple class name derived from getClass().toString(), so each subclass is
 * counted under its own name.
 */
package com.mitanor.cornassit.main.common;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;

/**
 * 所有界面的基类：统计每个界面的打开与关闭。
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // 与onPause中的recordClose成对，每次打开都有一次关闭。
        AnalyticsManager.getInstance().recordOpen(
                AnalyticsManager.getSimpleClassName(getClass().toString()), null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsManager.getInstance().recordClose(
                AnalyticsManager.getSimpleClassName(getClass().toString()), null);
    }

    /**
     * 打开界面。
     * 
     * @param intent 要打开的界面。
     * @param finishSelf 打开后是否关闭当前界面。
     */
    public void launchActivity(Intent intent, boolean finishSelf) {
        startActivity(intent);
        // finish is called after startActivity, so the new screen is already requested when this
        // one closes.
        if (finishSelf) {
            finish();
        }
    }
}
