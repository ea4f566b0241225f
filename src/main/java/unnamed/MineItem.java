/*
 * Fixed set of rows on the profile screen. Each constant carries a title string, an icon, either
 * an activity to start or a path under the store's home URL, and whether login is needed.
 * MineFragment reads the titles and icons to build the rows. open decides where a tap goes: to
 * login first if it is needed and the user is not logged in, then to the activity, otherwise to
 * the web page in StoreActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.mine.QRActivity;
import com.mitanor.cornassit.main.mine.SettingActivity;
import com.mitanor.cornassit.main.mine.collect.CollectActivity;
import com.mitanor.cornassit.main.mine.corncoin.MissionActivity;
import com.mitanor.cornassit.main.mine.game.MyGameAccountActivity;
import com.mitanor.cornassit.main.mine.gift.MyGiftActivity;
import com.mitanor.cornassit.main.mine.login.LoginActivity;
import com.mitanor.cornassit.main.store.StoreActivity;
import com.mitanor.cornassit.main.store.StoreFragment;

public enum MineItem {

    /**
     * Each constant sets exactly one of activity and url; open uses the activity when present,
     * otherwise the url.
     */
    GAME(R.string.mine_my_game_account, R.drawable.mine_item_game,
            MyGameAccountActivity.class, true, null),

    ORDER(R.string.mine_order, R.drawable.mine_item_order,
            null, true, "/User/MyDetail"),

    GIFT(R.string.mine_my_gift, R.drawable.mine_item_gift,
            MyGiftActivity.class, true, null),

    COLLECT(R.string.mine_collect, R.drawable.mine_item_collect,
            CollectActivity.class, true, null),

    MISSION(R.string.mine_mission, R.drawable.mine_item_mission,
            MissionActivity.class, true, null),

    /**
     * FOOTPRINT, QR and SETTING open without login; the other items send a logged-out user to
     * LoginActivity.
     */
    FOOTPRINT(R.string.mine_footprint, R.drawable.mine_item_footprint,
            null, false, "/User/MyFoot"),

    ADDRESS(R.string.mine_address, R.drawable.mine_item_address,
            null, true, "/User/UserAddrList"),

    QR(R.string.discovery_qr, R.drawable.mine_item_qr,
            QRActivity.class, false, null),

    SETTING(R.string.mine_setting, R.drawable.mine_item_setting,
            SettingActivity.class, false, null);

    private int titleRes;
    private int iconRes;
    private Class<? extends Activity> targetActivity;
    private boolean requiresLogin;
    private String url;

    MineItem(int titleRes, int iconRes, Class<? extends Activity> activity, boolean requiresLogin, String url) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.targetActivity = activity;
        this.requiresLogin = requiresLogin;
        this.url = url;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Class<? extends Activity> getTargetActivity() {
        return targetActivity;
    }

    public boolean isLoginRequired() {
        return requiresLogin;
    }

    public String getFullUrl() {
        // For example, ORDER gives StoreFragment.getHomeUrl() followed by /User/MyDetail, while an
        // item without a path, such as GAME, gives an empty string rather than null.
        if (url == null) {
            return "";
        } else {
            return StoreFragment.getHomeUrl() + url;
        }
    }

    /**
     * 打开.
     *
     * @param ctx  上下文
     * @param item 项
     */
    public static void open(Context ctx, MineItem item) {
        // A logged-out user tapping a login item is sent to LoginActivity and the item itself is
        // not opened, so they must tap it again after logging in.
        if (item.isLoginRequired()) {
            if (!AccountManager.getHandler().getUserInfo().hasLogined) {
                ctx.startActivity(new Intent(ctx, LoginActivity.class));
                return;
            }
        }

        Class<? extends Activity> activityClass = item.getTargetActivity();
        if (activityClass != null) {
            ctx.startActivity(new Intent(ctx, activityClass));
        } else {
            String url = item.getFullUrl();
            if (url != null) {
                // The URL reaches StoreActivity through the extra_url extra.
                Intent intent = new Intent(ctx, StoreActivity.class);
                intent.putExtra("extra_url", url);
                ctx.startActivity(intent);
            }
        }
    }

}
