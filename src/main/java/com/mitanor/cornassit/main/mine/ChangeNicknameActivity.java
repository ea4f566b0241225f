/*
 * Lets the user change their nickname. The header's confirm text carries a ConfirmClickListener,
 * and the static submit bridge runs doSubmit. doSubmit checks the network and the input, stores
 * the typed text in the nickname field, shows a progress dialog and queues a priority JSON request
 * built from the current user's ID and access token. The static handleResponse bridge passes a
 * server reply to processResponse. On success, processResponse copies the stored nickname into the
 * account handler and closes the screen.
 */
package com.mitanor.cornassit.main.mine;

import android.os.Bundle;
import android.widget.Toast;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;
import com.mitanor.cornassit.main.data.UserInfo;
import com.mitanor.cornassit.main.mine.view.LoginInputView;

import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.AccountUrls;
import unnamed.JsonRequest;
import unnamed.CommonAlertDialog;
import unnamed.ConfirmClickListener;
import unnamed.DensityUtils;
import unnamed.NetworkUtils;
import unnamed.NicknameErrorCallback;
import unnamed.NicknameUpdateCallback;
import unnamed.ProgressDialogHelper;
import unnamed.RequestQueue;
import unnamed.StringUtils;

public class ChangeNicknameActivity extends BaseFragmentActivity {
	private CommonActivityHeaderView headerView;
	private LoginInputView nicknameInput;
	private ProgressDialogHelper progressDialog;
	private String nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_nickname);
		initViews();
	}

	private void initViews() {
		headerView = (CommonActivityHeaderView) findViewById(R.id.header);
		headerView.setTitle(R.string.mine_change_nickname);
		
		headerView.setRightText(R.string.common_confirm);
		headerView.setRightTextClickListener(new ConfirmClickListener(this));
		
		nicknameInput = (LoginInputView) findViewById(R.id.input_nickname);
		nicknameInput.setBackgroundResource(R.drawable.change_nickname_input_bg);
		nicknameInput.hideIcon();
		nicknameInput.setInputPadding(DensityUtils.dip2px(this, 10.0F));
		// Input is capped at 16 characters; the padding is converted from 10 dp to pixels for the
		// current screen density.
		nicknameInput.setMaxLength(16);
	}
	
	private void showMessageDialog(String message) {
		CommonAlertDialog dialog = new CommonAlertDialog(this);
		dialog.showMiddleButton(R.string.common_confirm);
		dialog.setContentText(message);
		dialog.show();
	}
	
	/**
	 * Static bridge so code outside the class can run the private processResponse on a given
	 * activity instance.
	 */
	public static void handleResponse(ChangeNicknameActivity thiz, JSONObject response) {
		thiz.processResponse(response);
	}
	
	/**
	 * ResultCode 1 means success and 100108 shows the nickname-unavailable message; any other code
	 * shows the generic failure dialog. A missing or non-integer ResultCode throws, and the
	 * exception is only printed, so the user sees no message.
	 */
	private void processResponse(JSONObject response) {
		try {
			int code = response.getInt("ResultCode");
			if (code == 1) {
                Toast.makeText(ChangeNicknameActivity.this, R.string.account_modify_success, Toast.LENGTH_SHORT).show();
                // Uses the nickname captured in doSubmit, not the current input, so edits typed
                // after submitting are not what gets stored.
                AccountManager.getHandler().setNickname(nickname);
                finish();
            } else if (code == 100108) {
                showMessageDialog(getString(R.string.account_notice_nickname_unavailable));
            } else {
                showMessageDialog(getString(R.string.account_modify_fail));
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void submit(ChangeNicknameActivity thiz) {
		thiz.doSubmit();
	}
	
	private void doSubmit() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showMessageDialog(getString(R.string.common_network_error));
			return;
		}
		
		if (!isNicknameValid()) {
			return;
		}
		
		// Assigned before the request is queued so processResponse can apply exactly the value
		// that was sent.
		nickname = nicknameInput.getInputText();
		UserInfo userInfo = AccountManager.getHandler().getUserInfo();
        String url = AccountUrls.buildChangeNickNameUrl(userInfo.userID, nickname, userInfo.accessToken);
        progressDialog = new ProgressDialogHelper(this);
        progressDialog.show();
        JsonRequest request = new JsonRequest(url, null, new NicknameUpdateCallback(this), new NicknameErrorCallback(this));
        RequestQueue.getInstance().addPriority(request);
	}
	
	/**
	 * Static accessor giving outside code the dialog created in doSubmit; it is null until the
	 * first submit reaches that point.
	 */
	public static ProgressDialogHelper getProgressDialog(ChangeNicknameActivity thiz) {
		return thiz.progressDialog;
	}
	
	/**
	 * Rejects null or empty text and text made only of space characters: "   " becomes "" after
	 * replace and fails. Only the ' ' character is stripped, so other whitespace counts as
	 * content.
	 */
	private boolean isNicknameValid() {
		String nickname = nicknameInput.getInputText();
        if (StringUtils.isEmpty(nickname) || StringUtils.isEmpty(nickname.replace(" ", ""))) {
            showMessageDialog(getString(R.string.account_notice_enter_nickname));
            return false;
        }
        return true;
	}
}
