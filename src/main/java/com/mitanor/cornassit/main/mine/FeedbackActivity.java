/*
 * Collects feedback text and a contact email and sends them to the server. The static submit
 * bridge runs checkInput, which validates both fields and shows a toast for each failure.
 * sendFeedback then builds the URL, shows a single loading dialog and queues a priority JSON
 * request with response and error callbacks. Other static bridges let outside code replace the
 * dialog reference, cancel the dialog, or show the centred custom toast.
 */
package com.mitanor.cornassit.main.mine;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.JsonRequest;
import unnamed.AppUtil;
import unnamed.DismissListener;
import unnamed.FeedbackResponseCallback;
import unnamed.FeedbackErrorCallback;
import unnamed.FeedbackSubmitCallback;
import unnamed.FeedbackUploadClickListener;
import unnamed.NetworkUtils;
import unnamed.ProgressDialogHelper;
import unnamed.RequestQueue;
import unnamed.StringUtils;
import unnamed.UrlBuilder;

public class FeedbackActivity extends BaseFragmentActivity {

	private CommonActivityHeaderView headerView;
	private Button uploadButton;
	private EditText etContent;
	private EditText etEmail;
	private ProgressDialogHelper loadingDialog;

	/**
	 * Created at field initialization with this activity, so it already exists when initViews
	 * attaches it to the button.
	 */
	private View.OnClickListener uploadClickListener = new FeedbackUploadClickListener(this);
	
	private DismissListener dialogCallback = new FeedbackSubmitCallback(this);
	
	/**
	 * showLoading creates a dialog only while this reference is null, and hideLoading cancels
	 * without clearing it. A later submit therefore shows no new dialog until the reference is set
	 * back to null here.
	 */
	public static void setLoadingDialog(FeedbackActivity thiz, ProgressDialogHelper loadingDialog) {
		thiz.loadingDialog = loadingDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initViews();
	}

	private void initViews() {
		headerView = (CommonActivityHeaderView) findViewById(R.id.header);
		headerView.setTitle(R.string.mine_feedback);

		uploadButton = (Button) findViewById(R.id.btnUpload);
		uploadButton.setOnClickListener(uploadClickListener);

		etContent = (EditText) findViewById(R.id.etContent);
		etEmail = (EditText) findViewById(R.id.etEmail);
	}

	public static void submit(FeedbackActivity thiz) {
		thiz.checkInput();
	}
	
	private void checkInput() {
		String feedBackContent = etContent.getText().toString().trim();
		if (StringUtils.isEmpty(feedBackContent)) {
			AppUtil.showToast(R.string.mine_feedback_content_not_empty);
			return;
		}
		int length = feedBackContent.length();
		// Length is counted after trimming: "abc" (3 characters) and any 501-character text are
		// rejected; anything from 4 to 500 characters passes.
		if (length < 4 || length > 500) {
			AppUtil.showToast(R.string.mine_feedback_content_world_limit);
			return;
		}

		String emailAccount = etEmail.getText().toString().trim();
		if (StringUtils.isEmpty(emailAccount)) {
			AppUtil.showToast(R.string.mine_feedback_email_not_empty);
			return;
		}
		if (!isEmailValid(emailAccount)) {
			AppUtil.showToast(R.string.mine_feedback_email_format_wrong);
			return;
		}

		sendFeedback(feedBackContent, emailAccount);
	}

	private void sendFeedback(String content, String email) {
		String url = UrlBuilder.getFeedbackUrl(content, email);
		// Returns silently, with no toast or dialog, when the URL is empty or no network is
		// available.
		if (StringUtils.isEmpty(url)
				|| !NetworkUtils.isNetworkAvailable(CornApplication.getInstance())) {
			return;
		}
		showLoading();
		JsonRequest jsonRequest = new JsonRequest(url, null,
				new FeedbackResponseCallback(this),
				new FeedbackErrorCallback(this));
		RequestQueue.getInstance().addPriority(jsonRequest);
	}

	private void showLoading() {
		// The null guard stops repeated submits from stacking several dialogs while one is still
		// referenced.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialogHelper(this);
			loadingDialog.setListener(dialogCallback);
			loadingDialog.show();
		}
	}

	public static void dismissLoading(FeedbackActivity thiz) {
		thiz.hideLoading();
	}
	
	private void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
	}

	public static void showToast(FeedbackActivity thiz) {
		thiz.showFeedbackToast();
	}
	
	private void showFeedbackToast() {
		// Built on the application context with a custom inflated view, centred and shown for the
		// long duration.
		Toast toast = new Toast(CornApplication.getInstance());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);

        View view = LayoutInflater.from(this).inflate(R.layout.setting_feedback_taost, null);
        toast.setView(view);
        toast.show();
	}

	// 检查邮箱地址是否合法
	public boolean isEmailValid(String email) {
		String pattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)"
				+ "|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

		Pattern regex = Pattern.compile(pattern);
		Matcher matcher = regex.matcher(email);

		return matcher.matches();
	}
}
