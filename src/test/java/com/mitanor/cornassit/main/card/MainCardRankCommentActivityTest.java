/*
 * Checks the rank comment screen end to end against a StubServer. The activity is opened with a
 * title and the skip id soft-3, and it loads its article. It refuses a blank comment and posts a
 * real one, which then shows in its own comment list. Praise is checked both on screen and in the
 * server's vote state for that rank. setUp logs the shared account user in before the activity is
 * built, and tearDown clears that flag and stops the server so later tests start logged out.
 */
package com.mitanor.cornassit.main.card;

import static com.mitanor.cornassit.main.AppRun.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.appdetail.data.CommentInfo;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.data.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;
import unnamed.AccountManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = CornApplication.class)
public class MainCardRankCommentActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // The user object comes from the process-wide account handler, so changes to it outlive
        // this test unless tearDown undoes them.
        UserInfo user = AccountManager.getHandler().getUserInfo();
        user.hasLogined = true;
        user.userID = "u1001";
    }

    @After
    public void tearDown() {
        AccountManager.getHandler().getUserInfo().hasLogined = false;
        server.stop();
    }

    @Test
    public void rankCommentIsPostedAnEmptyOneRefusedAndTheRankPraised() throws Exception {
        Intent intent = new Intent(CornApplication.getInstance(), MainCardRankCommentActivity.class);
        intent.putExtra("extra_title", "小编必备");
        intent.putExtra("extra_skip_id", "soft-3");
        final MainCardRankCommentActivity activity = Robolectric.buildActivity(MainCardRankCommentActivity.class, intent)
                .setup().get();
        // await polls until the article has loaded. Every later step needs it, and the final
        // praise check reads its praiseType.
        await(() -> activity.article != null);

        // A blank comment is not sent.
        EditText input = MainCardRankCommentActivity.getCommentInput(activity);
        input.setText("   ");
        activity.findViewById(R.id.btn_publish).performClick();
        // A refused comment gives nothing to wait for, so the test sleeps and drains the main
        // looper before checking that the server list under rankComments:soft-3 is still empty.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.list("rankComments:soft-3").size());

        // A real one is stored and comes back in the list; the input is cleared.
        input.setText("这个榜单很实用");
        activity.findViewById(R.id.btn_publish).performClick();
        // Waits on the activity's own comment list rather than on the server, so the check also
        // shows that the posted comment came back into the screen.
        await(() -> MainCardRankCommentActivity.getComments(activity).size() == 1);
        assertEquals("这个榜单很实用", ((CommentInfo) MainCardRankCommentActivity.getComments(activity).get(0)).content);
        assertEquals("", input.getText().toString());

        // Praising counts at once and on the server; the praise area then takes no more taps.
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // The praise controls live in the list header. For position 0,
        // HeaderViewListAdapter.getView returns that header view.
        View header = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
        header.findViewById(R.id.layout_zan).performClick();
        assertEquals("1", ((TextView) header.findViewById(R.id.tv_zan_count)).getText().toString());
        // The count changes on the tap itself, but the server vote lands later. The map under
        // rankVotes:soft-3 gains one entry, and after that the article's praiseType is 1.
        await(() -> server.<java.util.Map<String, Integer>>state("rankVotes:soft-3", java.util.HashMap::new).size() == 1);
        assertEquals(1, activity.article.praiseType);
        header.findViewById(R.id.layout_zan).performClick();
        assertEquals("1", ((TextView) header.findViewById(R.id.tv_zan_count)).getText().toString());
    }
}
