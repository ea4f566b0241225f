/*
 * Adds a header to the app list that shows the latest account trade entry and the latest account
 * proxy entry. reload() sends both requests, asking for one entry each. Each response callback
 * passes its parsed entry to showTrade, which inflates the matching ViewStub in adHeader.
 */
package unnamed;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.data.GameTradeOrProxyInfo;
import com.mitanor.cornassit.main.store.StoreFragment;

public class TradeHeaderFragment extends AppListFragment {

	
	@Override
	protected int getAdLayoutId(){
		return R.layout.game_trade_app_list_head;
	}
	
	@Override
	protected void reload() {
		loadAd();
	}
	
	/**
	 * 加载最新的账号交易和代练信息
	 */
	private void loadAd(){  
		// Without a network neither request is sent, so the header keeps its uninflated stubs.
		if(!NetworkUtils.isNetworkAvailable(CornApplication.getInstance())){
			return;
		}
		JsonRequest gameTradeOrProxyRequest = new JsonRequest(StoreFragment.getHomeUrl() + "/interface/OneAccountTrade?pageSize=1", null,
				new TradeResponseCallback(this),
				new TradeErrorCallback(this));
		
		RequestQueue.getInstance().add(gameTradeOrProxyRequest);
		
		//加载代练
		JsonRequest gameProxyRequest = new JsonRequest(StoreFragment.getHomeUrl() + "/interface/OneAccountProxy?pageSize=1", null,
				new ProxyResponseCallback(this),
				new ProxyErrorCallback(this));
		RequestQueue.getInstance().add(gameProxyRequest);
	}
	/**
	 * 展示代练或者交易信息
	 */
	protected void showTrade(GameTradeOrProxyInfo info){
		if(getActivity() == null || info == null ||adHeader == null){
			return;
		}
		String title;
		ViewStub stub;
		// A null proxyTime marks a trade entry; any other value marks a proxy entry.
		if(info.proxyTime == null){
			stub = (ViewStub)adHeader.findViewById(R.id.vs_trade);
			title = getResources().getString(R.string.latest_game_account_trade);
		}else{
			stub = (ViewStub)adHeader.findViewById(R.id.vs_proxy);
			title = getResources().getString(R.string.latest_game_account_proxy);
		}
		// A ViewStub leaves the view tree once it inflates, so a second entry of the same kind
		// finds null here and is not shown.
		if(stub == null){
			return;
		}
		// The description reads appName/serverInfo, for example "GameA/S1". A null appName leaves
		// it empty, and a null serverInfo leaves "GameA/".
		View view = stub.inflate();
		((TextView) view.findViewById(R.id.tv_title)).setText(info.title == null ? "" :info.title);
		((TextView) view.findViewById(R.id.tv_desc)).setText(info.appName == null ? "" : info.appName+"/"+(info.serverInfo == null ? "" :info.serverInfo));
		// The price gets a yuan sign in front; a null price shows the sign alone.
		String price = info.price == null ? "" : info.price;
		((TextView) view.findViewById(R.id.tv_price)).setText("￥"+price);
		((TextView) view.findViewById(R.id.title)).setText(title);
		view.setOnClickListener(new OpenDetailClickListener(this, info));
		ImageView url_iv = (ImageView) view.findViewById(R.id.iv);
		ImageLoader.getInstance().displayImage(info.tradeImgUrl, url_iv, ImageLoader.getInstance().getPictureOptions(), null);
	
	} 
}
