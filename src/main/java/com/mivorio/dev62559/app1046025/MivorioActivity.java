package com.mivorio.dev62559.app1046025;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of every screen: sets the theme, the layout and the action bar, then configures ads. Its
 * options menu icons take the app's icon colour, and its items go to NavigationHelper first.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int themeResId = getIntent().getIntExtra("ThemeResourceId", 0);
        if (themeResId != 0) {
            setTheme(themeResId);
        }
        super.onCreate(savedInstanceState);

        setContentLayout();

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getTitleText());
            actionBar.setSubtitle(getScreenSubtitle());
            // The start screen is the one the launcher opens; every other screen gets Up.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            boolean startScreen = (launchIntent != null) && (launchIntent.getComponent() != null)
                    && launchIntent.getComponent().getClassName().equals(getClass().getName());
            actionBar.setDisplayHomeAsUpEnabled(!startScreen);
            if (shouldHideActionBar()) {
                actionBar.hide();
            }
        }
        applyIconColor(getIconColor());

        configureAds();
    }

    private int getIconColor() {
        return getResources().getColor(R.color.icon_color, getTheme());
    }

    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected String getTitleText() {
        return "";
    }

    protected String getScreenSubtitle() {
        return null;
    }

    protected void setContentLayout() {
    }

    public void configureAds() {
    }

    protected boolean shouldShowAds() {
        return false;
    }

    protected boolean shouldHideActionBar() {
        return false;
    }

    protected String getActivityType() {
        return "";
    }

    protected boolean isAdAllowed() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean hasCustomLayout() {
        return false;
    }

    public String[] getFeatures() {
        return new String[]{ };
    }

    /**
     * Tints the screen's own icons; called with the app's icon colour.
     */
    protected void applyIconColor(int color) {
    }

    protected void setActivityTitle(int titleResId) {
        setTitle(titleResId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int color = getIconColor();
        for (int i = 0; i < menu.size(); i++) {
            MenuIconTinter.tintMenuIcon(menu.getItem(i), color);
        }
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (NavigationHelper.onNavigationItemSelected(this, item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tells whether a setting is on; the value "none" turns it off.
     */
    public static class ActivityHelper {
        public boolean isEnabled(Context context, String value) {
            return !"none".equals(value);
        }
    }
}
