/*
 * Drives the voice search activity under Robolectric, with SpeechUnderstander returning the text
 * given to its static setSpokenText, so a mic click plays that text as the recognised speech.
 * setUp starts the server, sets a connected wifi network and downloads the search data, waiting
 * with SearchActivityTest's waitUntil until the voice opening words and the failed words are
 * present, since the dialogue draws on them. tearDown clears the spoken text, stops the server and
 * nulls SearchDataManager's instance field, so the next test downloads again.
 */
package com.mitanor.cornassit.main.search;

import static com.mitanor.cornassit.main.search.SearchActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.SpeechUnderstander;
import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.base.CornApplication;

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
import java.util.List;

import stubserver.StubServer;
import unnamed.SearchDataManager;

/**
 * Voice search through the speech stand-in (it "hears" the text it is given) against the stub
 * server: the recognised words become a search, and a word with no match gets the no-result reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CornApplication.class)
public class VoiceSearchActivityTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// the voice replies are downloaded at start, as the main screen does
		SearchDataManager.getInstance().updateFromServer();
		// Both lists must be there before an activity is built, because its first line and its
		// no-result replies come from them.
		waitUntil(() -> SearchDataManager.getInstance().getVoiceFirstWords() != null
				&& SearchDataManager.getInstance().getFailedWords() != null);
	}

	@After
	public void tearDown() throws Exception {
		// The spoken text is held statically, so it is cleared to keep it out of the next test.
		SpeechUnderstander.setSpokenText(null);
		server.stop();
		Field f = SearchDataManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Says the text into the mic: the stand-in's session ends after a second. */
	static void speak(VoiceSearchActivity a, String text) {
		// The text is set before the click so that the session the click starts hears it; one
		// second of looper time then lets that session end and deliver its result.
		SpeechUnderstander.setSpokenText(text);
		a.findViewById(R.id.btn_mic).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void spokenWordsBecomeASearchWithItsApps() throws Exception {
		VoiceSearchActivity a = Robolectric.buildActivity(VoiceSearchActivity.class).setup().get();
		final LinearLayout dialogue = (LinearLayout) a.findViewById(R.id.layout_dialogue);
		// the time and the opening words
		assertEquals(2, dialogue.getChildCount());
		assertTrue(server.seed().getAsJsonObject("voiceFirstReply").getAsJsonArray("firstWords").toString()
				.contains(text(dialogue.getChildAt(1), R.id.tv_corn_speak)));

		speak(a, "搜索 消除乐园！");
		// One exchange takes the dialogue from two children to five; index 3 holds the user's
		// words and index 4 the reply.
		waitUntil(() -> dialogue.getChildCount() == 5);
		// The recognised text is shown without the space and the full-width exclamation mark: 搜索
		// 消除乐园！ becomes 搜索消除乐园.
		assertEquals("搜索消除乐园", text(dialogue.getChildAt(3), R.id.tv_user_speak));
		View reply = dialogue.getChildAt(4);
		assertEquals("为您找到以下应用", text(reply, R.id.tv_corn_speak));
		LinearLayout apps = (LinearLayout) reply.findViewById(R.id.voicesearch_success_result_applist);
		// One matching app is listed, and with a single app the see-more row stays hidden.
		assertEquals(1, apps.getChildCount());
		assertEquals("消除乐园", text(apps.getChildAt(0).findViewById(R.id.item_view), R.id.tv_name));
		assertEquals(View.GONE, reply.findViewById(R.id.layout_see_more).getVisibility());
	}

	@Test
	public void aWordWithNoMatchGetsTheNoResultReplyAndAnUninstallOfAMissingAppAQuestion() throws Exception {
		VoiceSearchActivity a = Robolectric.buildActivity(VoiceSearchActivity.class).setup().get();
		final LinearLayout dialogue = (LinearLayout) a.findViewById(R.id.layout_dialogue);

		speak(a, "搜索火星探险");
		waitUntil(() -> dialogue.getChildCount() == 5);
		View reply = dialogue.getChildAt(4);
		String said = text(reply, R.id.tv_corn_speak);
		List<String> failed = SearchDataManager.getInstance().getFailedWords();
		List<String> expressions = SearchDataManager.getInstance().getExpressionWords();
		boolean known = false;
		// The no-result reply is a failed word followed by an expression word; since the pair is
		// not fixed, every pair is tried, and the assert message shows what was said.
		for (String f : failed) {
			for (String e : expressions) {
				known |= said.equals(f + e);
			}
		}
		assertTrue(said, known);
		// A no-result reply has no content area.
		assertEquals(View.GONE, reply.findViewById(R.id.layout_corn_speak_content).getVisibility());

		// nothing is installed here: uninstalling asks back instead of searching
		speak(a, "卸载消除乐园");
		// The second exchange adds three views as the first did, going from five to eight, and the
		// question sits at index 7.
		waitUntil(() -> dialogue.getChildCount() == 8);
		assertEquals("您手机上有安装这款应用么？", text(dialogue.getChildAt(7), R.id.tv_corn_speak));
	}
}
