/*
 * Binds an article-style card with a title, a description, an optional author, a cover image, and
 * praise and comment counters. bind resets the per-card praise state, fills the views and calls
 * loadCounts, which queues two independent requests. EditorLoadListener applies goodCount and
 * praiseType, and EditorCountListener applies the comment count. A praise tap goes through
 * submitPraise, which updates the count and icon at once and sends the praise to an article URL
 * that EditorPraiseListener answers. Any other tap opens the article or the comment screen,
 * depending on dataType.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.data.MainCardInfo;
import com.mitanor.cornassit.main.card.MainCardRankCommentActivity;

public class TopicCardHolder extends MainCardItem implements View.OnClickListener{

	public TopicCardHolder(Activity context, ViewGroup parent,
			int infoTemplate, String from) {
		super(context, parent, infoTemplate, from);
		// Saves the layout's original left drawable so that bind can restore the unpraised icon
		// for each new card.
		praiseIcon = ((TextView)itemView.findViewById(R.id.tv_praise)).getCompoundDrawables()[0];
	}
	@Override
	protected int getLayoutRes() {
		return R.layout.main_card_item_editor;
	}
	@Override
	public void bind(MainCardInfo info) {
		if(info!=null){
			// Rebinding the same object only refetches both counts.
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
			// An empty author hides the line altogether.
			if(StringUtils.isEmpty(info.author)){
				authorTv.setVisibility(View.GONE);
			}else{
				authorTv.setVisibility(View.VISIBLE);
				authorTv.setText(info.author!=null?info.author:"");
			}
					
			ImageView cover = ((ImageView)itemView.findViewById(R.id.iv_cover));
			// The first image becomes the cover; with no images the ImageView is left as it is.
			if(info.imgList!=null&& info.imgList.size()>0){
				ImageLoader imgLoader = ImageLoader.getInstance();
				DisplayOptions options = imgLoader.getCoverOptions();
				imgLoader.displayImage(info.imgList.get(0), cover, options, null);
			}
			loadCounts();
			commentView = (TextView)itemView.findViewById(R.id.tv_comment);
			praiseView = (TextView)itemView.findViewById(R.id.tv_praise);
			itemView.findViewById(R.id.layout_praise).setOnClickListener(this);
			itemView.setOnClickListener(this);
		}
	}
	
	private void loadCounts(){
		// Article data comes from articleOtherDataUrl, unlike the rank-list URL the other praise
		// holders use.
		String url = CornfieldUrls.articleOtherDataUrl(card.skipId);
		if(!StringUtils.isEmpty(url)){
			JsonRequest request = new JsonRequest(url, null,
					new EditorLoadListener(this), new EditorLoadErrorListener(this));
			RequestQueue.getInstance().add(request);
			
			// Queued only when the data URL is non-empty. The two replies may arrive in either
			// order, and each touches different views.
			String countUrl = CornfieldUrls.articleCommentCountUrl(card.skipId);
			if(!StringUtils.isEmpty(countUrl)){
				JsonRequest countRequest = new JsonRequest(countUrl, null,
						new EditorCountListener(this), new EditorCountErrorListener(this));
				RequestQueue.getInstance().add(countRequest);
			}
		}
	}
	TextView commentView;
	TextView praiseView;
	private boolean canPraise = true;
	private Drawable praiseIcon;
	long praiseCount = 0;
	void updatePraiseState(int type){
		// both praise types block further praising; type 1 also marks the icon
		switch(type){
		case 1:
			canPraise  = false;
			Drawable drawable = activity.getResources().getDrawable(R.drawable.main_card_icon_praise_select);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			praiseView.setCompoundDrawables(drawable, null, null, null);
			break;
		case 2:
			canPraise = false;
			break;
		}
	}
	/**
	 * For example, a count of 20 shows 21 and canPraise turns false before the request is queued,
	 * so later taps only toast. An empty article praise URL changes nothing.
	 */
	private void submitPraise(int type){
		if(!canPraise){
			Toast.makeText(activity, "已赞", Toast.LENGTH_SHORT).show();
			return;
		}
		String url = CornfieldUrls.articlePraiseUrl(card.skipId, type);
		if(!StringUtils.isEmpty(url)){
			praiseCount++;
			praiseView.setText(String.valueOf(praiseCount));
			updatePraiseState(1);
			JsonRequest request = new JsonRequest(url, null,
					new EditorPraiseListener(this), new EditorPraiseErrorListener(this));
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
