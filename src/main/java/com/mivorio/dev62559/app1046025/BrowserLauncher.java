package com.mivorio.dev62559.app1046025;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds and starts the intents that open a link, a screen of the app or another app.
 */
final class BrowserLauncher {
    /**
     * Starts the screen that a mivorio://Screen/path URI names, with the path as its
     * NAVIGATION_PAGE. Returns false when no screen of the app has that name.
     */
    static boolean openMivorioUri(Activity activity, Uri uri) {
        String className = NavigationHelper.resolveActivityName(activity, uri.getHost());
        try {
            Class<?> activityClass = activity.getClassLoader().loadClass(className);
            if (!Activity.class.isAssignableFrom(activityClass)) {
                return false;
            }
            Intent intent = new Intent(activity, activityClass);
            String path = uri.getPath();
            if ((path != null) && !path.equals("")) {
                intent.putExtra("com.mivorio.dev62559.app1046025.NAVIGATION_PAGE", path);
            }
            activity.startActivity(intent);
            return true;
        } catch (ClassNotFoundException ex) {
            return false;
        }
    }

    /**
     * Opens the URL in another app; throws ActivityNotFoundException when none takes it.
     */
    static void openInBrowser(Context context, String url) {
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The messaging intent of an sms: or smsto: URI.
     */
    static Intent buildIntent(Uri uri, String scheme) {
        return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }

    /**
     * A chooser that shares the app's name and its store link.
     */
    static Intent createShareIntent(Context context) {
        String appName = context.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT,
                appName + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        return Intent.createChooser(intent, context.getString(R.string.options_menu_share));
    }

    static void dialPhoneNumber(Context context, String number) {
        startActivity(context, new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)));
    }

    /**
     * Writes a mail to the address; an empty subject or body is left out.
     */
    static void sendEmail(Context context, String address, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
        if (!subject.equals("")) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (!body.equals("")) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        startActivity(context, intent);
    }

    /**
     * Shows the map at "lat,lng" with a pin named label.
     */
    static void showMapCoordinates(Context context, String coordinates, String label) {
        startActivity(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:" + coordinates + "?q=" + Uri.encode(coordinates + "(" + label + ")", ",()"))));
    }

    /**
     * Searches the map for the address.
     */
    static void showMapAddress(Context context, String address, String label) {
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))));
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
