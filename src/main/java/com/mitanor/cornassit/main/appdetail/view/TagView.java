/*
 * A TextView that shows one tag's name over a solid background in the tag's own colour, with its
 * height fixed to that of the tag frame drawable.
 */
package com.mitanor.cornassit.main.appdetail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;

/**
 * 文件名称：TagView.java<br>
 * 内容摘要：tag控件的自定义实现<br>
 */
public class TagView extends TextView {

	public TagView(Context context) {
		this(context, null);
	}

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Static, so the drawable is looked up once and shared by every TagView; a value of 0 or less
	 * means it is fetched again on the next measure.
	 */
	private static int cachedFrameHeight = 0;
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (cachedFrameHeight <= 0) {
			cachedFrameHeight = getResources().getDrawable(
					R.drawable.appdetail_tag_frame).getIntrinsicHeight();
		}
		int newHeightMeasureSpec = heightMeasureSpec;
		if (cachedFrameHeight > 0) {
			// EXACTLY forces this height whatever the layout asked for, while the width spec
			// passes through unchanged.
			newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(cachedFrameHeight, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
	}
	private AppBaseInfo.Tag tag;
	public void bindTag(AppBaseInfo.Tag tag) {
		this.tag = tag;
		if (this.tag == null) {
			this.setText("");
		}
		else {
			this.setText((this.tag.tagname == null) ? "" : this.tag.tagname);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			// Fills before super.onDraw so the text is painted on top; an unbound tag, a null
			// colour, or one parseColor rejects all land in the catch and use the fallback colour.
			canvas.drawColor(Color.parseColor(this.tag.tagcolor));
		}
		catch(Exception e) {
			canvas.drawColor(Color.parseColor("#f7f2fb"));
		}
		super.onDraw(canvas);
	}
}
