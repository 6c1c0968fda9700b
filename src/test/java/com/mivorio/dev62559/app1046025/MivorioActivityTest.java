/*
 * Checks that a screen takes its theme from the ThemeResourceId extra, shows the up arrow and
 * finishes on Up, while the dashboard started from the launcher intent shows no arrow.
 */
package com.mivorio.dev62559.app1046025;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MivorioActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void themeExtraAndUpArrowOffTheStartScreen() {
        Intent intent = new Intent(app, Website797446.class).putExtra("ThemeResourceId", R.style.ActivityTheme_Flickr9869);
        Activity screen = Robolectric.buildActivity(Website797446.class, intent).setup().get();
        // Reflection reads the theme resource the built activity actually applied, which must
        // equal the one passed in the extra.
        assertEquals(R.style.ActivityTheme_Flickr9869, (int) ReflectionHelpers.callInstanceMethod(screen, "getThemeResId"));
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, screen.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Built with the launcher intent, the dashboard counts as the start screen, so the masked
        // up bit must be 0.
        Activity dashboard = Robolectric.buildActivity(Dashboard.class, launch).setup().get();
        assertEquals(0, dashboard.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }
}
