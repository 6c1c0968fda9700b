/*
 * Tests the Website screens' WebView behaviour under Robolectric. start builds a screen,
 * optionally with a page extra, and keeps its controller and WebView; the tests then call the
 * WebViewClient, WebChromeClient and download listener the screen installed and check what the
 * shadows recorded. route asserts that a link is taken over and returns the next activity the app
 * started, so each routed link uses one recorded intent, or gives null when none was started. The
 * cases cover scheme routing, mivorio links to app screens, toasts when no app takes a link,
 * restoring the page, reloading after errors, back handling, downloads and geolocation.
 */
package com.mivorio.dev62559.app1046025;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class WebsiteTest {
    /**
     * Extra key carrying a page path for the screen to open.
     */
    private static final String PAGE = "com.mivorio.dev62559.app1046025.NAVIGATION_PAGE";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start on every call, so the helpers below always act on the most recently started
     * screen.
     */
    private ActivityController<? extends Activity> controller;
    private WebView webView;

    /**
     * setup runs create, start and resume, so the screen has loaded its page before the WebView is
     * read.
     */
    private Activity start(Class<? extends Activity> screen, String page) {
        Intent intent = new Intent(app, screen);
        if (page != null) {
            intent.putExtra(PAGE, page);
        }
        controller = Robolectric.buildActivity(screen, intent).setup();
        webView = controller.get().findViewById(R.id.webView1);
        return controller.get();
    }

    private WebViewClient client() {
        return shadowOf(webView).getWebViewClient();
    }

    /** Starts the screen, checks its page is loaded and routes the link. */
    private Intent open(Class<? extends Activity> screen, int content, String link) {
        start(screen, null);
        // The default page is the screen's content string resource, loaded as a URL.
        assertEquals(app.getString(content), shadowOf(webView).getLastLoadedUrl());
        return route(link);
    }

    private Intent route(String link) {
        // True from the String overload means the screen handled the link itself instead of
        // loading it.
        assertTrue(link, client().shouldOverrideUrlLoading(webView, link));
        return shadowOf(app).getNextStartedActivity();
    }

    /** A request for the url, as the API 24+ callbacks take it. */
    private static WebResourceRequest request(String url) {
        // Every method of the proxy returns the parsed Uri, so only getUrl yields a value of its
        // declared type.
        return (WebResourceRequest) Proxy.newProxyInstance(WebsiteTest.class.getClassLoader(),
                new Class<?>[] { WebResourceRequest.class }, (proxy, method, args) -> Uri.parse(url));
    }

    private static void assertIntent(String action, String data, Intent intent) {
        assertEquals(action, intent.getAction());
        // The whole data URI string is compared, scheme included.
        assertEquals(data, intent.getDataString());
    }

    @Test
    public void website797445DialsTelLink() {
        assertIntent(Intent.ACTION_DIAL, "tel:123", open(Website797445.class, R.string.Website797445_webview_content, "tel:123"));
    }

    @Test
    public void website797446ViewsMailtoLink() {
        String link = "mailto:info@example.com";
        assertIntent(Intent.ACTION_VIEW, link, open(Website797446.class, R.string.Website797446_webview_content, link));
    }

    @Test
    public void website797494ViewsGeoLink() {
        String link = "geo:48.85,2.29";
        assertIntent(Intent.ACTION_VIEW, link, open(Website797494.class, R.string.Website797494_webview_content, link));
    }

    @Test
    public void website797495SendsSmstoLink() {
        Intent intent = open(Website797495.class, R.string.Website797495_webview_content, "smsto:123");
        // filterEquals checks action, data, type, class and categories, but not extras, against
        // the intent BrowserLauncher builds.
        assertTrue(BrowserLauncher.buildIntent(Uri.parse("smsto:123"), "smsto").filterEquals(intent));
    }

    @Test
    public void website803959ViewsMarketLink() {
        String link = "market://details?id=com.example";
        assertIntent(Intent.ACTION_VIEW, link, open(Website803959.class, R.string.Website803959_webview_content, link));
    }

    @Test
    public void website1580066524OpensMivorioScreen() {
        Intent intent = open(Website_1580066524_62b49625fb.class,
                R.string.Website_1580066524_62b49625fb_webview_content, "mivorio://Contact38060");
        // The link's host is the simple class name of an app screen.
        assertEquals(Contact38060.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void routesEachScheme() {
        start(Website797445.class, null);
        // The percent escapes are decoded in the data, so "%2B1%20555" reaches the dialer as "+1
        // 555".
        assertEquals("+1 555", route("tel:%2B1%20555").getData().getSchemeSpecificPart());
        for (String link : new String[] { "sms:123", "smsto:123" }) {
            Uri uri = Uri.parse(link);
            assertTrue(link, BrowserLauncher.buildIntent(uri, uri.getScheme()).filterEquals(route(link)));
        }
        for (String link : new String[] { "mailto:a@example.com", "geo:0,0?q=Paris", "market://details?id=x",
                "vnd.youtube:abc" }) {
            assertIntent(Intent.ACTION_VIEW, link, route(link));
        }
        // An https link stays in the WebView: false is returned and no activity starts.
        assertFalse(client().shouldOverrideUrlLoading(webView, "https://www.example.com/next"));
        assertNull(shadowOf(app).getNextStartedActivity());
        // The WebResourceRequest overload, the one API 24+ calls, routes the same way.
        assertTrue(client().shouldOverrideUrlLoading(webView, request("tel:456")));
        assertIntent(Intent.ACTION_DIAL, "tel:456", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void routesMivorioLinks() {
        start(Website797445.class, null);
        // The host selects the screen and the path becomes the page extra.
        Intent intent = route("mivorio://website797446/x.html");
        assertEquals(Website797446.class.getName(), intent.getComponent().getClassName());
        assertEquals("/x.html", intent.getStringExtra(PAGE));
        // The host matches the screen name in either case, and a link without a path adds no page
        // extra.
        assertFalse(route("mivorio://WEBSITE797494").hasExtra(PAGE));

        // An unknown host starts nothing and shows failed_to_open_url formatted with the link.
        assertNull(route("mivorio://Nowhere"));
        assertEquals(app.getString(R.string.failed_to_open_url, "mivorio://Nowhere"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsScreenToastWhenNoAppTakesLink() {
        start(Website797445.class, null);
        // With activity checking on, starting an intent that nothing resolves throws, so each link
        // reaches the screen's fallback toast.
        shadowOf(app).checkActivities(true);
        Object[][] cases = {
                { "tel:123", R.string.dialer_not_available },
                { "sms:123", R.string.no_app_found_to_open_url },
                { "mailto:a@example.com", R.string.no_email_clients_configured },
                { "geo:0,0", R.string.no_app_found_to_open_map_location },
                { "market://details?id=x", R.string.no_app_found_to_open_market_link },
                { "vnd.youtube:abc", R.string.no_app_found_to_open_url } };
        for (Object[] c : cases) {
            assertNull(route((String) c[0]));
            // The link is the assertion message, so a failure names the scheme that went wrong.
            assertEquals((String) c[0], app.getString((Integer) c[1]), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void startPageComesFromExtraThenSavedState() {
        start(Website797445.class, "/x.html");
        // The page extra is appended to the screen's asset folder.
        assertEquals("file:///android_asset/Website797445/x.html", shadowOf(webView).getLastLoadedUrl());

        start(Website797445.class, null);
        // The pushed history entry becomes the WebView's current URL, which recreate saves and
        // restores; the new activity has a new WebView, hence the lookup again.
        shadowOf(webView).pushEntryToHistory("https://www.example.com/visited");
        controller.recreate();
        webView = controller.get().findViewById(R.id.webView1);
        assertEquals("https://www.example.com/visited", webView.getUrl());
    }

    @Test
    public void refreshAndRetryReloadTheFailedPage() {
        Activity activity = start(Website797445.class, null);
        // The refresh menu item reloads the current page.
        shadowOf(activity).clickMenuItem(R.id.refresh);
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        String url = "https://www.example.com/page1";
        client().onPageStarted(webView, url, null);
        // An error for a URL other than the started page, such as an image, changes nothing and
        // shows no dialog.
        client().onReceivedError(webView, -2, "failed", "https://www.example.com/image.png");
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        client().onReceivedError(webView, -2, "failed", url);
        // An error for the page itself loads about:blank; the dialog appears once that blank page
        // starts, hence the onPageStarted call.
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        client().onPageStarted(webView, "about:blank", null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet connection", shadowOf(dialog).getTitle());
        // The positive button loads the failed URL again; idle runs work the click posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        webView.loadUrl("about:blank");
        shadowOf(activity).clickMenuItem(R.id.refresh);
        // Refreshing while blank loads the remembered failed URL instead of reloading about:blank.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // Paused: the blank page but no dialog (through the API 23+ overload).
        controller.pause();
        client().onReceivedError(webView, request(url), new WebResourceError() {
            public int getErrorCode() {
                return -2;
            }

            public CharSequence getDescription() {
                return "failed";
            }
        });
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        // The count stays at one, the dialog from the earlier failure, so the paused screen added
        // none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backAfterTheRendererDiedLeavesTheScreen() {
        Class<?>[] screens = { Website797445.class, Website797446.class, Website797494.class, Website797495.class,
                Website803959.class, Website_1580066524_62b49625fb.class };
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = start((Class<? extends Activity>) screen, null);
            // The WebView reports history to go back to, yet back must still finish the screen
            // after the renderer is gone.
            shadowOf(webView).setCanGoBack(true);
            // True tells the WebView that the screen dealt with the lost renderer.
            assertTrue(client().onRenderProcessGone(webView, null));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(screen.getName(), activity.isFinishing());
        }
    }

    @Test
    public void backDownloadAndGeolocation() {
        Activity activity = start(Website797445.class, null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(webView).setCanGoBack(true);
        // With history, back goes back and is consumed; without it, the key is left to the default
        // handling, so goBack is counted once.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        shadowOf(webView).setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        String file = "https://www.example.com/file.pdf";
        // A download starts a view intent with the URL and the given MIME type.
        shadowOf(webView).getDownloadListener().onDownloadStart(file, "agent", "", "application/pdf", 10);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertIntent(Intent.ACTION_VIEW, file, intent);
        assertEquals("application/pdf", intent.getType());
        // No app for the MIME type: the browser gets the URL.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        shadowOf(webView).getDownloadListener().onDownloadStart(file, "agent", "", "application/pdf", 10);
        intent = shadowOf(app).getNextStartedActivity();
        assertIntent(Intent.ACTION_VIEW, file, intent);
        assertNull(intent.getType());

        // A one-slot array lets the lambda record the answer; null shows whether the callback ran
        // at all.
        final Boolean[] allowed = { null };
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://www.example.com",
                (origin, allow, retain) -> allowed[0] = allow);
        // The screen denies geolocation: allow arrives as false.
        assertEquals(Boolean.FALSE, allowed[0]);
    }
}
