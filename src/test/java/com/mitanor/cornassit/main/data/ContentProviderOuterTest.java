package com.mitanor.cornassit.main.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.mitanor.cornassit.main.data.dao.cornouter.DaoMaster;
import com.mitanor.cornassit.main.data.dao.cornouter.SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Other apps read the cornouter database through the provider. */
@RunWith(RobolectricTestRunner.class)
public class ContentProviderOuterTest {
    private static final String AUTHORITY = "com.mitanor.cornassit.ContentProviderOuter";

    @Test
    public void providerAnswersQueryFromCornouterDatabase() {
        // The manager is one per process; an earlier test's one holds that test's database.
        try {
            java.lang.reflect.Field instance = SDKDBManager.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "corn_outer", null)
                .getWritableDatabase()).newSession().getSDKDao().insert(new SDK(null, "channel", "{\"id\":7}"));
        Robolectric.setupContentProvider(ContentProviderOuter.class, AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        try (Cursor all = resolver.query(Uri.parse("content://" + AUTHORITY + "/sdk"), null, null, null, null)) {
            assertEquals(1, all.getCount());
            assertTrue(all.moveToFirst());
            assertEquals("channel", all.getString(all.getColumnIndexOrThrow("KEY")));
            assertEquals("{\"id\":7}", all.getString(all.getColumnIndexOrThrow("JSON")));
        }
        assertEquals("vnd.android.cursor.item/sdk", resolver.getType(Uri.parse("content://" + AUTHORITY + "/sdk/1")));
    }
}
