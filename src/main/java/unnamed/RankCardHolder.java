/*
 * Shows a ranking card with a title, a row of app cells, and a more link that opens the full
 * ranked list in AppListActivity. bindApps is static and shared with the creative and editor
 * holders. It fills a cleared container with a fixed number of cells and hides the count and
 * download button in simple mode. Here bind uses three full cells, and rebinding the same
 * MainCardInfo does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.AppListActivity;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.app.data.MainCardInfo;
import com.mitanor.cornassit.main.app.view.DownloadButton;

import java.util.List;

public class RankCardHolder extends MainCardItem implements View.OnClickListener{
	public RankCardHolder(Activity context, ViewGroup parent, int infoTemplate,String from) {
		super(context, parent, infoTemplate,from);
	}
	@Override
	protected int getLayoutRes() {
		return R.layout.main_card_item_rank;
	}
	
	/**
	 * Declared in this class, so bind and onClick read and write this field rather than the card
	 * field the other holders use.
	 */
	private MainCardInfo card;
	@Override
	public void bind(MainCardInfo info) {
		//设置标题
		if(info!=null && card!=info){
			// Rebinding the same object returns without refreshing anything.
			card = info;
			((TextView)itemView.findViewById(R.id.tv_title)).setText(info.title!=null?info.title:"");
			this.moreView = itemView.findViewById(R.id.tv_more);
			this.moreView.setOnClickListener(this);
			LinearLayout appLayout = (LinearLayout)itemView.findViewById(R.id.layout_apps);
			appLayout.removeAllViews();
			int iconSize = activity.getResources().getDimensionPixelSize(R.dimen.common_grid_item_icon_size);
			bindApps(activity,appLayout, info.apps, 3, iconSize,false,source);
		}
	}
	/**
	 * Builds exactly colCount cells whatever the list size, and a null list adds nothing. For
	 * example, colCount 3 with two apps gives cells for apps 0 and 1, an empty third cell, and two
	 * spacers between them. Callers clear the container first, because views are only added here.
	 */
	public static void bindApps(Activity activity, LinearLayout container, List<AppBaseInfo> apps,int colCount, int iconSize,boolean simple,String source){
		if(apps==null){
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(activity);
		ImageLoader imgLoader = ImageLoader.getInstance();
		DisplayOptions options = imgLoader.getIconOptions();
		AppBaseInfo app = null;
		for(int i=0;i<colCount;i++){
			// A weighted spacer goes before every cell but the first, so the fixed-width cells
			// share the free space evenly.
			if(i > 0){
				View div = new View(activity);
				container.addView(div, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1, 1.0f));
			}
			View iv = inflater.inflate(R.layout.main_card_vertical_app_item, container, false);
			// The width is set before addView; inflating with the container as parent gives layout
			// params of the container's type.
			iv.getLayoutParams().width = iconSize;
			container.addView(iv);
			// Cells past the end of the list get a null app: no icon, name, badge or listener, and
			// their count and button are hidden.
			if(i < apps.size()){
				app = apps.get(i);
			}else{
				app = null;
			}
			ImageView ivIcon = (ImageView)iv.findViewById(R.id.iv_icon);
			if(app!=null){
				ivIcon.getLayoutParams().width = iconSize;
				ivIcon.getLayoutParams().height = iconSize;
				imgLoader.displayImage(app.getIconUrl(), ivIcon,options, null);
			}
			
			TextView tvAppName = (TextView)iv.findViewById(R.id.tv_name);
			if(app!=null){
				String title = app.getName();
				if(title==null){
					title = "";
				}
				tvAppName.setText(title);
			}
			TextView tvCount = (TextView)iv.findViewById(R.id.tv_count);
			// The count text appears only in full mode; in simple mode, or for an empty cell, it
			// is hidden.
			if(app!=null && !simple){
				String count = app.getDownloadCount();
				if(count==null){
					count = "";
				}
				tvCount.setText(count);
			}
			else{
				tvCount.setVisibility(View.GONE);
			}
			
			if(app!=null){
				ImageView ivOfficial = (ImageView)iv.findViewById(R.id.iv_official);
				// An ifOfficialApk value of 1 shows the badge, and any other value hides it.
				ivOfficial.setVisibility((app.ifOfficialApk==1)?View.VISIBLE:View.GONE);
			}
			
			DownloadButton dbtn = (DownloadButton)iv.findViewById(R.id.btn_download);
			// The referrer is set even on buttons that end up hidden.
			dbtn.setReferrer("10", source);
			if(app!=null && !simple){
				dbtn.setVisibility(View.VISIBLE);
				dbtn.setShowSize(false);
				dbtn.setShowIcon(false);
				// The button state comes from the download task registered under the app's
				// download id.
				dbtn.updateState(app, DownloadTaskManager.getInstance().getTask(app.getDownloadIden()));
			}else{
				dbtn.setVisibility(View.GONE);
			}
			// Only full-mode cells with an app open the detail screen when tapped.
			if(app!=null & !simple){
				iv.setOnClickListener(new CardAppItemClickListener(source,activity,app));
			}
			
		}
		
	}
	private View moreView;
	@Override
	public void onClick(View v) {
		// Opens the full rank list for this card's skipId. Unlike the comment screens, recordId
		// here is just the source.
		if(v==moreView){
			AnalyticsManager.getInstance().recordClick("MainCardItemMore", card.skipId);
			Intent intent = new Intent(activity,AppListActivity.class);
			intent.putExtra("extra_title", card.title);
			intent.putExtra("extra_url", UrlBuilder.getPageRankListPath(card.skipId));
			intent.putExtra("extra_is_rank",true);
			intent.putExtra("extra_location","10");
			intent.putExtra("extra_module_id",source);
			intent.putExtra("extra_need_ad",false);
			intent.putExtra("recordId", source);
			activity.startActivity(intent);
		}
		
	}
}
