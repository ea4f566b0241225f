// Stand-in for ShareSDK (cn.sharesdk.framework.Platform): the share and sign-in SDK is not served
// here. A platform whose client app is installed on the device (WeChat: com.tencent.mm) gets the
// share handed to that app as an ACTION_SEND intent (title, text, link, image) and the listener
// hears onComplete; any other platform cannot be reached, so the share answers as the real SDK does
// then: onError. Both with ACTION_SHARE, on the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    /** Share type of a web page link. */
    public static final int SHARE_WEBPAGE = 4;
    /** Action code given to the listener for a share. */
    static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Package of the platform's client app, or null where the share needs no client. */
    protected String getClientPackage() {
        return null;
    }

    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        Context context = ShareSDK.getContext();
        String client = getClientPackage();
        final boolean handed = context != null && client != null && isInstalled(context, client);
        if (handed) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(client);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TITLE, params.title);
            intent.putExtra(Intent.EXTRA_TEXT, params.text);
            intent.putExtra("url", params.url != null ? params.url : params.titleUrl);
            intent.putExtra("imageUrl", params.imageUrl);
            intent.putExtra("shareType", params.shareType);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (handed) {
                    l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                } else {
                    l.onError(Platform.this, ACTION_SHARE,
                            new Throwable(getName() + " cannot be reached"));
                }
            }
        });
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** What to share. */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String imageUrl;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
