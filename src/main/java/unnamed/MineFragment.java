/*
 * Profile tab of the main screen. Once the activity exists it binds the header, the message badge
 * and a fixed list of menu rows, registers for message and account changes, and fills in the
 * user's name, avatar and coins; onDestroy removes both listeners. Account changes re-run
 * refreshUserInfo, and each resume requests the coin balance again. Clicks start login, the
 * account screen or the message center, while the menu rows are handled by ItemClickListener
 * through MineItem.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.common.view.CircleImageView;
import com.mitanor.cornassit.main.MainHeaderView;
import com.mitanor.cornassit.main.data.UserInfo;
import com.mitanor.cornassit.main.mine.MineListItemView;
import com.mitanor.cornassit.main.mine.MyAccountActivity;
import com.mitanor.cornassit.main.mine.login.LoginActivity;

public class MineFragment extends BaseStatsFragment implements AccountListener, View.OnClickListener {

    private View usernameLayout;
    private View actionLayout;
    private TextView usernameView;
    /**
     * Package-visible so that AvatarBinder can set the loaded bitmap on it.
     */
    CircleImageView avatarView;
    private TextView loginButton;
    private TextView coinView;
    private MineListItemView gameAccountItem;
    private MineListItemView orderItem;
    private MineListItemView giftItem;
    private MineListItemView collectItem;
    private MineListItemView missionItem;
    private MineListItemView footprintItem;
    private MineListItemView addressItem;
    private MineListItemView qrItem;
    private MineListItemView settingItem;

    private View messageLayout;
    private TextView messageCountView;
    /**
     * The listener objects are created once per fragment, so the same instances that are added can
     * later be removed.
     */
    private HeaderCallback messageCountListener = new MessageCountListener(this);

    private View.OnClickListener itemClickListener = new ItemClickListener(this);
    private AvatarCallback avatarCallback = new AvatarBinder(this);

    public MineFragment() {
        super("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout parameters and the fragment
        // manager adds the view itself.
        return inflater.inflate(R.layout.fragment_main_mine, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound before the listeners are registered, because a message callback calls
        // refreshMessageCount, which needs messageLayout and messageCountView to be set.
        initViews();

        MessageManager.getInstance().addListener(messageCountListener);
        AccountManager.getHandler().addListener(this);
        refreshUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the balance is fetched again each time the fragment comes back.
        refreshCoins();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listeners added in onActivityCreated so the managers stop calling into a
        // destroyed fragment.
        AccountManager.getHandler().removeListener(this);
        MessageManager.getInstance().removeListener(messageCountListener);
    }

    /**
     * 从网络拉取玉米币.
     */
    private void refreshCoins() {
        String url = AccountUrls.buildMoneyUrl();
        // With no URL no request is made, and the shown balance stays as refreshUserInfo set it.
        if (StringUtils.isEmpty(url)) return;

        // MoneyResponseHandler stores the balance through AccountManager.updateMoney; failures go
        // to ErrorHandler.
        JsonRequest request = new JsonRequest(url, null,
                new MoneyResponseHandler(this), new ErrorHandler(this));
        RequestQueue.getInstance().add(request);
    }

    /**
     * 初始化View.
     */
    private void initViews() {
        // getView is non-null only after onCreateView, which is why initViews runs from
        // onActivityCreated.
        View contentView = getView();

        usernameLayout = contentView.findViewById(R.id.layout_username);
        actionLayout = contentView.findViewById(R.id.layout_action);
        usernameView = (TextView) contentView.findViewById(R.id.tv_username);

        avatarView = (CircleImageView) contentView.findViewById(R.id.iv_avatar);
        avatarView.setOnClickListener(this);

        loginButton = (TextView) contentView.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);

        coinView = (TextView) contentView.findViewById(R.id.tv_corn_coin);

        // 消息中心
        messageLayout = contentView.findViewById(R.id.layout_message);
        messageLayout.setOnClickListener(this);
        messageCountView = (TextView) contentView.findViewById(R.id.tv_message_count);
        // Sets the badge once here; later updates arrive through messageCountListener.
        refreshMessageCount();

        // 游戏账号项
        gameAccountItem = bindItem(R.id.item_game_account, MineItem.GAME);
        // The game account row is bound like the others but hidden when trading is not supported.
        if (!SettingsStore.getInstance().isTradeSupported()) {
            gameAccountItem.setVisibility(View.GONE);
        }

        // 订单项
        orderItem = bindItem(R.id.item_my_order, MineItem.ORDER);
        // 我的礼物项
        giftItem = bindItem(R.id.item_my_gift, MineItem.GIFT);
        // 收藏
        collectItem = bindItem(R.id.item_my_collect, MineItem.COLLECT);
        // 任务中心项
        missionItem = bindItem(R.id.item_my_mission, MineItem.MISSION);
        // 足迹
        footprintItem = bindItem(R.id.item_footprint, MineItem.FOOTPRINT);
        // 收货地址
        addressItem = bindItem(R.id.item_address, MineItem.ADDRESS);
        // 二维码
        qrItem = bindItem(R.id.item_qr, MineItem.QR);
        // 设置
        settingItem = bindItem(R.id.item_setting, MineItem.SETTING);
    }

    private MineListItemView bindItem(int viewRes, MineItem item) {
        // Each row gets its MineItem as its tag, its icon and title from the enum, and the shared
        // itemClickListener, which reads the tag back on click.
        MineListItemView listItem = (MineListItemView) getView().findViewById(viewRes);
        listItem.setTag(item);
        listItem.setData(item.getIconRes(), item.getTitleRes());
        listItem.setOnClickListener(itemClickListener);
        return listItem;
    }

    final void refreshMessageCount() {
        // For example, 3 unread messages show the layout with the text 3, while 0 hides the whole
        // layout, so the text 0 is never seen.
        int totalCount = MessageManager.getInstance().getTotalUnreadCount();
        messageLayout.setVisibility(totalCount > 0 ? View.VISIBLE : View.GONE);
        messageCountView.setText(String.valueOf(totalCount));
    }

    /**
     * 显示用户名和头像
     */
    private void refreshUserInfo() {
        UserInfo userInfo = AccountManager.getHandler().getUserInfo();
        // When logged in, the name layout is shown and the login action hidden. When logged out it
        // is the reverse, and the avatar is reset to the default drawable so a previous user's
        // picture is not left behind.
        if (userInfo.hasLogined) {
            usernameLayout.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.GONE);
            usernameView.setText(userInfo.nickname != null ? userInfo.nickname : "");
            // 显示头像
            AvatarUtils.loadAvatar(avatarCallback);
            // 显示玉米币
            coinView.setText(String.valueOf(userInfo.money));
        } else {
            usernameLayout.setVisibility(View.GONE);
            actionLayout.setVisibility(View.VISIBLE);
            avatarView.setAvatarDrawable(getResources().getDrawable(R.drawable.mine_avatar));
        }
    }

    @Override
    public void onClick(View view) {
        // Every click is throttled by AppUtil.isClickAllowed, and the message layout must also
        // pass isAltClickAllowed.
        if (!AppUtil.isClickAllowed()) return;
        UserInfo userInfo = AccountManager.getHandler().getUserInfo();
        Activity activity = getActivity();
        Intent intent = null;

        if (view == loginButton) {
            AnalyticsManager.getInstance().recordClick("mBtnLogin", "");
            intent = new Intent(activity, LoginActivity.class);
        } else if (view == avatarView) {
            // Tapping the avatar while logged out does nothing, because intent stays null.
            if (userInfo.hasLogined) {
                AnalyticsManager.getInstance().recordClick("mIvAvatar", "");
                intent = new Intent(activity, MyAccountActivity.class);
            }
        } else if (view == messageLayout) {
            if (!AppUtil.isAltClickAllowed()) return;
            AnalyticsManager.getInstance().recordClick("mIvMessage", "");
            // The message center is started directly rather than through the intent at the end.
            MainHeaderView.startMessageCenter(activity);
        }

        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    @Override
    public void onAccountChanged(AccountEvent event, int reason) {
        // Any account event, whatever its reason, redraws the name, avatar and coins.
        refreshUserInfo();
    }

}
