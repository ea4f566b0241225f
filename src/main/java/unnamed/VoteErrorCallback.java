/*
 * Handles a failed vote request by re-enabling the vote button so it can be pressed again and
 * showing a short "投票失败" toast. The RequestError itself is not examined.
 */
package unnamed;

import android.app.Activity;
import android.widget.Button;
import android.widget.Toast;

class VoteErrorCallback implements ErrorListener {

    final SupportManager owner;
    private final Button voteButton;
    private final Activity activity;

    VoteErrorCallback(final SupportManager supportManager, final Button voteButtonIn, final Activity activityIn) {
        owner = supportManager;
        voteButton = voteButtonIn;
        activity = activityIn;
    }

    @Override
    public void onError(final RequestError arg0) {
        voteButton.setEnabled(true);
        Toast.makeText(activity, "投票失败", Toast.LENGTH_SHORT).show();
    }
}
