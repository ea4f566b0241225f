/*
 * A vertical "#"-to-Z index bar. onDraw splits the view height evenly among LETTERS and highlights
 * the selected one. dispatchTouchEvent maps the touch y to a letter, reports each change to the
 * LetterChangeListener and shows the letter in the optional hint view. Lifting or cancelling the
 * touch clears the selection and hides the hint.
 */
package com.mitanor.cornassit.main.mine.myapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mitanor.cornassit.R;

import unnamed.LetterChangeListener;

public class SortSideBar extends View {
	
	public static String[] LETTERS = new String[] { "#", "A", "B", "C", "D", "E",
			"F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z" };

	private int selectedIndex = -1; 
	private Paint paint = new Paint();
	
	private TextView letterHint;

	private LetterChangeListener letterListener;

	public SortSideBar(Context context) {
		super(context);
	}

	public SortSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SortSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setLetterHint(TextView letterHint) {
	    this.letterHint = letterHint;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth(); 
		// Each of the 27 letters gets an equal band. For a 540 px view that is 20 px, and letter i
		// is drawn with its baseline at the bottom of its band, 20 * i + 20.
		int singleHeight = height / LETTERS.length;

		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(Color.parseColor("#8b8b8b"));
			paint.setAntiAlias(true);
            paint.setTextSize(getResources().getDimensionPixelSize(
                    R.dimen.myapp_sort_side_bar_text));
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
			// Resets the paint after each letter so the highlight colour and bold do not carry
			// over to the next one.
			paint.reset();
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		final int action = event.getAction();
		final float y = event.getY();
		final int oldSelected = selectedIndex;
		final LetterChangeListener listener = letterListener;
		
		// Maps touch y to an index. For example, y = 100 in a 540 px view gives 100 / 540 * 27 =
		// 5, the letter E. Indexes past the end, such as from a finger dragged below the view, are
		// ignored below.
		final int c = (int) (y / getHeight() * LETTERS.length);

		switch (action) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
           selectedIndex = -1;
           invalidate();
           if (letterHint != null) {
             letterHint.setVisibility(View.INVISIBLE);
           }
           break;
        default:
			// The listener fires only when the index changes, so dragging within one band reports
			// its letter once.
			if (oldSelected != c) {
				if (c >= 0 && c < LETTERS.length) {

					if (listener != null) {
						listener.onLetterChanged(LETTERS[c]);
					}

					if (letterHint != null) {
						letterHint.setText(LETTERS[c]);
						letterHint.setVisibility(View.VISIBLE);
					}

					selectedIndex = c;
					invalidate();
				}
			}
			break;
		}
		// Always returns true, so the bar keeps receiving the rest of the gesture, including its
		// move and up events.
		return true;
	}

	public void setLetterListener(LetterChangeListener letterIndexListener) {
		this.letterListener = letterIndexListener;
	}

	
}
