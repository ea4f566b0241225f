/*
 * Collects a comment in a full-screen editor and returns it to the caller. Publishing sets result
 * code 1 with the text in "extra_content", but only when the text has characters other than
 * spaces. A tap on the root view or the back key closes the screen without setting a result.
 */
package com.mitanor.cornassit.main.appdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;

import unnamed.StringUtils;

public class SendCommentActivity extends Activity implements View.OnClickListener {

	private View rootView;
	private EditText editText;
	private View publishButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appdetail_send_comment);
		//设置Activity为全屏展示
		getWindow().setLayout(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT
		);
		
		initViews();
	}

	private void initViews() {
		rootView = findViewById(R.id.layout_main);
		rootView.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.et_publish);
		//焦点优先聚焦文本输入框
        editText.requestFocus();
		publishButton = findViewById(R.id.btn_publish);
		publishButton.setOnClickListener(this);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first back press finishes the screen, held-key repeats do not, and the event is
		// still passed to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_publish:
			String content = editText.getText().toString();
			if (StringUtils.isEmpty(content) ||
                    StringUtils.isEmpty(content.replace(" ", ""))) {
				return;
			}

			AnalyticsManager.getInstance().recordClick(
					"Previewpublish",
					content
			);

			Intent intent = new Intent();
			intent.putExtra("extra_content", content);
			setResult(1, intent);
			finish();
			break;
		default:
			// A tap on the root view, outside the publish button, closes the screen with no result
			// set.
			finish();
			break;
		}
	}
}
