/*
 * Follows a subject row from the feed into ArticleSubjectActivity. A CornFieldInfo of
 * TYPE_ARTICLE_SUBJECT goes to CornFieldTabFragment.openItem on a host activity, and the intent it
 * starts is used to build the subject page. The test checks the page title, taken from the row's
 * relate name, and the three articles the page loads from the StubServer. The list adapter counts
 * one header row on top of those three articles, four in all.
 */
package com.mitanor.cornassit.main.cornfield;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServer;
import unnamed.CornFieldTabFragment;

@RunWith(RobolectricTestRunner.class)
@Config(application = CornApplication.class)
public class ArticleSubjectActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void subjectRowOpensThePageWithItsArticles() throws Exception {
        // The feed row of a subject, as the tab gets it.
        CornFieldInfo row = new CornFieldInfo();
        row.setItemId("9301");
        row.setRelateType(CornFieldInfo.TYPE_ARTICLE_SUBJECT);
        row.setRelateName("装机必备专题");
        row.setAddition("301");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CornFieldTabFragment.openItem(host, row);
        // The page is built from the very intent openItem started, so its extras are tested as the
        // feed sends them rather than as a test would write them.
        Intent intent = shadowOf(host).getNextStartedActivity();

        final ArticleSubjectActivity activity = Robolectric.buildActivity(ArticleSubjectActivity.class, intent).setup().get();
        // getSubjects hands back the activity's list, which fills in later. The wait re-reads its
        // size rather than a snapshot.
        final List<?> items = ArticleSubjectActivity.getSubjects(activity);
        ArticleActivityTest.waitUntil(() -> items.size() == 3);
        assertEquals("装机必备专题", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("十款必备手机应用推荐", ((CornFieldInfo) items.get(0)).getTitle());
        assertEquals("省电小技巧大全", ((CornFieldInfo) items.get(1)).getTitle());
        // The header row comes first in the list.
        assertEquals(4, ((android.widget.ListView) activity.findViewById(R.id.listview)).getAdapter().getCount());
    }
}
