/*
 * Shows the mall site in a WebView and bridges it to native screens. The start URL comes from the
 * "extra_url" argument or from the home URL, which a system property can override. The WebView
 * client keeps same-host links in the view, sends ad links to AdWebActivity and hands other hosts
 * to an external viewer; the chrome client tracks progress and title and replaces JavaScript
 * alerts and confirms with app dialogs. Page script calls StoreWebInterface under the name
 * CornClient, and replies that need another activity come back through onActivityResult keyed by
 * the request codes.
 */
package com.mitanor.cornassit.main.store;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.ad.AdWebActivity;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.common.CommonLoadingDataView;
import com.mitanor.cornassit.main.common.CommonNoDataView;
import com.mitanor.cornassit.main.data.UserInfo;
import com.mitanor.cornassit.main.mine.login.LoginActivity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.ActivityLauncher;
import unnamed.AppUtils;
import unnamed.BaseStatsFragment;
import unnamed.ButtonClickListener;
import unnamed.CommonAlertDialog;
import unnamed.DownloadCallbackBase;
import unnamed.EventManager;
import unnamed.FileDownloader;
import unnamed.HttpError;
import unnamed.HttpMethod;
import unnamed.HttpResponse;
import unnamed.MessageManager;
import unnamed.MissionType;
import unnamed.NetworkUtils;
import unnamed.ProgressDialogHelper;
import unnamed.RequestParams;
import unnamed.StringUtils;

public class StoreFragment extends BaseStatsFragment implements View.OnClickListener {

	public StoreFragment() {
		super("");
	}

	/**
	 * Request codes that onActivityResult uses to tell picture selection, plain login and
	 * login-before-chat apart.
	 */
	final static int REQUEST_SELECT_PIC = 100;
	final static int REQUEST_LOGIN = 101;
	final static int REQUEST_LOGIN_CHAT = 102;

	private CommonNoDataView noDataView;

	private View dataView;

	CommonLoadingDataView loadingView;

	WebView webView;
	TextView titleView;

	String url;

	Handler handler = new Handler();

	/**
	 * Argument key, also read by StoreActivity when it builds this fragment's arguments.
	 */
	final static String ARG_WEB_URL = "extra_url";
	private static final String URL_HOME = "http://mall.example/";
	/**
	 * Back target set by the page through sendBack. handleBack consumes it, and every new load
	 * clears it; the value "closeUi" is treated specially.
	 */
	String backUrl;
	View headLayout;
	/**
	 * True when hosted alone by StoreActivity. Because it is not kept in the arguments, the host
	 * must set it before onActivityCreated, where initViews reads it.
	 */
	boolean standalone = false;
	View backButton;

	ProgressDialogHelper loadingDialog;
	/**
	 * Position in the path list of the picture currently uploading. It is shared across the
	 * chained uploadScreenshots calls and reset to 0 when a batch ends or fails.
	 */
	int uploadIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			// The default applies both when the key is absent and when it maps to null.
			// StoreActivity stores null when it has no URL, so home is used.
			url = bundle.getString(ARG_WEB_URL, getHomeUrl());
		} else {
			url = getHomeUrl();
		}
	}

	public static String getHomeUrl() {
		// The "cornassit.mall.url" system property, when set, replaces the built-in home URL
		// everywhere this method is used.
		return System.getProperty("cornassit.mall.url", URL_HOME);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.store_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views must be bound before loadContent, which toggles dataView, noDataView and
		// loadingView and loads into webView.
		initViews();
		loadContent();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SELECT_PIC) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				handleSelectedPictures(data);
			}
		} else if (requestCode == REQUEST_LOGIN) {
			// The user info is sent whatever the result code. If the user did not log in, the page
			// receives an empty string.
			sendUserInfoToJs(AccountManager.getHandler().getUserInfo());
		} else if (requestCode == REQUEST_LOGIN_CHAT) {
			// The chat target was stored by startChat before the login screen opened.
			if (AccountManager.getHandler().getUserInfo().hasLogined) {
				MessageManager.getInstance().openChat((Context) getActivity(), chatTargetId, chatTargetName,
						chatTargetInfo);
			}
		}
	}

	public void setStandalone(boolean alone) {
		standalone = alone;
	}

	private void initViews() {
		final View root = getView();

		headLayout = root.findViewById(R.id.layout_head);
		// In embedded mode the header stays as laid out until in-site navigation shows it;
		// onPageFinished hides it again on the home page.
		if (standalone) {
			headLayout.setVisibility(View.VISIBLE);
		}

		webView = (WebView) root.findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);

		// "CornClient" is the object name page script uses to call StoreWebInterface.
		webView.addJavascriptInterface(new StoreWebInterface(this), "CornClient");
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);

		dataView = root.findViewById(R.id.layout_data);
		noDataView = (CommonNoDataView) root.findViewById(R.id.layout_no_data);
		noDataView.setOnRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsManager.getInstance().recordClick("Refresh", url);
				loadContent();
			}
		});

		loadingView = (CommonLoadingDataView) root.findViewById(R.id.layout_loading);

		titleView = (TextView) root.findViewById(R.id.tv_title);
		if (!standalone) {
			titleView.setText(R.string.store);
		}

		backButton = root.findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		if (standalone) {
			backButton.setVisibility(View.VISIBLE);
		}

	}

	private void handleSelectedPictures(Intent data) {
		Bundle b = data.getExtras();
		// The picker returns its choice as a string list under "selectedPictures".
		ArrayList<String> paths = b.getStringArrayList("selectedPictures");
		uploadScreenshots(paths);
	}

	/**
	 * Uploads the paths one at a time, starting from uploadIndex. Each success advances the index
	 * and calls this method again until the list is done. With three paths, uploads run at index
	 * 0, 1 and 2; after the third success the index equals 3, so the dialog closes and the index
	 * returns to 0. An empty list makes paths.get throw, and the catch then resets the index.
	 */
	public void uploadScreenshots(final ArrayList<String> paths) {
		if (paths != null) {
			try {
				RequestParams param = new RequestParams();
				param.put("screenshot", new File(paths.get(uploadIndex)));
				new FileDownloader().request(HttpMethod.POST, getHomeUrl() + "/thirdport/upload", param,
						new DownloadCallbackBase<String>() {
							@Override
							public void onStart() {
								// The progress dialog opens only for the first picture of a batch.
								// Later chained calls reuse it.
								if (uploadIndex == 0) {
									loadingDialog = new ProgressDialogHelper(getActivity());
									loadingDialog.show();
								}
							}

							@Override
							public void onLoading(long bytesRead, long contentLength, boolean done) {
							}

							@Override
							public void onFailure(HttpError error, String responseContent) {
								if (loadingDialog != null) {
									loadingDialog.cancel();
								}
								// After a failure the rest of the list is not uploaded. The next
								// call starts over at the first path.
								uploadIndex = 0;
							}

							@Override
							public void onSuccess(HttpResponse<String> response) {
								if (uploadIndex < paths.size()) {
									uploadIndex += 1;
									
									if (uploadIndex == paths.size()) {
										if (loadingDialog != null) {
											loadingDialog.cancel();
										}
										uploadIndex = 0;
									} else {
										// upload the next picture
										uploadScreenshots(paths);
									}
								}
								// The page gets one UploadOk call per uploaded picture, carrying
								// that server response.
								webView.loadUrl("javascript:UploadOk('" + response.data + "')");
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				uploadIndex = 0;
			}
		}
	}

	/**
	 * Returns true only when it handled back itself. A page-supplied target wins over WebView
	 * history, and otherwise the caller handles back. The "closeUi" target goes to the home page,
	 * unless standalone, and still returns false, so the host also acts.
	 */
	public boolean handleBack() {
		if (!StringUtils.isEmpty(backUrl)) {
			if (backUrl.equals("closeUi")) {
				returnToHome();
			} else {
				// The back target is relative to the home URL and is used once.
				String url = getHomeUrl() + backUrl;
				loadingView.setVisibility(View.VISIBLE);
				loadingView.setProgress(0);
				webView.loadUrl(url);
				backUrl = null;
				return true;
			}
		} else if (webView.canGoBack()) {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setProgress(0);
			webView.goBack();
			return true;
		}
		return false;
	}

	/**
	 * Accepts the home URL, home plus "/", and home plus "/Home". Empty or null URLs are never
	 * home.
	 */
	private boolean isHomeUrl(String url) {
		if (!StringUtils.isEmpty(url)) {
			String home = getHomeUrl();
			if (StringUtils.isEqual(home, url) || StringUtils.isEqual(home + "/", url)
					|| StringUtils.isEqual(home + "/Home", url)) {
				return true;
			}
		}
		return false;
	}

	public boolean isOnHomePage() {
		return isHomeUrl(webView.getUrl());
	}

	public void reloadHome() {
		webView.loadUrl(getHomeUrl());
	}

	/**
	 * Standalone hosts close instead of going home, so this does nothing for them.
	 */
	private void returnToHome() {
		if (standalone) {
			return;
		}
		String url = webView.getUrl();
		if (!isHomeUrl(url)) {
			webView.loadUrl(getHomeUrl());
		}
	}

	final void loadContent() {
		// Offline, the page is hidden and the no-data view is flagged for no network; its retry
		// button calls loadContent again.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			// 没有联网
			dataView.setVisibility(View.INVISIBLE);
			noDataView.setNetworkAvailable(false);
		} else {
			dataView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			// An empty url leaves the data view shown with nothing loaded.
			if (!StringUtils.isEmpty(url)) {
				loadingView.setVisibility(View.VISIBLE);
				loadingView.setProgress(0);
				backUrl = null;
				webView.loadUrl(url);
			}
		}
	}

	private WebViewClient webViewClient = new WebViewClient() {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A URL containing "cornjumptoad=" opens AdWebActivity with the URL under "extra_url".
			// This branch also returns true when the activity is gone, so the WebView never loads
			// it itself.
			if (url.contains("cornjumptoad=")) {
				if (getActivity() == null || getActivity().isFinishing()) {
					return true;
				}
				Intent intent = new Intent(getActivity(), AdWebActivity.class);
				intent.putExtra("extra_url", url);
				startActivity(intent);
			} else if (!StringUtils.isEqual(Uri.parse(url).getHost(), Uri.parse(getHomeUrl()).getHost())) {
				// pages of other sites leave the app, away from the page interface
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} else {
				// Same-host pages are loaded manually so the loading bar can restart, the stale
				// back target can be dropped, and the header and back button can be shown.
				loadingView.setVisibility(View.VISIBLE);
				loadingView.setProgress(0);
				backUrl = null;
				view.loadUrl(url);
				backButton.setVisibility(View.VISIBLE);
				headLayout.setVisibility(View.VISIBLE);
			}
			return true;
		};

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			titleView.setText(view.getTitle());
			// The embedded home page hides the header and back button that in-site navigation
			// showed.
			if (!standalone && isHomeUrl(url)) {
				backButton.setVisibility(View.GONE);
				headLayout.setVisibility(View.GONE);
			}
			// This and onProgressChanged at 100 may both schedule the same 500 ms hide; repeating
			// it is harmless.
			if (loadingView.getVisibility() == View.VISIBLE) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadingView.setVisibility(View.GONE);
					}
				}, 500);
			}
		}
	};

	private void sendUserInfoToJs(UserInfo info) {
		try {
			String result = "";
			// If the user has not logged in, result stays empty, so the page receives
			// onGetUserInfo('').
			if (info.hasLogined) {
				JSONObject jo = new JSONObject();
				jo.put("userID", info.userID);
				jo.put("nickName", info.nickname);
				jo.put("phoneNum", info.phonenum);
				jo.put("pic", info.avatarUrl);
				result = jo.toString();
			}
			// The JSON text is placed inside a single-quoted JavaScript string argument.
			webView.loadUrl("javascript:onGetUserInfo('" + result + "')");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private WebChromeClient webChromeClient = new WebChromeClient() {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			titleView.setText(title);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			loadingView.setProgress(newProgress);
			if (newProgress == 100) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadingView.setVisibility(View.GONE);
					}
				}, 500);
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

			// Returning true tells the WebView the app handles the alert. The JsResult is
			// confirmed on dismiss, however the dialog closes, so script execution resumes.
			CommonAlertDialog dialog = new CommonAlertDialog(getActivity());

			dialog.showMiddleButton(R.string.common_confirm);
			dialog.setListener(new ButtonClickListener() {

				@Override
				public void onButtonClick(DialogInterface dialog, int type) {
					AnalyticsManager.getInstance().recordClick("", "");
					dialog.cancel();
				}
			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					result.confirm();
				}
			});
			dialog.setContentText(message);
			dialog.show();

			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			CommonAlertDialog dialog = new CommonAlertDialog(getActivity());

			dialog.showLeftButton(R.string.common_cancel);
			dialog.showRightButton(R.string.common_confirm);
			dialog.setListener(new ButtonClickListener() {

				@Override
				public void onButtonClick(DialogInterface dialog, int type) {
					// 1: left button, 2: right button
					if (type == 1) {
						AnalyticsManager.getInstance().recordClick("BTN_LEFT", "");
						result.cancel();
					} else if (type == 2) {
						AnalyticsManager.getInstance().recordClick("BTN_RIGHT", "");
						result.confirm();
					}
					dialog.dismiss();
				}
			});
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});
			dialog.setContentText(message);
			dialog.show();
			return true;
		}
	};

	/**
	 * Stored by startChat so the chat can open after the login round trip under
	 * REQUEST_LOGIN_CHAT.
	 */
	String chatTargetId;
	String chatTargetName;
	String chatTargetInfo;

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			AnalyticsManager.getInstance().recordClick("mBtnBack", "");
			// In standalone mode, a back press with nothing left to go back to closes the hosting
			// activity. Embedded, it does nothing.
			if (!handleBack() && standalone) {
				getActivity().finish();
			}
		}
	}

	/**
	 * The WebView calls these methods off the UI thread, so view work is posted through the
	 * fragment's handler, as in getUserInfo and sendTitle.
	 */
	public static class StoreWebInterface {

		final StoreFragment fragment;

		public StoreWebInterface(StoreFragment fragment) {
			this.fragment = fragment;
		}

		@JavascriptInterface
		public void closeUi() {
			// Embedded instances ignore this call.
			if (fragment.standalone) {
				fragment.getActivity().finish();
			}
		}

		@JavascriptInterface
		public void getUserInfo() {
			final UserInfo info = AccountManager.getHandler().getUserInfo();
			// Without a login this opens the login screen; the REQUEST_LOGIN result then sends the
			// info.
			if (!info.hasLogined) {
				Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
				fragment.startActivityForResult(intent, StoreFragment.REQUEST_LOGIN);
			} else {
				fragment.handler.post(new Runnable() {
					@Override
					public void run() {
						fragment.sendUserInfoToJs(info);
					}
				});
			}
		}

		@JavascriptInterface
		public void uploadScreenshot(String maxcount) {
			Intent intent = new Intent(fragment.getActivity(), SelectPictureActivity.class);
			Bundle b = new Bundle();
			b.putString("maxcount", maxcount);
			intent.putExtras(b);
			fragment.startActivityForResult(intent, StoreFragment.REQUEST_SELECT_PIC);
		}

		@JavascriptInterface
		public void sendBack(String backUrl) {
			// Stored as is and read by handleBack on the next back press, unless a new load clears
			// it first.
			fragment.backUrl = backUrl;
		}

		@JavascriptInterface
		public void sendTitle(final String title) {
			fragment.handler.post(new Runnable() {
				@Override
				public void run() {
					// A null title is shown as empty text.
					fragment.titleView.setText(title == null ? "" : title);
				}
			});
		}

		@JavascriptInterface
		public void startChat(String targetId, String name, String info) {
			fragment.chatTargetId = targetId;
			fragment.chatTargetName = name;
			fragment.chatTargetInfo = info;
			if (!AccountManager.getHandler().getUserInfo().hasLogined) {
				Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
				fragment.startActivityForResult(intent, StoreFragment.REQUEST_LOGIN_CHAT);
			} else {
				MessageManager.getInstance().openChat((Context) fragment.getActivity(), fragment.chatTargetId,
						fragment.chatTargetName, fragment.chatTargetInfo);
			}
		}

		@JavascriptInterface
		public void openApk(String packageName) {
			if (!StringUtils.isEmpty(packageName)) {
				// If the app cannot be launched, its detail screen opens instead. An empty package
				// name does nothing.
				if (!AppUtils.launchApp(fragment.getActivity(), packageName)) {
					AppBaseInfo appbaseInfo = new AppBaseInfo(packageName);
					ActivityLauncher.startAppDetail(fragment.getActivity(), appbaseInfo, null, null);
				}
			}
		}

		@JavascriptInterface
		public void completeMission(String missionId) {
			// Completes the first mission type whose id equals missionId. An unknown id does
			// nothing.
			MissionType[] types = MissionType.values();
			for (int i = 0; i < types.length; i++) {
				MissionType type = types[i];
				if (StringUtils.isEqual(missionId, type.getId())) {
					EventManager.getInstance().complete(type);
					break;
				}
			}
		}
	}
}
