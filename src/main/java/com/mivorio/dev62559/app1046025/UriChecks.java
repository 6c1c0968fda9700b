package com.mivorio.dev62559.app1046025;

import android.net.Uri;

/**
 * Checks and display forms of the URIs that the Website screens route.
 */
final class UriChecks {
    private static final int MAX_DISPLAY_LENGTH = 50;

    static boolean isMivorioUri(Uri uri) {
        return "mivorio".equalsIgnoreCase(uri.getScheme());
    }

    static boolean isHttpUri(Uri uri) {
        return "http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme());
    }

    /**
     * The number of a tel: URI, decoded.
     */
    static String getPhoneNumber(Uri uri) {
        return uri.getSchemeSpecificPart();
    }

    static String getDisplayText(Uri uri) {
        return Uri.decode(uri.toString());
    }

    /**
     * Shortens a long text to its first characters followed by an ellipsis.
     */
    static String formatForDisplay(String text) {
        if ((text != null) && (text.length() > MAX_DISPLAY_LENGTH)) {
            return text.substring(0, MAX_DISPLAY_LENGTH - 1) + "\u2026";
        }
        return text;
    }
}
