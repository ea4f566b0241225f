/*
 * Provides the bottom microphone bar, which drives a cloud speech-understanding session and draws
 * feedback rings around the button. A tap while IDLE (with network) sets the session parameters,
 * clears the previous result, starts understanding with a listener holding this view and starts a
 * repeating animation. A tap while RECORDING stops listening and switches to RECOGNIZING with the
 * spinner shown. State, amplitude, the parsed result and the result callback are private but
 * reachable through static accessors; the move into RECORDING happens only through setState.
 * dispatchDraw paints a volume-sized filled circle while RECORDING and a stroked ring sized by
 * amplitude while an animation is attached.
 */
package com.mitanor.cornassit.main.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.data.VoiceSearchResultInfo;
import com.google.gson.Gson;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.SynthesizerListener;

import unnamed.SpeechInitListener;
import unnamed.SpeechRecognizerListener;
import unnamed.SynthesizerCallback;
import unnamed.VoiceSearchResultToken;
import unnamed.VoiceSearchBottomAnimation;
import unnamed.VoiceSearchResultCallback;
import unnamed.VoiceSearchState;
import unnamed.DensityUtils;
import unnamed.NetworkUtils;

public class VoiceSearchBottomView extends FrameLayout implements View.OnClickListener {

	private Toast toast;
	private SpeechSynthesizer synthesizer;
	private SpeechUnderstander understander;
	private SpeechRecognizer recognizer;
	/**
	 * Taps react only in IDLE and RECORDING, so a tap while RECOGNIZING does nothing.
	 */
	private VoiceSearchState state = VoiceSearchState.IDLE;
	private InitListener initListener;
	private SpeechUnderstanderListener understanderListener;
	private SynthesizerListener synthesizerListener;
	private View btnMic;
	private View layoutMic;
	private VoiceSearchResultInfo resultInfo;
	private VoiceSearchResultCallback resultListener;
	private Context context;
	private String engineType;
	private Paint fillPaint;
	/**
	 * Pixels added to the filled circle's radius per volume unit; at density 2 with an 80px
	 * button, volume 10 gives a radius of 40 + 10·2 = 60px.
	 */
	private int rippleStep;
	/**
	 * Pixels of ring radius per hundredth of amplitude; see dispatchDraw.
	 */
	private int rippleScale;
	private int volume;
	private ProgressBar progressBar;
	private Paint strokePaint;
	private float amplitude;

	int defaultFlag;

	public static VoiceSearchResultInfo getResultInfo(VoiceSearchBottomView view) {
		return view.resultInfo;
	}

	public VoiceSearchBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		defaultFlag = 0;
		// The listeners are created before initSpeechEngines because the synthesizer and
		// understander receive initListener when they are created.
		initListener = new SpeechInitListener(this);
		understanderListener = new SpeechRecognizerListener(this);
		synthesizerListener = new SynthesizerCallback(this);
		engineType = "cloud";
		this.context = context;
		initSpeechEngines();
		initViews();

		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		// Same RGB as the stroke, with alpha 0x33 (51 of 255), so the volume circle is a faint
		// fill.
		fillPaint.setColor(0x33ffae00);

		strokePaint = new Paint();
		strokePaint.setColor(0xffffae00);
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(2f);

		rippleStep = DensityUtils.dp2px(context, 1.0F);
		rippleScale = DensityUtils.dp2px(context, 1.0F);
	}

	public static void setState(VoiceSearchBottomView view, VoiceSearchState state) {
		view.state = state;
	}

	public static VoiceSearchResultCallback getResultListener(VoiceSearchBottomView view) {
		return view.resultListener;
	}

	public static ProgressBar getProgressBar(VoiceSearchBottomView view) {
		return view.progressBar;
	}

	public static void setAmplitude(VoiceSearchBottomView view, float amplitude) {
		view.amplitude = amplitude;
	}

	public static Context getViewContext(VoiceSearchBottomView view) {
		return view.context;
	}

	private void initSpeechEngines() {
		synthesizer = SpeechSynthesizer.createSynthesizer(context,
				initListener);
		understander = SpeechUnderstander.createUnderstander(context,
				initListener);
		recognizer = SpeechRecognizer.createRecognizer(context, null);
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.voice_search_bottom_view, this, true);
		layoutMic = findViewById(R.id.layout_mic);
		btnMic = findViewById(R.id.btn_mic);
		btnMic.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progress_recognizing);
		Drawable ripple = getResources().getDrawable(
				R.drawable.voice_search_recognizing_circle);
		// Sizes the spinner to the recognizing-circle drawable, the same drawable the activity
		// uses to size its bottom padding.
		ViewGroup.LayoutParams lps = progressBar.getLayoutParams();
		lps.width = ripple.getIntrinsicWidth();
		lps.height = ripple.getIntrinsicHeight();
	}

	public void setVolume(int volume) {
		this.volume = volume;
		// invalidate triggers dispatchDraw so that the volume circle is redrawn at the new size.
		invalidate();
	}

	public static void applyResultJson(VoiceSearchBottomView view, String jsonResult) {
		view.parseResultJson(jsonResult);
	}

	/**
	 * Replaces the stored result with the parsed JSON, using the type from VoiceSearchResultToken;
	 * getResultInfo exposes it.
	 */
	private void parseResultJson(String jsonResult) {
		Gson gson = new Gson();
		resultInfo = gson.fromJson(jsonResult, new VoiceSearchResultToken(this).getType());
	}

	public void onPartialResult(String partialResult) {
	}

	public void onRecognitionStart() {
	}

	private void startRippleAnimation() {
		VoiceSearchBottomAnimation anim = new VoiceSearchBottomAnimation(this, null);
		anim.setInterpolator(new LinearInterpolator());
		// Repeats every 2 seconds with linear timing until cleared; while it is attached,
		// getAnimation is non-null and the stroked ring is drawn.
		anim.setDuration(2000);
		anim.setRepeatCount(Animation.INFINITE);
		startAnimation(anim);
	}

	public static void resetView(VoiceSearchBottomView view) {
		view.clearRipple();
	}

	private void clearRipple() {
		// Clearing the animation makes getAnimation return null, so the redraw omits the ring.
		clearAnimation();
		invalidate();
	}

	/**
	 * Stops the session and returns to IDLE so the next tap starts a fresh one.
	 */
	void reset() {
		onRecognitionStart();
		stopListening();
		state = VoiceSearchState.IDLE;
		clearRipple();
	}

	public void setResultListener(VoiceSearchResultCallback listener) {
		this.resultListener = listener;
	}

	private void onMicClicked() {
		if (state == VoiceSearchState.IDLE) {
			// Without network, a tap only shows an error toast and the state stays IDLE.
			if (!NetworkUtils.isNetworkAvailable(getContext())) {
				Toast.makeText(getContext(),
						getResources().getString(R.string.common_network_error),
						Toast.LENGTH_SHORT).show();
			} else {
				applyRecognizerParams();
				onRecognitionStart();
				progressBar.setVisibility(View.INVISIBLE);
				// Clears the previous result so a stale one cannot be read during the new session.
				resultInfo = null;
				understander.startUnderstanding(understanderListener);
				startRippleAnimation();
			}
		} else if (state == VoiceSearchState.RECORDING) {
			stopListening();
			markRecognizing();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_mic:
			AnalyticsManager.getInstance().recordClick("btn_mic", "");
			onMicClicked();
			break;
		default:
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The ring centre is the middle of layoutMic in this view's coordinates, and the base
		// radius is half the button width.
		int initR = btnMic.getWidth() / 2;
		int cx = layoutMic.getLeft() + layoutMic.getWidth() / 2;
		int cy = layoutMic.getTop() + layoutMic.getHeight() / 2;
		if (state == VoiceSearchState.RECORDING) {
			if (volume > 0) {
				canvas.drawCircle(cx, cy, volume * rippleStep + initR,
						fillPaint);
			}
		}
		if (getAnimation() != null) {
			// Opacity and ring radius both follow amplitude: at 0.5 the alpha is (int)(255·0.25) =
			// 63 and the radius is initR + 50·rippleScale; at 1 the alpha is 102.
			strokePaint
					.setAlpha((int) (255.0 * (0.1f + 0.3 * amplitude)));
			canvas.drawCircle(cx, cy, initR + amplitude * 100.0F * rippleScale,
					strokePaint);
		}

		// Children are drawn after the circles so the button stays on top of them.
		super.dispatchDraw(canvas);
	}

	public void stopListening() {
		understander.stopUnderstanding();
	}

	public void markRecognizing() {
		state = VoiceSearchState.RECOGNIZING;
		progressBar.setVisibility(View.VISIBLE);
		clearRipple();
	}

	/**
	 * Applied before every session: the engine type chosen in the constructor and JSON results,
	 * which parseResultJson expects, plus fixed language and timing values.
	 */
	private void applyRecognizerParams() {
		understander.setParameter("engine_type", engineType);
		understander.setParameter("result_type", "json");
		understander.setParameter("language", "zh_cn");
		understander.setParameter("vad_bos", "2000");
		understander.setParameter("vad_eos", "2000");
		understander.setParameter("asr_ptt", "0");
	}

	public void destroyEngines() {
		// The session is cancelled before the engines are destroyed; after this call the view
		// cannot start a new session.
		understander.cancel();
		understander.destroy();
		synthesizer.destroy();
		recognizer.destroy();
	}

}
