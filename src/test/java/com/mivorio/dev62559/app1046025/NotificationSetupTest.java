/*
 * Feeds the push library's open callback with made-up notifications and checks which intent the
 * app starts. A web link opens a viewer, an app-scheme link opens the screen it names or else the
 * dashboard, and no link brings the dashboard forward only when the notification did not arrive in
 * focus. Every started intent carries FLAG_ACTIVITY_NEW_TASK. The last test checks that a stored
 * preference change reaches the library's sound flag.
 */
package com.mivorio.dev62559.app1046025;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Application ran NotificationSetup.init before each test. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSetupTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent open(boolean inFocus, String url) {
        // Builds an open result with the given focus flag and launch URL, hands it to the library
        // and returns the next started intent, or null when nothing was started.
        OneSignal.notificationOpened(new OSNotificationOpenResult(new OSNotification(inFocus, new OSNotificationPayload(url))));
        return shadowOf(app).getNextStartedActivity();
    }

    private static boolean newTask(Intent intent) {
        return (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;
    }

    private void assertLaunch(Intent intent) {
        assertEquals(Dashboard.class.getName(), intent.getComponent().getClassName());
        assertTrue(newTask(intent));
    }

    @Test
    public void httpUrlOpensInNewTask() {
        Intent view = open(false, "https://example.com/news");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());
        assertTrue(newTask(view));
    }

    @Test
    public void mivorioUrlStartsItsScreenElseTheApp() {
        Intent screen = open(true, "mivorio://contact38060");
        assertEquals(Contact38060.class.getName(), screen.getComponent().getClassName());
        assertTrue(newTask(screen));
        // A scheme link naming no known screen falls back to starting the dashboard.
        assertLaunch(open(false, "mivorio://Missing"));
    }

    @Test
    public void noUrlBringsTheAppForwardUnlessInFocus() {
        assertLaunch(open(false, null));
        // With the app in focus and no link, nothing is started at all.
        assertNull(open(true, null));
    }

    @Test
    public void preferenceChangeReachesPushService() {
        assertTrue(OneSignal.isSoundEnabled());
        // commit writes at once, and the library's sound flag goes from true to false with no
        // other call in between.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notification_sound", false).commit();
        assertFalse(OneSignal.isSoundEnabled());
    }
}
