/*
 * Login form with phone and password inputs. The login button checks the network, validates the
 * fields and passes them to AccountManager's handler, showing progress only when that handler
 * reports that a request started. The forgot-password button opens ForgetPasswordActivity. The
 * views are bound in onActivityCreated, so clearInputs and the click handling depend on that
 * having run.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.mine.login.ForgetPasswordActivity;
import com.mitanor.cornassit.main.mine.login.LoginActivity;
import com.mitanor.cornassit.main.mine.view.LoginInputView;

/**
 * @description：登录元视图
 */
public class LoginFragment extends BaseStatsFragment implements View.OnClickListener {

    private LoginInputView phoneInput;
    private LoginInputView passwordInput;
    private View loginButton;
    private View forgetPwdButton;

    public LoginFragment() {
        super("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View contentView = getView();
        phoneInput = (LoginInputView) contentView.findViewById(R.id.input_phonenum);
        phoneInput.setIconResource(R.drawable.login_input_icon_phonenum);
        phoneInput.setHintResource(R.string.account_input_tip_enter_phonenum);
        // Phone is capped at 11 characters; the password below at 16, with the combined input-type
        // flags masking it.
        phoneInput.setMaxLength(11);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);

        passwordInput = (LoginInputView) contentView.findViewById(R.id.input_password);
        passwordInput.setIconResource(R.drawable.login_input_icon_password);
        passwordInput.setHintResource(R.string.account_input_tip_enter_password);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setMaxLength(16);

        loginButton = contentView.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);

        forgetPwdButton = contentView.findViewById(R.id.btn_forget_pwd);
        forgetPwdButton.setOnClickListener(this);
    }

    /**
     * 清空输入框中的内容
     */
    public void clearInputs() {
        phoneInput.setInputText("");
        passwordInput.setInputText("");
    }

    /**
     * 尝试登录
     */
    private void attemptLogin() {
        // 检查网络
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            // The network is checked before the fields, so when offline the user sees the network
            // error even if the fields are empty.
            showMessage(getActivity().getString(R.string.common_network_error));
            return;
        }

        if (!validateInputs()) {
            return;
        }

        String phoneNumber = phoneInput.getInputText();
        String password = passwordInput.getInputText();
        // login reports whether it started a request. showLoginProgress runs only when it did.
        boolean executed = AccountManager.getHandler().login(phoneNumber, password);
        if (executed)
            LoginActivity.showLoginProgress(getActivity(), null, null);
    }//end attemptLogin

    /**
     * 输入合法性
     * @return boolean
     */
    private boolean validateInputs() {
        // Checks, in order, empty phone, empty password and invalid phone, and shows only the
        // first failure. Example: an invalid phone with an empty password reports the password.
        boolean success = false;
        String phone = phoneInput.getInputText();
        String pwd = passwordInput.getInputText();
        if (StringUtils.isEmpty(phone)) {
            showMessage(getActivity().getString(R.string.account_notice_enter_phonenum));
        } else if (StringUtils.isEmpty(pwd)) {
            showMessage(getActivity().getString(R.string.account_notice_enter_password));
        } else if (!AccountManager.isValidPhone(phone)) {
            showMessage(getActivity().getString(R.string.account_notice_phonenum_invalid));
        } else success = true;
        return success;
    }//end validateInputs

    /**
     * Single confirm-button alert used for every validation and network message here.
     */
    private void showMessage(String message) {
        CommonAlertDialog alertDialog = new CommonAlertDialog(getActivity());
        alertDialog.showMiddleButton(R.string.common_confirm);
        alertDialog.setContentText(message);
        alertDialog.show();
    }//end showMessage

    @Override
    public void onClick(View view) {
        // Matches the clicked view by identity against the stored fields rather than by id.
        if (view == loginButton) {
            AnalyticsManager.getInstance().recordClick("mBtnLogin", "");
            attemptLogin();
        } else if (view == forgetPwdButton) {
            AnalyticsManager.getInstance().recordClick("mBtnForgetPwd", "");
            Activity activity = getActivity();
            Intent intent = new Intent(activity, ForgetPasswordActivity.class);
            activity.startActivity(intent);
        }
    }//end onClick
}
