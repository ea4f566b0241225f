/*
 * Drives the search activity under Robolectric against a StubServer started with port 0 for each
 * test, with a connected wifi network set as the active one. Work that ends off the main thread is
 * awaited by waitUntil, which idles the main looper and sleeps in rounds until a condition holds,
 * while afterTyping only advances the looper's clock past the input watcher's quiet period. After
 * each test the server is stopped and the static instance fields of SearchDataManager and
 * SearchRecordManager are nulled by reflection, so records and downloaded words written by one
 * test are not read by the next.
 */
package com.mitanor.cornassit.main.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.data.SearchData;
import com.mitanor.cornassit.main.data.dao.corn.SearchRecordEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import unnamed.AppListFragment;
import unnamed.FileUtil;
import unnamed.SearchDataManager;
import unnamed.SearchRecordManager;

/**
 * The search screen against the stub server: suggestions while typing, a search with its result
 * list and history, the history's replay and clearing, and the hot words.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CornApplication.class)
public class SearchActivityTest {

	/**
	 * One server per test, started in setUp and stopped in tearDown; the words, apps and hot words
	 * asserted below are the ones it serves.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Sets a connected wifi NetworkInfo as the active network, so code that checks
		// connectivity before a request sees a network.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Each test gets the managers over its own application and files, as a new process would. */
	@After
	public void tearDown() throws Exception {
		server.stop();
		// Only these two managers are reset; setAccessible lets the reflective write reach the
		// static field whatever its access modifier.
		for (Class<?> c : new Class<?>[] {SearchDataManager.class, SearchRecordManager.class}) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/**
	 * Polls at most 250 rounds, each idling the main looper so posted callbacks run and then
	 * sleeping 20 ms so background threads can move on, about 250 × 20 = 5000 ms of sleep in all,
	 * and stops as soon as done is true. The closing assert checks the condition once more, so a
	 * timeout fails the test instead of letting it go on.
	 */
	public static void waitUntil(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	/** The watcher waits 500 ms of quiet before it asks the server. */
	static void afterTyping() {
		// idleFor moves the looper's clock forward by 500 ms and runs every task due by then, so
		// the delayed request fires without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	static SearchActivity open() {
		// setup() takes the activity through create, start, resume and visible, so its views exist
		// when the tests look them up.
		return Robolectric.buildActivity(SearchActivity.class).setup().get();
	}

	static AppListFragment results(SearchActivity a) {
		// The result list is the fragment placed in frame_container; it is null until a search has
		// put one there, which is why the waits below test results(a) != null first.
		return (AppListFragment) a.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	static String historyWord(SearchActivity a, int i) {
		GridView grid = (GridView) a.findViewById(R.id.horstory_grid);
		// The history adapter's items are SearchRecordEntity; index 0 is the newest entry, as the
		// history test shows.
		return ((SearchRecordEntity) grid.getAdapter().getItem(i)).getKeyword();
	}

	@Test
	public void typingShowsTheMatchingAppNamesOrTheNoDataPage() throws Exception {
		SearchActivity a = open();
		EditText input = (EditText) a.findViewById(R.id.voicesearch_result);
		final ListView words = (ListView) a.findViewById(R.id.listview_relate_word);

		// Setting the text reacts at once, before any request: the clear button shows and the
		// hot-word and history scroll is hidden.
		input.setText("助手");
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_clear).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.scroll_hotword_and_history).getVisibility());
		afterTyping();
		// After the quiet period the request goes out; the server answers 助手 with two related
		// words, in the order asserted below.
		waitUntil(() -> words.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, words.getVisibility());
		assertEquals("扫码助手", ((SearchData.RelateWord) words.getAdapter().getItem(0)).word);
		assertEquals("比价助手", ((SearchData.RelateWord) words.getAdapter().getItem(1)).word);

		// A word with no suggestions shows the no-data layout and hides the word list, which
		// checks both sides of the reply.
		input.setText("火星");
		afterTyping();
		final View noData = a.findViewById(R.id.layout_search_no_data);
		waitUntil(() -> noData.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, words.getVisibility());
	}

	@Test
	public void searchListsTheMatchingAppsAndStoresTheWord() throws Exception {
		final SearchActivity a = open();
		((EditText) a.findViewById(R.id.voicesearch_result)).setText("聊");
		// Clicking search does not wait for the quiet period: the result layout shows at once and
		// the suggestion list is hidden.
		a.findViewById(R.id.btn_search).performClick();

		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_result).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.listview_relate_word).getVisibility());
		// getApp(1) being non-null means both results have arrived; getApp(2) being null then
		// proves the list stops at two.
		waitUntil(() -> results(a) != null && results(a).getApp(1) != null);
		assertEquals("微聊", results(a).getApp(0).getName());
		assertEquals("趣聊天", results(a).getApp(1).getName());
		assertNull(results(a).getApp(2));

		// The searched word is stored in history exactly once.
		assertEquals(1, ((GridView) a.findViewById(R.id.horstory_grid)).getAdapter().getCount());
		assertEquals("聊", historyWord(a, 0));
	}

	@Test
	public void anEmptyBoxSearchesTheHintWord() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
		// extra_search_keyword carries the hint word; with the box empty, the click copies it into
		// the box and searches it.
		intent.putExtra("extra_search_keyword", "天气通");
		final SearchActivity a = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		a.findViewById(R.id.btn_search).performClick();
		assertEquals("天气通", ((EditText) a.findViewById(R.id.voicesearch_result)).getText().toString());
		// The looper is advanced by the quiet period before waiting for results, as after typing.
		afterTyping();
		waitUntil(() -> results(a) != null && results(a).getApp(0) != null);
		assertEquals("天气通", results(a).getApp(0).getName());
		assertEquals("天气通", historyWord(a, 0));
	}

	@Test
	public void anEmptyBoxWithoutAHintWordTakesTheDefaultHint() throws Exception {
		// the main screen's header sends a null word while it has picked no hint yet
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
		// The cast makes putExtra take its String overload, since a bare null would match more
		// than one overload.
		intent.putExtra("extra_search_keyword", (String) null);
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		a.findViewById(R.id.btn_search).performClick();
		// With no hint word, the box gets the search_tag_default string resource instead.
		assertEquals(a.getString(R.string.search_tag_default),
				((EditText) a.findViewById(R.id.voicesearch_result)).getText().toString());
	}

	@Test
	public void historyIsShownNewestFirstReplayedWithoutRepeatsAndCleared() throws Exception {
		// Inserted oldest first, 微聊 then 天气, so the grid shows 天气 at index 0.
		for (String word : new String[] {"微聊", "天气"}) {
			SearchRecordEntity entry = new SearchRecordEntity();
			entry.setKeyword(word);
			SearchRecordManager.getInstance().insertRecord(entry);
		}
		final SearchActivity a = open();
		final GridView history = (GridView) a.findViewById(R.id.horstory_grid);
		assertEquals(2, history.getAdapter().getCount());
		assertEquals("天气", historyWord(a, 0));
		// The view built by the adapter is checked too, so the word is known to land in its
		// search_hotwords TextView.
		assertEquals("微聊", ((TextView) history.getAdapter().getView(1, null, history)
				.findViewById(R.id.search_hotwords)).getText().toString());

		// a tapped word is searched again and moves to the front, once
		history.performItemClick(history.getAdapter().getView(1, null, history), 1, 1);
		assertEquals("微聊", ((EditText) a.findViewById(R.id.voicesearch_result)).getText().toString());
		afterTyping();
		waitUntil(() -> results(a) != null && results(a).getApp(0) != null);
		assertEquals("微聊", results(a).getApp(0).getName());
		// Replaying 微聊 moves it to the front without adding a second copy: still two entries, 微聊
		// then 天气.
		assertEquals(2, history.getAdapter().getCount());
		assertEquals("微聊", historyWord(a, 0));
		assertEquals("天气", historyWord(a, 1));

		// The delete button empties both the grid and the stored records.
		a.findViewById(R.id.horstory_delete).performClick();
		assertEquals(0, history.getAdapter().getCount());
		assertTrue(SearchRecordManager.getInstance().loadRecords().isEmpty());
	}

	@Test
	public void downloadedHotWordsAreShownAndOneOpensItsSearch() throws Exception {
		// as the main screen does at start
		SearchDataManager.getInstance().updateFromServer();
		// updateFromServer fetches in the background; the wait ends once getHotWords returns a
		// list.
		waitUntil(() -> SearchDataManager.getInstance().getHotWords() != null);

		final SearchActivity a = open();
		GridView hot = (GridView) a.findViewById(R.id.hotword_grid);
		// The server's data gives ten hot words, the first being 消除乐园, and three ad words, each
		// laid out as a child of adword_liner.
		assertEquals(10, hot.getAdapter().getCount());
		assertEquals("消除乐园", hot.getAdapter().getItem(0));
		assertEquals(3, ((LinearLayout) a.findViewById(R.id.adword_liner)).getChildCount());

		hot.performItemClick(hot.getAdapter().getView(0, null, hot), 0, 0);
		assertEquals("消除乐园", ((EditText) a.findViewById(R.id.voicesearch_result)).getText().toString());
		afterTyping();
		waitUntil(() -> results(a) != null && results(a).getApp(0) != null);
		assertEquals("消除乐园", results(a).getApp(0).getName());
		assertNull(results(a).getApp(1));
		// the search is marked as coming from the hot words
		assertEquals("40", results(a).getArguments().getString("extra_location"));
		// A search started from a hot word is stored in history like a typed one.
		assertEquals("消除乐园", historyWord(a, 0));
	}

	@Test
	public void aWordFileLongerThanTheReadBufferKeepsItsChineseWords() throws Exception {
		// a word collection of 200 hot words, stored as the config download stores it
		List<String> words = new ArrayList<String>();
		// Each word takes 12 UTF-8 bytes for 热门游戏 plus one to three digits, so with quotes and
		// commas the stored JSON comes to about 3.5 KB, and a reader with a smaller buffer has to
		// join chunks without splitting a three-byte character where they meet.
		for (int i = 0; i < 200; i++) {
			words.add("热门游戏" + i);
		}
		JSONObject file = new JSONObject().put("version", "2").put("hotwords", new JSONArray(words));
		FileUtil.writeFile(RuntimeEnvironment.getApplication(), "search_word_collection.txt", file.toString());

		// The manager was reset after the previous test, so this call reads the file, and the list
		// must match in content and order.
		assertEquals(words, SearchDataManager.getInstance().getHotWords());
	}
}
