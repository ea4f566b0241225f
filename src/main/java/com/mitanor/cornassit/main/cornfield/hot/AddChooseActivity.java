/*
 * Chooser screen whose recommend, vote and close views share one listener built with this
 * activity; that listener can open AddActivity on the chosen tab through launchAddPageFrom.
 */
package com.mitanor.cornassit.main.cornfield.hot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mitanor.cornassit.R;

import unnamed.AddChooseClickListener;

public class AddChooseActivity extends Activity {

    private View.OnClickListener clickListener = new AddChooseClickListener(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hot_recomment);
        bindClickListeners();
    }

    private void bindClickListeners() {
        findViewById(R.id.layout_recomment).setOnClickListener(clickListener);
        findViewById(R.id.layout_vote).setOnClickListener(clickListener);
        findViewById(R.id.btnClose).setOnClickListener(clickListener);
    }

    public static void launchAddPageFrom(AddChooseActivity activity, int type) {
        activity.launchAddPage(type);
    }

    /**
     * The type travels as the pageType extra that AddActivity reads to pick its first tab;
     * finishing here takes the chooser off the back stack.
     */
    private void launchAddPage(int pageType) {
        Intent intent = new Intent(this, AddActivity.class);
        intent.putExtra("pageType", pageType);
        startActivity(intent);
        finish();
    }
}
