/*
 * Hosts login and registration in one container and closes itself when the account manager reports
 * success. onCreate adds the login fragment in mode 1 and registers the activity as an account
 * listener, which onDestroy removes. showRegisterPage, reached through openRegister, hides the
 * login fragment and stacks the register fragment in mode 2, and backToLogin pops it again.
 * Results arrive in onAccountChanged, which finishes on state 1, shows a notice for the error
 * codes it knows and then dismisses the static progress dialog that showLoginProgress opened.
 */
package com.mitanor.cornassit.main.mine.login;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;

import unnamed.AccountEvent;
import unnamed.AccountListener;
import unnamed.AccountManager;
import unnamed.CommonAlertDialog;
import unnamed.DismissListener;
import unnamed.LoginCloseClickListener;
import unnamed.LoginFragment;
import unnamed.LoginSuccessCallback;
import unnamed.ProgressDialogHelper;
import unnamed.RegisterClickListener;
import unnamed.RegisterFragment;

public class LoginActivity extends BaseFragmentActivity  implements AccountListener{
    
    private FragmentManager fragmentManager;
    private CommonActivityHeaderView headerView;
    
    private RegisterFragment registerFragment;
    private LoginFragment loginFragment;
    
    /**
     * Static, so every LoginActivity instance shares it. onCreate resets it to null so showLoginProgress
     * can create a fresh dialog for the new screen.
     */
    private static ProgressDialogHelper progressDialog = null;
    /**
     * A single shared listener, handed to each dialog that showLoginProgress creates.
     */
    private static DismissListener progressDismissListener = new LoginSuccessCallback();

    // 1：登录页面，2：注册页面
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bundle is emptied before super.onCreate, so the fragment manager has nothing to
        // restore. initLoginPage then always starts from one fresh login fragment.
        if(savedInstanceState != null) {
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        progressDialog = null;
        
        fragmentManager = getSupportFragmentManager();
        
        initLoginPage();
        
        AccountManager.getHandler().addListener(this);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        AccountManager.getHandler().removeListener(this);
        progressDialog = null;
    }
    
    public static void setProgressDialog(ProgressDialogHelper progressDialog) {
		LoginActivity.progressDialog = progressDialog;
	}

	public static void showLoginProgress(Context context, String username,
			String password) {
		// Only one dialog is held at a time. While one is held, further calls show nothing new.
		if (progressDialog == null) {
			progressDialog = new ProgressDialogHelper(context);
			progressDialog.setListener(progressDismissListener);
			progressDialog.show();
		}
	}

    public static void dismissLoginProgress() {
        // progressDialog stays set after cancel. A later showLoginProgress shows nothing until setProgressDialog,
        // onCreate or onDestroy clears it.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * 初始化登陆页面
     */
    private void initLoginPage() {
        headerView = (CommonActivityHeaderView)findViewById(R.id.header);
        headerView.setTitle(R.string.common_login);
        headerView.setRightText(R.string.common_register);  
        headerView.setRightTextClickListener(new RegisterClickListener(this));
        headerView.setLeftClickListener(new LoginCloseClickListener(this));
        
        FragmentTransaction trans = fragmentManager.beginTransaction();
        loginFragment = new LoginFragment();
        trans.add(R.id.container, loginFragment);
        trans.commit();    
        mode = 1;
    }
    

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0) {
            // In mode 2 with a countdown running, Back is swallowed so the register page stays.
            if (mode == 2 && registerFragment != null
                        && registerFragment.isCountingDown()) {
                    return true;
            } else if (mode != 1 && loginFragment != null) { 
                //从注册返回登录
                backToLogin();
                // True is returned after backToLogin has popped the register entry, so the default
                // Back handling does not also pop the stack or finish the activity.
                return true;
            } 
        }
        
        // In mode 1 the default Back handling finishes the activity, which goes through the finish
        // override below.
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * 打开注册页面
     * @param activity
     */
    public static void openRegister(LoginActivity activity) {
        activity.showRegisterPage();
    }

    
    /**
     * 显示注册界面
     */
    private void showRegisterPage() {
        // This guard stops a second register fragment from being stacked when the register action
        // fires while it is already shown.
        if (mode == 2) {
            return;
        }
        
        mode = 2;
        if (loginFragment != null) {
            loginFragment.clearInputs();
        }
        
        headerView.setTitle(R.string.common_register);
        headerView.hideRightViews();
        
        FragmentTransaction trans = fragmentManager.beginTransaction();
        
        registerFragment = new RegisterFragment();
        if (loginFragment != null) {
            // The login fragment is hidden rather than replaced, so its instance is kept. Popping
            // the "register" entry reverses both the hide and the add.
            trans.hide(loginFragment);
        }
        
        trans.add(R.id.container, registerFragment);
        trans.addToBackStack("register");
        trans.commit();
    }
    
    /**
     * 返回登录界面
     */
    public void backToLogin() {
        if (mode == 1) {
            return;
        }
        
        mode = 1;
        // Pops the transaction committed in showRegisterPage. registerFragment is cleared so
        // onKeyDown no longer asks it about a countdown.
        fragmentManager.popBackStack();
        registerFragment = null;
        
        headerView.setTitle(R.string.common_login);
        headerView.setRightText(R.string.common_register);
    }

    
    @Override
    public void onAccountChanged(AccountEvent event, int state) {
        
        // state 为 1 表示成功，其余为错误码
        if (event == AccountEvent.LOGIN) {
            // State codes other than the ones handled here show no notice, but the progress dialog
            // is still dismissed below.
            if (state == 1) {
                finish();
            } else if (state == 100103) {
                showNotice(getString(R.string.account_notice_phonenum_password_wrong));
            } else if (state == 100102) {
                showNotice(getString(R.string.account_reset_phonenum_unavailable));
            }
            
        } else if (event == AccountEvent.REGISTER) {
            if (state == 1) {
                Toast.makeText(this, R.string.account_register_notice_success, Toast.LENGTH_SHORT).show();
                finish();
            } else if (state == 100101) {
                showNotice(getString(R.string.account_register_notice_phonenum_unavailable));
            } else if (state == 100100) {
                showNotice(getString(R.string.account_notice_verifycode_wrong));
            }
        } else if (event == AccountEvent.THIRDPARTY_AUTH) {
            
        }
        // Reached for every event, including THIRDPARTY_AUTH, which does nothing else.
        dismissLoginProgress();
    }
    
    private void showNotice(String notice) {
        CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setContentRes(R.string.common_confirm);
        dialog.setContentText(notice);
        dialog.show();
    }
    
    @Override
    public void finish() {
        // Every exit, including Back from the login page, reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Static accessors that take the instance, for code outside the class that needs the login
     * fragment or the current mode.
     */
    public static LoginFragment getLoginFragment(LoginActivity loginActivity) {
        return loginActivity.loginFragment;
    }

    public static int getMode(LoginActivity loginActivity) {
        return loginActivity.mode;
    }
}
