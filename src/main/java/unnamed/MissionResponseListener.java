/*
 * Parses the mission list response and updates the mission page. A missing or unsuccessful
 * response is handed to MissionErrorListener. Otherwise the completed ids go into the adapter, the
 * done count and the balance are written to their text views, and the data layout replaces the
 * loading and no-data views.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.mine.corncoin.MissionActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * 任务列表的返回：ResultCode 为 1 时 Data.completed 为当天已完成的任务 id，Data.money 为玉米粒余额。
 * 其他结果按加载失败处理。
 */
public class MissionResponseListener implements ResponseListener<JSONObject> {
    final MissionActivity activity;

    public MissionResponseListener(MissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (activity.isFinishing()) {
            return;
        }
        // Null when the response is null, when ResultCode is not 1 (a missing code reads as 0), or
        // when Data is not an object.
        JSONObject data = response != null && response.optInt("ResultCode") == 1
                ? response.optJSONObject("Data") : null;
        if (data == null) {
            // The error listener repeats the finishing check and then shows the failure view.
            new MissionErrorListener(activity).onError(new RequestError(0, "no data"));
            return;
        }
        Set<String> completed = new HashSet<String>();
        JSONArray ids = data.optJSONArray("completed");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                // optString turns non-string entries into their text form; for example, the number
                // 3 becomes "3".
                completed.add(ids.optString(i));
            }
        }
        MissionAdapter adapter = MissionActivity.getAdapter(activity);
        adapter.setCompleted(completed);

        ((TextView) activity.findViewById(R.id.tv_done_mission)).setText(String.valueOf(adapter.getCompletedCount()));
        // The balance text is left unchanged when money is absent; a non-numeric money value reads
        // as 0.
        if (data.has("money")) {
            ((TextView) activity.findViewById(R.id.tv_corn_coin)).setText(String.valueOf(data.optInt("money")));
        }

        MissionActivity.getLoadingLayout(activity).setVisibility(View.GONE);
        MissionActivity.getNoDataView(activity).setVisibility(View.GONE);
        MissionActivity.getDataLayout(activity).setVisibility(View.VISIBLE);
    }
}
