/*
 * Drives the real main screen through a sign-in, a sign-out and a second sign-in against a local
 * StubServer, and after each step reads the content provider registered under AUTHORITY to see
 * which account rows it exposes. The signIn and tap helpers move the UI forward through AppRun,
 * while rows flattens the provider's sdk path into one "[KEY=JSON, ...]" string so each state is
 * checked with a single comparison. The server is started before and stopped after every test.
 */
package com.mitanor.cornassit.main.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.AppRun;
import com.mitanor.cornassit.main.MainActivity;
import com.mitanor.cornassit.main.mine.MyAccountActivity;
import com.mitanor.cornassit.main.mine.login.LoginActivity;
import com.mitanor.cornassit.main.mine.view.LoginInputView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Other apps read the signed-in account through the provider. */
@RunWith(RobolectricTestRunner.class)
public class ContentProviderOuterTest {
    /**
     * Must match both the authority the provider is registered under in setUp and the one rows()
     * builds its query URI from, or the resolver finds nothing.
     */
    private static final String AUTHORITY = "com.mitanor.cornassit.ContentProviderOuter";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // Registers the provider class under AUTHORITY so the content resolver query in rows()
        // reaches it.
        Robolectric.setupContentProvider(ContentProviderOuter.class, AUTHORITY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void providerHoldsTheSignedInAccountOnly() throws Exception {
        MainActivity main = (MainActivity) AppRun.start(new Intent(AppRun.app(), MainActivity.class));
        // Selects tab index 3 before signIn and the avatar tap look up btn_login and iv_avatar on
        // the main activity.
        MainActivity.tabHostOf(main).setCurrentTab(3);
        AppRun.step();
        signIn(main, "13800000001");
        // One sign-in leaves exactly one row: the phone number as KEY and "123456" in the JSON
        // column.
        assertEquals("[13800000001=123456]", rows());

        tap(main.findViewById(R.id.iv_avatar));
        MyAccountActivity account = AppRun.follow(MyAccountActivity.class, 5000);
        tap(account.findViewById(R.id.btn_exit_login));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.btn_sure));
        // Sign-out goes through the account page and its confirm dialog, and leaves the provider
        // with no rows.
        assertEquals("[]", rows());

        signIn(main, "13800000002");
        // Only the second account appears, so the first account's row is not kept alongside it.
        assertEquals("[13800000002=123456]", rows());
    }

    private static void signIn(MainActivity main, String phone) throws Exception {
        tap(main.findViewById(R.id.btn_login));
        LoginActivity login = AppRun.follow(LoginActivity.class, 5000);
        ((LoginInputView) login.findViewById(R.id.input_phonenum)).setInputText(phone);
        ((LoginInputView) login.findViewById(R.id.input_password)).setInputText("123456");
        tap(login.findViewById(R.id.btn_login));
        // walk keeps the app running for up to 10000 until the login page is finishing; a false
        // result fails the test here.
        assertTrue(AppRun.walk(login::isFinishing, 10000));
    }

    /** A tap after the app's repeat-tap guard (real time) has passed. */
    private static void tap(View view) throws InterruptedException {
        // Sleeps on the wall clock, so every tap costs 800 ms of real test time.
        Thread.sleep(800);
        view.performClick();
        AppRun.step();
    }

    private static String rows() {
        StringBuilder out = new StringBuilder();
        try (Cursor c = AppRun.app().getContentResolver().query(Uri.parse("content://" + AUTHORITY + "/sdk"), null, null, null, null)) {
            while (c.moveToNext()) {
                // The separator is added only once something is in the builder, so no rows give
                // "[]" and two give "[a=x, b=y]".
                out.append(out.length() > 0 ? ", " : "").append(c.getString(c.getColumnIndexOrThrow("KEY")))
                        .append('=').append(c.getString(c.getColumnIndexOrThrow("JSON")));
            }
        }
        return "[" + out + "]";
    }
}
