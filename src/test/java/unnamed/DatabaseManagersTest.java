/*
 * Calls SearchRecordManager, MessageDbManager and DownloadDbManager the way screens do: search
 * history, system messages with read flags, and stored download progress. Each manager keeps its
 * singleton in a static field named instance. After every test, and once inside the download test,
 * those fields are set to null by reflection, so the next getInstance builds a new manager. Only
 * the fields are cleared; stored rows are left as they are, which the download test relies on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.data.dao.corn.SearchRecordEntity;
import com.mitanor.cornassit.main.data.dao.corn.SystemMessageEntity;
import com.mitanor.cornassit.main.data.dao.download.DownloadTaskEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The greenDAO databases through the managers, called the way the screens call them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CornApplication.class)
public class DatabaseManagersTest {

    /** Each test gets managers over its own application, as a new process would. */
    @After
    public void dropSingletons() throws Exception {
        // Each of these three classes must declare a field named exactly instance. Otherwise
        // getDeclaredField throws NoSuchFieldException and teardown fails.
        for (Class<?> c : new Class<?>[] {SearchRecordManager.class, MessageDbManager.class, DownloadDbManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            // A null target is allowed because the field is static.
            f.set(null, null);
        }
    }

    private static SearchRecordEntity record(String keyword) {
        SearchRecordEntity entry = new SearchRecordEntity();
        entry.setKeyword(keyword);
        return entry;
    }

    /** SearchActivity.saveHistory: drop the same keyword, insert, reload; clearHistory empties it. */
    @Test
    public void searchHistoryIsNewestFirstWithoutRepeatsAndClears() {
        SearchRecordManager manager = SearchRecordManager.getInstance();
        manager.insertRecord(record("微信"));
        manager.insertRecord(record("QQ"));
        // Repeating a keyword removes every stored record with it before inserting it again. The
        // history then holds it once, and as the newest entry it loads ahead of QQ.
        for (SearchRecordEntity old : manager.loadRecords()) {
            if ("微信".equals(old.getKeyword())) {
                manager.deleteRecord(old);
            }
        }
        manager.insertRecord(record("微信"));

        List<SearchRecordEntity> records = manager.loadRecords();
        assertEquals(2, records.size());
        assertEquals("微信", records.get(0).getKeyword());
        assertEquals("QQ", records.get(1).getKeyword());

        manager.clearRecords();
        assertTrue(manager.loadRecords().isEmpty());
    }

    /** A pushed system message is stored unread, listed newest first and marked read by its time. */
    @Test
    public void systemMessageIsStoredAndMarkedRead() {
        MessageDbManager manager = MessageDbManager.getInstance();
        manager.insertEntity(message("旧消息", 1000L));
        manager.insertEntity(message("新消息", 2000L));
        // Both messages are stored with isRead false, so two are unread.
        assertEquals(2, manager.countUnread());

        List<SystemMessageEntity> all = manager.queryAll();
        // queryAll lists by create time, newest first: 2000 before 1000. The detail type set by
        // message() comes back as the boxed Integer 1.
        assertEquals("新消息", all.get(0).getTitle());
        assertEquals(Integer.valueOf(1), all.get(0).getDetailType());

        // Only the message created at 2000 matches, leaving the older one unread: count 1.
        manager.markAsReadByTime(2000L);
        assertEquals(1, manager.countUnread());
        manager.markAllAsRead();
        assertEquals(0, manager.countUnread());
        // Index 1 is the older message, created at 1000. It was still unread before markAllAsRead.
        assertTrue(manager.queryAll().get(1).getIsRead());
    }

    private static SystemMessageEntity message(String title, long time) {
        SystemMessageEntity entity = new SystemMessageEntity();
        entity.setTitle(title);
        entity.setContent(title + "内容");
        entity.setIsRead(false);
        entity.setCreateTime(time);
        entity.setDetailUrlOrId("com.tencent.mm");
        entity.setDetailType(1);
        entity.setDetailName("微信");
        entity.setInfoId("9");
        return entity;
    }

    /** DownloadTaskManager keeps progress in download.db and rebuilds its tasks from it at start. */
    @Test
    public void downloadTaskIsRestoredWithItsProgress() throws Exception {
        DownloadTask task = new DownloadTask("com.tencent.mm105", 1, "微信", "http://127.0.0.1/icon.png",
                "30M", "/nonexistent/mm.apk", "http://127.0.0.1/mm.apk");
        task.putAddition("pkgName", "com.tencent.mm");
        DownloadDbManager.getInstance().insert(task);
        // 25 of 100 bytes; after the restore getProgress must give 25 / 100 = 0.25.
        task.updateProgress(25L, 100L);
        DownloadDbManager.getInstance().update(task);

        // New manager instances read back what update stored, not anything held in memory by the
        // old ones.
        dropSingletons();
        List<DownloadTaskEntity> stored = DownloadDbManager.getInstance().loadAll();
        assertEquals(1, stored.size());
        DownloadTask restored = DownloadTask.fromEntity(stored.get(0));
        assertEquals("com.tencent.mm105", restored.getIden());
        assertEquals(0.25f, restored.getProgress(), 0.0001f);
        assertEquals(Long.valueOf(25L), restored.getCurLength());
        assertEquals(Long.valueOf(100L), restored.getTotalLength());
        assertEquals("com.tencent.mm", restored.getAdditionValue("pkgName"));
        // The task was never paused by hand, yet a half-done task rebuilt from its entity comes
        // back Paused.
        assertEquals(TaskState.Paused, restored.getState());
    }
}
