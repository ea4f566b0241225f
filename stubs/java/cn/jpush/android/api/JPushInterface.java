// Stand-in for JPush (cn.jpush.android.api.JPushInterface): the push SDK is not served here and
// its server cannot be reached, so setting an alias answers as the real SDK does when its server
// does not reply (code 6002, timeout), and a push arrives only when it is handed to
// deliverCustomMessage, which sends it to the app the way the real service does.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    /** Bundle key of the custom message's extra JSON. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    /** Bundle key of the custom message's text. */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    /** Action of the broadcast that carries a custom message to the app's receiver. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

    /** The code JPush gives when setting tags or alias timed out. */
    private static final int CODE_TIMEOUT = 6002;

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(CODE_TIMEOUT, alias, null);
            }
        });
    }

    /**
     * Stand-in only: a custom message pushed to this device (its text and its extra JSON) is
     * broadcast to the app's receiver in the app's own package, as the JPush service delivers it.
     */
    public static void deliverCustomMessage(Context context, String message, String extra) {
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_EXTRA, extra);
        context.sendBroadcast(intent);
    }
}
