/*
 * Callback reporting a LoginInputView's focus change together with its new focus state.
 */
package unnamed;

import com.mitanor.cornassit.main.mine.view.LoginInputView;

public interface LoginFocusListener {
	void onFocusChanged(LoginInputView view, boolean hasFocus);
}
