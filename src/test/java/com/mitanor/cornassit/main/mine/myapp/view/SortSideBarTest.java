package com.mitanor.cornassit.main.mine.myapp.view;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The side bar of my apps: a touch picks the letter of its slice, once per letter, and a lift hides the hint. */
@RunWith(RobolectricTestRunner.class)
public class SortSideBarTest {

    @Test
    public void touchPicksTheLetterOfItsSliceOnce() {
        SortSideBar bar = new SortSideBar(RuntimeEnvironment.getApplication());
        bar.layout(0, 0, 30, 540); // 27 letters of 20 px
        TextView hint = new TextView(RuntimeEnvironment.getApplication());
        hint.setVisibility(View.INVISIBLE);
        bar.setLetterHint(hint);
        final List<String> letters = new ArrayList<String>();
        bar.setLetterListener(letters::add);

        touch(bar, MotionEvent.ACTION_DOWN, 250); // 12.5 -> "L"
        touch(bar, MotionEvent.ACTION_MOVE, 255); // same letter: not repeated
        touch(bar, MotionEvent.ACTION_MOVE, 5);   // "#"
        touch(bar, MotionEvent.ACTION_MOVE, -5);  // above the bar: ignored
        assertEquals("[L, #]", letters.toString());
        assertEquals("#", hint.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());

        touch(bar, MotionEvent.ACTION_UP, 5);
        assertEquals(View.INVISIBLE, hint.getVisibility());
        touch(bar, MotionEvent.ACTION_DOWN, 5); // after a lift the same letter fires again
        assertEquals("[L, #, #]", letters.toString());
    }

    private static void touch(View v, int action, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, 10, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
