/*
 * Writes Data.recordCount from the comment-count reply into TopicCardHolder's comment view.
 * recordCount is required: if it is absent, the exception is logged and the text stays.
 */
package unnamed;

import org.json.JSONObject;

class EditorCountListener implements ResponseListener<JSONObject>{

	final TopicCardHolder holder;
	EditorCountListener(TopicCardHolder holder){
		this.holder = holder;
	}
	@Override
	public void onResponse(JSONObject result) {
		try {
			JSONObject jsonData = result.getJSONObject("Data");
			long countTotal = jsonData.getLong("recordCount");
			holder.commentView.setText(String.valueOf(countTotal));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
