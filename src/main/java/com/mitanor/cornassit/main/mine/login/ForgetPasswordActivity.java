/*
 * Runs the two-step password reset inside one container. initView sets the header and adds the
 * verify fragment as step 1. A call to the public showSecondStep then swaps in the reset fragment
 * as step 2. The step field is what onKeyDown reads to decide whether Back goes to the verify
 * fragment first.
 */
package com.mitanor.cornassit.main.mine.login;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;

import unnamed.ForgetResetFragment;
import unnamed.ForgetVerifyFragment;

public class ForgetPasswordActivity extends BaseFragmentActivity{
    
    private FragmentManager fragmentManager;
    private CommonActivityHeaderView headerView;
    
    private ForgetVerifyFragment inputFragment;
    
    private int step;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        
        fragmentManager = getSupportFragmentManager();
        initView();
    }
    
    private void initView() {
        headerView = (CommonActivityHeaderView) findViewById(R.id.header);
        headerView.setTitle(R.string.account_reset_password);
        
        showFirstStep();
    } 
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts. Repeats from a held key fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0) {
            // In step 1 the verify fragment gets the first say. When abortIfCounting returns true,
            // the press is consumed and the activity stays open. Otherwise, and in step 2, the
            // default handling runs.
            if (step == 1 && inputFragment != null
                    && inputFragment.abortIfCounting()) {
                return true;
            } 
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示第一页
     */
    private void showFirstStep() {
        step = 1;
        FragmentTransaction trans = fragmentManager.beginTransaction();
        inputFragment = new ForgetVerifyFragment();
        trans.add(R.id.container, inputFragment);
        trans.commit();
    }

    /**
     * 显示第二页
     */
    public void showSecondStep() {
        step = 2;
        FragmentTransaction trans = fragmentManager.beginTransaction();
        ForgetResetFragment resetFragment = new ForgetResetFragment();
        // This replace is not added to the back stack, so Back from step 2 does not return to step
        // 1. It goes straight to the default handling.
        trans.replace(R.id.container, resetFragment);
        trans.commit();
    }
    
    
}
