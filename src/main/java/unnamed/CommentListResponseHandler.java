/*
 * On a successful comment-list reply, switches MainCardRankCommentActivity to its data view by
 * showing the data layout and hiding the no-data and loading views. It then parses the Data
 * object's list string with Gson and passes the result to setupHeader.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.card.MainCardRankCommentActivity;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

public class CommentListResponseHandler implements ResponseListener<JSONObject> {
    final MainCardRankCommentActivity activity;

    public CommentListResponseHandler(MainCardRankCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The views switch before parsing, so a malformed body still leaves the data layout
        // showing and only logs the error.
        MainCardRankCommentActivity.getDataLayout(activity).setVisibility(View.VISIBLE);
        MainCardRankCommentActivity.getNoDataView(activity).setVisibility(View.GONE);
        MainCardRankCommentActivity.getLoadingLayout(activity).setVisibility(View.GONE);

        try {
            JSONObject data = response.getJSONObject("Data");
            String list = data.getString("list");
            if (!StringUtils.isEmpty(list)) {
                Gson gson = new Gson();
                List<AppBaseInfo> articleList = gson.fromJson(list, new CommentListTypeToken(this).getType());

                // 更新头部
                MainCardRankCommentActivity.setupHeader(activity, articleList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
