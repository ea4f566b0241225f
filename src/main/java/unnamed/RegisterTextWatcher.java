/*
 * Keeps the get-code button enabled only while both the phone and password fields hold text,
 * rechecked after every edit to either field.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

class RegisterTextWatcher implements TextWatcher {

    final RegisterFragment fragment;

    RegisterTextWatcher(RegisterFragment fragment) {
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
        String phone = fragment.phoneInput.getInputText();
        String password = fragment.passwordInput.getInputText();
        // Enabling does not look for a running countdown; requestVerifyCode itself refuses while
        // countdownTask is set.
        if (!StringUtils.isEmpty(phone) && !StringUtils.isEmpty(password)) {
            fragment.getVerifyCodeButton.setEnabled(true);
        } else {
            fragment.getVerifyCodeButton.setEnabled(false);
        }
    }
}
