package com.mitanor.cornassit.main.cornfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
        ArticleActivityTest.waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("第三款不错", ((CommentInfo) list.getAdapter().getItem(0)).content);

        EditText input = (EditText) activity.findViewById(R.id.et_publish);
        input.setText("   ");
        activity.findViewById(R.id.btn_publish).performClick();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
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
        ArticleActivityTest.waitUntil(() -> first.isPraise);
        assertEquals(1, first.praiseCount);
        row = list.getAdapter().getView(0, null, list);
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_like_count)).getText().toString());
    }
}
