/*
 * Shows the signed-in account: avatar, nickname, masked phone number and a logout button. The
 * screen registers with the account handler in onCreate and unregisters in onDestroy; while
 * registered, every account event re-runs refreshUserInfo. Avatar loading goes through AvatarUtils
 * with a callback built around this activity. The static getAvatarView bridge exposes the avatar
 * view to other classes.
 */
package com.mitanor.cornassit.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.common.view.CircleImageView;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;
import com.mitanor.cornassit.main.data.UserInfo;
import com.mitanor.cornassit.main.mine.avatar.ChangeAvatarActivity;

import unnamed.AccountEvent;
import unnamed.AccountListener;
import unnamed.AccountManager;
import unnamed.AvatarCallback;
import unnamed.AvatarUtils;
import unnamed.LogoutDialog;
import unnamed.MyAccountAvatarCallback;

public class MyAccountActivity extends BaseFragmentActivity implements AccountListener, View.OnClickListener {
	private CommonActivityHeaderView headerView;
	private CircleImageView avatarView;
	private View avatarLayout, nicknameItem, phoneItem, logoutButton;
	/**
	 * Built with this activity at field initialization and handed to AvatarUtils.loadAvatar on
	 * every refresh.
	 */
	private AvatarCallback userInfoListener = new MyAccountAvatarCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account);
		initViews();
		AccountManager.getHandler().addListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the addListener call made in onCreate.
		AccountManager.getHandler().removeListener(this);
	}

	private void initViews() {
		headerView = (CommonActivityHeaderView) findViewById(R.id.header);
		headerView.setTitle(R.string.personal_cneter);
		
		avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
		avatarLayout = findViewById(R.id.layout_avatar);
		avatarLayout.setOnClickListener(this);
		
		LinearLayout layoutScroll = (LinearLayout) findViewById(R.id.layout_scroll);
		// The logout button is inflated with attachToRoot false and then added once, so it ends up
		// as the last child of layout_scroll rather than coming from the activity layout.
		View exitLoginView = LayoutInflater.from(this).inflate(R.layout.exit_login_btn, layoutScroll, false);
		layoutScroll.addView(exitLoginView);
		logoutButton = exitLoginView.findViewById(R.id.btn_exit_login);
		logoutButton.setOnClickListener(this);
		
        nicknameItem = setupItem(R.id.layout_nickname, R.string.mine_nickname);
        phoneItem = setupItem(R.id.layout_phonenum, R.string.mine_login_phone_number);
        // Must run after both setupItem calls, because it writes into the nicknameItem and
        // phoneItem views they assign.
        refreshUserInfo();
	}
	
	private View setupItem(int layoutId, int titleId) {
		View viewItem = findViewById(layoutId);
    	TextView titleView = (TextView) viewItem.findViewById(R.id.tv_title);
    	titleView.setText(titleId);
    	viewItem.setOnClickListener(this);
    	return viewItem;
	}
	
	private void setAdditionalInfo(View infoItem, String info) {
    	TextView tvForward = (TextView) infoItem.findViewById(R.id.tv_addi_info);
    	tvForward.setText(info);
	}
	
	@Override
	public void onClick(View v) {
		if (v == avatarLayout) {
			AnalyticsManager.getInstance().recordClick("mLayoutAvatar", "");
			launchActivity(new Intent(this, ChangeAvatarActivity.class), false);
		} else if (v == logoutButton) {
			AnalyticsManager.getInstance().recordClick("mBtnLogout", "");
			// LogoutDialog receives this activity both as its context and as a second argument
			// whose role is defined by LogoutDialog.
			new LogoutDialog(this, this).show();
		} else if (v == nicknameItem) {
			AnalyticsManager.getInstance().recordClick("mItemNickname", "");
			startActivity(new Intent(this, ChangeNicknameActivity.class));
		}
	}
	
	private void refreshUserInfo() {
		// Expects a logged-in user, since the returned UserInfo is read without a null check. The
		// nickname is shown as stored, while the phone number is shown through getCovertPhonenum.
		UserInfo userInfo = AccountManager.getHandler().getUserInfo();
		AvatarUtils.loadAvatar(userInfoListener);
		setAdditionalInfo(nicknameItem, userInfo.nickname);
		setAdditionalInfo(phoneItem, userInfo.getCovertPhonenum());
	}
	
	public static CircleImageView getAvatarView(MyAccountActivity thiz) {
		return thiz.avatarView;
	}
	
	@Override
	public void onAccountChanged(AccountEvent account, int resultCode) {
		refreshUserInfo();
	}
}
