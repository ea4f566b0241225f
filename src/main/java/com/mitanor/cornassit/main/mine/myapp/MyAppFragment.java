/*
 * Shows the installed apps in a list that tabs can sort by name, install time or size; a letter
 * side bar is shown only for the name order. onActivityCreated wires the comparators, side bar and
 * adapter around the apps list. loadData and package-change events both go through reloadApps,
 * which starts an AppListLoadTask with this fragment as its callback. sortBy reorders that same
 * list in place and refreshes the adapter. The static accessors return that list object and the
 * views to outside code.
 */
package com.mitanor.cornassit.main.mine.myapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.mine.myapp.view.SortSideBar;
import com.mitanor.cornassit.main.receiver.AppStateChangedDispatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppInfo;
import unnamed.AppListCallback;
import unnamed.AppListLoadTask;
import unnamed.AppTimeComparator;
import unnamed.BaseFragment;
import unnamed.MyAppItemClickListener;
import unnamed.MyAppSectionListener;
import unnamed.MyAppTabChangeListener;
import unnamed.NameComparator;
import unnamed.SizeComparator;
import unnamed.SortMode;
import unnamed.UninstallAppAdapter;
import unnamed.UninstallTab;

public class MyAppFragment extends BaseFragment implements AppListCallback {
	private boolean initialized = false;

	private ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
	private TabHost tabHost;
	private ListView listView;
	private UninstallAppAdapter adapter;
	List<String> tn = new ArrayList<String>();
	private String currentTab = UninstallTab.TAB_NAME.getKey();
	private TabHost.OnTabChangeListener tabChangeListener = 
	        new MyAppTabChangeListener(this);
	
	private SizeComparator sizeComparator;
	private AppTimeComparator timeComparator;
	private NameComparator nameComparator;
	
	private SortSideBar sideBar;
    private TextView dialogText;
	
	public MyAppFragment() {
		super("");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and removed in onDestroy, so package changes trigger reloads for the
		// fragment's whole life.
		AppStateChangedDispatch.getInstance().addListener(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		AppStateChangedDispatch.getInstance().removeListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.my_app, container, false);
	}

	@Override
	public void onPackageChanged(int event, String packageName) {
		reloadApps();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}
	
	private long lastLoadTime;
	
	/**
	 * 重新加载安装的应用列表
	 */
	private void reloadApps() {
		// lastLoadTime starts at 0, so the first call always loads. After that, a call within 1500
		// ms of the last started load is dropped, not delayed. For example, a load at 10000 ms and
		// a call at 11000 ms give 1000, which is not over 1500, so no task starts.
		long now = System.currentTimeMillis();
		if (now - lastLoadTime > 1500) {
			lastLoadTime = now;
			new AppListLoadTask(this, null).execute(new Void[0]);
		}
	}
	
	/**
	 * 按达到的排序方式排序安装的应用列表
	 * @param tab
	 */
	public void sortBy(String tab) {
		// Needs initViews to have run, since sideBar and adapter are set there. Tab keys are
		// compared ignoring case. A key that matches no tab leaves the order as it is but still
		// refreshes the adapter.
		if (UninstallTab.TAB_NAME.getKey().equalsIgnoreCase(tab)) {
		    sideBar.setVisibility(View.VISIBLE);
			Collections.sort(apps, nameComparator);
			adapter.setSortMode(SortMode.SORT_NAME);
		} else if (UninstallTab.TAB_TIME.getKey().equalsIgnoreCase(tab)) {
			sideBar.setVisibility(View.GONE);
			Collections.sort(apps, timeComparator);
			adapter.setSortMode(SortMode.SORT_TIME);
		} else if (UninstallTab.TAB_SPACE.getKey().equalsIgnoreCase(tab)) {
			sideBar.setVisibility(View.GONE);
			Collections.sort(apps, sizeComparator);
			adapter.setSortMode(SortMode.SORT_SIZE);
		}
		
		adapter.notifyDataSetChanged();
	}

	private void initViews() {
		View view = getView();
		sizeComparator = new SizeComparator();
		timeComparator = new AppTimeComparator();
		nameComparator = new NameComparator();
		
		tabHost = (TabHost) view.findViewById(R.id.tabhost);
		tabHost.setOnTabChangedListener(tabChangeListener);
		nameComparator = new NameComparator();
		listView = (ListView) view.findViewById(R.id.listview);
		
		sideBar = (SortSideBar) view.findViewById(R.id.sideBar);
        dialogText = (TextView) view.findViewById(R.id.dialog);

        sideBar.setLetterHint(dialogText);
		
		// The adapter starts in SORT_FREQ mode. The tab-based modes are only set when sortBy runs.
		adapter = new UninstallAppAdapter(getActivity(), apps,
				 SortMode.SORT_FREQ);
		sideBar.setLetterListener(new MyAppSectionListener(this));
		adapter.setEditable(true);
		// ListView counts header views in item positions, so with this blank header the app at
		// index i in apps sits at position i + 1.
		View header_view = new View(getActivity());
		// 空白的列表头部
		listView.addHeaderView(header_view);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MyAppItemClickListener(this));
		
	}

	@Override
	public void loadData() {
		reloadApps();
		// Set after the first load is started, so isLoaded stays false until the fragment has
		// been shown.
		initialized = true;
	}

	@Override
	public boolean isLoaded() {
		return initialized;
	}

	/**
	 * getApps returns the apps list object itself, the one sortBy sorts in place, not a copy.
	 */
	public static ArrayList<AppInfo> getApps(MyAppFragment myAppFragment) {
		return myAppFragment.apps;
	}

	public static String getCurrentTab(MyAppFragment myAppFragment) {
		return myAppFragment.currentTab;
	}
	
	public static void setCurrentTab(MyAppFragment myAppFragment, String currentTab) {
		myAppFragment.currentTab = currentTab;
	}

    public static ListView getListView(MyAppFragment myAppFragment) {
        return myAppFragment.listView;
    }

    public static UninstallAppAdapter getAdapter(MyAppFragment myAppFragment) {
        return myAppFragment.adapter;
    }
	
}
