/*
 * First step of the forgot-password flow: phone and verification-code inputs with a get-code
 * button and a submit button. Get-code validates the phone, sends a code request and starts a
 * 60-second Timer whose CountdownTask posts seconds to CountdownHandler, which updates the button
 * and stops the timer at zero. Submit validates both fields, stores them in static fields and
 * checks the code with the server under a loading dialog that the callbacks cancel. The callback
 * classes reach into the package-private fields, and a non-null countdownTask is the only marker
 * of a running countdown.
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
import com.mitanor.cornassit.main.mine.view.LoginInputView;

import java.util.Timer;

import org.json.JSONObject;

/**
 * 忘记密码-输入验证码
 */
public class ForgetVerifyFragment extends BaseStatsFragment implements View.OnClickListener {

    /**
     * Loaded in onActivityCreated; CountdownHandler formats it with the remaining seconds, so it
     * must be set before the first tick.
     */
    String countdownFormat;
    /**
     * Created anew by each submitReset; VerifyResultCallback and VerifyErrorCallback cancel it, so
     * it is null until the first submit.
     */
    ProgressDialogHelper loadingDialog;

    /**
     * Static so the values outlive this fragment; they are written only after validation passes
     * and a URL is built, just before the verify request.
     */
    static String phoneNumber;
    static String verifyCode;

    /**
     * Wall-clock start of the current countdown; CountdownTask subtracts it from the current time.
     */
    long countdownStartMillis = 0;
    LoginInputView phoneInput;
    TextView getCodeButton;
    private LoginInputView codeInput;
    private View submitButton;
    /**
     * Non-null exactly while a countdown runs; requestVerifyCode and abortIfCounting rely on this.
     */
    private CountdownTask countdownTask;
    private Timer countdownTimer;
    Handler countdownHandler;

    private TextWatcher phoneWatcher = new PhoneTextWatcher(this);
    private ButtonClickListener dialogListener = new ExitDialogListener(this);

    public ForgetVerifyFragment() {

        super("");

        // Created in the constructor, so it is bound to the looper of the thread that builds the
        // fragment and exists before any tick is posted.
        countdownHandler = new CountdownHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forget_verify, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        countdownFormat = getString(R.string.login_verif_countdown);

        View contentView = getView();
        phoneInput = (LoginInputView) contentView.findViewById(R.id.input_phonenum);
        phoneInput.setIconResource(R.drawable.login_input_icon_phonenum);
        phoneInput.setHintResource(R.string.account_input_tip_enter_phonenum);
        // Phone input is capped at 11 characters; the code input below is capped at 6 digits.
        phoneInput.setMaxLength(11);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.addTextWatcher(phoneWatcher);

        codeInput = (LoginInputView) contentView.findViewById(R.id.input_verifcode);
        codeInput.setIconResource(R.drawable.login_input_icon_verifcode);
        codeInput.setHintResource(R.string.account_input_tip_enter_verifcode);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setMaxLength(6);

        // The get-code button is the right-hand button inside the code input view, not a separate
        // view in the layout.
        getCodeButton = (TextView) codeInput.findViewById(R.id.btn_right);
        getCodeButton.setVisibility(View.VISIBLE);
        getCodeButton.setText(R.string.account_get_verifycode);
        getCodeButton.setOnClickListener(this);

        submitButton = contentView.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the timer so no tick is posted to a destroyed fragment.
        cancelCountdown();
    }

    /**
     * Checks, in order, empty phone, invalid phone and, only when checkVerifCode is true, empty
     * code. The first failure shows a dialog, and it returns true only when every check passes;
     * get-code passes false, so only the phone is checked.
     */
    private boolean validateInputs(boolean checkVerifCode) {
        boolean success = false;
        String phone = phoneInput.getInputText();
        String code = codeInput.getInputText();
        if (StringUtils.isEmpty(phone)) {
            showMessage(getActivity().getString(R.string.account_notice_enter_phonenum));
        } else if (!AccountManager.isValidPhone(phone)) {
            showMessage(getActivity().getString(R.string.account_notice_phonenum_invalid));
        } else if (checkVerifCode && StringUtils.isEmpty(code)) {
            showMessage(getActivity().getString(R.string.account_notice_enter_verifycode));
        } else success = true;
        return success;
    }

    /**
     * Static bridge that lets the callback classes reach the private showMessage.
     */
    static void showMessage(ForgetVerifyFragment fragment, String message) {
        fragment.showMessage(message);
    }

    private void showMessage(String message) {
        CommonAlertDialog alertDialog = new CommonAlertDialog(getActivity());
        alertDialog.showMiddleButton(R.string.common_confirm);
        alertDialog.setContentText(message);
        alertDialog.show();
    }

    /**
     * Two-button dialog whose clicks go to ExitDialogListener, which finishes the activity only
     * for which == 1.
     */
    private void showRetryDialog(String message) {
        CommonAlertDialog alertDialog = new CommonAlertDialog(getActivity());
        alertDialog.showLeftButton(R.string.account_btn_back);
        alertDialog.showRightButton(R.string.account_btn_wait);
        alertDialog.setContentText(message);
        alertDialog.setListener(dialogListener);
        alertDialog.show();
    }

    /**
     * Returns true and shows the exit dialog while a countdown runs; it does not stop the
     * countdown itself.
     */
    public boolean abortIfCounting() {
        boolean canceledCounting = false;
        if (countdownTask != null) {
            showRetryDialog(getResources().getString(R.string.account_notice_exit_get_verifycode));
            canceledCounting = true;
        }
        return canceledCounting;
    }

    static int parseResultCode(ForgetVerifyFragment fragment, JSONObject result) {
        return fragment.parseResultCode(result);
    }

    /**
     * Returns 0 when result is null or lacks an integer "ResultCode", so a parse failure looks
     * like server code 0.
     */
    private int parseResultCode(JSONObject result) {
        int code = 0;
        try {
            code = result.getInt("ResultCode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Order: validate both fields, check network, build URL, then store the inputs and show the
     * loading dialog before enqueueing.
     */
    private void submitReset() {
        // 输入内容合法性
        if (!validateInputs(true))
            return;

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            AppUtil.showToast(R.string.common_network_error);
            return;
        }
        String phone = phoneInput.getInputText();
        String code = codeInput.getInputText();
        String url = AccountUrls.buildCheckVerifyCodeUrl(phone, code);
        // An empty URL aborts silently, before the static fields or the dialog are touched.
        if (StringUtils.isEmpty(url)) {
            return;
        }

        phoneNumber = phone;
        verifyCode = code;
        loadingDialog = new ProgressDialogHelper(getActivity());
        loadingDialog.show();

        JsonRequest request = new JsonRequest(url, null,
                new VerifyResultCallback(this), new VerifyErrorCallback(this));
        RequestQueue.getInstance().add(request);
    }

    private void requestVerifyCode() {

        // A running countdown blocks new requests, so repeated taps send nothing until it ends or
        // is cancelled.
        if (countdownTask != null || !validateInputs(false)) {
            return;
        }

        // 检查网络
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            AppUtil.showToast(R.string.common_network_error);
            return;
        }

        String phone = phoneInput.getInputText();
        String url = AccountUrls.buildSecurityCodeUrl(phone, "2");
        if (StringUtils.isEmpty(url)) {
            return;
        }

        // The request is enqueued before the countdown starts; a failure or a non-1 result calls
        // cancelCountdown, which lets the user tap again.
        JsonRequest request = new JsonRequest(url, null,
                new SendCodeResultCallback(this), new SendCodeErrorCallback(this));
        RequestQueue.getInstance().add(request);

        // 启动定时器，倒计时
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        // Recorded before scheduling so the immediate first tick computes 60.
        countdownStartMillis = System.currentTimeMillis();
        countdownTimer = new Timer();
        countdownTask = new CountdownTask(this);
        long delay = 0;
        long period = 1000;
        // With delay 0 and period 1000 the ticks show 60, 59, and so on; the tick near 60 s
        // computes 0 and the handler cancels the timer.
        countdownTimer.schedule(countdownTask, delay, period);
    }

    /**
     * Cancels and nulls both the task and the timer; a repeated call finds both null and does
     * nothing. It is called by the handler at zero, by the error and result callbacks, and by
     * onDestroy.
     */
    final void cancelCountdown() {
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
    public void onClick(View view) {

        // btn_right is the get-code button inside codeInput.
        switch (view.getId()) {
            case R.id.btn_right:
                AnalyticsManager.getInstance().recordClick("btn_right", "");
                // 获取验证码
                requestVerifyCode();
                break;
            //提交
            case R.id.btn_submit:
                AnalyticsManager.getInstance().recordClick("btn_submit", "");
                submitReset();
                break;
        }
    }//end onClick


}
