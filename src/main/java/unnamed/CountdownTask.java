/*
 * Timer task that computes the seconds left in a 60-second window from the fragment's start time
 * and posts that number to the fragment's handler each run.
 */
package unnamed;

import android.os.Message;

import java.util.TimerTask;

/**
 * @description：倒计时任务
 */
class CountdownTask extends TimerTask {
    final ForgetVerifyFragment fragment;

    CountdownTask(ForgetVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // 计算剩余秒数
        int duration = 60 - (int) Math.floor((System.currentTimeMillis() - fragment.countdownStartMillis) / 1000.0);
        // 发消息给Handler，更新按钮
        Message msg = Message.obtain();
        // Example: 12.4 s elapsed floors to 12, giving 48; late runs can yield 0 or less, which
        // ends the countdown.
        msg.what = duration;
        fragment.countdownHandler.sendMessage(msg);
    }
}
