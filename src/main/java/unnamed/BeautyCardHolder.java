/*
 * Shows a ranked card with a title, three app cells laid out by RankCardHolder.bindApps, and
 * praise and comment counters. bind fills the views for a new MainCardInfo and then calls
 * loadCounts. loadCounts queues a JSON request whose CreativeRankLoadListener writes praiseCount,
 * the comment text and the praise state back into this holder's package-visible fields. A praise
 * tap goes through submitPraise, which raises the count and blocks repeats before
 * CreativeRankPraiseListener answers. The more and comment views open MainCardRankCommentActivity
 * for the card's skipId.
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

public class BeautyCardHolder extends MainCardItem implements View.OnClickListener{
	Activity activity;

	public BeautyCardHolder(Activity context, ViewGroup parent, int infoTemplate,String from) {
		super(context, parent, infoTemplate,from);
		this.activity = context;
		// Saves the layout's original left drawable once, so bind can restore the unpraised icon
		// when a reused holder gets a new card after updatePraiseState has swapped it.
		praiseIcon = ((TextView)itemView.findViewById(R.id.tv_praise)).getCompoundDrawables()[0];
	}
	@Override
	protected int getLayoutRes() {
		return R.layout.main_card_item_rank_creative;
	}
	
	@Override
	public void bind(MainCardInfo info) {
		//设置标题
		if(info!=null){
			// Same object again: the views stay as they are and only the counts are fetched anew.
			if(card==info){
				loadCounts();
				return;
			}
			card = info;
			// Per-card praise state is reset here; otherwise a reused holder would keep the
			// previous card's blocked praise and count.
			canPraise = true;
			praiseCount = 0;
			praiseView = (TextView)itemView.findViewById(R.id.tv_praise);
			praiseView.setCompoundDrawables(praiseIcon, null, null, null);
			((TextView)itemView.findViewById(R.id.tv_title)).setText(info.title!=null?info.title:"");
			this.moreView = itemView.findViewById(R.id.tv_more);
			this.moreView.setOnClickListener(this);
			LinearLayout appLayout = (LinearLayout)itemView.findViewById(R.id.layout_apps);
			appLayout.removeAllViews();
			appLayout.setVisibility(View.VISIBLE);
			int iconSize = activity.getResources().getDimensionPixelSize(R.dimen.common_grid_item_icon_size);
			// simple is false, so each of the three cells shows its download count and button and
			// opens app detail when tapped.
			RankCardHolder.bindApps(activity,appLayout, info.apps, 3, iconSize,false,source);
			commentView = (TextView)itemView.findViewById(R.id.tv_comment);
			commentView.setOnClickListener(this);
			praiseView = (TextView)itemView.findViewById(R.id.tv_praise);
			itemView.findViewById(R.id.layout_praise).setOnClickListener(this);
			// Runs after commentView and praiseView are set, since CreativeRankLoadListener writes
			// into both.
			loadCounts();
			
		} 
	
	}
	
	private void loadCounts(){
		
		String url = UrlBuilder.getRankListOtherDataUrl(card.skipId);
		if(!StringUtils.isEmpty(url)){
			JsonRequest request = new JsonRequest(url, null,
					new CreativeRankLoadListener(this), new CreativeRankLoadErrorListener(this));
			RequestQueue.getInstance().add(request);
		}
	}
	private View moreView;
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
			// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
			// own size.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			praiseView.setCompoundDrawables(drawable, null, null, null);
			break;
		case 2:
			canPraise = false;
			break;
		}
	}
	/**
	 * Updates optimistically. For a shown count of 12, the view reads 13 and praise is blocked
	 * before the request is even queued, so a second tap only gets the toast. An empty praise URL
	 * changes nothing.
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
					new CreativeRankPraiseListener(this), new CreativeRankPraiseErrorListener(this));
			RequestQueue.getInstance().add(request);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		if(v==moreView || v==commentView){
			AnalyticsManager.getInstance().recordClick("MainCardItemRankMore", source + "_" + card.skipId);
			Intent intent = new Intent(activity,MainCardRankCommentActivity.class);
			intent.putExtra("extra_title",card.title);
			intent.putExtra("extra_description",card.description);
			intent.putExtra("extra_location","10");
			intent.putExtra("extra_module_id",source);
			intent.putExtra("extra_skip_id",card.skipId);
			// Only the first image goes along as the cover; with no images the extra is left out.
			if(card.imgList!=null && card.imgList.size()>0){
				intent.putExtra("extra_cover",card.imgList.get(0));
			}
			intent.putExtra("recordId", source + "_" + card.skipId);
			activity.startActivity(intent);
		}else if(v.getId()==R.id.layout_praise){
			// The id is compared because the listener sits on layout_praise, not on praiseView.
			AnalyticsManager.getInstance().recordClick("MainCardItemRank_praise", card.skipId);
			submitPraise(1);
		}
	}
	
}
