/*
 * Exercises the mine tab's account screens against a StubServer: register, sign-in, password
 * reset, nickname, avatar, feedback, settings, sign-out and the about pages, plus the static input
 * rules in AccountManager, UserInfo and AccountUrls. Each test starts a fresh server and nulls the
 * AccountManager and SettingsStore singletons so no signed-in user or setting carries over. UI
 * steps go through click, which clears AppUtil's last click time and advances the shadow clock one
 * second before clicking and idling the main looper, and waitFor, which idles the looper and
 * sleeps in 20 ms steps until a condition holds. Results are checked both on screen and in the
 * server's state and seeded arrays.
 */
package com.mitanor.cornassit.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.mine.avatar.ChangeAvatarActivity;
import com.mitanor.cornassit.main.mine.login.ForgetPasswordActivity;
import com.mitanor.cornassit.main.mine.login.LoginActivity;
import com.mitanor.cornassit.main.mine.view.LoginInputView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import unnamed.AccountManager;
import unnamed.AccountUrls;
import unnamed.AppUtil;
import unnamed.MineFragment;
import unnamed.SettingsStore;

/** The mine tab's sign-in and account pages against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CornApplication.class)
public class MineAccountTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test, so codes, uploads, feedback and user changes from one test never
        // reach another.
        server = StubServer.start(0);
        // The app keeps these in statics; each test starts from a fresh application.
        setStatic(AccountManager.class, "instance", null);
        setStatic(SettingsStore.class, "instance", null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void registerThenSignInShowsNameOnMineTab() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_right)); // 注册
        // The register form lives in the fragment now placed in the container, so its views are
        // looked up there.
        View register = login.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        input(register, R.id.input_phonenum, "13912345678");
        input(register, R.id.input_password, "abcd1234");
        // btn_right inside the code input asks the server for a code; the server records it in
        // securityCodes under the phone number, which the test reads back.
        click(register.findViewById(R.id.input_verifcode).findViewById(R.id.btn_right));
        // The map is fetched once and polled by waitFor until the code request has reached the
        // server.
        final Map<String, String> codes = server.state("securityCodes", null);
        waitFor(() -> codes.containsKey("13912345678"));
        input(register, R.id.input_verifcode, codes.get("13912345678"));
        click(register.findViewById(R.id.btn_submit));
        // A finished registration signs the user in and closes the login page.
        waitFor(login::isFinishing);
        assertTrue(AccountManager.getHandler().getUserInfo().hasLogined);

        AccountManager.getHandler().logout();
        // The mine tab is built before the second sign-in, so the checks below show that it
        // updates from sign-in rather than from its state when created.
        TextView username = mineTab().findViewById(R.id.tv_username);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        input(again.findViewById(R.id.container), R.id.input_phonenum, "13912345678");
        input(again.findViewById(R.id.container), R.id.input_password, "abcd1234");
        click(again.findViewById(R.id.btn_login));
        waitFor(again::isFinishing);

        assertEquals(View.VISIBLE, ((View) username.getParent()).getVisibility());
        // The new account's default name is 玉米 followed by the phone's last four digits:
        // 13912345678 gives 玉米5678.
        assertEquals("玉米5678", username.getText().toString());
        assertEquals(3, serverUser("13912345678").get("money").getAsInt()); // one sign-in mission a day
    }

    @Test
    public void wrongPasswordIsRefusedWithItsMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        input(login.findViewById(R.id.container), R.id.input_phonenum, "13800000001");
        input(login.findViewById(R.id.container), R.id.input_password, "wrong-password");
        click(login.findViewById(R.id.btn_login));

        // dialogText returns "" until a dialog with tv_content is shown, so this waits for the
        // wrong-password notice itself.
        waitFor(() -> dialogText().equals(login.getString(R.string.account_notice_phonenum_password_wrong)));
        assertFalse(login.isFinishing());
        assertFalse(AccountManager.getHandler().getUserInfo().hasLogined);
    }

    @Test
    public void passwordIsResetThroughTheCode() throws Exception {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        View page = forget.findViewById(R.id.container);
        input(page, R.id.input_phonenum, "13800000002");
        click(page.findViewById(R.id.input_verifcode).findViewById(R.id.btn_right));
        final Map<String, String> codes = server.state("securityCodes", null);
        waitFor(() -> codes.containsKey("13800000002"));
        input(page, R.id.input_verifcode, codes.get("13800000002"));
        click(page.findViewById(R.id.btn_submit));
        // A correct code replaces the first page with one holding input_password_check; its
        // appearance marks the step done.
        waitFor(() -> forget.findViewById(R.id.input_password_check) != null);

        input(page, R.id.input_password, "newpass123");
        input(page, R.id.input_password_check, "newpass123");
        click(forget.findViewById(R.id.btn_submit));
        waitFor(forget::isFinishing);

        // The server stores the MD5 of the new password, the same form the app sends.
        assertEquals(AccountUrls.md5("newpass123"),
                StubServer.findBy(server.seedArray("users"), "phonenum", "13800000002").get("password").getAsString());
    }

    @Test
    public void nicknameIsChangedAndAnEmptyOneRefused() throws Exception {
        signIn("13800000001", "123456");
        ChangeNicknameActivity page = Robolectric.buildActivity(ChangeNicknameActivity.class).setup().get();

        // A whitespace-only nickname is refused with a dialog before any request is made.
        input(page.getWindow().getDecorView(), R.id.input_nickname, "   ");
        click(page.findViewById(R.id.tv_right));
        assertEquals(page.getString(R.string.account_notice_enter_nickname), dialogText());

        input(page.getWindow().getDecorView(), R.id.input_nickname, "新玉米");
        click(page.findViewById(R.id.tv_right));
        waitFor(page::isFinishing);
        assertEquals("新玉米", AccountManager.getHandler().getUserInfo().nickname);
        assertEquals("新玉米", serverUser("13800000001").get("nickname").getAsString());
    }

    @Test
    public void pickedPictureBecomesTheAvatar() throws Exception {
        signIn("13800000001", "123456");
        ActivityController<ChangeAvatarActivity> controller = Robolectric.buildActivity(ChangeAvatarActivity.class).setup();
        ChangeAvatarActivity page = controller.get();
        click(page.findViewById(R.id.btn_album));
        ShadowActivity shadow = shadowOf(page);
        // Choosing the album starts a pick for a result; the shadow hands back a picture and then
        // answers the crop request that follows.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The album hands back a picture; the crop screen then writes its result where it was told.
        File picked = writePicture(new File(page.getCacheDir(), "picked.png"));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // The crop request names its output file in MediaStore.EXTRA_OUTPUT; the test writes a
        // picture there as the crop screen would.
        Uri output = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        writePicture(new File(output.getPath()));
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitFor(page::isFinishing);

        String avatarUrl = AccountManager.getHandler().getUserInfo().avatarUrl;
        // The upload gives an avatar URL under the server's /c/avatar/ path, saved both locally
        // and on the server's user.
        assertTrue(avatarUrl, avatarUrl.startsWith(server.url("/c/avatar/")));
        assertEquals(avatarUrl, serverUser("13800000001").get("avatarUrl").getAsString());
        Map<String, byte[]> uploads = server.state("uploads", null);
        // Uploads are keyed by the URL's path after the base URL, lower-cased, and the stored
        // bytes must not be empty.
        assertTrue(uploads.get(avatarUrl.substring(server.baseUrl().length()).toLowerCase()).length > 0);
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        TextView content = page.findViewById(R.id.etContent);
        TextView email = page.findViewById(R.id.etEmail);

        email.setText("user@example.com");
        click(page.findViewById(R.id.btnUpload));
        // An address without content is refused with a toast and nothing reaches the server.
        assertEquals(page.getString(R.string.mine_feedback_content_not_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(server.list("feedback").isEmpty());

        content.setText("下载速度很快，希望多些游戏");
        click(page.findViewById(R.id.btnUpload));
        waitFor(page::isFinishing);
        List<JsonObject> sent = server.list("feedback");
        // Exactly one feedback entry is stored, holding both the content and the address.
        assertEquals(1, sent.size());
        assertEquals("下载速度很快，希望多些游戏", sent.get(0).get("content").getAsString());
        assertEquals("user@example.com", sent.get(0).get("address").getAsString());
    }

    @Test
    public void switchedSettingStaysAfterRestart() throws Exception {
        ActivityController<SettingActivity> first = Robolectric.buildActivity(SettingActivity.class).setup();
        View row = first.get().findViewById(R.id.layout_download_just_on_wifi);
        // Download-only-on-Wi-Fi starts switched on; tapping the row turns it off.
        assertTrue(((ToggleButton) row.findViewById(R.id.toggle_button)).isChecked());
        click(row);
        first.pause().stop().destroy();

        // With the activity destroyed and the singleton nulled, the second screen must read its
        // settings from storage rather than from memory.
        setStatic(SettingsStore.class, "instance", null);
        SettingActivity second = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View again = second.findViewById(R.id.layout_download_just_on_wifi);
        assertFalse(((ToggleButton) again.findViewById(R.id.toggle_button)).isChecked());
        // The auto-detect upgrade setting, left alone, stays on.
        assertTrue(((ToggleButton) second.findViewById(R.id.layout_auto_detect_app_upgrade)
                .findViewById(R.id.toggle_button)).isChecked());
    }

    @Test
    public void signingOutClearsTheMineTab() throws Exception {
        signIn("13800000001", "123456");
        View tab = mineTab();
        assertEquals("玉米粒", ((TextView) tab.findViewById(R.id.tv_username)).getText().toString());
        waitFor(() -> ((TextView) tab.findViewById(R.id.tv_corn_coin)).getText().toString().equals("123")); // 120 and the day's sign-in

        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        click(account.findViewById(R.id.btn_exit_login));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btn_sure));

        assertTrue(account.isFinishing());
        assertFalse(AccountManager.getHandler().getUserInfo().hasLogined);
        // Sign-out hides the username layout and shows the action layout on the same tab view
        // built earlier.
        assertEquals(View.GONE, tab.findViewById(R.id.layout_username).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_action).getVisibility());
        // The stored user info is either absent or null after sign-out.
        assertFalse(CornApplication.getInstance().getPreferences().contains("key_user_info")
                && CornApplication.getInstance().getPreferences().getString("key_user_info", null) != null);
    }

    @Test
    public void aboutStatementAndAgreementPagesOpen() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Each row starts its page; the next started intent is read right after each click, so the
        // two are not mixed up.
        click(about.findViewById(R.id.layout_statement));
        Intent statement = shadowOf(about).getNextStartedActivity();
        assertEquals(StatementActivity.class.getName(), statement.getComponent().getClassName());
        click(about.findViewById(R.id.layout_service_argeement));
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertEquals(ServiceAgreementActivity.class.getName(), agreement.getComponent().getClassName());

        StatementActivity s = Robolectric.buildActivity(StatementActivity.class, statement).setup().get();
        // Each page loads its HTML from the app's bundled assets into its WebView.
        assertEquals("file:///android_asset/statement.html",
                shadowOf((android.webkit.WebView) s.findViewById(R.id.mWebView)).getLastLoadedUrl());
        ServiceAgreementActivity a = Robolectric.buildActivity(ServiceAgreementActivity.class, agreement).setup().get();
        assertEquals("file:///android_asset/agreement.html",
                shadowOf((android.webkit.WebView) a.findViewById(R.id.mWebView)).getLastLoadedUrl());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void accountInputRules() {
        // A phone number must be 11 digits: 10 digits fail, as does one letter in 11 characters.
        assertTrue(AccountManager.isValidPhone("13912345678"));
        assertFalse(AccountManager.isValidPhone("1391234567"));
        assertFalse(AccountManager.isValidPhone("1391234567a"));
        // A password must be 8 to 16 characters with no space: 7 and 17 characters fail, as does a
        // 9-character one with a space.
        assertTrue(AccountManager.isValidPassword("abcd1234"));
        assertTrue(AccountManager.isValidPassword("abcdefgh12345678"));
        assertFalse(AccountManager.isValidPassword("abc1234"));
        assertFalse(AccountManager.isValidPassword("abcdefgh123456789"));
        assertFalse(AccountManager.isValidPassword("abcd 1234"));
        // The server compares the MD5 the app sends with the one it stored.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", AccountUrls.md5("123456"));
        com.mitanor.cornassit.main.data.UserInfo info = new com.mitanor.cornassit.main.data.UserInfo();
        info.phonenum = "13912345678";
        // The covered number keeps the first three and last two digits with six stars between.
        assertEquals("139******78", info.getCovertPhonenum());
    }

    @Test
    public void wrongCodeKeepsTheResetOnItsFirstPage() throws Exception {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        View page = forget.findViewById(R.id.container);
        input(page, R.id.input_phonenum, "13800000002");
        click(page.findViewById(R.id.input_verifcode).findViewById(R.id.btn_right));
        final Map<String, String> codes = server.state("securityCodes", null);
        waitFor(() -> codes.containsKey("13800000002"));
        // Enters a code sure to differ from the issued one: 000000, or 111111 when 000000 was
        // issued.
        input(page, R.id.input_verifcode, codes.get("13800000002").equals("000000") ? "111111" : "000000");
        click(page.findViewById(R.id.btn_submit));

        waitFor(() -> dialogText().equals(forget.getString(R.string.account_notice_verifycode_wrong)));
        // A wrong code keeps the first page: the phone input is still there and the confirm field
        // never appears.
        assertNotNull(forget.findViewById(R.id.input_phonenum));
        assertEquals(null, forget.findViewById(R.id.input_password_check));
    }

    @Test
    public void feedbackRefusesShortTextAndBadAddress() throws Exception {
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        TextView content = page.findViewById(R.id.etContent);
        TextView email = page.findViewById(R.id.etEmail);

        // " abc " is refused for length while "abcd" passes that check, so the surrounding spaces
        // do not count toward it.
        content.setText(" abc ");
        email.setText("user@example.com");
        click(page.findViewById(R.id.btnUpload));
        assertEquals(page.getString(R.string.mine_feedback_content_world_limit), ShadowToast.getTextOfLatestToast());

        content.setText("abcd");
        // An address without a dot after the @ is refused as badly formed; no request is sent and
        // the page stays.
        email.setText("user@example");
        click(page.findViewById(R.id.btnUpload));
        assertEquals(page.getString(R.string.mine_feedback_email_format_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertTrue(server.list("feedback").isEmpty());
    }

    @Test
    public void feedbackTheServerRefusesClosesTheProgressDialog() throws Exception {
        // Overrides the /feedback route to answer result 0, so the server refuses the feedback.
        server.route("/feedback", r -> server.result(0, null));
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((TextView) page.findViewById(R.id.etContent)).setText("下载速度很快");
        ((TextView) page.findViewById(R.id.etEmail)).setText("user@example.com");
        click(page.findViewById(R.id.btnUpload));
        // Sending shows a progress dialog; after the refusal it must close while the page stays
        // open.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress);
        waitFor(() -> !progress.isShowing());
        assertFalse(page.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in through the login page. */
    static void signIn(String phone, String password) throws Exception {
        // Package-visible so other tests can sign in the same way; waits until the login page
        // finishes.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        input(login.findViewById(R.id.container), R.id.input_phonenum, phone);
        input(login.findViewById(R.id.container), R.id.input_password, password);
        click(login.findViewById(R.id.btn_login));
        waitFor(login::isFinishing);
    }

    /** The mine tab in a host activity, as the main screen shows it. */
    private View mineTab() {
        // A plain FragmentActivity hosts a new MineFragment in the content view;
        // executePendingTransactions commits it at once and idling the looper runs what it posted,
        // so its view is ready when returned.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment fragment = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView();
    }

    private JsonObject serverUser(String phone) {
        // Reads the user from the server's seeded users array, where the server writes its
        // changes.
        return StubServer.findBy(server.seedArray("users"), "phonenum", phone);
    }

    private static void input(View root, int id, String text) {
        ((LoginInputView) root.findViewById(id)).setInputText(text);
    }

    /** A click as a user makes it (after the app's repeat-click guard has passed). */
    static void click(View view) throws Exception {
        // Clearing lastClickTime and moving the shadow clock a second both let the click pass the
        // repeat-click guard; assertNotNull turns a missing view into an assertion failure.
        setStatic(AppUtil.class, "lastClickTime", 0L);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns "" when no dialog is showing or it has no tv_content, so callers can compare
        // without a null check.
        if (dialog == null || dialog.findViewById(R.id.tv_content) == null) {
            return "";
        }
        return ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
    }

    private static File writePicture(File file) throws Exception {
        file.getParentFile().mkdirs();
        // An 8-by-8 bitmap written as PNG is enough for the pick and crop steps to find a readable
        // image.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the main looper until the condition holds (requests answer on it from their threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 500 rounds, at least 10 seconds of sleeping, and throws "timed out".
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds only fields the class itself declares; the null receiver sets the
        // static value.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
