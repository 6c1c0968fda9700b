package com.mivorio.dev62559.app1046025;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Starts screens and answers the Up and About menu items.
 */
final class ActivityLauncher {
    static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * Goes to the screen's parent, or closes the screen when it has none.
     */
    static boolean navigateUp(Activity activity) {
        Intent parent = activity.getParentActivityIntent();
        if (parent != null) {
            activity.navigateUpTo(parent);
        } else {
            activity.finish();
        }
        return true;
    }

    /**
     * Shows the app's name and version.
     */
    static boolean showAbout(Activity activity) {
        String version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            version = "";
        }
        String appName = activity.getString(R.string.app_name);
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.menu_about))
                .setMessage(activity.getString(R.string.about_message, appName, version))
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
        return true;
    }
}
