/*
 * Drives the phone registration form: phone, password and code inputs, plus a get-code button and
 * a submit button. When focus leaves the phone field, a valid number is checked through
 * PhoneCheckTask, and only the reply for the latest checked number is applied. The get-code button
 * queues the code request and at once starts a 60-second countdown. A Timer runs CountdownTask2
 * every second, and it posts the seconds left to CountdownHandler2 for the button label.
 * cancelCountdown ends the countdown at zero, on a failed code request, and in onDestroy.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.mine.login.LoginActivity;
import com.mitanor.cornassit.main.mine.view.LoginInputView;

import java.util.Timer;

import org.json.JSONObject;

public class RegisterFragment extends BaseStatsFragment implements LoginFocusListener, View.OnClickListener {

    /**
     * One watcher is shared by the phone and password inputs, so the get-code button tracks both
     * fields.
     */
    private TextWatcher textWatcher = new RegisterTextWatcher(this);
    private ButtonClickListener dialogListener = new LogoutDialogListener(this);

    LoginInputView phoneInput;
    LoginInputView passwordInput;
    private LoginInputView verifyCodeInput;
    /**
     * Package-visible so the countdown handler, the text watcher and the code-request callbacks
     * can update this button directly.
     */
    TextView getVerifyCodeButton;
    private View submitButton;

    private PhoneCheckTask phoneCheckTask;
    /**
     * The number sent in the latest availability check; replies for any other number are ignored.
     */
    private String checkingPhone;

    /**
     * Non-null while a countdown runs; requestVerifyCode and isCountingDown test it.
     */
    private CountdownTask2 countdownTask;
    private Timer countdownTimer;
    /**
     * Set when a code request goes out; CountdownTask2 measures elapsed time from it.
     */
    long countdownStartTime = 0;
    Handler countdownHandler = new CountdownHandler2(this);
    /**
     * Format for the ticking label; CountdownHandler2 fills in the seconds left.
     */
    String countdownFormat;

    public RegisterFragment() {
        super("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loaded here, before the views are wired, so the format exists by the time the get-code
        // button can start a countdown.
        countdownFormat = getString(R.string.login_verif_countdown);

        View view = getView();
        phoneInput = (LoginInputView)view.findViewById(R.id.input_phonenum);
        phoneInput.setIconResource(R.drawable.login_input_icon_phonenum);
        phoneInput.setHintResource(R.string.account_input_tip_enter_phonenum);
        phoneInput.setMaxLength(11);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setFocusListener(this);
        phoneInput.addTextWatcher(textWatcher);

        passwordInput = (LoginInputView)view.findViewById(R.id.input_password);
        passwordInput.setIconResource(R.drawable.login_input_icon_password);
        passwordInput.setHintResource(R.string.account_register_input_tip_enter_password);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setMaxLength(16);
        passwordInput.setFocusListener(this);
        passwordInput.addTextWatcher(textWatcher);
        passwordInput.setEyeVisible(true);

        verifyCodeInput = (LoginInputView)view.findViewById(R.id.input_verifcode);
        verifyCodeInput.setIconResource(R.drawable.login_input_icon_verifcode);
        verifyCodeInput.setHintResource(R.string.account_input_tip_enter_verifcode);
        verifyCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        verifyCodeInput.setMaxLength(6);
        verifyCodeInput.setFocusListener(this);

        // The get-code button lives inside the code input view, so it is looked up there rather
        // than in the fragment layout.
        getVerifyCodeButton = (TextView)verifyCodeInput.findViewById(R.id.btn_right);
        getVerifyCodeButton.setVisibility(View.VISIBLE);
        getVerifyCodeButton.setText(R.string.account_get_verifycode);
        getVerifyCodeButton.setOnClickListener(this);

        submitButton = view.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the Timer so it no longer posts ticks that would update this fragment's views
        // after the fragment is gone.
        cancelCountdown();
    }

    // Once another field gains focus, check whether the entered phone number is still available
    @Override
    public void onFocusChanged(LoginInputView view, boolean gainFocus) {
        // Runs only when some other field gains focus, which means the user has left the phone
        // field. An empty or invalid number sends no request.
        if (view != phoneInput && gainFocus) {
            String phone = phoneInput.getInputText();
            if (!StringUtils.isEmpty(phone) && AccountManager.isValidPhone(phone)) {
                checkPhoneAvailable(phone);
            }
        }
    }

    /**
     * Checks the fields in a fixed order and shows a notice for the first failure only: with phone
     * and password both empty, the user sees just the phone notice. checkVerifyCode is false when
     * a code is being requested, since no code has been typed yet.
     */
    private boolean validateInput(boolean checkVerifyCode) {
        boolean valid = true;

        String phone = phoneInput.getInputText();
        String password = passwordInput.getInputText();
        String verifyCode = verifyCodeInput.getInputText();

        if (StringUtils.isEmpty(phone)) {
            valid = false;
            showNotice(getResources().getString(R.string.account_notice_enter_phonenum));
        } else if (StringUtils.isEmpty(password)) {
            valid = false;
            showNotice(getResources().getString(R.string.account_notice_enter_password));
        } else if (!AccountManager.isValidPhone(phone)) {
            valid = false;
            showNotice(getResources().getString(R.string.account_notice_phonenum_invalid));
        } else if (!AccountManager.isValidPassword(password)) {
            valid = false;
            showNotice(getResources().getString(R.string.account_notice_password_invalid));
        } else if (checkVerifyCode && StringUtils.isEmpty(verifyCode)) {
            valid = false;
            showNotice(getResources().getString(R.string.account_notice_enter_verifycode));
        }

        return valid;
    }

    /**
     * A previous check still in flight is cancelled before the new one starts. An empty URL sends
     * nothing and keeps the old checkingPhone.
     */
    private void checkPhoneAvailable(String phone) {
        String url = AccountUrls.buildCheckPhoneUrl(phone);

        if (!StringUtils.isEmpty(url)) {
            if (phoneCheckTask != null) {
                phoneCheckTask.cancel();
            }
            checkingPhone = phone;
            phoneCheckTask = new PhoneCheckTask(this, phone, url);
            phoneCheckTask.start();
        }
    }

    void handlePhoneCheckResult(String phone, int result) {
        // Replies for an earlier number are dropped. Result 100102 marks the phone input as
        // passing, 100101 marks it failing and shows a notice, and any other code changes nothing.
        if (StringUtils.equals(checkingPhone, phone)) {
            if (result == 100102) {
                phoneInput.setCheckResult(true);
            } else if (result == 100101) {
                phoneInput.setCheckResult(false);
                showNotice(getString(R.string.account_register_notice_phonenum_unavailable));
            }
        }
    }

    /**
     * A missing or non-integer ResultCode is logged and yields 0, which none of the callers treat
     * as a success code.
     */
    int parseResultCode(JSONObject jsonObject) {
        int result = 0;
        try {
            result = jsonObject.getInt("ResultCode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Single-button alert used for the validation and error messages on this screen.
     */
    final void showNotice(String message) {
        CommonAlertDialog alertDialog = new CommonAlertDialog(getActivity());
        alertDialog.showMiddleButton(R.string.common_confirm);
        alertDialog.setContentText(message);
        alertDialog.show();
    }

    /**
     * Two-button alert whose buttons are handled by dialogListener.
     */
    private void showResendDialog(String message) {
        CommonAlertDialog alertDialog = new CommonAlertDialog(getActivity());
        alertDialog.showLeftButton(R.string.account_btn_back);
        alertDialog.showRightButton(R.string.account_btn_wait);
        alertDialog.setContentText(message);
        alertDialog.setListener(dialogListener);
        alertDialog.show();
    }

    // While a countdown runs, asks the user whether to leave; returns true if the dialog was shown
    public boolean isCountingDown() {
        if (countdownTask != null) {
            showResendDialog(getResources().getString(R.string.account_notice_exit_get_verifycode));
            return true;
        }
        return false;
    }

    /**
     * Network is checked before validation, so an offline user sees only the network notice. Login
     * progress is shown only when the register call returns true.
     */
    private void submitRegister() {
        if (!NetworkUtils.isConnected(getActivity())) {
            String message = getActivity().getString(R.string.common_network_error);
            showNotice(message);
            return;
        }

        if (validateInput(true)) {
            String phone = phoneInput.getInputText();
            String password = passwordInput.getInputText();
            String verifyCode = verifyCodeInput.getInputText();
            if (AccountManager.getHandler().register(phone, password, verifyCode)) {
                LoginActivity.showLoginProgress(getActivity(), null, null);
            }
        }
    }

    private void requestVerifyCode() {
        // While a countdown runs, no new code request is sent until cancelCountdown clears
        // countdownTask.
        if (countdownTask != null) {
            return;
        }

        if (validateInput(false)) {
            // Being offline is reported here as a toast, not as the dialog that submitRegister
            // uses.
            if (!NetworkUtils.isConnected(getActivity())) {
                AppUtil.showToast(R.string.common_network_error);
                return;
            }

            String url = AccountUrls.buildSecurityCodeUrl(phoneInput.getInputText(), "1");
            if (!StringUtils.isEmpty(url)) {
                // The countdown starts right after the request is queued, without waiting for the
                // reply. The success callback stops it for any result other than 1, and the error
                // callback stops it on failure.
                JsonRequest request = new JsonRequest(url, null, new VerifyCodeSuccessCallback(this), new VerifyCodeErrorCallback(this));
                RequestQueue.getInstance().add(request);

                if (countdownTask != null) {
                    countdownTask.cancel();
                    countdownTask = null;
                }
                countdownStartTime = System.currentTimeMillis();
                countdownTimer = new Timer();
                countdownTask = new CountdownTask2(this);
                // Delay 0 and period 1000 ms: the first tick runs at once and shows 60, then one
                // runs each second.
                countdownTimer.schedule(countdownTask, 0, 1000);
            }
        }
    }

    /**
     * Clears countdownTask so requestVerifyCode can run again, and cancels the Timer to end its
     * thread. With no countdown running, it does nothing.
     */
    void cancelCountdown() {
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each click is recorded to analytics before its action runs.
        switch (v.getId()) {
            case R.id.btn_right:
                AnalyticsManager.getInstance().recordClick("VerifyCode", "");
                requestVerifyCode();
                break;

            case R.id.btn_submit:
                AnalyticsManager.getInstance().recordClick("doRegister", "");
                submitRegister();
                break;
        }
    }
}
