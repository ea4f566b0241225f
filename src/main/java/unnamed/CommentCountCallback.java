/*
 * Shows the article's comment count beside the header's right icon, using recordCount from the
 * reply. A tap on that count opens the full comment screen.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.cornfield.ArticleActivity;

import org.json.JSONObject;

public class CommentCountCallback implements ResponseListener<JSONObject> {
	final ArticleActivity activity;

	public CommentCountCallback(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			JSONObject data = response.getJSONObject("Data");
			long count = data.getLong("recordCount");
			TextView commentCountView = (TextView) ArticleActivity.getHeaderView(this.activity).findViewById(
			        R.id.tv_right_count);

			// A zero or negative count hides the view and attaches no listener. A count of 12
			// shows "12" followed by the common_comment string.
			if (count <= 0) {
				commentCountView.setVisibility(View.GONE);
			} else {
				commentCountView.setVisibility(View.VISIBLE);
				commentCountView.setText(String.valueOf(count)
				        + this.activity.getString(R.string.common_comment));
				commentCountView
				        .setOnClickListener(new CommentCountClickListener(this));
			}
		} catch (Exception e) {
			// A reply without Data or recordCount leaves the view as it was.
			e.printStackTrace();
		}
	}
}
