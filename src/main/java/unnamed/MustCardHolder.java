/*
 * Binds an editor-picked card with a title, a description, an optional author line, three
 * simplified app cells from RankCardHolder.bindApps, and praise and comment counters. bind resets
 * the per-card praise state, fills the views and calls loadCounts. Its RankEditorLoadListener
 * writes praiseCount, the comment text and the praise state into the package-visible fields. A tap
 * on the praise area calls submitPraise, which raises the count locally and blocks repeats before
 * RankEditorPraiseListener answers. A tap anywhere else on the card opens either the article or
 * the comment screen, depending on dataType.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.data.MainCardInfo;
import com.mitanor.cornassit.main.card.MainCardRankCommentActivity;

public class MustCardHolder extends MainCardItem implements View.OnClickListener{

	public MustCardHolder(Activity context, ViewGroup parent,
			int infoTemplate, String from) {
		super(context, parent, infoTemplate, from);
		// Saves the layout's original left drawable so that bind can restore the unpraised icon
		// for each new card.
		praiseIcon = ((TextView)itemView.findViewById(R.id.tv_praise)).getCompoundDrawables()[0];
	}
	@Override
	protected int getLayoutRes() {
		return R.layout.main_card_item_editor_rank;
	}
	@Override
	public void bind(MainCardInfo info) {
		if(info!=null){
			// Rebinding the same object only refetches the counts.
			if(card == info){
				loadCounts();
				return;
			}
			card = info;
			// Reset so that a reused holder does not carry the previous card's count or blocked
			// praise.
			canPraise = true;
			praiseCount = 0;
			praiseView = (TextView)itemView.findViewById(R.id.tv_praise);
			praiseView.setCompoundDrawables(praiseIcon, null, null, null);
			((TextView)itemView.findViewById(R.id.tv_title)).setText(info.title!=null?info.title:"");
			((TextView)itemView.findViewById(R.id.tv_desc)).setText(info.description!=null?info.description:"");
			//set author
			TextView authorTv = ((TextView)itemView.findViewById(R.id.tv_author));
			// An empty author hides the line altogether instead of leaving blank space.
			if(StringUtils.isEmpty(info.author)){
				authorTv.setVisibility(View.GONE);
			}else{
				authorTv.setVisibility(View.VISIBLE);
				authorTv.setText(info.author!=null?info.author:"");
			}
			LinearLayout layout = (LinearLayout)itemView.findViewById(R.id.layout_apps);
			layout.removeAllViews();
			int iconSize = activity.getResources().getDimensionPixelSize(R.dimen.common_grid_item_icon_size);
			// simple is true, so cells show only the icon, the name and the official badge, with
			// no download count, no download button and no per-cell click listener.
			RankCardHolder.bindApps(activity,layout, info.apps,3,iconSize,true,source);
			// This only queues the request; the listener fills the counters when the reply
			// arrives.
			loadCounts();
			commentView = (TextView)itemView.findViewById(R.id.tv_comment);
			praiseView = (TextView)itemView.findViewById(R.id.tv_praise);
			itemView.findViewById(R.id.layout_praise).setOnClickListener(this);
			// The whole card is a click target; onClick tells the praise area apart by its id.
			itemView.setOnClickListener(this);
		}
	}
	
	private void loadCounts(){
		
		// Uses the same rank-list data URL as the creative card, keyed by skipId; an empty URL
		// queues nothing.
		String url = UrlBuilder.getRankListOtherDataUrl(card.skipId);
		if(!StringUtils.isEmpty(url)){
			JsonRequest request = new JsonRequest(url, null,
					new RankEditorLoadListener(this), new RankEditorLoadErrorListener(this));
			RequestQueue.getInstance().add(request);
		}
	}
	TextView commentView;
	TextView praiseView;
	private boolean canPraise = true;
	private Drawable praiseIcon;
	/**
	 * Seeded from goodCount by the load listener and raised by one on each accepted praise tap.
	 */
	long praiseCount = 0;
	void updatePraiseState(int type){
		// both praise types block further praising; type 1 also marks the icon
		switch(type){
		case 1:
			canPraise  = false;
			Drawable drawable = activity.getResources().getDrawable(R.drawable.main_card_icon_praise_select);
			// setCompoundDrawables needs explicit bounds, so they are set to the drawable's
			// intrinsic size.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			praiseView.setCompoundDrawables(drawable, null, null, null);
			break;
		case 2:
			canPraise = false;
			break;
		}
	}
	/**
	 * For example, a count of 7 shows 8 at once and canPraise turns false before the request is
	 * queued, so further taps only toast. An empty praise URL leaves everything unchanged.
	 */
	private void submitPraise(int type){
		if(!canPraise){
			Toast.makeText(activity, "已赞", Toast.LENGTH_SHORT).show();
			return;
		}
		String url = UrlBuilder.getRankListPraiseUrl(card.skipId, type);
		if(!StringUtils.isEmpty(url)){
			praiseCount++;
			praiseView.setText(String.valueOf(praiseCount));
			updatePraiseState(1);
			JsonRequest request = new JsonRequest(url, null,
					new RankEditorPraiseListener(this), new RankEditorPraiseErrorListener(this));
			RequestQueue.getInstance().add(request);
		}
	}
	@Override
	public void onClick(View v) {
		// Praise taps come from layout_praise; any other click reaching this listener comes from
		// the card itself.
		if(v.getId()==R.id.layout_praise){
			AnalyticsManager.getInstance().recordClick("MainCardItem", "praise");
			submitPraise(1);
		}else{
			// data type 4 is an article
			if(card.dataType==4){
				AnalyticsManager.getInstance().recordClick("openArticle", card.skipId);
				String detailUrl = CornfieldUrls.detailUrl(card.skipId);
				ActivityLauncher.startArticle(activity, detailUrl, null,null, false);
			}else{
				// Any other data type opens the rank comment screen, passing only the first image,
				// if there is one, as the cover.
				AnalyticsManager.getInstance().recordClick("MainCardRankComment", source + "_" + card.skipId);
				Intent intent = new Intent(activity,MainCardRankCommentActivity.class);
	            intent.putExtra("extra_title",card.title);
	            intent.putExtra("extra_description",card.description);
	            intent.putExtra("extra_location","10");
	            intent.putExtra("extra_module_id",source);
	            intent.putExtra("extra_skip_id",card.skipId);
	            if(card.imgList!=null && card.imgList.size()>0){
	            	intent.putExtra("extra_cover",card.imgList.get(0));
	            }
	            intent.putExtra("recordId", source + "_" + card.skipId);
	            activity.startActivity(intent);
	            
			}
		}
	}
}
