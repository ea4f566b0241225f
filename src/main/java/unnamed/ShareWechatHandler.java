/*
 * Main-looper handler that broadcasts the first AdWebInfo's callback address under
 * "adweb_action_load_callbackurl" after a completed share to the friends platform.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mitanor.cornassit.main.ad.data.bean.AdWebInfo;
import com.mitanor.cornassit.main.user.ShareActivity;

class ShareWechatHandler extends Handler {

    final SharePlatformListener owner;

    ShareWechatHandler(SharePlatformListener owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        Intent intent = new Intent("adweb_action_load_callbackurl");
        intent.putExtra(
                "extra_callback_url",
                ((AdWebInfo) ShareActivity.getAdWebInfos(this.owner.activity).get(0)).callbackAddress);
        this.owner.activity.sendBroadcast(intent);
    }
}
