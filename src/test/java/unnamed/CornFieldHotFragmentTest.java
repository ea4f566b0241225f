/*
 * Drives CornFieldHotFragment and HotPkItemView against a StubServer started before each test and
 * stopped after it. setUp marks the user held by AccountManager's handler as logged in as u1001.
 * The list test fills the fragment, checks row order, display types and the view class per row,
 * then seeds a newer post and calls loadNewer. The PK tests bind post 503 to a new item view and
 * vote through the listener or through raw touch events. They then check the server's recorded
 * votes.
 */
package unnamed;

import static com.mitanor.cornassit.main.search.SearchActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotInfo;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotInfo.PkInfo;
import com.mitanor.cornassit.main.data.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * The hot feed of the cornfield tab against the stub server: posts, PKs and recommended apps, the
 * pull refresh, and a PK vote.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CornApplication.class)
public class CornFieldHotFragmentTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		// The user object is changed in place. u1001 is also the userId the vote test later sends
		// straight to the server, and the refused second vote depends on the two ids matching.
		UserInfo user = AccountManager.getHandler().getUserInfo();
		user.userID = "u1001";
		user.hasLogined = true;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void hotListShowsPostsPksAndAppsAndRefreshes() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		final CornFieldHotFragment fragment = new CornFieldHotFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		// The fragment is only attached by the transaction. loadData starts the fetch, and the
		// assertions rest on waitUntil seeing all four rows arrive.
		fragment.loadData();
		waitUntil(() -> fragment.hotList.size() == 4);
		// the pinned recommended post first, then the newest: an app, a PK, an app
		int[] types = new int[4];
		for (int i = 0; i < 4; i++) {
			types[i] = fragment.hotList.get(i).displayType;
		}
		// Type 1 is the pinned post, 2 an app and 3 a PK. The instanceof checks below tie rows 0,
		// 1 and 2 to their item view classes; row 3, a second app, is not checked by view.
		assertTrue(Arrays.equals(new int[] {1, 2, 3, 2}, types));
		assertTrue(fragment.hotList.get(0).isTop);
		// A null convertView makes each call build a new item view for that row's type, with the
		// fragment's static listView as parent.
		assertTrue(fragment.adapter.getView(0, null, CornFieldHotFragment.listView) instanceof HotNewsItemView);
		assertTrue(fragment.adapter.getView(1, null, CornFieldHotFragment.listView) instanceof RecomAppItemView);
		assertTrue(fragment.adapter.getView(2, null, CornFieldHotFragment.listView) instanceof HotPkItemView);

		// A post newer than the seeded ones, with displayType 2 like the apps. Adding it to the
		// hotPosts seed gives the next loadNewer exactly one new item.
		JsonObject post = new JsonObject();
		post.addProperty("id", 505);
		post.addProperty("userId", "u1002");
		post.addProperty("fromType", 0);
		post.addProperty("displayType", 2);
		post.addProperty("title", "跑酷少年很上头");
		post.addProperty("pkgName", "com.example.game.app4");
		post.addProperty("postTime", 1700000600L);
		server.seedArray("hotPosts").add(post);
		fragment.loadNewer();
		waitUntil(() -> fragment.hotList.size() == 5);
		// the newer post goes below the pinned one
		assertEquals(505, fragment.hotList.get(1).id);
		// The notify banner carries the number of new items, here one.
		assertEquals("为您更新了1条热门内容", ((TextView) activity.findViewById(R.id.tv_notify)).getText().toString());
	}

	/**
	 * One side of a PK: a name and its vote count.
	 */
	private static PkInfo side(String name, long votes) {
		PkInfo info = new PkInfo();
		info.name = name;
		info.voteCount = votes;
		return info;
	}

	/** PK post 503, 三国英雄 (3 votes) against 星际塔防 (1), bound to a new item view. */
	private static HotPkItemView boundPk503() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CornFieldHotInfo info = new CornFieldHotInfo();
		info.id = 503;
		info.displayType = 3;
		info.pkType = 1;
		info.pkEndTime = 1900000000000L;
		info.pkbaselist = Arrays.asList(side("三国英雄", 3), side("星际塔防", 1));
		HotPkItemView view = new HotPkItemView(activity, ImageLoader.getInstance());
		view.bind(info);
		return view;
	}

	@Test
	public void pkVoteCountsOnceAndMovesThePercentages() throws Exception {
		final HotPkItemView view = boundPk503();
		TextView me = (TextView) view.findViewById(R.id.tv_me);
		TextView partner = (TextView) view.findViewById(R.id.tv_partner);
		assertEquals("三国英雄", me.getText().toString());
		assertEquals(View.VISIBLE, view.chooseView.getVisibility());

		// dragging the chooser to the right side
		new PkVoteListener(view).onRightSelected(2);
		assertEquals("60%", me.getText().toString());
		assertEquals("40%", partner.getText().toString());
		assertEquals(View.GONE, view.chooseView.getVisibility());
		// The server's vote map is keyed by post id. One entry under "503" means the view's vote
		// arrived once.
		final Map<String, Map<String, Integer>> votes = server.state("hotPkVotes", HashMap::new);
		waitUntil(() -> votes.containsKey("503") && votes.get("503").size() == 1);

		// the server counts this user once
		try (InputStream in = new URL(server.url("/cornfield/PostPkVote?postId=503&userId=u1001&pkvoteType=1")).openStream()) {
			// Scanner with the \A delimiter reads the whole body as one token. The Data field
			// holds a JSON string, so it is parsed a second time.
			JSONObject back = new JSONObject(new JSONObject(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next()).getString("Data"));
			// The same user voting again is refused, and the counts stay at 3 and 2. This shows
			// the earlier vote was counted and not repeated.
			assertEquals(false, back.getBoolean("isSuccess"));
			assertEquals(3, back.getLong("pkACount"));
			assertEquals(2, back.getLong("pkBCount"));
		}
	}

	@Test
	public void pkSwipeWhoseLastMoveCrossesAThirdVotesForThatSide() throws Exception {
		HotPkItemView view = boundPk503();
		// Measured 600 px wide with unbounded height and then laid out, so the chooser has a real
		// width to base the touch coordinates on.
		view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, 600, view.getMeasuredHeight());
		int w = view.chooseView.getWidth();

		// one quick swipe to the left, past a third of the chooser's width
		long t = SystemClock.uptimeMillis();
		// Down at the middle, one move 50 ms later to w/2 - w/3 - 10, then up there at 60 ms. For
		// w = 300: down at 150, move to 40, a 110 px drag against a 100 px third.
		view.chooseView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 2, 10, 0));
		view.chooseView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, w / 2 - w / 3 - 10, 10, 0));
		view.chooseView.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, w / 2 - w / 3 - 10, 10, 0));

		// The left side gets the vote: 3 + 1 against 1 gives 4 of 5 votes, 80%.
		assertEquals("80%", ((TextView) view.findViewById(R.id.tv_me)).getText().toString());
		assertEquals(View.GONE, view.chooseView.getVisibility());
		final Map<String, Map<String, Integer>> votes = server.state("hotPkVotes", HashMap::new);
		waitUntil(() -> votes.containsKey("503") && votes.get("503").size() == 1);
	}
}
