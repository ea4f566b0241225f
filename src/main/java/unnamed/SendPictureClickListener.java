/*
 * Handles the send button of SelectPictureActivity: it records the click, and when five or fewer
 * pictures are chosen it returns their paths as the activity result and closes the activity.
 * Clicks on any other view id are ignored.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.store.SelectPictureActivity;

public class SendPictureClickListener implements View.OnClickListener {
    final SelectPictureActivity activity;

    public SendPictureClickListener(SelectPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id){
            case R.id.btnSend:
                AnalyticsManager.getInstance().recordClick("btnSend", "");
                // More than five pictures makes the click do nothing beyond recording it; for
                // example, six pictures leave the activity open.
                if (SelectPictureActivity.getPictures(activity).size() <= 5) {
                    //  发送图片
                    SelectPictureActivity.getSelectedPaths(activity).clear();
                    for (Photo photo : SelectPictureActivity.getPictures(activity)) {
                        SelectPictureActivity.getSelectedPaths(activity).add(photo.getPath());
                    }

                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    // The caller reads the paths under "selectedPictures"; getSelectedPaths must
                    // return an ArrayList of String for this call.
                    bundle.putStringArrayList("selectedPictures", SelectPictureActivity.getSelectedPaths(activity));
                    data.putExtras(bundle);
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
                break;
            default:

                break;
        }
    }
}
