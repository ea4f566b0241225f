/*
 * Opens SubjectActivity for one module against a fresh StubServer and waits until its six subjects
 * are loaded. The test then taps a subject row, checks that AppGridActivity starts with that
 * subject's name as its title, builds that activity and waits until its grid fragment's adapter
 * holds six apps.
 */
package com.mitanor.cornassit.main.app;

import static com.mitanor.cornassit.main.AppRun.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.base.CornApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;
import unnamed.AppGridAdapter2;
import unnamed.AppGridFragment;

@RunWith(RobolectricTestRunner.class)
@Config(application = CornApplication.class)
public class SubjectActivityTest {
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
    public void subjectPageListsItsSubjectsAndASubjectItsApps() throws Exception {
        Intent intent = new Intent(CornApplication.getInstance(), SubjectActivity.class);
        intent.putExtra("extra_title", "专题");
        intent.putExtra("extra_module_id", "5");
        SubjectActivity activity = Robolectric.buildActivity(SubjectActivity.class, intent).setup().get();
        // The subject list is read through a static accessor and fills once the server answers.
        await(() -> SubjectActivity.getSubjects(activity).size() == 6);
        assertEquals("社交专题", SubjectActivity.getSubjects(activity).get(1).name);

        // A subject (list position 2, after the divider header) opens the grid of its apps.
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // List position 2 opens the subject at index 1, the same name as asserted just above.
        list.performItemClick(null, 2, 2);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppGridActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("社交专题", opened.getStringExtra("extra_title"));

        AppGridActivity grid = Robolectric.buildActivity(AppGridActivity.class, opened).setup().get();
        // The grid fragment sits in R.id.container of AppGridActivity.
        final AppGridFragment fragment = (AppGridFragment) grid.getSupportFragmentManager().findFragmentById(R.id.container);
        // The grid's adapter is a WrapperListAdapter, so the app adapter is reached through
        // getWrappedAdapter.
        final AppGridAdapter2 adapter = (AppGridAdapter2) ((android.widget.WrapperListAdapter) ((android.widget.GridView) fragment
                .getView().findViewById(R.id.gridview)).getAdapter()).getWrappedAdapter();
        await(() -> adapter.getCount() == 6);
    }
}
