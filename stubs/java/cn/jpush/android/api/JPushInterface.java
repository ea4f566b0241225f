// Stand-in for JPush (cn.jpush.android.api.JPushInterface): the push SDK is not served here and
// its server cannot be reached, so no push message ever arrives and setting an alias answers as
// the real SDK does when its server does not reply (code 6002, timeout).
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    /** Bundle key of the custom message's extra JSON. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    /** Bundle key of the custom message's text. */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    /** The code JPush gives when setting tags or alias timed out. */
    public static final int CODE_TIMEOUT = 6002;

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
}
