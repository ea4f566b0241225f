/*
 * Shows the coin instruction layout and handles two buttons: close, which records the click and
 * finishes, and a task button that opens MissionActivity and then finishes.
 */
package com.mitanor.cornassit.main.cornfield.hot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.mine.corncoin.MissionActivity;

import unnamed.AppUtil;

public class CornCoinInstructionActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_corncoin_instruction);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.btn_close:
                AnalyticsManager.getInstance().recordClick("btn_close", "");
                finish();
                break;
            case R.id.btn_do_coin_task:

                // The task button does nothing, not even recording the click, unless
                // AppUtil.isClickAllowed returns true; finishing after starting MissionActivity
                // takes this screen off the back stack.
                if (AppUtil.isClickAllowed()) {
                    AnalyticsManager.getInstance().recordClick("btn_do_coin_task", "");
                    startActivity(new Intent(this, MissionActivity.class));
                    finish();

                }
                break;
        }

    }

}
