/*
 * Receives the seconds left as msg.what from CountdownTask2, on the thread that owns this handler,
 * and writes them into the fragment's get-code button label.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.mitanor.cornassit.R;

class CountdownHandler2 extends Handler {

    final RegisterFragment fragment;

    CountdownHandler2(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        int restSeconds = msg.what;
        if (restSeconds > 0) {
            fragment.getVerifyCodeButton.setText(String.format(fragment.countdownFormat, restSeconds));
        } else {
            fragment.cancelCountdown();
            fragment.getVerifyCodeButton.setText(R.string.account_reget_verifycode);
        }
    }
}
