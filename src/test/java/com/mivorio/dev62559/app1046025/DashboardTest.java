/*
 * Robolectric tests for the dashboard screen. They start it from the launcher intent or directly,
 * read its list rows, click rows and menu items, and check the intents the shadow application
 * recorded as started. Each getNextStartedActivity call takes one recorded intent off the front,
 * so the reads must follow the order of the clicks. start turns such an intent into a running
 * activity, so a click followed by start follows the app's own navigation one hop. Listed replaces
 * the first class-list entry with its own name, so the dashboard can be checked against an entry
 * that names itself.
 */
package com.mivorio.dev62559.app1046025;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /** A dashboard that the class list names in place of its first screen. */
    public static class Listed extends Dashboard {
        @Override
        public String[] getActivityClasses() {
            // The replacement goes into a clone, so the array the parent returned keeps its
            // original entry.
            String[] classes = super.getActivityClasses().clone();
            // Putting this class's own name at index 0 lets the second test check that a dashboard
            // leaves out the row naming itself.
            classes[0] = "DashboardTest$Listed";
            return classes;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Loads the class named by the intent's component and runs it through create, start and resume
     * with that intent. It throws if the name is unknown or the class is not an Activity.
     */
    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The up arrow is one bit among the display options, so it is masked out rather than compared
     * with the whole value.
     */
    private static boolean hasUp(Activity activity) {
        return (activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void launcherOpensDashboardWhoseRowStartsItsScreen() throws Exception {
        // This is the intent a launcher would send, so the test also checks that the package's
        // main entry resolves to Dashboard.
        Activity dashboard = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertEquals(Dashboard.class, dashboard.getClass());
        assertEquals("Mivorio App", dashboard.getActionBar().getTitle());
        assertFalse(hasUp(dashboard));
        ListView list = dashboard.findViewById(R.id.list);
        // Eight rows, with row 6 titled Contact. The click only records the started intent, and
        // start then runs it to check the up arrow on the opened screen.
        assertEquals(8, list.getCount());
        assertEquals("Contact", list.getItemAtPosition(6));

        list.performItemClick(null, 6, list.getItemIdAtPosition(6));
        Activity contact = start(shadowOf(app).getNextStartedActivity());
        assertEquals(Contact38060.class, contact.getClass());
        assertTrue(hasUp(contact));
    }

    @Test
    public void ownEntryIsLeftOutAndRowsKeepTheirScreens() {
        ListView list = Robolectric.buildActivity(Listed.class).setup().get().findViewById(R.id.list);
        // With its own entry left out, one row fewer shows. Row 0 now holds what was the second
        // entry and still starts Website797446, so dropping a row does not shift the rows against
        // their screens.
        assertEquals(7, list.getCount());
        assertEquals("Website 2", list.getItemAtPosition(0));
        list.performItemClick(null, 0, 0);
        assertEquals(Website797446.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuSharesShowsAboutOpensPreferencesAndGoesUp() throws Exception {
        Activity dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // The share item wraps a plain-text ACTION_SEND in a chooser, so the send intent is read
        // out of EXTRA_INTENT. Its text is the app title, a space and the store address built from
        // the package name.
        shadowOf(dashboard).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Mivorio App https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(dashboard).clickMenuItem(R.id.about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        assertEquals("Mivorio App\nVersion 1.0", shadowOf(about).getMessage().toString());

        shadowOf(dashboard).clickMenuItem(R.id.preferences);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(MivorioPreferencesActivity.class.getName(), settings.getComponent().getClassName());
        // With CLEAR_TOP, a preferences screen already in the back stack is brought to the front
        // instead of being stacked again.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        MivorioPreferencesActivity preferences = (MivorioPreferencesActivity) start(settings);
        // On a fresh install, all three notification checkboxes start checked.
        for (String key : new String[]{"notification_enabled", "notification_sound", "notification_vibrate"}) {
            assertTrue(key, ((CheckBoxPreference) preferences.findPreference(key)).isChecked());
        }

        // Up on a screen without a parent closes it.
        Activity contact = Robolectric.buildActivity(Contact38060.class).setup().get();
        shadowOf(contact).clickMenuItem(android.R.id.home);
        assertTrue(contact.isFinishing());
    }
}
