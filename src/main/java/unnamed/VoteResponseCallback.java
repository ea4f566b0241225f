/*
 * Handles the server reply to a vote. The button is re-enabled first. On isSuccess the button
 * shows voteCount plus one with a voted marker, turns grey and is disabled, and an
 * "adweb_action_load_callbackurl" broadcast carries the detail id. resultCode 4 shows the
 * daily-limit toast. Every other case, JSON errors included, shows the generic failure toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.Toast;

import com.mitanor.cornassit.R;

import org.json.JSONException;
import org.json.JSONObject;

class VoteResponseCallback implements ResponseListener<JSONObject> {

    final SupportManager owner;
    private final Button voteButton;
    private final Activity activity;
    private final long voteCount;
    private final String detailId;

    VoteResponseCallback(final SupportManager supportManager, final Button voteButtonIn, final Activity activityIn, final long votes_in, final String dId) {
        owner = supportManager;
        voteButton = voteButtonIn;
        activity = activityIn;
        voteCount = votes_in;
        detailId = dId;
    }

    @Override
    public void onResponse(final JSONObject arg0) {
        voteButton.setEnabled(true);
        try {
            final JSONObject content = arg0.getJSONObject("Data");
            if (content.has("isSuccess") && content.getBoolean("isSuccess")) {
                Toast
                        .makeText(activity, "投票成功", Toast.LENGTH_SHORT)
                        .show();
                // The new count is worked out locally, not read from the reply: with voteCount 41
                // the button shows 42.
                voteButton.setText("票数：" + (voteCount + 1) + "（已投票）");
                voteButton
                        .setBackgroundResource(R.drawable.common_btn_gray_pressed);
                // Disabling after the earlier re-enable means a successful vote cannot be sent
                // again from this button.
                voteButton.setEnabled(false);
                final Intent intent = new Intent(
                        "adweb_action_load_callbackurl");
                intent.putExtra("extra_detail_id", detailId);
                // Sent as an implicit broadcast, so any receiver registered for this action gets
                // the detail id.
                activity.sendBroadcast(intent);
                return;
            }
            if (content.getInt("resultCode") == 4) {// 投票次数限制
                Toast.makeText(activity, "今日投票次数已用完，请明日再投！",
                        Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (final JSONException e) {
            // After printing the trace, control falls through to the generic failure toast below.
            e.printStackTrace();
        }
        Toast.makeText(activity, "投票失败", Toast.LENGTH_SHORT).show();
    }
}
