/*
 * Lets the user type a new password twice and submits it to a password-reset URL built from the
 * phone number and verification code held in static fields of ForgetVerifyFragment.
 * onActivityCreated sets up the two input views and the submit button. A click runs submit, which
 * validates the input through checkPasswords, checks connectivity, shows a progress dialog and
 * queues a JsonRequest. handleResetResult turns a JSON reply's ResultCode into a toast or an
 * alert.
 */
package unnamed;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.mine.view.LoginInputView;

import org.json.JSONObject;

public class ForgetResetFragment extends BaseStatsFragment implements OnClickListener {

    private View submitButton;
    private LoginInputView passwordInput;
    private LoginInputView passwordCheckInput;
    /**
     * Package-visible and null until the first submit that passes every check, which replaces it
     * with a new dialog.
     */
    ProgressDialogHelper loadingDialog;

    public ForgetResetFragment() {
        super("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forget_reset, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is non-null here because onCreateView has already returned the inflated layout.
        View contentView = getView();
        passwordInput = (LoginInputView) contentView.findViewById(R.id.input_password);
        passwordInput.setIconResource(R.drawable.login_input_icon_password);
        passwordInput.setHintResource(R.string.account_register_input_tip_enter_password);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Both fields share the 16-character cap, so the confirmation field can always hold
        // whatever the first field holds.
        passwordInput.setMaxLength(16);
        passwordCheckInput = (LoginInputView) contentView
                .findViewById(R.id.input_password_check);
        passwordCheckInput.setIconResource(R.drawable.login_input_icon_password);
        passwordCheckInput.setHintResource(R.string.account_input_tip_enter_password_second);
        passwordCheckInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordCheckInput.setMaxLength(16);

        submitButton = contentView.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }
    
    private void showMessage(String msg) {
        CommonAlertDialog dialog = new CommonAlertDialog(getActivity());
        dialog.showMiddleButton(R.string.common_confirm);
        dialog.setContentText(msg);
        dialog.show();
    }

    /**
     * Returns true only when both fields are non-empty, the first passes isValidPassword and the
     * two are equal; otherwise exactly one alert is shown. Validity is checked before equality, so
     * an invalid password that also differs from its confirmation reports the invalid message, not
     * the mismatch.
     */
    private boolean checkPasswords() {
        boolean result = false;
        String password = passwordInput.getInputText();
        String passwordCheck = passwordCheckInput.getInputText();
        if (StringUtils.isEmpty(password) || StringUtils.isEmpty(passwordCheck)) {
            showMessage(getActivity().getString(R.string.account_notice_enter_password));
        } else if (AccountManager.isValidPassword(password)) {
            if (StringUtils.isEqual(password, passwordCheck)) {
                result = true;
            } else {
                showMessage(getActivity().getString(R.string.account_notice_password_twice_inconsistent));
            }
        } else {
            showMessage(getActivity().getString(R.string.account_notice_password_invalid));
        }
        return result;
    }

    /**
     * ResultCode 1 shows the success toast and finishes the hosting activity, two other specific
     * codes get their own messages, and any other code gets the generic failure message. If
     * ResultCode is absent or not an integer, getInt throws and only a stack trace is printed.
     */
    void handleResetResult(JSONObject result) {
        try {
            int resultCode = result.getInt("ResultCode");
            if (resultCode == 1) {
                Toast.makeText(getActivity(), R.string.account_reset_success, Toast.LENGTH_SHORT).show();
                getActivity().finish();
            } else if (resultCode == 100102) {
                showMessage(getActivity().getString(R.string.account_reset_phonenum_unavailable));
            } else if (resultCode == 100100) {
                showMessage(getActivity().getString(R.string.account_notice_verifycode_wrong));
            } else {
                showMessage(getActivity().getString(R.string.account_reset_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submit() {
        if (checkPasswords()) {
            if (!NetworkUtils.isNetworkConnected(getActivity())) {
                AppUtil.showToast(R.string.common_network_error);
                return;
            }
            // Only the first field is read because checkPasswords has already proved both fields
            // equal.
            String pwd = passwordInput.getInputText();
            String url = AccountUrls.buildResetPasswordUrl(ForgetVerifyFragment.phoneNumber, pwd,
                    ForgetVerifyFragment.verifyCode);
            // Returning here comes before the progress dialog is created, so no dialog is left on
            // screen.
            if (StringUtils.isEmpty(url)) {
                return;
            }
            // The dialog is shown before the request is queued, so it is already visible while the
            // request is pending.
            loadingDialog = new ProgressDialogHelper(getActivity());
            loadingDialog.show();
            ResetResultCallback callback = new ResetResultCallback(this);
            DismissOnError errListener = new DismissOnError(this);

            JsonRequest req = new JsonRequest(url, null, callback, errListener);
            RequestQueue.getInstance().add(req);

        }
    }

    @Override
    public void onClick(View v) {
        // Compared by identity because the submit button is the only view given this listener.
        if (v == submitButton) {
            AnalyticsManager.getInstance().recordClick(
                    "mBtnSubmit", "");
            submit();
        }
    }

}
