/*
 * Timer task that works out the countdown seconds left from the fragment's start time. Because
 * Timer runs tasks on its own background thread, it hands the value to the fragment's handler.
 */
package unnamed;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask2 extends TimerTask {

    final RegisterFragment fragment;

    CountdownTask2(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        long currentTime = System.currentTimeMillis();
        // seconds left of a 60-second countdown
        int restSeconds = 60 - (int) Math.floor((currentTime - fragment.countdownStartTime) / 1000.0);

        Message message = Message.obtain();
        message.what = restSeconds;
        fragment.countdownHandler.sendMessage(message);
    }
}
