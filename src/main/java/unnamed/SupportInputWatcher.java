/*
 * Keeps the coin-count input and the preset radio buttons consistent. After each edit the cursor
 * moves to the end. An edit made while the submitting flag is false clears any checked preset. An
 * edit made while the flag is true, as the preset listeners do, leaves the preset checked and
 * resets the flag.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mitanor.cornassit.main.cornfield.hot.SupportChooseActivity;

public class SupportInputWatcher implements TextWatcher {

    final SupportChooseActivity activity;

    public SupportInputWatcher(final SupportChooseActivity supportChooseActivityIn) {
        activity = supportChooseActivityIn;
    }

    @Override
    public void onTextChanged(final CharSequence arg0, final int arg1,
                              final int arg2, final int arg3) {

    }

    @Override
    public void beforeTextChanged(final CharSequence arg0, final int arg1,
                                  final int arg2, final int arg3) {

    }

    @Override
    public void afterTextChanged(final Editable arg0) {
        // Moving the cursor to the end also applies after programmatic setText calls, which would
        // otherwise leave the cursor at the start.
        SupportChooseActivity.getCountInput(activity).setSelection(arg0.length());
        if (!SupportChooseActivity.isSubmitting(activity)) {
            // -1 means no preset is checked, so clearCheck only runs when something is actually
            // selected.
            if (SupportChooseActivity.getCoinsRadioGroup(activity).getCheckedRadioButtonId() != -1) {
                SupportChooseActivity.getCoinsRadioGroup(activity).clearCheck();
            }
        } else {
            // The flag is one-shot: the next change consumes it, so later typing clears the preset
            // again.
            SupportChooseActivity.setSubmitting(activity, false);
        }
    }
}
