/*
 * Confirmation dialog for logging out of MyAccountActivity. Both the sure and cancel buttons are
 * routed to this dialog's onClick. Cancel only closes the dialog; sure logs the account out,
 * closes the dialog and finishes the activity. Each choice is recorded with analytics before it
 * acts.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.mine.MyAccountActivity;

public class LogoutDialog extends Dialog implements View.OnClickListener {

    private Button cancelButton;
    private Button sureButton;
    final MyAccountActivity activity;

    public LogoutDialog(MyAccountActivity activity, Context context) {
        super(context, R.style.CommonDialog);
        this.activity = activity;

        // The content view must be set before bindButtons, because findViewById searches it and
        // would find no buttons otherwise.
        setContentView(R.layout.dialog_logout);
        bindButtons();
    }

    private void bindButtons() {
        sureButton = (Button) findViewById(R.id.btn_sure);
        sureButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                AnalyticsManager.getInstance().recordClick("btn_cancel", "");
                cancel();  // 取消
                break;
            case R.id.btn_sure:   // 确认
                AnalyticsManager.getInstance().recordClick("btn_sure", "");
                // Logout is requested before the dialog closes and the owning activity finishes,
                // so it has already been issued when the screen goes away.
                AccountManager.getHandler().logout();
                cancel();
                activity.finish();
                break;
            default:
                break;
        }
    }

}
