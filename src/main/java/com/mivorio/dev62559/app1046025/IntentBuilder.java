package com.mivorio.dev62559.app1046025;

import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;

/**
 * Builds the URIs that the Website screens hand to other apps. The int that the screens pass
 * along changes nothing.
 */
final class IntentBuilder {
    static Uri buildUri(String number, int flags) {
        return Uri.fromParts("tel", number, null);
    }

    static Uri buildUri(Uri uri, int flags) {
        return uri;
    }

    /**
     * An intent: URI gives its browser_fallback_url, else its data; any other URI is kept.
     */
    static Uri toBrowserUri(Uri uri) throws URISyntaxException {
        if (!"intent".equalsIgnoreCase(uri.getScheme())) {
            return uri;
        }
        Intent intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
        if (fallbackUrl != null) {
            return Uri.parse(fallbackUrl);
        }
        if (intent.getData() == null) {
            throw new URISyntaxException(uri.toString(), "no fallback URL or data");
        }
        return intent.getData();
    }
}
