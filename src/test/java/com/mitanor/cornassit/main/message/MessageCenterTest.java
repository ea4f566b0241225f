/*
 * Checks the message center, system message list and chat screens against a StubServer, signed in
 * as u1001 before each test. deliverPushes takes what the server holds for that user and hands it
 * to JPushInterface one push at a time; the tests then read counts from MessageManager, stored
 * rows from MessageDbManager, and rows from the screens' adapters. The managers live in static
 * instance fields, so dropSingletons nulls each one by reflection and clears DatabaseHelper after
 * every test so the next starts empty. Waiting is done by advancing the main looper in 50 ms
 * steps, with short real sleeps for work done off the main thread.
 */
package com.mitanor.cornassit.main.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.data.dao.corn.SystemMessageEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import stubserver.MessageRoutes;
import stubserver.StubServer;
import unnamed.AccountManager;
import unnamed.AppUtil;
import unnamed.DatabaseHelper;
import unnamed.MessageDbManager;
import unnamed.MessageManager;
import unnamed.MessageManager2;
import unnamed.NotificationHelper;

/**
 * The message center, the system messages and a chat, signed in as u1001 with the stub server; the
 * messages the server holds for u1001 (two system messages, twelve from the service account
 * "kefu") reach the app as pushes through the JPush stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CornApplication.class)
public class MessageCenterTest {

    private StubServer server;
    private Context app;

    /**
     * Signing in answers asynchronously, so setup polls: each of up to 1000 rounds advances the
     * looper 50 ms and sleeps 10 ms until hasLogined is set.
     */
    @Before
    public void signIn() throws Exception {
        server = StubServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AccountManager.getHandler().login("13800000001", "123456");
        for (int i = 0; i < 1000 && !AccountManager.getHandler().getUserInfo().hasLogined; i++) {
            idle();
            Thread.sleep(10);
        }
        // Fails setup when sign-in never completed, so no test body runs signed out.
        assertTrue(AccountManager.getHandler().getUserInfo().hasLogined);
    }

    @After
    public void dropSingletons() throws Exception {
        server.stop();
        // Each listed class must declare a static field named instance; getDeclaredField throws
        // otherwise and the teardown stops there.
        for (Class<?> c : new Class<?>[] {MessageManager.class, MessageManager2.class, MessageDbManager.class,
                NotificationHelper.class, AccountManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // DatabaseHelper is reset through its own method rather than through its instance field.
        DatabaseHelper.clearInstance();
    }

    private static void idle() {
        // Advances the main looper's clock by 50 ms, running what is posted, including delayed
        // work due within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Hands what the server holds for u1001 to the JPush stand-in, one push at a time. */
    private void deliverPushes() throws Exception {
        // Each push is a pair: element 0 goes in as the message text and element 1 as the extra
        // data.
        for (String[] push : MessageRoutes.takePushes(server, "u1001")) {
            JPushInterface.deliverCustomMessage(app, push[0], push[1]);
            idle();
            Thread.sleep(3);
        }
    }

    /**
     * Zeroing AppUtil.lastClickTime lets the next performClick pass the app's repeat-click check
     * without waiting.
     */
    private static void allowClick() throws Exception {
        Field f = AppUtil.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.set(null, 0L);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The position of the message center row whose name is name. */
    private static int rowOf(ListView list, String name) {
        // Builds each row's view from the adapter with no recycled view and compares its tv_title;
        // a missing name throws AssertionError rather than returning -1.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(text(adapter.getView(i, null, list), R.id.tv_title))) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Builds a fresh view from the adapter's current data, so calling it again after a change
     * shows the new state rather than an old view.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void centerShowsUnreadCountsAndSystemMessagesNewestFirst() throws Exception {
        deliverPushes();
        // 14 unread is the two system messages plus the twelve from the service account.
        assertEquals(14, MessageManager.getInstance().getTotalUnreadCount());

        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        ListView list = (ListView) center.findViewById(R.id.listview);
        // The center has two rows: 玉米助手 for system messages and 玉米客服 for the chat.
        assertEquals(2, list.getAdapter().getCount());
        View system = row(list, rowOf(list, "玉米助手"));
        // tv_download_count carries the row's unread count as text.
        assertEquals("2", text(system, R.id.tv_download_count));
        assertEquals("玉米田本周活动开始啦", text(system, R.id.tv_content));
        View chat = row(list, rowOf(list, "玉米客服"));
        assertEquals("12", text(chat, R.id.tv_download_count));

        int position = rowOf(list, "玉米助手");
        // The row's position is passed as both position and id.
        list.performItemClick(system, position, position);
        Intent opened = shadowOf(center).getNextStartedActivity();
        assertEquals(SystemMessageActivity.class.getName(), opened.getComponent().getClassName());
        // Opening the system messages marks them read, and the center shows it at once.
        assertEquals(View.GONE, row(list, rowOf(list, "玉米助手")).findViewById(R.id.tv_download_count).getVisibility());

        // Built from the intent the center started, so the system message screen gets the same
        // extras it would in the app.
        SystemMessageActivity messages = Robolectric.buildActivity(SystemMessageActivity.class, opened).setup().get();
        ListView shown = (ListView) messages.findViewById(R.id.listView);
        assertEquals(2, shown.getAdapter().getCount());
        // Row 0 holds the newest system message and row 1 the older one.
        assertEquals("玉米助手公告", text(row(shown, 0), R.id.tv_title));
        assertEquals("微信新版上线", text(row(shown, 1), R.id.tv_title));
    }

    @Test
    public void openingMessageFromItsNotificationMarksItRead() throws Exception {
        deliverPushes();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = null;
        // Scans every posted notification and keeps the last one titled 微信新版上线; the later lines
        // use it without a null check.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if ("微信新版上线".equals(shadowOf(n).getContentTitle().toString())) {
                posted = n;
            }
        }
        // The notification's PendingIntent's saved intent opens the center exactly as tapping the
        // notification would.
        Intent intent = shadowOf(posted.contentIntent).getSavedIntent();

        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
        // Opened this way, the center goes straight on to an activity whose class name ends in
        // AppDetailActivity.
        assertTrue(shadowOf(center).getNextStartedActivity().getComponent().getClassName().endsWith("AppDetailActivity"));
        List<SystemMessageEntity> all = MessageDbManager.getInstance().queryAll();
        // In queryAll's order the notified message sits at index 1; it alone is marked read,
        // leaving one unread.
        assertEquals("微信新版上线", all.get(1).getTitle());
        assertTrue(all.get(1).getIsRead());
        assertFalse(all.get(0).getIsRead());
        assertEquals(1, MessageDbManager.getInstance().countUnread());
    }

    @Test
    public void deletingSystemMessageRemovesIt() throws Exception {
        deliverPushes();
        SystemMessageActivity messages = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        ListView shown = (ListView) messages.findViewById(R.id.listView);
        // tv_right switches the list into edit mode, which shows an iv_remove icon on each row.
        messages.findViewById(R.id.tv_right).performClick();
        View first = row(shown, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_remove).getVisibility());

        allowClick();
        first.findViewById(R.id.iv_remove).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // btn_right is the confirming button; the message goes from the adapter and the database,
        // and the dialog closes.
        confirm.findViewById(R.id.btn_right).performClick();

        assertEquals(1, shown.getAdapter().getCount());
        assertEquals("微信新版上线", text(row(shown, 0), R.id.tv_title));
        assertEquals(1, MessageDbManager.getInstance().queryAll().size());
        assertFalse(confirm.isShowing());
    }

    @Test
    public void chatListsHistoryLoadsOlderOnPullAndSendsMessages() throws Exception {
        deliverPushes();
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        ListView list = (ListView) center.findViewById(R.id.listview);
        int position = rowOf(list, "玉米客服");
        list.performItemClick(row(list, position), position, position);
        // Opening the chat row clears the chat's unread count before the chat screen is even
        // built.
        assertEquals(0, MessageManager.getInstance().getChatUnreadCount());
        Intent opened = shadowOf(center).getNextStartedActivity();

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, opened).setup().get();
        ChatView history = (ChatView) chat.findViewById(R.id.chatview);
        // The chat shows the latest 10 of the twelve messages; the older two wait for a pull.
        assertEquals(10, history.getAdapter().getCount());

        // The list is moved to its top first, since the pull is a downward drag starting there.
        history.setSelection(0);
        idle();
        long t = SystemClock.uptimeMillis();
        // Down at y 20, move to y 300, up at y 300: a 280-pixel downward drag over 100 ms, which
        // loads the remaining two messages.
        history.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        history.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 300, 0));
        history.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 300, 0));
        assertEquals(12, history.getAdapter().getCount());

        // held's size is read again after each send, so the test expects new server entries to
        // appear in this same list.
        List<JsonObject> held = server.list("messages");
        int heldBefore = held.size();
        EditText input = (EditText) chat.findViewById(R.id.et_input);
        // Whitespace-only text is not sent: the server gains nothing and the chat keeps 12 rows.
        input.setText("   ");
        allowClick();
        chat.findViewById(R.id.btn_send).performClick();
        idle();
        assertEquals(heldBefore, held.size());
        assertEquals(12, history.getAdapter().getCount());

        input.setText("请问怎么领取礼包？");
        allowClick();
        chat.findViewById(R.id.btn_send).performClick();
        // Up to 500 rounds of idling and 10 ms sleeps until the reply adds a thirteenth row.
        for (int i = 0; i < 500 && history.getAdapter().getCount() == 12; i++) {
            idle();
            Thread.sleep(10);
        }
        assertEquals(13, history.getAdapter().getCount());
        View sent = history.getAdapter().getView(12, null, history);
        assertEquals("请问怎么领取礼包？", text(sent, R.id.tv_content));
        // A successful send clears the input; the newest stored message carries sender, receiver
        // and text.
        assertEquals("", input.getText().toString());
        JsonObject stored = held.get(held.size() - 1);
        assertEquals("u1001", stored.get("fromUid").getAsString());
        assertEquals("kefu", stored.get("toUid").getAsString());
        assertEquals("请问怎么领取礼包？", stored.get("content").getAsString());
    }

    @Test
    public void pushesThatCannotBeHandledAreDropped() throws Exception {
        // Three pushes the app cannot use: one with no userID, one whose extra data is not valid
        // JSON, and one whose jump field cannot be parsed; none is stored or counted.
        JPushInterface.deliverCustomMessage(app, "没有发送者", "{\"title\":\"无\"}");
        JPushInterface.deliverCustomMessage(app, "坏数据", "{userID:");
        JPushInterface.deliverCustomMessage(app, "跳转无法解析", "{\"userID\":\"system\",\"jump\":\"[1]\"}");
        idle();
        assertEquals(0, MessageDbManager.getInstance().queryAll().size());
        assertEquals(0, MessageManager.getInstance().getTotalUnreadCount());

        // Signed out (the DAO released), a chat push has nowhere to go; a system push still counts.
        MessageManager.getInstance().release();
        // After release only the two system pushes are counted; the twelve chat pushes are not
        // kept anywhere.
        deliverPushes();
        assertEquals(2, MessageManager.getInstance().getTotalUnreadCount());
        // Re-initialising does not bring the dropped chat pushes back, so the chat count stays 0.
        MessageManager.getInstance().init(app);
        assertEquals(0, MessageManager.getInstance().getChatUnreadCount());
    }

    @Test
    public void chatAfterAnotherUserSignsInShowsItsSender() throws Exception {
        deliverPushes();
        // A different account signs in with the same polling as setup before one more push from
        // kefu arrives.
        AccountManager.getHandler().logout();
        AccountManager.getHandler().login("13800000002", "123456");
        for (int i = 0; i < 1000 && !AccountManager.getHandler().getUserInfo().hasLogined; i++) {
            idle();
            Thread.sleep(10);
        }
        JPushInterface.deliverCustomMessage(app, "您好", "{\"userID\":\"kefu\",\"userName\":\"玉米客服\"}");
        idle();

        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        ListView list = (ListView) center.findViewById(R.id.listview);
        // The chat row counts only that one push, not the twelve delivered to u1001.
        assertEquals("1", text(row(list, rowOf(list, "玉米客服")), R.id.tv_download_count));
    }

    @Test
    public void pushWithoutExtraDataIsDropped() throws Exception {
        // A push with null extra data is dropped and counts toward nothing.
        JPushInterface.deliverCustomMessage(app, "没有附加数据", null);
        idle();
        assertEquals(0, MessageManager.getInstance().getTotalUnreadCount());
    }

    @Test
    public void failedSendShowsToastAndAddsNothing() throws Exception {
        deliverPushes();
        Intent intent = new Intent(app, ChatActivity.class);
        intent.putExtra("extra_user_id", "kefu");
        intent.putExtra("extra_user_name", "玉米客服");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ChatView history = (ChatView) chat.findViewById(R.id.chatview);
        System.setProperty("cornassit.api.url", "http://127.0.0.1:1");

        ((EditText) chat.findViewById(R.id.et_input)).setText("还在吗");
        allowClick();
        chat.findViewById(R.id.btn_send).performClick();
        String failed = "亲，消息发送失败，请稍后重试";
        // Polls up to 500 rounds until the failure toast appears.
        for (int i = 0; i < 500 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle();
            Thread.sleep(10);
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        // A failed send adds no row and keeps the typed text in the input for another try.
        assertEquals(10, history.getAdapter().getCount());
        assertEquals("还在吗", ((EditText) chat.findViewById(R.id.et_input)).getText().toString());
    }
}
