/*
 * Search screen for picking an app. Text typed into the input goes to SearchTextWatcher2, and the
 * watcher, item click and request listener classes are all built with this activity, which hands
 * them its handler, pending runnable, keyword, suppress flag, views and related-word list through
 * static accessors. doSearch fetches related words into the list, while a full search replaces the
 * result frame with an AppListFragment for the keyword. When the input is left empty, the hint
 * from the launching intent is used as the query.
 */
package com.mitanor.cornassit.main.cornfield.hot;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.data.SearchData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.AppListFragment;
import unnamed.JsonRequest;
import unnamed.RequestQueue;
import unnamed.RelateWordTypeToken2;
import unnamed.SearchErrorListener;
import unnamed.SearchItemClickListener;
import unnamed.SearchResponseListener;
import unnamed.SearchTextWatcher2;
import unnamed.SearchWordAdapter;
import unnamed.StringUtils;
import unnamed.UrlBuilder;

public class AddSearchActivity extends BaseFragmentActivity implements View.OnClickListener{

	private EditText searchInput;
	private View searchButton;
	private View backButton;
	private View clearButton;
	private View resultLayout;
	private ViewGroup noDataLayout;
	private ListView relateListView;
	/**
	 * Passed to each result fragment as extra_location; it stays null until the search button has
	 * been pressed once, because onClick sets it only after performSearch returns.
	 */
	private String location;

	private FragmentManager fragmentManager;
	private Handler handler = new Handler();

	/**
	 * Read and replaced only from outside through the static accessors; this class never posts it
	 * itself.
	 */
	private Runnable pendingRunnable;
	/**
	 * Last keyword sent to showResultFragment; performSearch skips a search that repeats it.
	 */
	private String lastKeyword;
	private AppListFragment resultFragment;
	/**
	 * setSearchText sets this before changing the text, so it already holds the new value when
	 * TextWatcher callbacks run inside setText.
	 */
	private boolean suppressWatcher = false;
	/**
	 * Backing list of relateAdapter; handleSearchResult refills it in place so the adapter keeps
	 * the same list object.
	 */
	private List<SearchData.RelateWord> relateWords = new ArrayList<SearchData.RelateWord>();
	private SearchWordAdapter relateAdapter;

    private TextWatcher textWatcher = new SearchTextWatcher2(this);

    AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cornfield_hot_add_search_activity);
		fragmentManager = getSupportFragmentManager();
		bindViews();
		setupHint();
	}
	

	private void bindViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

		searchInput = (EditText) findViewById(R.id.voicesearch_result);
        searchInput.addTextChangedListener(textWatcher);

		searchButton = findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);

		clearButton = (ImageView) findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);

		resultLayout = (RelativeLayout) findViewById(R.id.layout_result);
		noDataLayout = (ViewGroup) findViewById(R.id.layout_search_no_data);
		relateListView = (ListView) findViewById(R.id.listview_relate_word);
        relateAdapter = new SearchWordAdapter(this, relateWords);
        relateListView.setAdapter(relateAdapter);
        relateListView.setOnItemClickListener(relateAdapter);
	}

	private void setupHint() {
		applyIntentHint();
	}

	/**
	 * Without an intent the default hint string is used. With one, extra_search_keyword becomes
	 * the hint, and a missing extra leaves no hint, so an empty search then does nothing.
	 */
	private void applyIntentHint() {
		Intent intent = getIntent();
		if (intent == null) {
			searchInput.setHint(R.string.search_tag_default);
		} else {
			String word = intent.getStringExtra("extra_search_keyword");
			searchInput.setHint(word);
		}
	}

	public static EditText getSearchInput(AddSearchActivity activity) {
		return activity.searchInput;
	}

	public static Handler getHandler(AddSearchActivity activity) {
		return activity.handler;
	}

	public static Runnable getPendingRunnable(AddSearchActivity activity) {
		return activity.pendingRunnable;
	}

	public static void setPendingRunnable(AddSearchActivity activity, Runnable runnable) {
		activity.pendingRunnable = runnable;
	}

	public static void setLastKeyword(AddSearchActivity activity, String keyword) {
		activity.lastKeyword = keyword;
	}

	@Override
	public void onClick(View v) {
		if (v == clearButton) {
			AnalyticsManager.getInstance().recordClick("mBtnClear","");
			searchInput.setText("");
			clearButton.setVisibility(View.GONE);
		} else if (v == backButton) {
			AnalyticsManager.getInstance().recordClick("mBtnBack","");
			finish();
		} else if (v == searchButton) {
			performSearch();
			location = "50";
		}
	}

	/**
	 * An empty input falls back to the hint, which is copied into the field with the watcher
	 * suppressed; no search starts in that call. Input made only of spaces, or equal to
	 * lastKeyword, is ignored, so pressing search twice on the same word opens the result once.
	 */
	private void performSearch() {
		String word = searchInput.getText().toString();
		if (StringUtils.isEmpty(word)) {
			// 未输入时用提示词作为搜索内容
			if (searchInput.getHint() != null) {
				setSearchText(searchInput.getHint().toString(), true);
			}
		} else if (!StringUtils.isEmpty(word.replace(" ", ""))&&!StringUtils.isEqual(lastKeyword,word)) {
			AnalyticsManager.getInstance().recordClick("search",word);
			resultLayout.setVisibility(View.VISIBLE);
			relateListView.setVisibility(View.GONE);
			showResultFragment(word);
		}
	}

	public static void showResultFromActivity(AddSearchActivity activity, String keyword) {
		activity.showResultFragment(keyword);
	}
	private void showResultFragment(String keyword) {
		// lastKeyword is updated before the blank check, so even a blank keyword replaces it.
		lastKeyword = keyword;
		if (StringUtils.isEmpty(keyword)||StringUtils.isEmpty(keyword.replace(" ",""))) {
			return;
		}
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

        String url = UrlBuilder.getSearchPath(keyword);
        // Each call builds a new fragment that replaces whatever is in frame_container, so an
        // earlier result list is dropped rather than reused; the fragment gets its URL and
        // location from the argument bundle.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        resultFragment = new AppListFragment();
        resultFragment.setWrapContent();
        resultFragment.setOnItemClickListener(itemClickListener);
        Bundle bundle = new Bundle();
        bundle.putString("extra_url", url);
		bundle.putString("extra_location", location);
        resultFragment.setArguments(bundle);
        ft.replace(R.id.frame_container, resultFragment);
        ft.commit();
	}

	public static AppListFragment getResultFragment(AddSearchActivity activity) {
		return activity.resultFragment;
	}

	public static void hideResultFromActivity(AddSearchActivity activity) {
		activity.hideResultFragment();
	}

	private void hideResultFragment() {
		// Only a fragment that was shown is removed; the result layout is hidden either way, and
		// the field still points at the removed fragment.
		if (resultFragment != null) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.remove(resultFragment);
			ft.commit();
		}
		resultLayout.setVisibility(View.GONE);
	}

	public static View getClearButton(AddSearchActivity activity) {
		return activity.clearButton;
	}


	/**
	 * A null text changes nothing, not even the flag; the cursor moves to the end so further
	 * typing appends.
	 */
	public void setSearchText(String text, boolean suppressWatcher) {
		if (text != null) {
			this.suppressWatcher = suppressWatcher;
			searchInput.setText(text);
			Editable editable = searchInput.getText();
			Selection.setSelection(editable, editable.length());
		}
	}

	public static View getResultLayout(AddSearchActivity activity) {
		return activity.resultLayout;
	}

	public static void setSuppressWatcher(AddSearchActivity activity, boolean suppress) {
		activity.suppressWatcher = suppress;
	}

	public static boolean isSuppressWatcher(AddSearchActivity activity) {
		return activity.suppressWatcher;
	}

	public static ListView getRelateListView(AddSearchActivity activity) {
		return activity.relateListView;
	}

	public static SearchWordAdapter getRelateAdapter(AddSearchActivity activity) {
		return activity.relateAdapter;
	}

	public static List getRelateWords(AddSearchActivity activity) {
		return activity.relateWords;
	}

	public static ViewGroup getNoDataLayout(AddSearchActivity activity) {
		return activity.noDataLayout;
	}

	public static void searchFromActivity(AddSearchActivity activity, String keyword) {
		activity.doSearch(keyword);
	}

	private void doSearch(String keyword) {
		// Queues a request for the first page of search tips for the keyword, with both listeners
		// built with this activity; an empty keyword or an empty URL sends nothing.
		if (!StringUtils.isEmpty(keyword)) {
			String url = UrlBuilder.getPagedUrl(UrlBuilder.getSearchTipsPath(keyword), 1);
			if (!StringUtils.isEmpty(url)) {
				JsonRequest jsonRequest = new JsonRequest(url, null,
                        new SearchResponseListener(this), new SearchErrorListener(this));
				RequestQueue.getInstance().add(jsonRequest);
			}
		}
	}

	public static void handleResultFromActivity(AddSearchActivity activity, JSONObject response) {
		activity.handleSearchResult(response);
	}

	private void handleSearchResult(JSONObject response) {

		// Only a non-empty Data string changes the list; a missing Data key throws JSONException,
		// which the catch logs. The list is cleared before words are added, so a reply with zero
		// words shows the no-data view and hides the list, while a non-empty reply only hides the
		// no-data view.
		if (response == null) {
			return;
		}
		try {
			String data = response.getString("Data");
			if (!StringUtils.isEmpty(data)) {
				List<SearchData.RelateWord> words = new Gson().fromJson(data, new RelateWordTypeToken2(this).getType());
				relateWords.clear();
				if (words != null) {
					relateWords.addAll(words);
				}
				if (relateWords.size() == 0) {
					noDataLayout.setVisibility(View.VISIBLE);
					relateListView.setVisibility(View.GONE);
				} else {
					noDataLayout.setVisibility(View.GONE);
				}
				relateAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
