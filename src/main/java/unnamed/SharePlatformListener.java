/*
 * Reacts to completed share actions from the sharing SDK. A share on the first-checked platform
 * does nothing. For the two other named platforms, if the activity holds ad web infos, it posts a
 * message to a main-looper handler that broadcasts the ad callback URL. Every completion other
 * than the first-checked platform then shows the success toast. Errors and cancels are ignored.
 */
package unnamed;

import android.os.Looper;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.user.ShareActivity;

import java.util.HashMap;

public class SharePlatformListener implements PlatformActionListener {

    final ShareActivity activity;

    public SharePlatformListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if (!platform.getName().equals(SinaWeibo.NAME)) {
            if (platform.getName().equals(Wechat.NAME)) {
                // Only a null check is made here; the handler's get(0) also needs the list to be
                // non-empty.
                if (ShareActivity.getAdWebInfos(activity) != null)
                    new ShareWechatHandler(this, Looper.getMainLooper())
                            .sendEmptyMessage(1);
            } else if (platform.getName().equals(WechatMoments.NAME)) {
                if (ShareActivity.getAdWebInfos(activity) != null)
                    new ShareMomentsHandler(this, Looper.getMainLooper())
                            .sendEmptyMessage(1);
            }
            // Shown for any completed platform other than the first one checked, including
            // platforms with no broadcast.
            Toast.makeText(CornApplication.getInstance(),
                    R.string.share_success, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {

    }

    @Override
    public void onCancel(Platform platform, int action) {

    }
}
