/*
 * Receives CommonAlertDialog button taps; which is 1 for left, 2 for right and 3 for middle.
 */
package unnamed;

import android.content.DialogInterface;

public interface ButtonClickListener {
	void onButtonClick(DialogInterface dialog, int which);
}
