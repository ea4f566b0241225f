/*
 * Shows a prompt with left and right buttons. Each tap is recorded in analytics and then reported
 * to the listener with a code: 1 for left, 2 for right, 3 for middle. Unlike CommonAlertDialog it
 * has no default listener, so until setListener is called a tap closes nothing. It also offers no
 * method to label the middle button or to choose the one-button row.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;

public class PromptDialog extends Dialog implements View.OnClickListener {

	private TextView contentText;
	private TextView leftButton;
	private TextView middleButton;
	private TextView rightButton;
	private View bottomOneLayout;
	private View bottomTwoLayout;
	private PromptButtonListener listener;

	public PromptDialog(Context context) {
		super(context, R.style.CommonDialog);
		// The layout must be set before initViews, or its lookups return null.
		this.setContentView(R.layout.common_prompt_dialog);
		this.initViews();
	}

	private void initViews() {
		this.bottomOneLayout = this.findViewById(R.id.layout_bottom_one);
		this.bottomTwoLayout = this.findViewById(R.id.layout_bottom_two);
		this.contentText = (TextView) this.findViewById(R.id.tv_content);
		this.leftButton = (TextView) this.findViewById(R.id.btn_left);
		this.leftButton.setOnClickListener(this);
		this.rightButton = (TextView) this.findViewById(R.id.btn_right);
		this.rightButton.setOnClickListener(this);
		this.middleButton = (TextView) this.findViewById(R.id.btn_middle);
		this.middleButton.setOnClickListener(this);
	}

	public void setContentRes(int resId) {
		this.contentText.setText(resId);
	}

	/**
	 * Both show methods switch the footer to the two-button row and hide the one-button row.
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

	/**
	 * A null listener is allowed; taps are then only recorded.
	 */
	public void setListener(PromptButtonListener listener) {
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
