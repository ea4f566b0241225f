package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.ad.WindowPopupActivity;

/**
 * The close button of the popup page closes it.
 */
public class PopupCloseListener implements View.OnClickListener {
    final WindowPopupActivity activity;

    public PopupCloseListener(WindowPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
