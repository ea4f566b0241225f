/*
 * Shows a message dialog with either one middle button or a row of left and right buttons,
 * whichever the last show method chose. Each button tap is recorded in analytics and then passed
 * to the current listener with a code: 1 for left, 2 for right, 3 for middle. Until setListener
 * installs another listener, DismissButtonListener handles taps and closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;

public class CommonAlertDialog extends Dialog implements View.OnClickListener {

	private TextView contentText;
	private TextView leftButton;
	private TextView middleButton;
	private TextView rightButton;
	private View bottomOneLayout;
	private View bottomTwoLayout;
	private ButtonClickListener listener = null;
	/**
	 * Created along with the dialog and installed as the listener at the end of the constructor.
	 */
	private ButtonClickListener defaultListener = new DismissButtonListener(
	        this);

	public CommonAlertDialog(Context context) {
		super(context, R.style.CommonDialog);
		// The content view must be set before the findViewById calls below, or those calls find no
		// views.
		setContentView(R.layout.common_alert_dialog);

		this.bottomOneLayout = findViewById(R.id.layout_bottom_one);
		this.bottomTwoLayout = findViewById(R.id.layout_bottom_two);
		this.contentText = (TextView) findViewById(R.id.tv_content);

		this.leftButton = (TextView) findViewById(R.id.btn_left);
		this.leftButton.setOnClickListener(this);

		this.rightButton = (TextView) findViewById(R.id.btn_right);
		this.rightButton.setOnClickListener(this);

		this.middleButton = (TextView) findViewById(R.id.btn_middle);
		this.middleButton.setOnClickListener(this);

		setListener(this.defaultListener);
	}

	public void setContentRes(int resId) {
		this.contentText.setText(resId);
	}

	public void setContentText(String text) {
		this.contentText.setText(text);
	}

	/**
	 * Showing the left or the right button switches to the two-button row and hides the one-button
	 * row; a later showMiddleButton call switches back.
	 */
	public void showLeftButton(int resId) {
		this.leftButton.setText(resId);
		this.bottomOneLayout.setVisibility(View.GONE);
		this.bottomTwoLayout.setVisibility(View.VISIBLE);
	}

	public void showRightButton(int resId) {
		this.rightButton.setText(resId);
		this.bottomOneLayout.setVisibility(View.GONE);
		this.bottomTwoLayout.setVisibility(View.VISIBLE);
	}

	public void showMiddleButton(int resId) {
		this.middleButton.setText(resId);
		this.bottomOneLayout.setVisibility(View.VISIBLE);
		this.bottomTwoLayout.setVisibility(View.GONE);
	}

	/**
	 * Passing null makes button taps only record analytics and leaves the dialog open.
	 */
	public void setListener(ButtonClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_middle: {
			AnalyticsManager.getInstance().recordClick("middle", "");
			if (this.listener != null) {
				this.listener.onButtonClick(this, 3);
			}
			break;
		}
		case R.id.btn_left: {
			AnalyticsManager.getInstance().recordClick("left", "");
			if (this.listener != null) {
				this.listener.onButtonClick(this, 1);
			}
			break;
		}
		case R.id.btn_right: {
			AnalyticsManager.getInstance().recordClick("right", "");
			if (this.listener != null) {
				this.listener.onButtonClick(this, 2);
			}
			break;
		}
		}
	}
}
