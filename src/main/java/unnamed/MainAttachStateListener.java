/*
 * When the watched view attaches to a window, removes MainActivity's tab host from its view tree
 * observer's touch-mode listeners; detaching does nothing.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.MainActivity;

public class MainAttachStateListener implements View.OnAttachStateChangeListener {
    final MainActivity activity;

    public MainAttachStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        // The removal repeats on every attach, using the tab host as both the observer's owner and
        // the listener removed.
        android.view.ViewTreeObserver observer = MainActivity.tabHostOf(this.activity).getViewTreeObserver();
        observer.removeOnTouchModeChangeListener(MainActivity.tabHostOf(this.activity));
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
    }
}
