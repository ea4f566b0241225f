/*
 * Shows a menu of game-account trading pages, plus the account's game count and total valuation.
 * initViews binds each row through bindItem, which also makes this activity the row's click
 * listener. onClick matches the clicked row by reference and opens its store page through
 * openStoreUrl, which prefixes the store home URL and starts StoreActivity. onResume requests the
 * game info each time the screen returns to the front and hands the callbacks this activity; the
 * two static getters let code holding only that reference reach the text views.
 */
package com.mitanor.cornassit.main.mine.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;
import com.mitanor.cornassit.main.mine.MineListItemView;
import com.mitanor.cornassit.main.store.StoreActivity;
import com.mitanor.cornassit.main.store.StoreFragment;

import unnamed.AccountDataCallback;
import unnamed.AccountErrorCallback;
import unnamed.AccountUrls;
import unnamed.JsonRequest;
import unnamed.RequestQueue;
import unnamed.StringUtils;

public class MyGameAccountActivity
	extends BaseFragmentActivity
	implements View.OnClickListener
{
	private CommonActivityHeaderView headerView;
	private MineListItemView accountManageItem;
	private MineListItemView publishAccountItem;
	private MineListItemView publishedAccountItem;
	private MineListItemView publishLevelingItem;
	private MineListItemView publishedLevelingItem;
	private MineListItemView buyAccountItem;
	private MineListItemView acceptedLevelingItem;
	private MineListItemView collectionAccountManageItem;
	
	private TextView gameNumberView;
	private TextView totalValuationView;
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setContentView( R.layout.activity_my_game_account );
		initViews();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every resume, not only at creation, so returning from a store page sends a fresh
		// request.
		loadValuation();
	}
	
	private void initViews()
	{
		headerView = (CommonActivityHeaderView) findViewById( R.id.header );
		headerView.setTitle( R.string.mine_my_game_account );
		gameNumberView = (TextView) findViewById(R.id.tv_game_number);
		totalValuationView = (TextView) findViewById(R.id.tv_account_total_valuation);
		accountManageItem = bindItem(
				R.id.item_account_manage,
				R.drawable.my_game_account_manage,
				R.string.my_game_account_manage ) ;
		publishAccountItem = bindItem(
				R.id.item_publish_account,
				R.drawable.my_game_publish_account,
				R.string.my_game_publish_account );
		publishLevelingItem = bindItem(
				R.id.item_publish_leveling,
				R.drawable.my_game_publish_leveling,
				R.string.my_game_publish_leveling );
		publishedAccountItem = bindItem(
				R.id.item_published_account,
				R.drawable.my_game_published_account,
				R.string.my_game_published_account );
		buyAccountItem = bindItem(
				R.id.item_buy_account,
				R.drawable.my_game_buy_account,
				R.string.my_game_buy_account );
		publishedLevelingItem = bindItem(
				R.id.item_published_leveling,
				R.drawable.my_game_published_leveling,
				R.string.my_game_published_leveling );
		acceptedLevelingItem = bindItem(
				R.id.item_accepted_leveling,
				R.drawable.my_game_accepted_leveling,
				R.string.my_game_accepted_leveling );
		collectionAccountManageItem = bindItem(
				R.id.item_collection_account_manager,
				R.drawable.my_game_collection_account_manage,
				R.string.my_game_collection_account_manage );
	}
	
	/**
	 * The layout must contain a MineListItemView at viewId; a missing id yields null, and setData
	 * then throws NullPointerException.
	 */
	private MineListItemView bindItem( int viewId, int iconId, int titleId )
	{
		MineListItemView item = (MineListItemView) findViewById( viewId );
		item.setData( iconId, titleId );
		item.setOnClickListener( this );
		
		return item;
	}
	
	@Override
	public void onClick( View v )
	{
		// Rows are compared by reference against the ones stored in initViews; a view that matches
		// none does nothing.
		if ( v == accountManageItem )
		{
			openStoreUrl( this, "/User/GameAccountManage" );
		}
		else if ( v == publishAccountItem )
		{
			openStoreUrl( this, "/AccountTrade/Publish" );
		}
		else if ( v == publishLevelingItem )
		{
			openStoreUrl( this, "/AccountProxy/Publish" );
		}
		else if ( v == publishedAccountItem )
		{
			openStoreUrl( this, "/AccountTrade/MyPublishAccount" );
		}
		else if ( v == buyAccountItem)
		{
			openStoreUrl( this, "/MyDetail/AccountTrade" );
		}
		else if ( v == publishedLevelingItem)
		{
			openStoreUrl( this, "/User/MyProxy" );
		}
		else if ( v == acceptedLevelingItem)
		{
			openStoreUrl( this, "/MyDetail/AccountProxy" );
		}
		else if ( v == collectionAccountManageItem)
		{
			openStoreUrl( this, "/User/MyReceiveMoneyAccount" );
		}
	}

	/**
	 * Static so that other screens, such as MissionActivity, can open a store page without an
	 * instance. The path is appended as is, for example "/User/MyProxy", so it needs its own
	 * leading slash. The context must be able to start an activity without extra intent flags, as
	 * an Activity can.
	 */
	public static void openStoreUrl( Context context, String uri )
	{
		Intent intent = new Intent( context, StoreActivity.class );
		String url = StoreFragment.getHomeUrl() + uri;
		intent.putExtra( "extra_url", url );
		context.startActivity( intent );
	}
	
	private void loadValuation()
	{
		String url = AccountUrls.buildGameInfoUrl();
		// An empty URL skips the request, so the text views keep their previous values.
		if ( StringUtils.isEmpty( url ) )
		{
			return;
		}

		// game info
		final JsonRequest jsonRequest = new JsonRequest(
			url,
			null,
			new AccountDataCallback( this ),
			new AccountErrorCallback( this ) );
		RequestQueue.getInstance().add( jsonRequest );
	}
	
	/**
	 * These getters expose the private text views to code that holds only the activity reference.
	 */
	public static TextView getGameNumberView( MyGameAccountActivity activity )
	{
		return activity.gameNumberView;
	}

	public static TextView getTotalValuationView( MyGameAccountActivity activity )
	{
		return activity.totalValuationView;
	}
}
