/*
 * Tests the hot feed's screens against the StubServer, with a logged-in user holding 120 coins. A
 * post bound into HotNewsItemView with displayType 1 opens ItemViewRecomForceDetailActivity, which
 * loads the posting and stores a collect for the user. SupportChooseActivity, started from the
 * supporters page, refuses an empty amount and one above the balance, then spends ten coins.
 * AddActivity takes apps back as activity results, either from a real search or from pickApp. It
 * then creates a post, or refuses to put the same app on both sides of a PK.
 */
package com.mitanor.cornassit.main.cornfield.hot;

import static com.mitanor.cornassit.main.search.SearchActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.cornfield.data.bean.CoinRewardInfo;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotInfo;
import com.mitanor.cornassit.main.data.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import stubserver.StubServer;
import unnamed.AccountManager;
import unnamed.HotNewsItemView;
import unnamed.ImageLoader;

/**
 * The screens of the hot feed against the stub server: a recommended post's detail and collect,
 * supporting a post with coins, and adding a post with an app found by search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CornApplication.class)
public class CornFieldHotScreensTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		UserInfo user = AccountManager.getHandler().getUserInfo();
		user.userID = "u1001";
		user.hasLogined = true;
		// 120 is the balance the chooser shows. 500 is above it, and supporting with 10 leaves
		// 110.
		user.money = 120;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** AppUtil.isClickAllowed takes one click in 700 ms. */
	static void click(View v) throws Exception {
		// The 750 ms sleep clears the 700 ms window with 50 ms to spare, so a click made through
		// this helper counts even right after another click.
		Thread.sleep(750);
		v.performClick();
	}

	@Test
	public void recommendedPostOpensItsDetailAndIsCollected() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		CornFieldHotInfo info = new CornFieldHotInfo();
		info.id = 501;
		info.displayType = 1;
		info.title = "本周强力推荐：消除乐园";
		HotNewsItemView item = new HotNewsItemView(host, ImageLoader.getInstance());
		// With displayType 1 the tap must start ItemViewRecomForceDetailActivity, which the class
		// name of the started intent confirms.
		item.bind(info);
		item.performClick();
		Intent opened = shadowOf(host).getNextStartedActivity();
		assertEquals(ItemViewRecomForceDetailActivity.class.getName(), opened.getComponent().getClassName());

		final ItemViewRecomForceDetailActivity detail = Robolectric.buildActivity(ItemViewRecomForceDetailActivity.class, opened).setup().get();
		// getPosting stays null until the post loads. After it loads, the support area shows and
		// the loading view is gone.
		waitUntil(() -> ItemViewRecomForceDetailActivity.getPosting(detail) != null);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_support).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.layout_loading).getVisibility());

		// the post can be shared, so collect is the header's collect icon
		detail.findViewById(R.id.iv_collect).performClick();
		waitUntil(() -> ItemViewRecomForceDetailActivity.getPosting(detail).isCollected);
		boolean stored = false;
		// Scans every stored collection record rather than the first, so other entries on the
		// server do not matter. One record matching user u1001, type 4 and id 501 is enough.
		for (JsonObject c : server.list("collections")) {
			stored |= c.get("userid").getAsString().equals("u1001") && c.get("type").getAsString().equals("4")
					&& c.get("id").getAsString().equals("501");
		}
		assertTrue(stored);
	}

	@Test
	public void supportWithCoinsIsRefusedWhenNoneOrTooManyAndShowsInSupporters() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupportDetailListActivity.class);
		intent.putExtra("extra_detail_id", "502");
		// A reward count of 0 opens a page with no supporters, which the adapter count confirms
		// once loading has hidden.
		intent.putExtra("extra_reward_count", "0");
		final SupportDetailListActivity list = Robolectric.buildActivity(SupportDetailListActivity.class, intent).setup().get();
		final ListView supporters = (ListView) list.findViewById(R.id.listView);
		waitUntil(() -> list.findViewById(R.id.layout_loading).getVisibility() == View.GONE);
		assertEquals(0, supporters.getAdapter().getCount());

		list.findViewById(R.id.btn_support).performClick();
		// Support does not pay on this page. It starts SupportChooseActivity, and that intent is
		// reused for a second chooser below.
		Intent choose = shadowOf(list).getNextStartedActivity();
		SupportChooseActivity chooser = Robolectric.buildActivity(SupportChooseActivity.class, choose).setup().get();
		assertEquals("120", ((TextView) chooser.findViewById(R.id.coin_count)).getText().toString());
		// No radio choice and no typed amount yet, so the click only shows the toast.
		click(chooser.findViewById(R.id.btn_support_coins));
		assertEquals("请选择或输入支持数量", ShadowToast.getTextOfLatestToast());
		((EditText) chooser.findViewById(R.id.et_support_coin)).setText("500");
		click(chooser.findViewById(R.id.btn_support_coins));
		// 500 exceeds the 120 coins, so the insufficient-coins layout shows and the server's
		// hotRewards list stays empty.
		assertEquals(View.VISIBLE, chooser.findViewById(R.id.layout_coins_insufficient).getVisibility());
		assertEquals(0, server.list("hotRewards").size());

		// A fresh chooser built from the same intent starts without the 500 typed into the first
		// one.
		final SupportChooseActivity again = Robolectric.buildActivity(SupportChooseActivity.class, choose).setup().get();
		again.findViewById(R.id.rb_ten_coins).performClick();
		click(again.findViewById(R.id.btn_support_coins));
		// A successful support finishes the chooser. The local balance then drops from 120 to 110,
		// and the supporters page, still open, gains one row with 10 as both its amount and the
		// page's coin total.
		waitUntil(again::isFinishing);
		assertEquals(110, AccountManager.getHandler().getUserInfo().money);
		waitUntil(() -> supporters.getAdapter().getCount() == 1);
		CoinRewardInfo row = (CoinRewardInfo) supporters.getAdapter().getItem(0);
		assertEquals("10", row.cornGrain);
		assertEquals("玉米粒", row.nickName);
		assertEquals("10", ((TextView) list.findViewById(R.id.coin_count)).getText().toString());
	}

	/**
	 * Depth-first search of a view tree for the first ListView, returning null when there is none.
	 * The search results list is found this way somewhere inside frame_container.
	 */
	static ListView findList(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView found = findList(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void newPostIsAddedWithAnAppFoundBySearch() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddActivity.class);
		intent.putExtra("pageType", 0);
		AddActivity add = Robolectric.buildActivity(AddActivity.class, intent).setup().get();
		add.findViewById(R.id.btnAdd).performClick();
		Intent searchIntent = shadowOf(add).getNextStartedActivityForResult().intent;
		final AddSearchActivity search = Robolectric.buildActivity(AddSearchActivity.class, searchIntent).setup().get();
		((EditText) search.findViewById(R.id.voicesearch_result)).setText("赛车");
		search.findViewById(R.id.btn_search).performClick();
		waitUntil(() -> {
			ListView l = findList(search.findViewById(R.id.frame_container));
			// Results are ready only when the adapter holds more than its header and footer views,
			// that is, at least one real row.
			return l != null && l.getAdapter() != null && l.getAdapter().getCount() > l.getHeaderViewsCount() + l.getFooterViewsCount();
		});
		ListView results = findList(search.findViewById(R.id.frame_container));
		int first = results.getHeaderViewsCount();
		// Sleeps past the click guard before tapping the first real row. Both position and id
		// equal the header count, the index just after the headers.
		Thread.sleep(750);
		results.performItemClick(null, first, first);
		assertTrue(search.isFinishing());
		// Robolectric does not route a finished activity's result back by itself, so receiveResult
		// passes the search screen's result intent to the add screen.
		shadowOf(add).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		assertEquals("极速赛车", ((TextView) add.findViewById(R.id.layout_top).findViewById(R.id.tv_title)).getText().toString());

		((EditText) add.findViewById(R.id.et_content)).setText("画面流畅，操作简单，赛道很多，推荐给喜欢赛车的朋友");
		add.findViewById(R.id.btnCreate).performClick();
		// The server's hotPosts array grows to 5, and the new post sits at index 4 with the picked
		// package and the logged-in user.
		waitUntil(() -> server.seedArray("hotPosts").size() == 5);
		JsonElement created = server.seedArray("hotPosts").get(4);
		assertEquals("com.example.game.app2", created.getAsJsonObject().get("pkgName").getAsString());
		assertEquals("u1001", created.getAsJsonObject().get("userId").getAsString());
	}

	/** Returns an app to the add screen as the search list does on a tap. */
	private static void pickApp(AddActivity add, int button, String pkg, String name) {
		add.findViewById(button).performClick();
		Intent searchIntent = shadowOf(add).getNextStartedActivityForResult().intent;
		// Gson fills an AppBaseInfo from just pkgName and name. The result is then delivered under
		// extra_app for the request the add screen just started.
		AppBaseInfo app = new Gson().fromJson("{\"pkgName\":\"" + pkg + "\",\"name\":\"" + name + "\"}", AppBaseInfo.class);
		shadowOf(add).receiveResult(searchIntent, Activity.RESULT_OK, new Intent().putExtra("extra_app", app));
	}

	@Test
	public void pkRefusesTheRightSideAppWhenTheLeftIsPickedAgain() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddActivity.class);
		intent.putExtra("pageType", 1);
		AddActivity add = Robolectric.buildActivity(AddActivity.class, intent).setup().get();
		pickApp(add, R.id.btnAddLeft, "com.example.game.app1", "三国英雄");
		pickApp(add, R.id.btnAddRight, "com.example.game.app2", "极速赛车");
		// Picking the right side's app for the left is refused with the same-app toast, and the
		// left keeps its first pick.
		pickApp(add, R.id.btnAddLeft, "com.example.game.app2", "极速赛车");
		assertEquals(add.getString(R.string.cornfield_hot_vote_same_app), ShadowToast.getTextOfLatestToast());
		assertEquals("三国英雄", ((TextView) add.findViewById(R.id.tv_first)).getText().toString());
	}
}
