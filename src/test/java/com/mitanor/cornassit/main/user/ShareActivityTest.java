/*
 * Checks ShareActivity's platform buttons. The first test builds an app from the StubServer's
 * seeded apps list, initialises ShareSDK and installs a package named com.tencent.mm through the
 * package manager shadow, then clicks the PLAT_WECHAT button and checks the intent handed to that
 * package. The second builds the activity from ad share infos of types 4 and 9 and checks that a
 * single button is laid out.
 */
package com.mitanor.cornassit.main.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.ad.data.bean.AdWebInfo;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import stubserver.StubServer;
import unnamed.SharePlatform;

@RunWith(RobolectricTestRunner.class)
@Config(application = CornApplication.class)
public class ShareActivityTest {

    @Test
    public void sharingAnAppToWechatHandsOverItsTitleTextAndLink() throws Exception {
        StubServer server = StubServer.start(0);
        AppBaseInfo app = new Gson().fromJson(server.seedArray("apps").get(0), AppBaseInfo.class);
        // The server is only needed for its seed data, so it is stopped once the app has been
        // read.
        server.stop();
        Application context = RuntimeEnvironment.getApplication();
        ShareSDK.initSDK(context);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing the package makes it known to the package manager, and the intent checked
        // below is addressed to it.
        shadowOf(context.getPackageManager()).installPackage(wechat);

        Intent intent = new Intent(context, ShareActivity.class).putExtra("extra_app_info", app);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        LinearLayout platforms = (LinearLayout) activity.findViewById(R.id.layout_plat);
        // One button per SharePlatform value, each tagged with its platform; comparing tags with
        // == works because each enum constant is a single instance.
        assertEquals(SharePlatform.values().length, platforms.getChildCount());
        View wechatButton = null;
        for (int i = 0; i < platforms.getChildCount(); i++) {
            if (platforms.getChildAt(i).getTag() == SharePlatform.PLAT_WECHAT) {
                wechatButton = platforms.getChildAt(i);
            }
        }
        wechatButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The intent must carry the app's name as the title, share_description formatted with that
        // name as the text, and the app's shareUrl under url.
        Intent handed = shadowOf(context).getNextStartedActivity();
        assertEquals("com.tencent.mm", handed.getPackage());
        assertEquals(app.getName(), handed.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(context.getString(R.string.share_description, app.getName()), handed.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(app.shareUrl, handed.getStringExtra("url"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Success shows a toast and finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adShareInfoOfAnUnknownTypeShowsOnlyTheKnownPlatforms() {
        Application context = RuntimeEnvironment.getApplication();
        ArrayList<AdWebInfo> infos = new ArrayList<AdWebInfo>();
        // Of the two share types only one yields a button, and that button is PLAT_WECHAT.
        for (String type : new String[] {"4", "9"}) {
            AdWebInfo info = new AdWebInfo();
            info.title = "活动";
            info.shareType = type;
            infos.add(info);
        }
        Intent intent = new Intent(context, ShareActivity.class).putExtra("extra_adweb_info", infos);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        LinearLayout platforms = (LinearLayout) activity.findViewById(R.id.layout_plat);
        assertEquals(1, platforms.getChildCount());
        assertEquals(SharePlatform.PLAT_WECHAT, platforms.getChildAt(0).getTag());
    }
}
