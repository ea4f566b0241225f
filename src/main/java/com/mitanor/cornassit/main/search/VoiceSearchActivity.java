/*
 * Runs a voice-driven dialogue screen that appends a timestamp, the user's cleaned words and a
 * reply bubble to a scrolling layout for each result delivered through the
 * VoiceSearchResultCallback registered with the bottom microphone view. A result yields an
 * operation and an app name, either from its semantic slots or from three keyword patterns matched
 * against the recognized text. UNINSTALL looks for a launcher app whose label matches the name and
 * shows its details card. The other known operations send a paged cloud search whose JSON reply
 * fills a card of up to five apps. Steps that produce no usable name or no results append a random
 * fallback reply built from two word lists, and most appended replies post a
 * ScrollToBottomRunnable holding this activity.
 */
package com.mitanor.cornassit.main.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.common.view.RoundImageView;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.app.view.AppListItemView;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;
import com.mitanor.cornassit.main.data.VoiceSearchResultInfo;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import unnamed.ScrollToBottomRunnable1;
import unnamed.VoiceSearchErrorListener;
import unnamed.AppBaseInfoListToken;
import unnamed.AppItemClickListener;
import unnamed.ScrollToBottomRunnable2;
import unnamed.ScrollToBottomRunnable3;
import unnamed.UninstallClickListener;
import unnamed.ScrollToBottomRunnable4;
import unnamed.SeeMoreClickListener;
import unnamed.ScrollToBottomRunnable5;
import unnamed.ScrollToBottomRunnable6;
import unnamed.VoiceSearchResultListener;
import unnamed.VoiceSearchResultCallback;
import unnamed.SearchDataManager;
import unnamed.DensityUtils;
import unnamed.FileUtil;
import unnamed.StringUtils;
import unnamed.JsonRequest;
import unnamed.RequestQueue;
import unnamed.ImageLoader;
import unnamed.UrlBuilder;
import unnamed.DisplayOptions;

public class VoiceSearchActivity extends BaseFragmentActivity implements
		VoiceSearchResultCallback  {

	/**
	 * Shared formatter for the stamp above each dialogue turn, with three spaces between the date
	 * and the time.
	 */
	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyy-MM-dd   HH:mm:ss");
	/**
	 * Formats only the install date shown on the uninstall card.
	 */
	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd ");
	private CommonActivityHeaderView headerView;

	private LinearLayout dialogueLayout;
	private ScrollView scrollView;
	private LayoutInflater inflater;

	/**
	 * Replaced by each parsed cloud response and read by fillAppList and by the see-more
	 * visibility check in showAppResultCard.
	 */
	private List<AppBaseInfo> appResults;

	private VoiceSearchBottomView bottomView;

	/**
	 * Holds the search path built by UrlBuilder, not the spoken words; it is attached as the
	 * see-more button's tag.
	 */
	private String queryText;
	private String defaultHint;

	/**
	 * The three keyword alternations are tried in order by processRecognizedText (query, then
	 * download, then uninstall), and the first one found decides the operation.
	 */
	private Pattern queryPattern = Pattern
			.compile("(?:\u641c\u7d22|\u67e5\u8be2|\u67e5\u627e|\u5bfb\u627e|\u83b7\u53d6)");
	private Pattern downloadPattern = Pattern
			.compile("(?:\u4e0b\u8f7d|\u5b89\u88c5)");
	private Pattern uninstallPattern = Pattern
			.compile("(?:\u5378\u8f7d|\u5220\u9664)");

	private String appName;
	/**
	 * Prefixes come from getFailedWords and suffixes from getExpressionWords; showFallbackReply
	 * joins one random entry from each.
	 */
	private List<String> keywordPrefixes;
	private List<String> keywordSuffixes;
	private String recognizedText;
	private VoiceSearchResultInfo resultInfo;
	/**
	 * Cleared at the start of every result so that findInstalledPackage's null check reflects only
	 * the current lookup.
	 */
	private String packageName;

	private Context context;
	private DisplayOptions appIconOptions;

	/**
	 * Static accessor that exposes the private scroll view to code outside this class.
	 */
	public static ScrollView getScrollView(VoiceSearchActivity activity) {
		return activity.scrollView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_search);
		context = this;
		// Icon options and the word lists must be loaded before initViews, because initViews shows
		// defaultHint and later cards bind icons with these options.
		appIconOptions = ImageLoader.getInstance().getDisplayOptions();
		loadDefaultHint();
		loadKeywords();
		initViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops any running understanding session and returns the bottom view to IDLE when the
		// screen is left.
		bottomView.reset();
	}

	private void loadKeywords() {
		keywordPrefixes = SearchDataManager.getInstance().getFailedWords();
		keywordSuffixes = SearchDataManager.getInstance().getExpressionWords();
	}

	private void loadDefaultHint() {
		// Gives an empty hint when the word list is null or empty (see pickRandom).
		defaultHint = pickRandom(SearchDataManager.getInstance()
				.getVoiceFirstWords());
	}

	private void initViews() {
		headerView = (CommonActivityHeaderView) findViewById(R.id.header);
		headerView.setTitle(R.string.corn_assit);
		resultInfo = new VoiceSearchResultInfo();
		appResults = new ArrayList<AppBaseInfo>();
		inflater = LayoutInflater.from(getApplicationContext());
		dialogueLayout = (LinearLayout) findViewById(R.id.layout_dialogue);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		Drawable ripple = getResources().getDrawable(
				R.drawable.voice_search_recognizing_circle);
		// Reserves bottom space as tall as the recognizing circle plus 12dp, e.g. a 96px drawable
		// at density 2 gives 96 + 24 = 120px of padding.
		int pad = ripple.getIntrinsicHeight() + DensityUtils.dp2px(this, 12.0F);
		scrollView.setPadding(0, 0, 0, pad);

		bottomView = (VoiceSearchBottomView) findViewById(R.id.bottom_view);
		bottomView.setResultListener(this);
		bottomView.onPartialResult(defaultHint);
		addSpeakTimeView();
		addCornSpeakView(defaultHint, false);
	}

	@Override
	public void onResultReceived(VoiceSearchResultInfo result) {
		resultInfo = result;
		packageName = null;
		if (resultInfo != null) {
			recognizedText = resultInfo.getText() != null ? resultInfo
					.getText() : "";
			// Removes every character that is not an ASCII letter, a digit or in the CJK range
			// 4e00–9fa5, so "abc, 12!" becomes "abc12"; the later comparisons and keyword matches
			// run on this cleaned text.
			recognizedText = recognizedText.replaceAll("(?i)[^a-zA-Z0-9\u4e00-\u9fa5]",
					"");
			addSpeakTimeView();
			addUserSpeakView();
			// One fixed phrase, compared after cleaning, always gets the fallback reply instead of
			// being interpreted.
			if (recognizedText.equals("\u5378\u8f7d\u7389\u7c73\u52a9\u624b")) {
				showFallbackReply();
			} else if (resultInfo.semantic != null) {
				if (resultInfo.semantic.slots.name != null) {
					String operation = resultInfo.getOperation();
					appName = resultInfo.semantic.slots.getName();
					dispatchIntent(operation, appName);
				} else {
					showFallbackReply();
				}

			} else {
				processRecognizedText(recognizedText);
			}

		}
	}

	/**
	 * The operation defaults to QUERY, so text with no keyword is used whole as the app name and
	 * goes to cloud search.
	 */
	private void processRecognizedText(String text) {
		String operation = "QUERY";
		Matcher matcher = queryPattern.matcher(text);
		if (matcher.find()) {
			operation = "QUERY";
			appName = this.stripKeyword(text, matcher);

		} else {
			matcher = downloadPattern.matcher(text);
			if (matcher.find()) {
				operation = "DOWNLOAD";
				appName = this.stripKeyword(text, matcher);

			} else {
				matcher = uninstallPattern.matcher(text);
				if (matcher.find()) {
					operation = "UNINSTALL";
					appName = this.stripKeyword(text, matcher);

				} else {
					appName = text;
				}
			}
		}
		// An empty name, e.g. text made only of a keyword, gives the fallback reply instead of a
		// lookup.
		if (!TextUtils.isEmpty(appName)) {
			dispatchIntent(operation, appName);
		} else {
			showFallbackReply();
		}

	}

	/**
	 * Keeps the part before the keyword when the keyword ends the text, and otherwise keeps
	 * everything after it; for a 6-character text, a match at [4,6) gives substring(0,4), a match
	 * at [0,2) gives substring(2), and a middle match at [2,4) gives substring(4), dropping the
	 * first two characters.
	 */
	private String stripKeyword(String text, Matcher matcher) {
		return (matcher.end() == text.length()) ? text.substring(0,
				matcher.start()) : text.substring(matcher.end());
	}

	public static List<ResolveInfo> queryLauncherApps(Context context) {
		PackageManager packageManager = context.getPackageManager();

		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> apps = packageManager.queryIntentActivities(
				mainIntent, 256);
		// Sorts the launchable activities by display label, so the label loop in
		// findInstalledPackage runs in that order.
		Collections.sort(apps, new ResolveInfo.DisplayNameComparator(packageManager));

		return apps;
	}

	/**
	 * Compares the name against every launcher label case-insensitively, and a later match
	 * overwrites an earlier one; a match shows the uninstall card, no match shows the
	 * not-installed reply, and an empty name appends no reply at all.
	 */
	private void findInstalledPackage(String name) {
		Context cornContext = context;
		List<ResolveInfo> mApps = queryLauncherApps(cornContext);

		String queryName = name;
		if (!TextUtils.isEmpty(queryName)) {
			for (ResolveInfo info : mApps) {
				CharSequence appName = info.loadLabel(getApplicationContext()
						.getPackageManager());
				String label = (String) appName;
				if (queryName.equalsIgnoreCase(label)) {
					packageName = info.activityInfo.packageName;
					name = label;
				}
			}
			if (packageName != null) {
				showUninstallCard(resultInfo.getText(), packageName);
			} else {
				showNotInstalledCard();
			}

		}
	}

	private void addSpeakTimeView() {
		View time = inflater.inflate(R.layout.voice_search_speak_time,
				dialogueLayout, false);
		dialogueLayout.addView(time);
		TextView tvTime = (TextView) time.findViewById(R.id.tv_time);
		tvTime.setText(timeFormat.format(new Date()));
	}

	/**
	 * Shows recognizedText, so it must run after onResultReceived has cleaned that text.
	 */
	private void addUserSpeakView() {
		View userSpeakView = inflater.inflate(R.layout.voice_search_user_speak,
				dialogueLayout, false);
		dialogueLayout.addView(userSpeakView);
		TextView tvUserSpeak = (TextView) userSpeakView
				.findViewById(R.id.tv_user_speak);
		tvUserSpeak.setText(recognizedText);

		Handler handle = new Handler();
		handle.post(new ScrollToBottomRunnable1(this));
	}

	/**
	 * Returns the new bubble so callers can fill or hide its layout_corn_speak_content frame;
	 * showList widens the bubble background to the parent's full width for cards with lists or
	 * details.
	 */
	private View addCornSpeakView(String text, boolean showList) {
		View cornSpeakView = inflater.inflate(R.layout.voice_search_corn_speak,
				dialogueLayout, false);
		dialogueLayout.addView(cornSpeakView);
		TextView tvCornSpeak = (TextView) cornSpeakView
				.findViewById(R.id.tv_corn_speak);
		tvCornSpeak.setText(text);
		if (showList) {
			View layoutBg = cornSpeakView
					.findViewById(R.id.layout_bg);
			ViewGroup.LayoutParams lps = layoutBg.getLayoutParams();
			lps.width = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		return cornSpeakView;
	}

	/**
	 * Text is a random prefix followed by a random suffix, either of which is empty when its list
	 * is null or empty; the content frame is hidden because this reply carries no card.
	 */
	private void showFallbackReply() {
		View view = addCornSpeakView(
				(new StringBuilder(String.valueOf(pickRandom(keywordPrefixes))))
						.append(pickRandom(keywordSuffixes)).toString(), false);
		FrameLayout frameLayout = (FrameLayout) view
				.findViewById(R.id.layout_corn_speak_content);
		frameLayout.setVisibility(View.GONE);
		Handler handle = new Handler();
		handle.post(new ScrollToBottomRunnable2(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		Handler handler = new Handler();
		// Posts a scroll when returning to the screen so the latest turn is in view.
		handler.post(new ScrollToBottomRunnable3(this));
	}

	private void showUninstallCard(String cornSpeakText, String packageName) {
		String actionDesc = getString(R.string.vocie_search_uninstall_mitanor);
		// The heading uses one fixed string when appName equals one fixed name; for any other name
		// it formats the app name into a template.
		if (!appName.equals("\u7389\u7c73\u52a9\u624b")) {
			actionDesc = String.format(
					getString(R.string.vocie_search_uninstall_app),
					appName != null ? appName : "");
		}

		View cornSpeakView = addCornSpeakView(actionDesc, true);
		FrameLayout layout = (FrameLayout) cornSpeakView
				.findViewById(R.id.layout_corn_speak_content);
		// 已安装,可卸载
		View uninstallView = inflater.inflate(
				R.layout.voice_search_speak_uninstall_app, layout, false);
		layout.addView(uninstallView);

		String date = "";
		String version = null;
		String sizeText = null;
		PackageManager pm = getPackageManager();
		PackageInfo pi;
		Drawable icon = null;
		// When the package is not found, the exception is printed and the card is still built with
		// the defaults above (empty date, null version, size and icon).
		try {
			pi = pm.getPackageInfo(packageName, 0);
			ApplicationInfo ai = pi.applicationInfo;
			File file = new File(ai.publicSourceDir);
			// Size is the length of the APK file at publicSourceDir, formatted by FileUtil.
			sizeText = FileUtil.formatFileSize(file.length());
			long time = pi.firstInstallTime;
			// The install date is shown only when firstInstallTime is positive, and is otherwise
			// left empty.
			if (time > 0) {
				date = dateFormat.format(new Date(time));
			} else {
				date = "";
			}
			version = pi.versionName;
			icon = pi.applicationInfo.loadIcon(pm);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TextView appname = (TextView) uninstallView
				.findViewById(R.id.tv_name);
		appname.setText(appName + "(" + version + ")");
		RoundImageView iv_icon = (RoundImageView) uninstallView
				.findViewById(R.id.iv_icon);
		iv_icon.setRoundDrawable(icon);

		TextView tv_date = (TextView) uninstallView.findViewById(R.id.tv_date);
		tv_date.setText(date + getString(R.string.common_install));

		TextView tv_size = (TextView) uninstallView.findViewById(R.id.tv_size);
		tv_size.setText(sizeText);

		View uninstallBtn = uninstallView.findViewById(R.id.layout_uninstall);
		// The listener receives the package found by findInstalledPackage for the uninstall
		// action.
		uninstallBtn.setOnClickListener(new UninstallClickListener(this,
				packageName));
		Handler handler = new Handler();
		handler.post(new ScrollToBottomRunnable4(this));
	}

	/**
	 * Builds the success card with at most five app rows and a see-more button that carries the
	 * search path as its tag.
	 */
	private void showAppResultCard() {
		View cornSpeakView = addCornSpeakView(
				getString(R.string.voice_search_result_ok), true);
		FrameLayout layout = (FrameLayout) cornSpeakView
				.findViewById(R.id.layout_corn_speak_content);
		View uninstallView = inflater.inflate(
				R.layout.voice_search_speak_app_result, layout, false);
		layout.addView(uninstallView);
		LinearLayout appLayout = (LinearLayout) uninstallView
				.findViewById(R.id.voicesearch_success_result_applist);
		fillAppList(appLayout);

		View seemoreBtn = uninstallView.findViewById(R.id.layout_see_more);
		seemoreBtn.setTag(new String(queryText));
		seemoreBtn.setOnClickListener(new SeeMoreClickListener(this));
		// Hides see-more when the whole result fits in the five rows shown, e.g. with 5 results it
		// is hidden and with 6 it stays visible.
		if (appResults != null && appResults.size() <= 5) {
			seemoreBtn.setVisibility(View.GONE);
		}

		Handler handler = new Handler();
		handler.post(new ScrollToBottomRunnable5(this));

	}

	/**
	 * Shown when no launcher label matches the requested name.
	 */
	private void showNotInstalledCard() {
		addCornSpeakView("您手机上有安装这款应用么？", false);
		Handler handle = new Handler();
		handle.post(new ScrollToBottomRunnable6(this));
	}

	/**
	 * Stores the search path before checking it, so queryText always belongs to the latest
	 * request; an empty path sends nothing and appends no reply.
	 */
	private void queryCloudSearch(String text) {
		String searchPath = UrlBuilder.getSearchPath(text);
		queryText = searchPath;
		if (!StringUtils.isEmpty(searchPath)) {
			// Requests only the first page; the listeners built with this activity handle the
			// reply or the error.
			String url = UrlBuilder.getPagedUrl(searchPath, 1);
			VoiceSearchResultListener listener = new VoiceSearchResultListener(this);

			VoiceSearchErrorListener mErrorListener = new VoiceSearchErrorListener(this);

			JsonRequest jsonRequest = new JsonRequest(url, null, listener,
					mErrorListener);
			RequestQueue.getInstance().add(jsonRequest);
		}

	}

	/**
	 * Static entry point that forwards a search response to the private parser.
	 */
	public static void handleSearchResponse(VoiceSearchActivity context,
			JSONObject response) {
		context.parseAppList(response);
	}

	/**
	 * Expects response.Data.list; a missing key raises a JSON exception that is caught and
	 * printed, so no reply is appended, and an empty list string also appends nothing.
	 */
	private void parseAppList(JSONObject response) {
		if (response != null) {
			try {
				JSONObject data = response.getJSONObject("Data");

				if (data != null) {
					// getString gives the JSON text of the list, which Gson then parses using the
					// type from AppBaseInfoListToken.
					String appsJSON = data.getString("list");

					if (!StringUtils.isEmpty(appsJSON)) {
						Gson gson = new Gson();
						appResults = gson.fromJson(appsJSON,
								new AppBaseInfoListToken(this).getType());
						// A parsed list with no entries gives the fallback reply instead of an
						// empty card.
						if (appResults != null && appResults.size() != 0) {
							showAppResultCard();
						} else {
							showFallbackReply();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private void fillAppList(ViewGroup appListLayout) {
		if (appResults != null) {

			// Draws at most five rows, with a 1px divider before every row except the first; 8
			// results give 5 rows and 4 dividers.
			int count = Math.min(5, appResults.size());
			LayoutInflater inflater = LayoutInflater.from(this);
			for (int i = 0; i < count; i++) {
				if (i > 0) {
					View divider = new View(this);
					divider.setBackgroundColor(getResources().getColor(  R.color.common_activity_bg ));
					ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, 1);
					appListLayout.addView(divider, lp);
				}
				View child = inflater.inflate(
						R.layout.voice_search_speak_app_result_item,
						appListLayout, false);
				appListLayout.addView(child);
				AppBaseInfo appInfo = appResults.get(i);
				// A null entry still gets an inflated row, but it is left unbound and has no click
				// listener.
				if (appInfo != null) {
					AppListItemView appItem = (AppListItemView) child
							.findViewById(R.id.item_view);
					appItem.bind(appInfo, false, i,
							ImageLoader.getInstance(), appIconOptions,
							null);
					appItem.setOnClickListener(new AppItemClickListener(this, appInfo));
				}

			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the speech engines held by the bottom view once the screen is gone.
		bottomView.destroyEngines();
	}

	/**
	 * Returns a uniformly random entry, e.g. index 0–2 for a list of three, or an empty string for
	 * a null or empty list.
	 */
	private String pickRandom(List<String> alternatives) {
		String s = "";
		if (alternatives != null && alternatives.size() > 0) {
			int index = new Random().nextInt(alternatives.size());
			s = alternatives.get(index).toString();
		}
		return s;
	}

	/**
	 * Only UNINSTALL uses the local package lookup; DOWNLOAD, INSTALL, QUERY, MAYBE_SEARCH and
	 * LAUNCH all run the cloud search, and any other operation string appends no reply.
	 */
	private void dispatchIntent(String operation, String appName2) {
		if (operation.equals("UNINSTALL")) {
			findInstalledPackage(appName2);
			Log.d("hehe", "UNINSTALL");
		} else if (operation.equals("DOWNLOAD")) {
			queryCloudSearch(appName2);
		} else if (operation.equals("INSTALL")) {
			queryCloudSearch(appName2);
		} else if (operation.equals("QUERY")) {
			queryCloudSearch(appName2);
		} else if (operation.equals("MAYBE_SEARCH")) {
			queryCloudSearch(appName2);
		} else if (operation.equals("LAUNCH")) {
			queryCloudSearch(appName2);
		}
	}
}
