/*
 * Robolectric tests that drive a PullToRefreshListView with synthetic touch drags. They check
 * whether it refreshes, in which direction, and how it resets. Each test builds a three-row list
 * in a fresh activity whose listeners record refresh modes and pull states into the two lists.
 * Those lists are instance fields, so they start empty for each test. drag idles the main looper
 * after lifting, so scroll animations finish before the assertions.
 */
package com.mitanor.cornassit.common.view.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.OnPullEventListener;
import unnamed.OnRefreshListener;
import unnamed.RefreshMode;
import unnamed.RefreshState;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    private Activity activity;

    /**
     * The mode that getCurrentMode reported when onRefresh fired, one entry per refresh.
     */
    private final List<RefreshMode> refreshes = new ArrayList<RefreshMode>();

    /**
     * Every pull state reported, in order, including repeats.
     */
    private final List<RefreshState> states = new ArrayList<RefreshState>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A list of three rows on the screen that records its refreshes and pull states. */
    private PullToRefreshListView newList(RefreshMode mode) {
        final PullToRefreshListView list = new PullToRefreshListView(activity, mode);
        list.getRefreshableView().setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
        list.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshes.add(list.getCurrentMode());
            }
        });
        list.setOnPullEventListener(new OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, RefreshState state,
                    RefreshMode direction) {
                states.add(state);
            }
        });
        activity.setContentView(list);
        // Idling lets the list lay out, so its header, footer and height are measured before the
        // tests read them.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** Drags the finger through the given y positions and lifts it. */
    private void drag(View view, float... ys) {
        long t = SystemClock.uptimeMillis();
        // All events share one down time and are 10 ms apart; x stays at 100, so only y changes.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        // The finger lifts at the last position; a second of looper time then lets any scroll-back
        // or refresh animation finish.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + ys.length * 10, MotionEvent.ACTION_UP, 100,
                ys[ys.length - 1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pullPastTheHeaderRefreshesAndCompleteResets() {
        PullToRefreshListView list = newList(RefreshMode.PULL_FROM_START);
        int threshold = list.getHeaderSize();
        // Guards the arithmetic below: a zero header would let any drag cross the threshold.
        assertTrue(threshold > 0);

        // The view moves half the finger's distance: 2 * threshold + 40 pulls it 20 px past the header.
        drag(list, 100, 130, 140, 100 + 2 * threshold + 40);

        // Exactly one refresh, in the start direction, and the view stays REFRESHING until it is
        // told otherwise.
        assertEquals(1, refreshes.size());
        assertSame(RefreshMode.PULL_FROM_START, refreshes.get(0));
        assertTrue(states.contains(RefreshState.RELEASE_TO_REFRESH));
        assertSame(RefreshState.REFRESHING, list.getState());

        // Completing scrolls the header away; after a second of looper time the state is RESET and
        // scrollY is back to 0.
        list.onRefreshComplete();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(RefreshState.RESET, list.getState());
        assertEquals(0, list.getScrollY());
    }

    @Test
    public void releaseBeforeTheThresholdDoesNotRefresh() {
        PullToRefreshListView list = newList(RefreshMode.PULL_FROM_START);
        int threshold = list.getHeaderSize();

        // 2 * threshold - 20 pulls the view 10 px short of the header's height.
        drag(list, 100, 130, 140, 100 + 2 * threshold - 20);

        // Short of the threshold, the list reaches only PULL_TO_REFRESH and springs back without
        // calling onRefresh.
        assertEquals(0, refreshes.size());
        assertTrue(states.contains(RefreshState.PULL_TO_REFRESH));
        assertTrue(!states.contains(RefreshState.RELEASE_TO_REFRESH));
        assertSame(RefreshState.RESET, list.getState());
        assertEquals(0, list.getScrollY());
    }

    @Test
    public void pullUpAtTheEndLoadsFromTheEnd() {
        // BOTH lets the same list pull from either end; the drag direction picks which one.
        PullToRefreshListView list = newList(RefreshMode.BOTH);
        int threshold = list.getFooterSize();

        // All three rows fit, so the list is at its end too: an upward drag pulls the footer.
        int bottom = list.getHeight() - 20;
        // Starts 20 px above the bottom edge and moves up by 2 * threshold + 40 in total,
        // mirroring the first test, so the footer passes its threshold by 20 px.
        drag(list, bottom, bottom - 30, bottom - 40, bottom - 2 * threshold - 40);

        assertEquals(1, refreshes.size());
        // PULL_FROM_END during onRefresh shows that the upward drag picked the footer, not the
        // header.
        assertSame(RefreshMode.PULL_FROM_END, refreshes.get(0));
        assertSame(RefreshState.REFRESHING, list.getState());
    }
}
