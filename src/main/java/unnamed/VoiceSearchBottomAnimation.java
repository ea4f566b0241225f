/*
 * Animation that drives the voice search bar's amplitude. On every frame it passes the
 * interpolated time to the view as the amplitude and then invalidates the view, so the new value
 * is drawn in that frame.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.mitanor.cornassit.main.search.VoiceSearchBottomView;

public class VoiceSearchBottomAnimation extends Animation {
	final VoiceSearchBottomView view;

	private VoiceSearchBottomAnimation(VoiceSearchBottomView view) {
		this.view = view;
	}

	// Public entry point; the second argument is not used.
	public VoiceSearchBottomAnimation(VoiceSearchBottomView view, VoiceSearchBottomAnimation ignored) {
		this(view);
	}

	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		VoiceSearchBottomView.setAmplitude(this.view, interpolatedTime);
		this.view.invalidate();
	}
}
