/*
 * Shows the coin-amount picker for supporting one detail, whose id comes from the
 * "extra_detail_id" extra. onCreate snapshots the account's coin balance, and initViews shows
 * either the insufficient-coins layout (balance 0) or the input layout with its text watcher and
 * four preset buttons. onClick checks the typed amount against that snapshot, then passes it with
 * a lazily made progress dialog and the balance view to SupportManager. The static accessors let
 * the separate listener classes read the input and radio group and set the dialog and the
 * submitting flag.
 */
package com.mitanor.cornassit.main.cornfield.hot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.mine.corncoin.MissionActivity;

import unnamed.AccountManager;
import unnamed.AppUtil;
import unnamed.DismissListener;
import unnamed.FiftyCoinsClickListener;
import unnamed.ProgressDialogHelper;
import unnamed.SupportChooseClearListener;
import unnamed.SupportInputWatcher;
import unnamed.OneCoinClickListener;
import unnamed.SupportManager;
import unnamed.TenCoinsClickListener;
import unnamed.TwentyCoinsClickListener;

/**
 * 支持细节时，支持玉米币数量的选择窗口。
 */
public class SupportChooseActivity extends Activity implements View.OnClickListener {

	private Activity context;
	private ProgressDialogHelper progressDialog;
	/**
	 * Built once with this activity and attached to the progress dialog only when onClick creates
	 * that dialog.
	 */
	private DismissListener supportListener = new SupportChooseClearListener(this);

	private String detailId;                    //细节ID
	private int coinBalance;                        //玉米币余额
	private int supportCount;                    //要支持玉米币的数量
	private TextView coinCountView;                //余额显示View

	private EditText countInput;
	/**
	 * Only the static accessors read or write this flag; nothing in this class sets it.
	 */
	private boolean submitting = false;

	private ViewGroup insufficientLayout;
	private ViewGroup bottomLayout;
	private RadioGroup coinsRadioGroup;

	// 供外部监听器访问的静态方法
	public static EditText getCountInput(SupportChooseActivity activity) {
		return activity.countInput;
	}

	public static RadioGroup getCoinsRadioGroup(SupportChooseActivity activity) {
		return activity.coinsRadioGroup;
	}

	public static void setProgressDialog(SupportChooseActivity activity, ProgressDialogHelper progressDialog) {
		activity.progressDialog = progressDialog;
	}

	public static void setSubmitting(SupportChooseActivity activity, boolean submitting) {
		activity.submitting = submitting;
	}

	public static boolean isSubmitting(SupportChooseActivity activity) {
		return activity.submitting;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.dialog_corncoin_support_choose);
		// The balance is a snapshot taken at creation; it picks the layout in initViews and is the
		// limit every later onClick compares against.
		coinBalance = AccountManager.getHandler().getUserInfo().money;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			detailId = bundle.getString("extra_detail_id");
		}
		initViews();
	}

	private void initViews() {
		coinCountView = (TextView) findViewById(R.id.coin_count);

		insufficientLayout = (ViewGroup) findViewById(R.id.layout_coins_insufficient);
		bottomLayout = (ViewGroup) findViewById(R.id.layout_bottom);
		// With a zero balance only the insufficient layout appears, and countInput and
		// coinsRadioGroup stay null, so their static getters return null.
		if (coinBalance == 0) {
			insufficientLayout.setVisibility(View.VISIBLE);
		} else {
			bottomLayout.setVisibility(View.VISIBLE);
			countInput = (EditText) findViewById(R.id.et_support_coin);
			coinsRadioGroup = (RadioGroup) findViewById(R.id.rg_support_coins);

			countInput.addTextChangedListener(new SupportInputWatcher(this));
			findViewById(R.id.rb_one_coin).setOnClickListener(new OneCoinClickListener(this));
			findViewById(R.id.rb_ten_coins).setOnClickListener(new TenCoinsClickListener(this));
			findViewById(R.id.rb_twenty_coins).setOnClickListener(new TwentyCoinsClickListener(this));
			findViewById(R.id.rb_fifty_coins).setOnClickListener(new FiftyCoinsClickListener(this));
		}
		coinCountView.setText(String.valueOf(coinBalance));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_close:
				AnalyticsManager.getInstance().recordClick("btn_close", "");
				finish();
				break;
			// The task button opens MissionActivity and closes this picker, guarded by
			// AppUtil.isClickAllowed like the support button.
			case R.id.btn_do_coin_task:
				if(AppUtil.isClickAllowed()) {
					AnalyticsManager.getInstance().recordClick("btn_do_coin_task", "");
					Intent intent = new Intent(this, MissionActivity.class);
					startActivity(intent);
					finish();
				}
				break;
			case R.id.btn_support_coins:
				if (AppUtil.isClickAllowed()) {
					// The click is logged with the detail id before any validation, so rejected
					// inputs are recorded too.
					AnalyticsManager.getInstance().recordClick("btn_support_coins", detailId);
					// Reset first so an empty or failed input never leaves the previous amount in
					// supportCount.
					supportCount = 0;
					if (TextUtils.isEmpty(countInput.getText().toString().trim())) {
						Toast.makeText(context, "请选择或输入支持数量", Toast.LENGTH_SHORT).show();
						return;
					} else {
						// Integer.parseInt throws both for text outside the int range and for
						// non-digit characters, and both cases show the same too-large message.
						try {
							supportCount = Integer.parseInt(countInput.getText().toString().trim());
						} catch (Exception e) {
							Toast.makeText(context, "输入的数值过大", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					// The only range check here is against the balance snapshot: with 30 coins,
					// entering 50 hides the bottom layout, shows the insufficient layout and sends
					// nothing, while entering 30 goes on.
					if (supportCount > coinBalance) {
						bottomLayout.setVisibility(View.GONE);
						insufficientLayout.setVisibility(View.VISIBLE);
						return;
					}
					// Created lazily and then reused for later submits. The listener is set only
					// at creation, so a helper injected via setProgressDialog keeps its own listener.
					if (progressDialog == null) {
						progressDialog = new ProgressDialogHelper(this);
						progressDialog.setListener(supportListener);
					}
					SupportManager.getInstance().supportDetail(context, v, progressDialog, detailId, supportCount, coinCountView);
				}
				break;
		}
	}
}
