package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the fade-out of the refresh notice of the cornfield tab: the view is hidden (GONE).
 */
public class FadeOutListener implements Animation.AnimationListener {
	final CornFieldTabFragment fragment;
	final View view;

	public FadeOutListener(CornFieldTabFragment fragment, View view) {
		this.fragment = fragment;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
