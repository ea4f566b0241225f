/*
 * Turns the article-load reply into the article screen. It parses the news JSON into an
 * ArticleEntity stored on the activity and renders it in the web view. It then swaps the loading
 * and no-data views for the content layout, starts the dependent loads and wires the header's
 * share and collect icons. The header listeners are created only after the article is set, because
 * their clicks read its id.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.cornfield.ArticleActivity;
import com.mitanor.cornassit.main.cornfield.data.bean.ArticleEntity;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ArticleLoadCallback implements ResponseListener<JSONObject> {
	final ArticleActivity activity;

	public ArticleLoadCallback(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			JSONObject data = response.getJSONObject("Data");
			// The news field is itself a JSON string, so it is fetched as a string and parsed a
			// second time by Gson.
			this.activity.article = new Gson().fromJson(data.getString("news"), ArticleEntity.class);

			// The cover URL comes from the activity and overwrites whatever the parsed JSON held
			// for the fresh entity.
			this.activity.article.coverUrl = ArticleActivity.getCoverUrl(this.activity);
			ArticleHtmlLoader.loadArticle(this.activity.article,
			        ArticleActivity.getWebView(this.activity), ArticleActivity.getArticleUrl(this.activity));

			ArticleActivity.getNoDataView(this.activity).setVisibility(View.GONE);
			ArticleActivity.getLoadingView(this.activity).setVisibility(View.GONE);
			ArticleActivity.getDataLayout(this.activity).setVisibility(View.VISIBLE);

			ArticleActivity.invokeScheduleLoad(this.activity);

			ArticleActivity.invokeLoadComments(this.activity);

			ArticleActivity.invokeRenderApps(this.activity);

			ArticleActivity.getHeaderView(this.activity).setRightIcon(R.drawable.common_header_share);
			ArticleActivity.getHeaderView(this.activity).setRightIconClickListener(
			        new ShareClickListener(this));
			// The collected flag is stored on the activity as well as on the entity, and the
			// header icon picks the selected or the normal drawable from it.
			ArticleActivity.setCollected(this.activity, this.activity.article.isCollected); 
			ArticleActivity.getHeaderView(this.activity).setCollectIcon((this.activity.article.isCollected) ? R.drawable.common_header_collect_selected
			        : R.drawable.common_header_collect_normal);
			ArticleActivity.getHeaderView(this.activity).setCollectClickListener(
			        new HeaderCollectClickListener(this));
		} catch (Exception e) {
			// On any failure the loading view is hidden and the no-data view is given a
			// network-available flag of true; the content layout is not touched here.
			e.printStackTrace();
			ArticleActivity.getLoadingView(this.activity).setVisibility(View.GONE);
			ArticleActivity.getNoDataView(this.activity).setNetworkAvailable(true);
		}
		return;
	}
}
