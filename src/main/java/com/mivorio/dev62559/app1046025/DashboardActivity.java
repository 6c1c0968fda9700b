/*
 * Serves as the base for dashboard screens built on MivorioRecyclerActivity. Subclasses decide
 * through shouldHideActionBar and shouldShowAds whether the action bar is hidden and whether
 * onCreate requests a content ad. When the action bar stays visible, onCreate finds this screen's
 * position by matching its class name against getActivityClasses. The options menu adds a share
 * action, and other selections go to NavigationHelper before the base class.
 */
package com.mivorio.dev62559.app1046025;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    private ImageView backgroundImage;
    int activityIndex;

    public DashboardActivity() {
        activityIndex = -1;
    }

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowAds();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean hideActionBar;

        super.onCreate(savedInstanceState);
        hideActionBar = shouldHideActionBar();
        if (hideActionBar) {
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.hide();
            }
        } else if (activityIndex == -1) {
            // Reached only when the action bar is shown and no index is set yet. Each entry is
            // prefixed with the package name and a dot, so package a.b with entry Home matches
            // class a.b.Home, and the first match wins. With no match, or with the action bar
            // hidden, the index stays -1.
            String[] classes = getActivityClasses();
            String thisClassName = getClass().getName();
            String packageName = getPackageName();
            String typeName = packageName + ".";
            for (int index = 0, size = classes.length; index < size; index++) {
                if (thisClassName.equals(typeName + classes[index])) {
                    activityIndex = index;
                    break;
                }
            }
        }

        boolean showAds = shouldShowAds();
        if (showAds) {
            findViewById(R.id.contentAdLayout);
            AdManager.loadContentAd();
        }

        // Called on every dashboard creation, whether or not ads are shown.
        AdManager.onDashboardCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater;
        MenuItem menuItem;

        menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // The share item is added in code after the inflated menu and pinned to the action bar
        // with its own icon.
        menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (menuItem != null) {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the image's drawables and drops the reference, so the destroyed activity no
        // longer holds them.
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        result = false;
        switch (item.getItemId()) {
        case R.id.share:
            startActivity(BrowserLauncher.createShareIntent(this));
            result = true;
            break;

        default:
            // Items other than share go to NavigationHelper first; only those it does not handle
            // reach the base class.
            if (NavigationHelper.onNavigationItemSelected(this, item)) {
                result = true;
            } else {
                result = super.onOptionsItemSelected(item);
            }
            break;
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
