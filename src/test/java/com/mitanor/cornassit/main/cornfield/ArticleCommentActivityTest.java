/*
 * Drives ArticleCommentActivity for one article id against the StubServer. The first test reads
 * the two comments loaded for article 2101 and shows that a blank comment reaches neither the
 * server's comment array nor the list. It then shows that a real comment goes first with a
 * username and clears the input, and that praising it sets isPraise with a count of one. The
 * second test seeds twelve comments for article 2103: the list loads ten, then the other two when
 * a scroll stops on the last row. Waiting reuses ArticleActivityTest.waitUntil.
 */
package com.mitanor.cornassit.main.cornfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.appdetail.data.CommentInfo;
import com.mitanor.cornassit.main.data.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import unnamed.AccountManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = CornApplication.class)
public class ArticleCommentActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        UserInfo user = AccountManager.getHandler().getUserInfo();
        user.userID = "u1001";
        user.hasLogined = true;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void postedCommentShowsFirstAndEmptyOneIsRefused() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleCommentActivity.class);
        intent.putExtra("extra_article_id", "2101");
        final ArticleCommentActivity activity = Robolectric.buildActivity(ArticleCommentActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        // Article 2101 has two comments on the server, and the list shows them with the
        // newest-first item at index 0.
        ArticleActivityTest.waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("第三款不错", ((CommentInfo) list.getAdapter().getItem(0)).content);

        EditText input = (EditText) activity.findViewById(R.id.et_publish);
        input.setText("   ");
        activity.findViewById(R.id.btn_publish).performClick();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // The server's comment array holds 3 entries across articles while 2101 shows 2. An
        // unchanged 3 therefore proves the blank text was not posted, and the list stays at 2.
        assertEquals(3, server.seedArray("cornfieldComments").size());
        assertEquals(2, list.getAdapter().getCount());

        input.setText("讲得透彻 赞");
        activity.findViewById(R.id.btn_publish).performClick();
        ArticleActivityTest.waitUntil(() -> list.getAdapter().getCount() == 3);
        CommentInfo first = (CommentInfo) list.getAdapter().getItem(0);
        assertEquals("讲得透彻 赞", first.content);
        assertEquals("玉米粒", first.username);
        assertEquals("", input.getText().toString());

        // Praising a comment counts once.
        android.view.View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.layout_like).performClick();
        // The wait watches the CommentInfo taken from the adapter earlier, so the praise must
        // update that object in place.
        ArticleActivityTest.waitUntil(() -> first.isPraise);
        assertEquals(1, first.praiseCount);
        // getView is called again so the label comes from the updated CommentInfo rather than from
        // the row built before the praise.
        row = list.getAdapter().getView(0, null, list);
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_like_count)).getText().toString());
    }

    @Test
    public void scrollingToTheLastCommentLoadsTheNextPage() throws Exception {
        // Twelve comments for 2103 exceed the ten the list loads at first, which leaves two for
        // the next page.
        for (int i = 0; i < 12; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("commentId", "p" + i);
            c.addProperty("articleId", "2103");
            c.addProperty("userId", "u1002");
            c.addProperty("content", "评论" + i);
            c.addProperty("date", "2015-07-02 12:00");
            c.add("praisedBy", new JsonArray());
            server.seedArray("cornfieldComments").add(c);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleCommentActivity.class);
        intent.putExtra("extra_article_id", "2103");
        final ArticleCommentActivity activity = Robolectric.buildActivity(ArticleCommentActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        ArticleActivityTest.waitUntil(() -> list.getAdapter().getCount() == 10);

        // The list stops on its last row, the tenth comment.
        activity.onScroll(list, 4, 6, 10);
        activity.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        ArticleActivityTest.waitUntil(() -> list.getAdapter().getCount() == 12);
    }
}
