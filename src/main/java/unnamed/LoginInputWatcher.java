/*
 * Shows a LoginInputView's clear button while its text is non-empty and hides it once emptied;
 * only afterTextChanged acts, the other two callbacks are empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.mitanor.cornassit.main.mine.view.LoginInputView;

public class LoginInputWatcher implements TextWatcher
{
    final LoginInputView view;

    public LoginInputWatcher(LoginInputView view)
    {
        this.view = view;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        if (s.toString().length() > 0)
        {
            // The button is reached through a static accessor on LoginInputView that takes the
            // view as its argument.
            LoginInputView.getClearButton(view).setVisibility(View.VISIBLE);
        }
        else
        {
            LoginInputView.getClearButton(view).setVisibility(View.GONE);
        }
    }
}
