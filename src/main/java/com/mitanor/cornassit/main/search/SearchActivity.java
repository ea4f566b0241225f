/*
 * Search screen that switches between a hot-word and history panel, a related-word list filled by
 * a network tips request, and a result area hosting an AppListFragment. onCreate sets the layout,
 * wires the views in initViews and then fills the hint, hot words, history and ad words in
 * initData. The static accessors let the separate watcher, click-listener and request-callback
 * classes, each built with this activity, read and change its private state such as the pending
 * task, the suppress flag and currentKeyword. A search replaces the result fragment, stores the
 * keyword in history and reloads the history grid.
 */
package com.mitanor.cornassit.main.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.common.view.ExpandableHeightGridView;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.data.SearchData;
import com.mitanor.cornassit.main.data.dao.corn.SearchRecordEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.AppListFragment;
import unnamed.UrlBuilder;
import unnamed.DensityUtils;
import unnamed.HotwordsAdapter;
import unnamed.JsonRequest;
import unnamed.RelateWordAdapter;
import unnamed.RelateWordAdapter2;
import unnamed.RelateWordClickListener;
import unnamed.RelateWordTypeToken;
import unnamed.RequestQueue;
import unnamed.SearchDataManager;
import unnamed.SearchErrorCallback;
import unnamed.SearchHistoryClickListener;
import unnamed.SearchRecordManager;
import unnamed.SearchResultCallback;
import unnamed.SearchTextWatcher;
import unnamed.SearchWordClickListener;
import unnamed.StringUtils;

public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener{
	private ImageView 	 			    voiceButton;               // 语音搜索按钮
    private FragmentManager    			fragmentManager;           // Fragment管理器
    private AppListFragment 	    	resultFragment;            // 应用列表
    private EditText                    searchInput;               // 搜索词输入框
    private LinearLayout     			adwordLayout;              // 广告词布局
    private View                        clearButton;               // 清除搜索词按钮
    private View                        backButton;                // 返回按钮
    private View                        resultLayout;              // 搜索结果显示层
    private View                        searchButton;              // 搜索按钮
    private RelateWordAdapter           hotwordAdapter;            // 热词适配器
    private ListView                    relateWordList;            // 相关搜索的列表
    private RelateWordAdapter2          relateWordAdapter;         // 相关词适配器
    private ImageView                   deleteHistoryButton;       // 清除搜索记录按钮
    private HotwordsAdapter             historyAdapter;            // 历史词适配器
    private ScrollView                  hotwordScroll;             // 热词区域（热词+搜索记录）
    /**
     * Only read and written through the static accessors; this class never runs it itself.
     */
    private Runnable                    pendingTask;               // 延迟执行搜索
    private ViewGroup 					noDataLayout;              // 没有数据的展示页面
    private LayoutInflater              inflater;                  // 布局
    /**
     * Last query passed to search; performSearch compares against it so pressing search again with
     * the same text does nothing.
     */
    private String                      currentKeyword;            // 当前搜索词关键字
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; helpers reach it through getHandler.
     */
    private Handler                     handler = new Handler();   // 主线程Handler
    /**
     * Set by setSearchInputText before it changes the text, and readable by the text watcher
     * through isSuppressTextWatch.
     */
    private boolean                     suppressTextWatch = false; // 是否抑制输入框文字监听
    /**
     * Passed to the result fragment as extra_location. It starts null and is set to "50" only
     * after performSearch returns, so the first search-button search sends the earlier value.
     */
    private String                      searchLocation;            // 搜索来源
    /**
     * These three lists are shared by reference with their adapters, so they are refilled in place
     * with clear and addAll rather than reassigned.
     */
    private List<SearchData.RelateWord> relateWords     = new ArrayList<SearchData.RelateWord>(); // 相关搜索词
    private List<String>                hotwords        = new ArrayList<String>(); // 热词
    private List<SearchRecordEntity>    historyRecords  = new ArrayList<SearchRecordEntity>(); // 搜索历史

    // 搜索历史点击
    private AdapterView.OnItemClickListener historyItemClickListener = new SearchHistoryClickListener(this);
    // 热词点击
    private AdapterView.OnItemClickListener hotwordItemClickListener = new SearchWordClickListener(this);
    // 输入监听
    private TextWatcher                     textWatcher              = new SearchTextWatcher(this);
    
    /**
     * Attached to each ad-word TextView built in addAdwords.
     */
    private View.OnClickListener adwordClickListener =  new RelateWordClickListener(this);

	/**
	 * The static accessors from here down expose private fields to the listener and callback
	 * classes that act for this activity.
	 */
	public static EditText getSearchInput(SearchActivity s) {
		return s.searchInput;
	}

	public static Handler getHandler(SearchActivity s) {
		return s.handler;
	}

	public static void setPendingTask(SearchActivity s, Runnable pendingTask) {
		s.pendingTask = pendingTask;
	}

	public static Runnable getPendingTask(SearchActivity s) {
		return s.pendingTask;
	}

	public static void setCurrentKeyword(SearchActivity s, String currentKeyword) {
		s.currentKeyword = currentKeyword;
	}

	public static View getClearButton(SearchActivity s) {
		return s.clearButton;
	}

	public static ImageView getVoiceButton(SearchActivity s) {
		return s.voiceButton;
	}

	public static View getResultLayout(SearchActivity s) {
		return s.resultLayout;
	}

	public static ScrollView getHotwordScroll(SearchActivity s) {
		return s.hotwordScroll;
	}

	public static void setSearchLocation(SearchActivity s,
			String searchLocation) {
		s.searchLocation = searchLocation;
	}

	public static void setSuppressTextWatch(SearchActivity s,
			boolean suppressTextWatch) {
		s.suppressTextWatch = suppressTextWatch;
	}

	public static boolean isSuppressTextWatch(SearchActivity s) {
		return s.suppressTextWatch;
	}
	
	public static ListView getRelateWordList(SearchActivity s){
		return s.relateWordList;
	}

	public static RelateWordAdapter2 getRelateWordAdapter(SearchActivity s) {
		return s.relateWordAdapter;
	}

	public static List getRelateWords(SearchActivity s){
		return s.relateWords;
	}

	public static List getHotwords(SearchActivity s){
		return s.hotwords;
	}

	public static List getHistoryRecords(SearchActivity s){
		return s.historyRecords;
	}

	public static ViewGroup getNoDataLayout(SearchActivity s){
		return s.noDataLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		inflater = LayoutInflater.from(SearchActivity.this);
		fragmentManager = getSupportFragmentManager();
		// initViews must run first: initData calls notifyDataSetChanged on adapters created there,
		// and initHint uses searchInput.
		initViews();
		initData();
	}
	
	private void initViews() {
        // 返回、搜索、清空按钮及搜索框
        voiceButton = (ImageView)findViewById(R.id.iv_voice_search);
        voiceButton.setOnClickListener(this);
        backButton = (ImageView)findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        searchInput = (EditText)findViewById(R.id.voicesearch_result);
        // The watcher is attached before any setText call, so text set later from the hint or from
        // history also reaches it.
        searchInput.addTextChangedListener(textWatcher);
        searchButton = findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);
        clearButton = (ImageView)findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);

        // 展示区域
        hotwordScroll = (ScrollView)findViewById(R.id.scroll_hotword_and_history);
        resultLayout = (RelativeLayout)findViewById(R.id.layout_result);
        noDataLayout = (ViewGroup) findViewById(R.id.layout_search_no_data);
        adwordLayout = (LinearLayout) findViewById(R.id.adword_liner);
        relateWordList = (ListView)findViewById(R.id.listview_relate_word);//相关搜索后的listView
        relateWordAdapter = new RelateWordAdapter2(SearchActivity.this, relateWords);
        relateWordList.setAdapter(relateWordAdapter);
        // The related-word adapter handles its own item clicks.
        relateWordList.setOnItemClickListener(relateWordAdapter);

        // 热词区域
        ExpandableHeightGridView hotwordGridView = (ExpandableHeightGridView)findViewById(R.id.hotword_grid);
        hotwordGridView.setExpanded(true);
        hotwordAdapter = new RelateWordAdapter(SearchActivity.this, hotwords);
        hotwordGridView.setAdapter(hotwordAdapter);
        // A ColorDrawable with colour 0 is fully transparent, removing the default pressed
        // highlight on grid items.
        hotwordGridView.setSelector(new ColorDrawable(0));
        hotwordGridView.setOnItemClickListener(hotwordItemClickListener);

        // 历史搜索记录
        ExpandableHeightGridView historyWordGridView = (ExpandableHeightGridView)findViewById(R.id.horstory_grid);
        historyWordGridView.setSelector(new ColorDrawable(0));
        historyWordGridView.setOnItemClickListener(historyItemClickListener);
        historyWordGridView.setExpanded(true);
        historyAdapter = new HotwordsAdapter(SearchActivity.this, historyRecords);
        historyWordGridView.setAdapter(historyAdapter);
        deleteHistoryButton = (ImageView)findViewById(R.id.horstory_delete);
        deleteHistoryButton.setOnClickListener(this);
    }
	
	  // 初始化默认数据
    private void initData() {
    	//获取intent传递过来的参数，初始化hit值
    	initHint();
        // 加载热词
        loadHotwords();
        // 加载历史记录
        loadHistory();
        //添加广告
        addAdwords();
    }
    
    // 加载历史记录
    private void loadHistory() {
        // Refills the same list the adapter holds; a null result from the manager leaves the grid
        // empty.
        historyRecords.clear();
        List<SearchRecordEntity> records = SearchRecordManager.getInstance().loadRecords();
        if (records != null) {
            historyRecords.addAll(records);
        }
        historyAdapter.notifyDataSetChanged();
    }
    //初始化搜索框提示字符
	private void initHint() {
		Intent intent = getIntent();
		String hint = null;
		// With no intent or no extra the default hint is used. Otherwise the extra is used as
		// is.
		if (intent == null || intent.getStringExtra("extra_search_keyword") == null) {
			searchInput.setHint(R.string.search_tag_default);
		} else {
			hint = intent.getStringExtra("extra_search_keyword");
			searchInput.setHint(hint);
		}
	}
	/**
     * 加载热词
     */
    private void loadHotwords() {
        hotwords.clear();
        List<String> words = SearchDataManager.getInstance().getHotWords();
        if (words != null) {
            hotwords.addAll(words);
        }
        hotwordAdapter.notifyDataSetChanged();
    }
    public static void hideResultFragment(SearchActivity s){
    	s.removeResultFragment();
    }
    // 隐藏搜索结果的Fragment
    private void removeResultFragment() {
        // A fragment is removed only if one was ever created, but the result layout is hidden in
        // either case.
        if(resultFragment != null){
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(resultFragment);
            transaction.commit();
        }
        resultLayout.setVisibility(View.GONE);
    }
  
    /**
     * 加载当前搜索词的相关词
     */
    public static void callLoadRelateWords(SearchActivity s,String keyword){
    	s.loadRelateWords(keyword);
    }
    private void loadRelateWords(String keyword) {
        // An empty keyword sends no request. Otherwise page 1 of the tips URL is fetched, with
        // replies routed to SearchResultCallback and errors to SearchErrorCallback, both holding
        // this activity.
        if(!StringUtils.isEmpty(keyword)){
            // 1.获取url
            String searchTipsPath = UrlBuilder.getSearchTipsPath(keyword);
            String searchTipsUrl  = UrlBuilder.getPagedUrl(searchTipsPath, 1);
            if(!StringUtils.isEmpty(searchTipsUrl)){
                // 2.创建并加入请求
                JsonRequest request = new JsonRequest(searchTipsUrl, null, new SearchResultCallback(this), new SearchErrorCallback(this));
                RequestQueue.getInstance().add(request);
            }
        }
    }
    
    public static void callParseRelateWords(SearchActivity s,JSONObject jsonObject){
    	s.parseRelateWords(jsonObject);
    }
    
    /**
     * 解析相关词
     * 
     * @param jsonObject
     */
    private void parseRelateWords(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                // getString throws when Data is missing, which the catch below absorbs. An empty
                // Data string leaves the words and the view states unchanged.
                String str = jsonObject.getString("Data");
                if (!StringUtils.isEmpty(str)) {
                    Gson gson = new Gson();
                    List<SearchData.RelateWord> lists = gson.fromJson(str, new RelateWordTypeToken(this).getType());
                    relateWords.clear();
                    if (lists != null) {
                        relateWords.addAll(lists);
                    }
                    // An empty result shows the no-data page and hides the list. A non-empty
                    // result only hides the no-data page and leaves the list's visibility as it
                    // was.
                    if(relateWords.size()==0){
                    	noDataLayout.setVisibility(View.VISIBLE);
                    	relateWordList.setVisibility(View.GONE);
                    }else{
                    	noDataLayout.setVisibility(View.GONE);
                    }
                    relateWordAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Any parse failure only prints the stack trace; the previous related words stay on
            // screen.
            e.printStackTrace();
        }
    }
    
    @Override
	public void onClick(View v) {
		// Clicks are told apart by view identity, and each branch records an analytics click
		// before acting.
		if (v == deleteHistoryButton) {
			//删除历史记录
			AnalyticsManager.getInstance().recordClick("mIvClearHistory", "");
			clearHistory();
		}else if(v==clearButton){
		    AnalyticsManager.getInstance().recordClick("mBtnClear", "");
			searchInput.setText("");
			// After clearing, the voice button returns and the clear button hides.
			voiceButton.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.GONE);
		}else if(v==backButton){
			AnalyticsManager.getInstance().recordClick("mBtnBack", "");
			finish();
		}else if(v==voiceButton){
			//从语音搜索点击跳入语音搜索界面
			AnalyticsManager.getInstance().recordClick("mBtnVoiceSearch", "");
			Intent toVoiceintent = new Intent(SearchActivity.this,VoiceSearchActivity.class);
			startActivity(toVoiceintent);
		}else if(v==searchButton){
	       //执行搜索
			AnalyticsManager.getInstance().recordClick("mBtnSearch", searchInput.getText().toString());
	       performSearch();
	       searchLocation = "50";
		}
	}
	 /**
     * 执行搜索
     */
    private void performSearch() {
        // Three cases follow. Empty text copies the hint into the box with the watcher suppressed,
        // and the next press searches it. Text made only of spaces, e.g. "   ", does nothing. Any
        // other text searches unless it equals currentKeyword; a new search first shows the result
        // area and hides the related list and hot-word panel.
        String keyword = searchInput.getText().toString();
       //若搜索框为空，则显示默认的提示内容
        if (StringUtils.isEmpty(keyword)) {
            setSearchInputText(searchInput.getHint().toString(), true);
        }
        //若搜索内容为空，则不执行任何操作
        else if(!StringUtils.isEmpty(keyword.replace(" ", ""))){
            //两次搜索内容相同时,完全无任何操作
            if(!StringUtils.isEqual(currentKeyword, keyword)){
            	//显示搜索结果区域
        	    resultLayout.setVisibility(View.VISIBLE);
        	    //当搜索时，相关搜索隐藏掉
                relateWordList.setVisibility(View.GONE);
                //热搜以及历史记录整个隐藏掉
                hotwordScroll.setVisibility(View.GONE);
                //搜索结果的请求
                search(keyword);
            }
        } 
    }

    /**
     * 搜索操作
     * 
     * @param query
     */
    public static void callSearch(SearchActivity s,String query){
    	s.search(query);
    }
    private void search(String query) {
        // currentKeyword is assigned before the blank check, so even an empty or all-space query
        // overwrites it.
        currentKeyword = query;
        // 搜索关键字为空或者搜索str为空格
        if(!StringUtils.isEmpty(query) && !StringUtils.isEmpty(query.replace(" ", ""))){
            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
            .hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            // The keyword goes to UrlBuilder as typed, spaces included; only all-space input is
            // rejected above.
            String searchUrl = UrlBuilder.getSearchPath(query);
            FragmentTransaction trans = fragmentManager.beginTransaction();
            // A fresh fragment is built for every search, and replace drops whatever
            // frame_container held before.
            resultFragment = new AppListFragment();
            resultFragment.setWrapContent();
            // 1.准备搜索词
            Bundle args = new Bundle();
            args.putString("extra_url", searchUrl);
            
            //搜索来源
            args.putString("extra_location", searchLocation);
            // The fragment reads its URL and source location from these arguments.
            resultFragment.setArguments(args);
            // 2.替换Fragment
            trans.replace(R.id.frame_container, resultFragment);
            trans.commit();
            // 3.保存搜索词
            saveHistory(query);
        }
    }
    // 保存搜索历史
    private void saveHistory(String query) {
        // Every stored record with the same keyword is deleted first, so a repeated query ends up
        // as one new record. The loop walks the in-memory list without changing it, and
        // loadHistory rebuilds that list from the store afterwards.
        if(!StringUtils.isEmpty(query)){
            // 1.删除已经保存的词，避免重复
            for(SearchRecordEntity history : this.historyRecords) {
                if (StringUtils.isEqual(query, history.getKeyword())) {
                    SearchRecordManager.getInstance().deleteRecord(history);
                }
            }

            // 2.插入新纪录
            SearchRecordEntity entry = new SearchRecordEntity();
            entry.setKeyword(query);
            SearchRecordManager.getInstance().insertRecord(entry);

            // 3.重新加载
            loadHistory();
        }
    }

    // 清除历史纪录
    private void clearHistory() {
        // After the store is cleared, the reload leaves the history grid empty.
        SearchRecordManager.getInstance().clearRecords();
        loadHistory();
    }


	// 添加广告词
	private void addAdwords() {
		List<String> contents = SearchDataManager.getInstance().getAdWords();
		if (contents != null) {
			// A 9dp margin is converted to pixels once and applied to both the left and right of
			// each item.
			int padding = DensityUtils.dipToPx(this, 9f);
			for (int i = 0; i < contents.size(); ++i) {
				String content = contents.get(i);
				// Empty entries are skipped; a null list adds nothing.
				if (!StringUtils.isEmpty(content)) {
					View itemView = inflater.inflate(R.layout.adwords_item,
							null);
					TextView textView = (TextView) itemView
							.findViewById(R.id.search_adwords);
					textView.setText(content);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
					params.setMargins(padding, 0, padding, 0);
					adwordLayout.addView(itemView, params);
					// The listener goes on the TextView, not on the inflated item root.
					textView.setOnClickListener(adwordClickListener);
				}
			}
		}
	}
	
    /**
     * 更新搜索框
     * 
     * @param content
     * @param suppressTextWatcher
     */
    public void setSearchInputText(String content, boolean suppressTextWatcher) {
        // Null content changes nothing, not even the flag. The flag is set before setText so the
        // watcher already sees it during the change, and the cursor is then moved to the end.
        if (content != null) {
            suppressTextWatch = suppressTextWatcher;
            searchInput.setText(content);
            Editable editor = searchInput.getText();
            Selection.setSelection(editor, editor.length());
        }
    }
}
