/*
 * Enables the fragment's get-code button while the phone input is non-empty and disables it when
 * empty. It reads the input view's text rather than the Editable passed in, and the other two
 * callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneTextWatcher implements TextWatcher {

    final ForgetVerifyFragment fragment;

    PhoneTextWatcher(ForgetVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!StringUtils.isEmpty(fragment.phoneInput.getInputText())) {
            fragment.getCodeButton.setEnabled(true);
        } else {
            fragment.getCodeButton.setEnabled(false);
        }
    }
}
