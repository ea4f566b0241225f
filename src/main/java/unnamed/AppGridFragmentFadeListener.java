package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends a fade of AppGridFragment: the faded view is hidden once the animation is over.
 */
class AppGridFragmentFadeListener implements Animation.AnimationListener {
    final AppGridFragment fragment;
    private final View view;

    AppGridFragmentFadeListener(AppGridFragment fragment, View view) {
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
