/*
 * Lazily created singleton whose init passes a Context to ShareSDK.initSDK; it keeps no state of
 * its own.
 */
package unnamed;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

public class ShareSdkInitializer {

    private static ShareSdkInitializer instance;

    private ShareSdkInitializer() {

    }

    public static ShareSdkInitializer getInstance() {
        if (instance == null) {
            instance = new ShareSdkInitializer();
        }
        return instance;
    }

    public void init(Context context) {
        ShareSDK.initSDK(context);
    }
}
