/*
 * Shows the list of coin missions below one list header, requests mission state from the network,
 * and sends a tapped, unfinished mission to the screen where it can be done. onCreate builds the
 * views and the adapter from every MissionType value, then sends the first request. The request,
 * retry and error objects are each handed this activity. reload and the static getters give code
 * that holds only that reference a way to start a new load or reach the private adapter and
 * layouts.
 */
package com.mitanor.cornassit.main.mine.corncoin;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.MainActivity;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.CommonNoDataView;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;
import com.mitanor.cornassit.main.mine.game.MyGameAccountActivity;

import unnamed.AppUtil;
import unnamed.JsonRequest;
import unnamed.MissionAdapter;
import unnamed.MissionErrorListener;
import unnamed.MissionResponseListener;
import unnamed.MissionRetryListener;
import unnamed.MissionType;
import unnamed.NetworkUtils;
import unnamed.RequestQueue;
import unnamed.EventManager;

public class MissionActivity
	extends BaseFragmentActivity
	implements AdapterView.OnItemClickListener
{
	private MissionAdapter adapter;
	private View dataLayout;
	private CommonNoDataView noDataView;
	private View loadingLayout;
	private CommonActivityHeaderView headerView;
	private ListView listView;
	
	/**
	 * Holds MissionType.values() in declaration order; the adapter rows and onItemClick both index
	 * into this same array, so row i maps to missions[i].
	 */
	private MissionType[] missions;
	
	// list header的个数
	private int headerCount = 1;
	
	// 是否已经加载过,对请求加载数据前,是否显示正在加载
	private boolean loaded = false;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setContentView( R.layout.activity_my_mission );
		initViews();
		loadData();
		// Set once the first loadData returns, whether or not it sent a request, so only that
		// first call can show the loading layout; later reloads keep the current view.
		loaded = true;
	}

	private void initViews()
	{
		// header
		headerView = (CommonActivityHeaderView) findViewById( R.id.header );
		headerView.setTitle( R.string.mine_mission );

		// loading
		dataLayout = findViewById( R.id.layout_data );
		noDataView = (CommonNoDataView) findViewById( R.id.layout_no_data );
		noDataView.setOnRetryListener( new MissionRetryListener( this ) );
		loadingLayout = findViewById( R.id.layout_loading );

		// listview
		listView = (ListView) findViewById( R.id.listview );

		// listview header view
		View topView = LayoutInflater.from( this ).inflate(
			R.layout.activity_my_mission_top, listView, false );

		// listview header
		listView.addHeaderView( topView );

		// on item click
		listView.setOnItemClickListener( this );

		// listview数据源和listview controller
		missions = MissionType.values();
		adapter = new MissionAdapter( this, missions );
		listView.setAdapter( adapter );

		// 总积分任务数
		final TextView totalMissionView = (TextView) findViewById( R.id.tv_total_mission );
		// Shows the mission count after a slash; for example, an enum of 8 values gives "/8".
		String total = "/" + String.valueOf( missions.length );
		totalMissionView.setText( total );
	}

	/**
	 * Static entry to the private loadData for code that holds only the activity reference.
	 */
	public static void reload( MissionActivity activity )
	{
		activity.loadData();
	}

	private void loadData()
	{
		// 未联网直接显示没有网络图
		if ( !NetworkUtils.isNetworkAvailable( this ) )
		{
			// Offline: the data layout is hidden, the no-data view is told there is no network,
			// and no request is queued.
			dataLayout.setVisibility( View.GONE );
			noDataView.setNetworkAvailable( false );

			return;
		}

		// 未加载过数据时显示正在加载
		if ( !loaded )
		{
			loadingLayout.setVisibility( View.VISIBLE );
		}

		// The request URL comes from EventManager, and success and failure go to listener objects
		// built with this activity.
		String cookieString = EventManager.getInstance().getMissionUrl();

		JsonRequest jsonRequest = new JsonRequest(
			cookieString,
			null,
			new MissionResponseListener( this ),
			new MissionErrorListener( this ) );

		RequestQueue.getInstance().add( jsonRequest );
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		if ( !AppUtil.isClickAllowed() )
		{
			return;
		}

		// Positions count the header row too: with headerCount 1, a tap on the first mission gives
		// position 1, which becomes index 0, while a tap on the header gives -1 and is dropped by
		// the range check.
		position -= headerCount;
		if ( position < 0 || position >= missions.length )
		{
			return;
		}

		// A completed mission returns right after this lookup, before the analytics call, so that
		// tap is neither recorded nor routed.
		MissionType missionType = missions[position];

		// 任务已经完成,不给予跳转
		if ( EventManager.getInstance().isMissionCompleted( missionType ) )
		{
			return;
		}

		// 统计按钮被点击
		AnalyticsManager.getInstance().recordClick(
			"onItemClick",
			missionType.getId() );

		// 下一步跳转到某详情页面
		Intent intent = null;
		// SIGN_IN is recorded but leaves intent null. BUY_ACCOUNT and ACCEPT_LEVELING open store
		// pages directly and also leave it null, so only the MainActivity and
		// MyGameAccountActivity branches reach startActivity. Unlisted types do nothing after the
		// analytics call.
		if ( missionType == MissionType.SIGN_IN )
		{
			// 签到不跳转
		}
		else if ( missionType == MissionType.FIND_APP )
		{
			// FIND_APP passes extra_to_index 0 with extra_to_child_index 1; the ad and article
			// missions below pass 1 and 1.
			intent = new Intent( this, MainActivity.class );
			intent.putExtra( "extra_to_index", 0 );
			intent.putExtra( "extra_to_child_index", 1 );
		}
		else if ( missionType == MissionType.OPEN_AD
			|| missionType == MissionType.OPEN_ARTICLE
			|| missionType == MissionType.SHARE_ARTICLE )
		{
			intent = new Intent( this, MainActivity.class );
			intent.putExtra( "extra_to_index", 1 );
			intent.putExtra( "extra_to_child_index", 1 );
		}
		else if ( missionType == MissionType.PUBLISH_ACCOUNT
			|| missionType == MissionType.PUBLISH_LEVELING )
		{
			intent = new Intent( this, MyGameAccountActivity.class );
		}
		else if ( missionType == MissionType.BUY_ACCOUNT )
		{
			// 进入账号交易列表
			MyGameAccountActivity.openStoreUrl( this, "/AccountTrade" );
		}
		else if ( missionType == MissionType.ACCEPT_LEVELING )
		{
			MyGameAccountActivity.openStoreUrl( this, "/AccountProxy" );
		}

		if ( intent != null )
		{
			startActivity( intent );
		}
	}

	public static MissionAdapter getAdapter( MissionActivity activity )
	{
		return activity.adapter;
	}

	public static View getDataLayout( MissionActivity activity )
	{
		return activity.dataLayout;
	}

	public static CommonNoDataView getNoDataView( MissionActivity activity )
	{
		return activity.noDataView;
	}

	public static View getLoadingLayout( MissionActivity activity )
	{
		return activity.loadingLayout;
	}
}
