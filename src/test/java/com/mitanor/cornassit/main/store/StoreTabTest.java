/*
 * Exercises the store fragment's web page bridge under Robolectric against a StubServer. setUp
 * hosts a new StoreFragment in a bare FragmentActivity with the user signed out, then takes the
 * WebView's shadow and the object the fragment registered as the CornClient JavaScript interface.
 * The tests call that interface as the page would, and read the answers back as the shadow's last
 * loaded URL, where the fragment's javascript: calls land; activities the fragment starts are read
 * and answered through the activity's shadow. fetch reads server URLs directly so that served
 * bytes can be compared with uploaded ones.
 */
package com.mitanor.cornassit.main.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.ad.AdWebActivity;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.data.UserInfo;
import com.mitanor.cornassit.main.mine.login.LoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;
import unnamed.AccountManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = CornApplication.class)
public class StoreTabTest {

    private StubServer server;
    private FragmentActivity activity;
    private WebView view;
    private ShadowWebView web;
    /**
     * Calling this object's methods stands in for the page's JavaScript calling them.
     */
    private StoreFragment.StoreWebInterface page;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // Tests change this shared user info, so each one starts signed out.
        AccountManager.getHandler().getUserInfo().hasLogined = false;
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StoreFragment store = new StoreFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, store).commit();
        // commit only schedules the transaction; executePendingTransactions runs it now so
        // store.getView() is non-null, and idling the looper runs whatever the fragment posted
        // while starting.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        view = (WebView) store.getView().findViewById(R.id.webView);
        web = shadowOf(view);
        page = (StoreFragment.StoreWebInterface) web.getJavascriptInterface("CornClient");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadsTheHomePageAndAnswersItsCalls() throws Exception {
        String home = web.getLastLoadedUrl();
        // On creation the fragment loads the mall home page from the server.
        assertEquals(server.url("/mall/"), home);
        String html = new String(fetch(home), StandardCharsets.UTF_8);
        // The served page must name CornClient.uploadScreenshot, so the page and the bridge agree
        // on the interface name.
        assertTrue(html, html.contains("<title>商城</title>") && html.contains("CornClient.uploadScreenshot"));

        UserInfo user = AccountManager.getHandler().getUserInfo();
        user.hasLogined = true;
        user.userID = "10086";
        user.nickname = "玉米";
        // Signed in, getUserInfo answers with a javascript:onGetUserInfo call carrying the user as
        // JSON, with the nickname under nickName.
        page.getUserInfo();
        shadowOf(Looper.getMainLooper()).idle();
        String call = web.getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:onGetUserInfo('{") && call.contains("\"nickName\":\"玉米\"")
                && call.contains("\"userID\":\"10086\""));

        // The page asks for up to three pictures; the picker answers with one.
        page.uploadScreenshot("3");
        // The picker is started for a result, with the page's count passed on as the string extra
        // maxcount.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectPictureActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals("3", pick.intent.getStringExtra("maxcount"));
        byte[] picture = fetch(server.url("/files/placeholder.png"));
        // A real file holding the server's placeholder PNG gives the upload bytes to send and
        // compare.
        File file = File.createTempFile("shot", ".png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(picture);
        out.close();
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(file.getPath());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectedPictures", paths));

        // Success reaches the page as javascript:UploadOk('X'); cutting the prefix and the two
        // closing characters ') leaves X, the uploaded file's URL, whose bytes must equal the
        // picture's.
        String uploaded = waitForCall("javascript:UploadOk('");
        String url = uploaded.substring("javascript:UploadOk('".length(), uploaded.length() - 2);
        assertArrayEquals(picture, fetch(url));
    }

    @Test
    public void userInfoAsksToSignInFirstAndTellsThePageTheOutcome() {
        // Signed out, getUserInfo starts LoginActivity for a result instead of answering.
        page.getUserInfo();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        // A cancelled sign-in answers the page with an empty string.
        assertEquals("javascript:onGetUserInfo('')", web.getLastLoadedUrl());
    }

    @Test
    public void aFailedUploadInABatchClosesTheProgressDialog() throws Exception {
        page.uploadScreenshot("3");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        File file = File.createTempFile("shot", ".png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(fetch(server.url("/files/placeholder.png")));
        out.close();
        // two pictures go up; the third is gone by its turn and its upload fails
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(file.getPath());
        paths.add(file.getPath());
        // The third path names a file that does not exist, so the first two uploads succeed and
        // the third fails.
        paths.add(file.getPath() + ".gone");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectedPictures", paths));

        Dialog progress = null;
        // Polls at most 500 rounds of idling and a 10 ms sleep, taking the latest dialog each
        // time, until a dialog exists and is no longer showing; the asserts then show whether it
        // ever appeared and whether it closed after the failure.
        for (int i = 0; i < 500 && (progress == null || progress.isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            progress = ShadowDialog.getLatestDialog();
            Thread.sleep(10);
        }
        assertNotNull(progress);
        assertFalse(progress.isShowing());
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowserNotUnderThePageInterface() {
        String item = server.url("/mall/item?id=7");
        web.getWebViewClient().shouldOverrideUrlLoading(view, item);
        // A link on the store's own server loads in the same WebView.
        assertEquals(item, web.getLastLoadedUrl());

        web.getWebViewClient().shouldOverrideUrlLoading(view, "http://www.example.org/win");
        // A link to another host is not loaded there: the last URL stays the item, and an
        // ACTION_VIEW intent for the link is started instead.
        assertEquals(item, web.getLastLoadedUrl());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.example.org/win", browser.getDataString());
    }

    @Test
    public void anAdPageSendsTheUserAndDeviceIdsOnlyToItsOwnSite() {
        AccountManager.getHandler().getUserInfo().userID = "10086";
        // A store URL carrying cornjumptoad=1 opens AdWebActivity instead of loading in the store
        // view.
        web.getWebViewClient().shouldOverrideUrlLoading(view, server.url("/mall/act?cornjumptoad=1"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdWebActivity.class.getName(), opened.getComponent().getClassName());

        AdWebActivity ad = Robolectric.buildActivity(AdWebActivity.class, opened).setup().get();
        WebView adView = (WebView) ad.findViewById(R.id.webview);
        ShadowWebView adWeb = shadowOf(adView);
        // Ad pages on the store's server get uid and proID appended, after & when the URL already
        // has a query and after ? when it has none, as /mall/act2 shows.
        assertTrue(adWeb.getLastLoadedUrl(), adWeb.getLastLoadedUrl().contains("&uid=10086&proID=102"));
        adWeb.getWebViewClient().shouldOverrideUrlLoading(adView, server.url("/mall/act2"));
        assertTrue(adWeb.getLastLoadedUrl(), adWeb.getLastLoadedUrl().contains("?uid=10086&proID=102"));

        adWeb.getWebViewClient().shouldOverrideUrlLoading(adView, "http://www.example.org/win?x=1");
        // A URL on another host loads unchanged, without the ids.
        assertEquals("http://www.example.org/win?x=1", adWeb.getLastLoadedUrl());
    }

    private String waitForCall(String prefix) throws InterruptedException {
        // At most 500 rounds of idling and a 10 ms sleep, 5 s of sleep in all; the error message
        // gives the last URL seen, which shows what the page got instead.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String last = web.getLastLoadedUrl();
            if (last != null && last.startsWith(prefix)) {
                return last;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("page never got " + prefix + ", last " + web.getLastLoadedUrl());
    }

    private static byte[] fetch(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }
}
