/*
 * Passes the wrapped dialog's dismiss event to ProgressDialogHelper's current listener. The
 * listener is read at dismiss time, and nothing happens when none is set.
 */
package unnamed;

import android.content.DialogInterface;

class ProgressDismissForwarder implements DialogInterface.OnDismissListener {
	final ProgressDialogHelper owner;

	ProgressDismissForwarder(ProgressDialogHelper progressDialogHelper) {
		this.owner = progressDialogHelper;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (owner.listener != null)
			owner.listener.onDismiss();
	}
}
