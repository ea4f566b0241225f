/*
 * Hosts a WebView for the ad page given in the "extra_url" extra. Every navigation goes through
 * openUrl. It strips the app's tracking query string, runs commands carried as JSON after
 * "?actionkey=" (require login, download an app, open a vote detail, open missions), and otherwise
 * loads the page here or opens a new instance for pushWebView links. buildUrl appends the user id
 * and device parameters only for URLs on the original URL's host. Page script talks back through
 * the "CornClient" interface to offer share data and request screenshot uploads. Login (101) and
 * picture-picker (100) results return through onActivityResult, and a local broadcast can force a
 * reload.
 */
package com.mitanor.cornassit.main.ad;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.ad.data.bean.ActionKeyEntity;
import com.mitanor.cornassit.main.ad.data.bean.ActionKeyEntity.JumpEntity;
import com.mitanor.cornassit.main.ad.data.bean.ActionKeyEntity.NeedLoginEntity;
import com.mitanor.cornassit.main.ad.data.bean.AdWebInfo;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.CommonLoadingDataView;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;
import com.mitanor.cornassit.main.mine.corncoin.MissionActivity;
import com.mitanor.cornassit.main.mine.login.LoginActivity;
import com.mitanor.cornassit.main.store.SelectPictureActivity;
import com.mitanor.cornassit.main.store.StoreFragment;
import com.mitanor.cornassit.main.cornfield.hot.ItemViewRecomForceDetailActivity;
import com.mitanor.cornassit.main.user.ShareActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.ButtonClickListener;
import unnamed.CommonAlertDialog;
import unnamed.DensityUtils;
import unnamed.DownloadCallbackBase;
import unnamed.DownloadTaskFactory;
import unnamed.DownloadTaskManager;
import unnamed.FileDownloader;
import unnamed.HttpError;
import unnamed.HttpMethod;
import unnamed.HttpResponse;
import unnamed.ProgressDialogHelper;
import unnamed.RequestParams;
import unnamed.StringUtils;

public class AdWebActivity extends BaseFragmentActivity {
	WebView webView;
	String title;
	/**
	 * Its host decides whether buildUrl appends parameters, and it is reloaded when a detail-id
	 * broadcast arrives.
	 */
	String originalUrl;
	/**
	 * The last URL given to openUrl, with queryParams removed and not yet decoded. It is replayed
	 * after a successful login.
	 */
	private String currentUrl;
	CommonActivityHeaderView headerView;
	CommonLoadingDataView loadingView;
	
	BroadcastReceiver receiver;
	
	ProgressDialogHelper uploadDialog;
	/**
	 * Index in the current path list of the next screenshot to upload. It is reset to 0 when a
	 * batch ends or fails.
	 */
	int uploadIndex = 0;
	
	List<AdWebInfo> shareInfos;
	Handler handler = new Handler();
	
	/**
	 * Stays true until openUrl or a callback load runs once. Only after that do pushWebView links
	 * open a new activity.
	 */
	boolean firstLoad = true;
	private boolean callbackLoaded = false;
	ActionKeyEntity actionKey;
	/**
	 * Starts with "&" so buildUrl can append it directly after the uid value.
	 */
	private String queryParams;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_web);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			currentUrl = extras.getString("extra_url");
			originalUrl = currentUrl;
			title = extras.getString("extra_title");
			queryParams = new StringBuilder("&proID=102").append("&edition=").append(AnalyticsManager.getAppVersion()).append("&channel=")
					.append(AnalyticsManager.getChannel()).append("&deviceId=").append(DensityUtils.getDeviceId()).append("&device=")
					.append(AnalyticsManager.getDeviceName()).append("&iccid=").append(DensityUtils.getIccid())
					.append("&scrHei=").append(getResources().getDisplayMetrics().heightPixels)
					.append("&scrWid=").append(getResources().getDisplayMetrics().widthPixels)
					.append("&lang=").append(Locale.getDefault().getLanguage())
					.append("&network=").append(AnalyticsManager.getNetworkType())
					.append("&isCrack=").append(DensityUtils.isCracked())
					.append("&osType=2").toString();
		}
		headerView = (CommonActivityHeaderView) findViewById(R.id.header);
		headerView.setTitle(title != null ? title : "");
		loadingView = (CommonLoadingDataView) findViewById(R.id.layout_loading);
		// The WebView client, JS bridge and receiver are set up only when a URL was supplied.
		if (!StringUtils.isEmpty(currentUrl)) {
			webView = (WebView) findViewById(R.id.webview);
			webView.addJavascriptInterface(new WebInterface(this), "CornClient");
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(webViewClient);
			webView.setWebChromeClient(chromeClient);
			receiver = new BroadcastReceiver() {
				
				@Override
				public void onReceive(Context context, Intent intent) {
					// A callback URL is loaded straight through buildUrl, bypassing openUrl, so no
					// action-key handling applies to it.
					if (intent != null && intent.getExtras() != null) {
						String callbackUrl = intent.getStringExtra("extra_callback_url");
						if (!TextUtils.isEmpty(callbackUrl)) {
							loadingView.setVisibility(View.VISIBLE);
							webView.loadUrl(buildUrl(callbackUrl));
							firstLoad = false;
							headerView.hideRightViews();
						}
						String comment = intent.getStringExtra("extra_detail_id");
						// A detail-id broadcast reloads the original ad page, which refreshes it
						// after a vote detail opened from here.
						if (!TextUtils.isEmpty(comment)) {
							loadingView.setVisibility(View.VISIBLE);
							webView.loadUrl(buildUrl(originalUrl));
							firstLoad = false;
						}
					}
				}
			};
			IntentFilter callbackFilter = new IntentFilter("adweb_action_load_callbackurl");
			// On API 33 and above, the receiver is registered as not exported, so only broadcasts
			// from this app reach it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(receiver, callbackFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(receiver, callbackFilter);
			}
			openUrl(currentUrl);
		}
	}

	private void openUrl(String url) {
		if (!StringUtils.isEmpty(url)) {
			Log.v(getLocalClassName(), url);
			// Removing the parameter block before storing and reloading keeps buildUrl from
			// appending it a second time.
			if (url.contains(queryParams)) {
				url = url.replace(queryParams, "");
			}
			currentUrl = url;
			// Action keys are checked in a fixed order: needLogin, then jumpDown, vote and
			// jumpMission. The first present one returns. If none applies, the decoded URL is
			// loaded normally.
			if (url.contains("?actionkey=")) {
				try {
					url = URLDecoder.decode(url, "utf-8");
					String keyStr = "?actionkey=";
					int index = url.indexOf(keyStr);
					// Takes everything after the marker. When the JSON is followed by "}&", it
					// cuts at the first "&", so the JSON itself must contain no "&".
					String result = url.substring(index + keyStr.length());
					if (result.contains("}&")) {
						result = result.substring(0, result.indexOf("&"));
					}
					actionKey = new Gson().fromJson(result, ActionKeyEntity.class);
					NeedLoginEntity needLogin = actionKey.needLogin;
					if (needLogin != null) {
						boolean hasLogined = AccountManager.getHandler().getUserInfo().hasLogined;
						if (!hasLogined) {
							// Request code 101. onActivityResult reopens currentUrl if the user is
							// then logged in, which re-parses the same action key.
							startActivityForResult(new Intent(this, LoginActivity.class), 101);
							return;
						} else {
							// callbackLoaded lets the login callback address load only once. Later
							// opens of the same key fall through to the remaining actions.
							if (!TextUtils.isEmpty(needLogin.callbackAddress) && !callbackLoaded) {
								loadingView.setVisibility(View.VISIBLE);
								webView.loadUrl(buildUrl(needLogin.callbackAddress));
								firstLoad = false;
								callbackLoaded = true;
								return;
							}
						}
					}
					if (actionKey.jumpDown != null) {
						addDownloadTask(actionKey.jumpDown);
						return;
					}
					if (actionKey.vote != null) {
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								Intent intent = new Intent(AdWebActivity.this, ItemViewRecomForceDetailActivity.class);
								intent.putExtra("extra_detail_id", actionKey.vote.detailId);
								startActivity(intent);
							}
						});
						return;
					}
					if (actionKey.jumpMission != null) {
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								Intent intent = new Intent(AdWebActivity.this, MissionActivity.class);
								startActivity(intent);
							}
						});
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
			// After the first load, pushWebView links open a fresh AdWebActivity with the decoded
			// URL. The first load always shows in place.
			if (!firstLoad && url.contains("presentType=pushWebView")) {
				Intent intent = new Intent(this, AdWebActivity.class);
				intent.putExtra("extra_url", url);
				startActivity(intent);
			} else {
				loadingView.setVisibility(View.VISIBLE);
				webView.loadUrl(buildUrl(url));
			}
			firstLoad = false;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the receiver is only registered when a URL was given
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	private void addDownloadTask(JumpEntity jumpDown) {
		Log.v(getClass().getSimpleName(), "addDownTask" + jumpDown.appName);
		// The task id is "jd_" plus the app name, so two jumps for the same app name produce the
		// same id.
		DownloadTaskManager.getInstance().startTask(DownloadTaskFactory.createTask("jd_" + jumpDown.appName, jumpDown.appName, jumpDown.appIconUrl, null, null,
				1, null, jumpDown.appDownloadUrl, null, null));
	}

	final String buildUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			// the user and device ids go to the ad's own site only
			if (!StringUtils.isEqual(Uri.parse(url).getHost(), Uri.parse(originalUrl).getHost())) {
				return url;
			}
			// When no user is logged in, the parameter is sent as an empty "uid=".
			String uid = AccountManager.getHandler().getUserInfo().userID;
			if (uid == null) {
				uid = "";
			}
			return new StringBuilder().append(url).append(url.contains("?") ? "&" : "?").append("uid=").append(uid).append(queryParams).toString();
		}
		return "";
	}
	
	private WebViewClient webViewClient = new WebViewClient(){
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView's own load. openUrl decides whether and what to
			// load.
			openUrl(url);
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Log.v(getClass().getSimpleName(), "url" + url);
			// 加载成功时，添加分享按钮
			webView.loadUrl("javascript:shareInfo()");
			headerView.hideRightViews();
			// The loading view is hidden 500 ms after the page finishes. onProgressChanged does
			// the same when progress reaches 100.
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
	
	private WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// The page title is used only when no title extra was supplied.
			if (TextUtils.isEmpty(AdWebActivity.this.title)) {
				headerView.post(new Runnable() {
					
					@Override
					public void run() {
						headerView.setTitle(title);
					}
				});
			}
		};
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if (newProgress == 100) {
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						loadingView.setVisibility(View.GONE);
					}
				}, 500);
			}
		};

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			CommonAlertDialog dialog = new CommonAlertDialog(AdWebActivity.this);
			dialog.showMiddleButton(R.string.common_confirm);
			dialog.setListener(new ButtonClickListener() {

				@Override
				public void onButtonClick(DialogInterface dialog, int arg1) {
					AnalyticsManager.getInstance().recordClick("common_confirm", "");
					dialog.cancel();
				}
			});
			// The alert is confirmed on dismiss, whatever closes the dialog, so the page script is
			// always released.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					result.confirm();
				}
			});
			dialog.setContentText(message);
			dialog.show();
			return true;
		};

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			CommonAlertDialog dialog = new CommonAlertDialog(AdWebActivity.this);
			dialog.showLeftButton(R.string.common_cancel);
			dialog.showRightButton(R.string.common_confirm);
			dialog.setListener(new ButtonClickListener() {

				@Override
				public void onButtonClick(DialogInterface dialog, int which) {
					// Button 1 (left) cancels and button 2 (right) confirms. Cancelling the dialog
					// by other means also reports cancel.
					if (which == 1) {
						AnalyticsManager.getInstance().recordClick("BTN_LEFT", "");
						result.cancel();
					} else if (which == 2) {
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
		};
	};
	
	final void openShare() {
		if (shareInfos != null && shareInfos.size() != 0) {
			Intent intent = new Intent(this, ShareActivity.class);
			Bundle extras = new Bundle();
			// The cast relies on the list being Serializable, which holds for the ArrayList Gson
			// builds.
			extras.putSerializable("extra_adweb_info", (Serializable) shareInfos);
			(intent).putExtras(extras);
			launchActivity(intent, false);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 101 is the login screen started by openUrl. Code 100 is the picture picker started
		// from the page script.
		if (requestCode == 101) {
			if (AccountManager.getHandler().getUserInfo().hasLogined) {
				openUrl(currentUrl);
			}
		} else if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
			handlePickedPictures(data);
		}
	}
	
	private void handlePickedPictures(Intent data) {
		ArrayList<String> path = null;
		Bundle extras = data.getExtras();
		path = extras.getStringArrayList("selectedPictures");
		uploadScreenshots(path);
	}
	
	/**
	 * Uploads one file per call, at uploadIndex. Each success advances the index and calls this
	 * method again, so files go one at a time. With 3 paths, the successes move the index to 1 and
	 * 2 with further uploads, then to 3, which equals the size, closes the dialog and resets to 0.
	 */
	public void uploadScreenshots(final ArrayList<String> paths) {
		if (paths == null) {
			return;
		}
		try {
			RequestParams params = new RequestParams();
			params.put("screenshot", new File(paths.get(uploadIndex)));
			FileDownloader fileDownloader = new FileDownloader();
			fileDownloader.request(HttpMethod.POST, StoreFragment.getHomeUrl() + "/thirdport/upload", params, new DownloadCallbackBase<String>() {
				@Override
				public void onStart() {
					// The progress dialog is created only for the first file of a batch, and stays
					// open across the later files.
					if (uploadIndex == 0) {
						uploadDialog = new ProgressDialogHelper(AdWebActivity.this);
						uploadDialog.show();
					}
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onFailure(HttpError error, String msg) {
					if (uploadDialog != null) {
						uploadDialog.cancel();
					}
					// A failure ends the chain. The remaining files are not attempted, and the
					// next call starts from the first path.
					uploadIndex = 0;
				}

				@Override
				public void onSuccess(HttpResponse<String> result) {
					if (uploadIndex < paths.size()) {
						uploadIndex++;
						if (uploadIndex == paths.size()) {
							if (uploadDialog != null) {
								uploadDialog.cancel();
							}
							uploadIndex = 0;
						} else {
							uploadScreenshots(paths);
						}
					}
					String imgUrl = result.data;
					// Each successful upload hands the server's returned data string to the page's
					// UploadOk function.
					webView.loadUrl("javascript:UploadOk('" + imgUrl + "')");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			uploadIndex = 0;
		}
	}

	/**
	 * Exposed to page script as "CornClient". These methods run on a WebView thread rather than
	 * the UI thread, so getInfo posts its header changes to the view.
	 */
	public static class WebInterface {
		
		final AdWebActivity activity;
		
		public WebInterface(AdWebActivity activity) {
			this.activity = activity;
		}
		
		@JavascriptInterface
		public void uploadScreenshot(String maxCount) {
			Intent intent = new Intent(activity, SelectPictureActivity.class);
			Bundle extras = new Bundle();
			extras.putString("maxcount", maxCount);
			intent.putExtras(extras );
			// Request code 100 routes the picked paths through handlePickedPictures into
			// uploadScreenshots.
			activity.startActivityForResult(intent, 100);
		}
		
		@JavascriptInterface
		public void getInfo(String shareInfo) {
			if (!TextUtils.isEmpty(shareInfo)) {
				try {
					JSONObject json = new JSONObject(shareInfo);
					shareInfo = json.getString("shareInfo");
					Type type = new TypeToken<List<AdWebInfo>>() {}.getType();
					activity.shareInfos = new Gson().fromJson(shareInfo, type);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The share icon appears only when at least one share entry exists, and a tap
				// passes the list to openShare.
				if (activity.shareInfos != null && activity.shareInfos.size() > 0) {
					activity.headerView.post(new Runnable() {
						@Override
						public void run() {
							activity.headerView.setRightIcon(R.drawable.common_header_share);
							activity.headerView.setRightIconClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									AnalyticsManager.getInstance().recordClick("AdFlatActivity", "share");
									activity.openShare();
								}
							});
						}
					});
					
				}
			}
			
		}

	}

}
