package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends a fade-out: once the animation is over the faded view is hidden (GONE).
 */
public class FadeOutAnimationListener implements Animation.AnimationListener {
	final View view;

	public FadeOutAnimationListener(CornFieldHotFragment fragment, View view) {
		this(view);
	}

	public FadeOutAnimationListener(View view) {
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
