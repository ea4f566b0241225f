package com.mitanor.cornassit.main;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The start command of the README: starts the stub server, runs the app from its launcher until
 * the main screen shows, and prints what each screen shows. Run it with
 * {@code mvn -B test -Dtest=StartApp}; the plain test run leaves it out (its name is no test name).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            System.out.println("== stub server on " + server.baseUrl());
            Activity splash = AppRun.launch();
            System.out.println("== " + splash.getClass().getSimpleName());
            AppRun.walk(() -> WelcomeActivity.getAdLayout((WelcomeActivity) splash).isShown(), 10000);
            System.out.println("   " + AppRun.visibleTexts(splash) + (WelcomeActivity.getAdLayout((WelcomeActivity) splash).isShown()
                    ? " (startup ad " + WelcomeActivity.getAdInfo((WelcomeActivity) splash).getImgUrl() + ")" : ""));
            MainActivity main = AppRun.follow(MainActivity.class, 20000);
            if (main == null) {
                System.out.println("== the main screen did not show");
                return;
            }
            // The recommend tab loads its cards from the server ("本周推荐" is one of them).
            AppRun.walk(() -> AppRun.visibleTexts(main).contains("本周推荐"), 15000);
            System.out.println("== " + main.getClass().getSimpleName());
            for (String text : AppRun.visibleTexts(main)) {
                System.out.println("   " + text);
            }
        } finally {
            server.stop();
        }
    }
}
