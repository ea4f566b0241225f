/*
 * Handles the server reply to a support request. The dialog is cancelled and the view re-enabled
 * before parsing, so this happens whatever the outcome. When "Data" has isSuccess true,
 * userCornGrain becomes the new money value, the balance is shown, the owner gets the new
 * rewardCount and supportCount, and the activity finishes. resultCode 7 shows its own toast. Any
 * other result, or a missing or mistyped field that raises JSONException, ends in the generic
 * failure toast.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class SupportResponseCallback implements ResponseListener<JSONObject> {

    final SupportManager owner;
    private final ProgressDialogHelper progressDialog;
    private final View supportView;
    private final TextView coinsText;
    private final Activity activity;
    private final String postingId;

    SupportResponseCallback(final SupportManager supportManager, final ProgressDialogHelper progressDialogIn, final View supportViewIn, final TextView coinsTextIn, final Activity activityIn, final String id) {
        owner = supportManager;
        progressDialog = progressDialogIn;
        supportView = supportViewIn;
        coinsText = coinsTextIn;
        activity = activityIn;
        postingId = id;
    }

    @Override
    public void onResponse(final JSONObject arg0) {
        progressDialog.cancel();
        supportView.setEnabled(true);
        try {
            // A missing "Data" object throws JSONException and leads to the generic failure toast.
            final JSONObject content = arg0.getJSONObject("Data");
            // The has check stops a missing isSuccess from throwing, so such a reply continues to
            // the resultCode test.
            if (content.has("isSuccess") && content.getBoolean("isSuccess")) {
                AccountManager.getHandler().updateMoney(content.getInt("userCornGrain"));
                // Shows the money value read back from the user info after the update, not the raw
                // field from the reply.
                coinsText.setText(AccountManager.getHandler().getUserInfo().money
                        + "");
                Toast.makeText(activity, "支持成功", Toast.LENGTH_SHORT).show();
                // The owner is notified before finish so the new counts are passed on while the
                // activity is still active.
                owner.onSupportResult(postingId, content.getString("rewardCount"), content.getString("supportCount"));
                activity.finish();
                return;
            }
            // When resultCode is absent, getInt throws and the generic failure toast is shown
            // instead.
            if (content.getInt("resultCode") == 7) {
                Toast.makeText(activity, "不能对自己的推荐进行支持",
                        Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (final JSONException e) {

        }
        Toast.makeText(activity, "支持失败", Toast.LENGTH_SHORT).show();
    }
}
