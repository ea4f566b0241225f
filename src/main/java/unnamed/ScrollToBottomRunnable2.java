/*
 * Runnable that scrolls the voice search activity's scroll view all the way down. With FOCUS_DOWN,
 * fullScroll also moves focus to the bottom view.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.search.VoiceSearchActivity;

public class ScrollToBottomRunnable2 implements Runnable {
	final VoiceSearchActivity activity;

	public ScrollToBottomRunnable2(VoiceSearchActivity activity) {
		this.activity = activity;
	}

	public void run() {
		VoiceSearchActivity.getScrollView(activity).fullScroll(View.FOCUS_DOWN);
	}
}
