/*
 * Success path of fetchRecommend. It parses the reply into the feed first and then ends the pull
 * animation, so the list is already updated when the header closes.
 */
package unnamed;

import org.json.JSONObject;

class JsonResponseCallback implements ResponseListener<JSONObject> {

    final CornFieldTabFragment owner;

    JsonResponseCallback(CornFieldTabFragment f){
        owner = f;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        owner.parseFeed(jsonObject);

        owner.pullRefresh.onRefreshComplete();
    }
}
