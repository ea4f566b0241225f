/*
 * Runs countdown ticks for the ForgetVerifyFragment get-code button on the handler's looper
 * thread. A positive msg.what shows the seconds left; zero or less restores the re-get label and
 * stops the timer.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.mitanor.cornassit.R;

class CountdownHandler extends Handler {

    final ForgetVerifyFragment fragment;

    CountdownHandler(ForgetVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        // Example: what = 42 formats countdownFormat with 42.
        if (what > 0) {
            fragment.getCodeButton.setText(String.format(fragment.countdownFormat, what));
        } else {
            fragment.getCodeButton.setText(R.string.account_reget_verifycode);
            fragment.cancelCountdown();
        }
    }
}
