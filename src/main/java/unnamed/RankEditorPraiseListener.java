/*
 * Handles MustCardHolder's praise reply. The server goodCount and praiseType are applied only when
 * Data.isSuccess is true.
 */
package unnamed;

import org.json.JSONObject;

class RankEditorPraiseListener implements ResponseListener<JSONObject> {
	final MustCardHolder holder;
	RankEditorPraiseListener(MustCardHolder holder){
		this.holder = holder;
	}
	@Override
	public void onResponse(JSONObject result) {
		try{
			JSONObject jsonData = result.getJSONObject("Data");
			boolean success = jsonData.getBoolean("isSuccess");
			if(success){
				if(jsonData.has("goodCount")){
					// Only the text changes; holder.praiseCount keeps its locally incremented
					// value.
					holder.praiseView.setText(String.valueOf(jsonData.getLong("goodCount")));
				}
				if(jsonData.has("praiseType")){
					holder.updatePraiseState(jsonData.getInt("praiseType"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
