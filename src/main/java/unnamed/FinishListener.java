/*
 * Closes the given activity when a dialog is either confirmed or cancelled, so both ways out of
 * the dialog end the screen the same way.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 对话框确定或取消时关闭界面（相机打开失败时用）
 */
public final class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private final Activity activityToFinish;

    public FinishListener(Activity activityToFinish) {
        this.activityToFinish = activityToFinish;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        run();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Any button index closes the screen; which button was pressed is ignored.
        run();
    }

    private void run() {
        activityToFinish.finish();
    }
}
