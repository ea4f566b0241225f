/*
 * Applies TopicCardHolder's article data reply. goodCount becomes praiseCount and the praise text,
 * and praiseType sets the praise state; the comment count arrives through a separate request.
 */
package unnamed;

import org.json.JSONObject;

class EditorLoadListener implements ResponseListener<JSONObject> {
	final TopicCardHolder holder;
	EditorLoadListener(TopicCardHolder holder){
		this.holder = holder;
	}
	@Override
	public void onResponse(JSONObject result) {
		// No view is touched once the activity is finishing.
		if(!holder.activity.isFinishing()){
			try {
				//赞踩数量
				JSONObject jData = result.getJSONObject("Data");
				if(jData.has("goodCount")){
					holder.praiseCount = jData.getLong("goodCount");
					holder.praiseView.setText(String.valueOf(holder.praiseCount));
				}
				
				if(jData.has("praiseType")){
					holder.updatePraiseState(jData.getInt("praiseType"));
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
