/*
 * Receives PromptDialog taps with the dialog and a code: 1 for left, 2 for right, 3 for middle.
 */
package unnamed;

import android.app.Dialog;

public interface PromptButtonListener {

	void onButtonClick(Dialog dialog, int which);
}
