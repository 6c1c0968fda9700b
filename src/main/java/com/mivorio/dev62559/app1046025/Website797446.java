/*
 * The activity hosts one WebView that starts on a bundled asset page named by an intent extra, on
 * restored saved state, or on a configured start URL, and routes link clicks through PageClient.
 * PageClient keeps links with special schemes out of the WebView by starting other apps through
 * intents. It records the last URL it handled in lastUrl and replays that URL when about:blank is
 * requested. onPageStarted and onPageFinished track currentUrl and pageLoading, which drive the
 * spinner on the refresh menu item, and a failed load of currentUrl is replaced by about:blank
 * with a retry dialog. ChromeClient and onRequestPermissionsResult share geoCallback and
 * geoOrigin: the prompt stores them while a location permission request is pending, and the result
 * handler answers and clears them.
 */
package com.mivorio.dev62559.app1046025;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website797446 extends MivorioActivity {
/**
 * -1 means not yet resolved; onCreate asks NavigationHelper for the index only while it is still
 * -1.
 */
int activityIndex=-1;
WebView webView;
MenuItem refreshItem;
/**
 * URL of the latest page load that started, never about:blank; refresh reloads it, and
 * showErrorPage uses it to decide whether a failure concerns the visible page.
 */
private String currentUrl;
/**
 * True between onResume and onPause; showErrorPage opens its dialog only while this is true.
 */
private boolean resumed;
private int lastId=-1;
/**
 * When true, handleUrl skips the sms branch and lets only HTTP URIs load in the WebView, sending
 * every other non-special URI to a browser.
 */
private boolean nativeUrlHandling=false;
/**
 * Kept so that onCreateOptionsMenu can start the spinner when the menu is built in the middle of a
 * load.
 */
private boolean pageLoading=false;
/**
 * As initialized, onCreate leaves WebView geolocation off and ChromeClient denies every origin's
 * prompt.
 */
private boolean geolocationEnabled=false;
private boolean zoomEnabled=true;
/**
 * Pending WebView geolocation answer and its origin, held while the rationale dialog or the system
 * permission request is open.
 */
private GeolocationPermissions.Callback geoCallback=null;
private String geoOrigin=null;

/**
 * Calls a public no-argument WebView method by name through reflection; any lookup, access or
 * invocation failure is ignored, so the caller cannot tell whether it ran. Does nothing before the
 * view exists or after onRenderProcessGone has dropped it.
 */
private void invokeWebViewMethod(String methodName) {
    if (webView == null) {
        return;
    }

    try {
        Method method = WebView.class.getMethod(methodName);
        method.invoke(webView);
    }
    catch (NoSuchMethodException ignored) {
    }
    catch (IllegalAccessException ignored) {
    }
    catch (InvocationTargetException ignored) {
    }
}

@Override
public final String[] getActivityClasses() {
    return getResources().getStringArray(R.array.activity_000_classes);
}

@Override
protected final boolean shouldShowAds() {
    return false;
}

@Override
protected final boolean shouldHideActionBar() {
    return false;
}

@Override
protected final String getActivityType() {
    return "Website";
}

@Override
protected final String getTitleText() {
    return getString(R.string.Website797446_activity_title);
}

@Override
protected final boolean isAdAllowed() {
    return activityHelper.isEnabled(this, "none");
}

@Override
protected final void setContentLayout() {
    setContentView(R.layout.webview_main);
}

@Override
public final void configureAds() {
    super.configureAds();
    findViewById(R.id.contentAdLayout);
    // Turns ads off globally, matching shouldShowAds returning false.
    AdManager.setAdsEnabled(false);
}

private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();

/**
 * Both location permissions are requested together under request code 1, which
 * onRequestPermissionsResult matches.
 */
private static String[] locationPermissions = {
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION};

/**
 * Swaps the refresh icon for an indeterminate ProgressBar; onPageFinished restores it by clearing
 * the action view. Does nothing until the options menu exists.
 */
protected final void animateRefresh() {
    if (refreshItem != null) {
        refreshItem.setActionView(new ProgressBar(this));
    }
}

@Override
public void onBackPressed() {
    super.onBackPressed();
}

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (activityIndex == -1) {
        activityIndex = NavigationHelper.getActivityIndex(this);
    }
    // Set Activity Title
    setActivityTitle(R.string.Website797446_activity_title);

    // Must run before the CookieSyncManager.getInstance calls in onResume, onPause and
    // onPageFinished.
    CookieSyncManager.createInstance(this);

    webView = (WebView)findViewById(R.id.webView1);
    webView.setWebChromeClient(new ChromeClient());
    if (geolocationEnabled) {
        webView.getSettings().setGeolocationEnabled(true);
    }
    webView.setWebViewClient(new PageClient());
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setLightTouchEnabled(true);
    webView.getSettings().setDatabaseEnabled(true);
    webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
    webView.getSettings().setDomStorageEnabled(true);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        webView.getSettings().setMixedContentMode(2);
        // Third-party cookies can only be set per WebView from Lollipop on, so the call shares the
        // version check.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    }

    // zoomEnabled drives all four zoom and viewport settings together; pinch zoom stays available
    // while the on-screen buttons stay hidden.
    webView.getSettings().setBuiltInZoomControls(zoomEnabled);
    webView.getSettings().setDisplayZoomControls(false);
    webView.getSettings().setSupportZoom(zoomEnabled);
    webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
    webView.getSettings().setUseWideViewPort(zoomEnabled);
    // Downloads are never saved by the WebView; the URL and MIME type go to any app that handles
    // ACTION_VIEW, and the browser is used if none does.
    webView.setDownloadListener(new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), mimeType);
            try {
                startActivity(intent);
            }
            catch (ActivityNotFoundException e) {
                BrowserLauncher.openInBrowser(webView.getContext(), url);
            }
        }
    });

    String navigationPage = "";
    Intent intent = getIntent();
    if (intent != null) {
        navigationPage = intent.getStringExtra("com.mivorio.dev62559.app1046025.NAVIGATION_PAGE");
    }

    if (navigationPage != null && !navigationPage.equals("")) {
        String formattedNavigationPage = "file:///android_asset/Website797446" + navigationPage;
        webView.loadUrl(formattedNavigationPage);
    } else if (savedInstanceState != null) {
        webView.restoreState(savedInstanceState);
    } else {
        webView.loadUrl(getString(R.string.Website797446_webview_content));
    }

    findViewById(R.id.contentAdLayout);
    AdManager.setAdsEnabled(false);
    }

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() != R.id.refresh) {
        return super.onOptionsItemSelected(item);
    }
    if (webView != null) {
        // Reloading currentUrl instead of calling reload means that refreshing after an error
        // returns to the failed page and not to the blank page shown in its place.
        if (currentUrl != null) {
            webView.loadUrl(currentUrl);
        }
        else {
            webView.reload();
        }
    }
    return true;
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.webview_options_menu, menu);
    // Kept for animateRefresh; a load already underway when the menu is built starts the spinner
    // at once.
    refreshItem = menu.findItem(R.id.refresh);
    if (pageLoading) {
        animateRefresh();
    }

    return super.onCreateOptionsMenu(menu);
}

@Override
public void onDestroy() {
    super.onDestroy();
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back walks the WebView history first and falls back to the default handling only when there
    // is nothing to go back to.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null) && webView.canGoBack()) {
        webView.goBack();
        return true;
    }

    return super.onKeyDown(keyCode, event);
}

@Override
public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (webView != null) {
        // Writes the back/forward state into the bundle that onCreate restores when no navigation
        // page extra is given.
        webView.saveState(outState);
    }
}

@Override
public void onPause() {
    super.onPause();

    invokeWebViewMethod("onPause");

    CookieSyncManager.getInstance().stopSync();
    resumed = false;
}

@Override
public void onResume() {
    super.onResume();

    invokeWebViewMethod("onResume");

    CookieSyncManager.getInstance().startSync();
    resumed = true;
}

@Override
public void onStart() {
    super.onStart();
}

@Override
public void onStop() {
    super.onStop();
}

final class ChromeClient extends WebChromeClient {

@Override
public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
    // Grants twice the estimated size whatever the current quota, e.g. an estimate of 5 MB gives a
    // 10 MB quota.
    quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
}

@Override
public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
    // Disabled geolocation denies at once, and held permissions grant at once. Otherwise the
    // callback is stored and either a rationale dialog or the system request follows. The final
    // false argument means no answer is remembered, so the page is asked again next time.
    if (geolocationEnabled) {
        if (!(android.support.v4.content.ContextCompat.checkSelfPermission(Website797446.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                android.support.v4.content.ContextCompat.checkSelfPermission(Website797446.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

            geoCallback = callback;
            geoOrigin = origin;
            // In the rationale dialog, OK moves on to the system request, while Cancel or
            // dismissing the dialog denies the stored origin right away.
            if (ActivityCompat.shouldShowRequestPermissionRationale(Website797446.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(Website797446.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

                String message = getString(R.string.location_permission_request);
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case Dialog.BUTTON_NEGATIVE:
                                geoCallback.invoke(geoOrigin, false, false);
                                break;

                            case Dialog.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Website797446.this, locationPermissions, 1);
                                break;
                        }
                    }
                };
                DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        geoCallback.invoke(geoOrigin, false, false);
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(Website797446.this);
                AlertDialog alertDialog = builder.setMessage(message)
                        .setPositiveButton(android.R.string.ok, onClickListener)
                        .setNegativeButton(android.R.string.cancel, onClickListener)
                        .setOnCancelListener(onCancelListener).create();

                alertDialog.show();

            }
            else {
                ActivityCompat.requestPermissions(Website797446.this, locationPermissions, 1);
            }
        }
        else {
            callback.invoke(origin, true, false);
        }
    }
    else {
        callback.invoke(origin, false, false);
    }
}
}

final class PageClient extends WebViewClient {
/**
 * Starts empty; the about:blank branch of handleUrl parses it to decide what to replay.
 */
String lastUrl="";
@Override
public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Null or empty URLs are consumed without loading, and lastUrl takes that value.
    if (url == null || url.equals("")) {
        lastUrl = url;
        return true;
    }

    Uri uri = Uri.parse(url);
    return handleUrl(view, uri);
}

/**
 * Returns true when the WebView must not load the URI itself and false when it should. Checks run
 * in a fixed order: mivorio URIs, then tel, sms, mailto, geo, market and vnd.youtube schemes, then
 * the nativeUrlHandling branch, and only then the asset, about:blank and default cases.
 */
private boolean handleUrl(WebView view, Uri uri) {
    String scheme = uri.getScheme();
    String stringUri = uri.toString();

    // mivorio URIs are always consumed, even when opening them fails; the failure only shows a
    // toast.
    if (UriChecks.isMivorioUri(uri)) {
        if (!BrowserLauncher.openMivorioUri(Website797446.this, uri)) {
            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
        }
        lastUrl = uri.toString();
        return true;
    }

    if ("tel".equals(scheme)) {
        // The phone number is pulled out and rebuilt, then ACTION_DIAL opens the dialer with it
        // filled in and does not place the call.
        Uri dialerUri = IntentBuilder.buildUri(UriChecks.getPhoneNumber(uri), 5432);
        launchIntent(Intent.ACTION_DIAL, dialerUri, R.string.dialer_not_available);
        return true;
    }

    // Only reached with nativeUrlHandling off; with it on, sms links fall to the browser branch
    // below.
    if (!nativeUrlHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
        Uri smsUri = IntentBuilder.buildUri(uri, 5432);
        launchUri(smsUri, scheme);
        return true;
    }

    if ("mailto".equals(scheme)) {
        Uri emailUri = IntentBuilder.buildUri(uri, 5418);
        launchIntent(Intent.ACTION_VIEW, emailUri, R.string.no_email_clients_configured);
        return true;
    }

    if ("geo".equals(scheme)) {
        Uri geoUri = IntentBuilder.buildUri(uri, 5418);
        launchIntent(Intent.ACTION_VIEW, geoUri, R.string.no_app_found_to_open_map_location);
        return true;
    }

    if ("market".equals(scheme)) {
        Uri marketUri = IntentBuilder.buildUri(uri, 5432);
        launchIntent(Intent.ACTION_VIEW, marketUri, R.string.no_app_found_to_open_market_link);
        return true;
    }

    if ("vnd.youtube".equals(scheme)) {
        Uri youtubeUri = IntentBuilder.buildUri(uri, 5383);
        launchIntent(Intent.ACTION_VIEW, youtubeUri, R.string.no_app_found_to_open_url);
        return true;
    }

    // HTTP addresses stay in the WebView, anything else is opened outside of it
    if (nativeUrlHandling) {
        // HTTP URIs stay in the WebView. Any other URI is converted for a browser and opened
        // there, and a missing browser only shows a toast while the link still counts as consumed.
        // Any other exception falls through to the recovery toasts below.
        Uri fallbackUri = null;
        String fallbackUrl = null;
        try {
            if (UriChecks.isHttpUri(uri)) {
                lastUrl = stringUri;
                return false;
            }

            fallbackUri = IntentBuilder.toBrowserUri(uri);
            fallbackUrl = fallbackUri.toString();

            try {
                BrowserLauncher.openInBrowser(view.getContext(), fallbackUrl);
            }
            catch (ActivityNotFoundException activityNotFoundException) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }

            lastUrl = fallbackUrl;
            return true;
        }
        catch (Exception ignored) {
        }

        // After an exception, the toast shows the most specific text available. lastUrl becomes
        // the converted URI when one was built, otherwise the original, and the link is consumed
        // in every case.
        if (UriChecks.isHttpUri(uri)) {
            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.formatForDisplay(UriChecks.getDisplayText(uri))), Toast.LENGTH_SHORT).show();
        }
        else if (fallbackUri != null) {
            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayText(fallbackUri)), Toast.LENGTH_SHORT).show();
            lastUrl = fallbackUrl;
            return true;
        }
        else {
            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
        }

        lastUrl = stringUri;

        return true;
    }

    // If this is a page we are delivering locally, don't do anything to the URL
    if ("file:///android_asset/webkit/".equals(stringUri)) {
        return false;
    }

    // about:blank itself is never loaded from here. A special-scheme lastUrl is handed back to
    // handleUrl, so "tel:123" opens the dialer again; any other lastUrl is loaded into the view.
    if ("about:blank".equalsIgnoreCase(stringUri)) {
        // Hand a special last URI back to the handler, otherwise reload the last URL
        Uri lastUri = Uri.parse(lastUrl);
        boolean lastLoadedUriIsSpecial = false;
        if (lastUri != null) {
            String lastScheme = lastUri.getScheme();
            lastLoadedUriIsSpecial = "mivorio".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme);
        }
        if (lastLoadedUriIsSpecial) {
            handleUrl(view, lastUri);
        }
        else {
            view.loadUrl(lastUrl);
        }

        return true;
    }

    // Ordinary URLs are remembered and left to the WebView to load.
    lastUrl = stringUri;
    return false;
}

/**
 * lastUrl is set before the launch so that an about:blank replay can repeat it even when the
 * launch failed. Any exception shows errorResource unless it is 0, and the result tells whether an
 * activity was started.
 */
private boolean launchIntent(String action, Uri uri, int errorResource) {
    lastUrl = uri.toString();
    try {
        Intent intent = new Intent(action, uri);
        startActivity(intent);
        return true;
    }
    catch (Exception e) {
        if (errorResource != 0) {
            Toast.makeText(getApplicationContext(), errorResource, Toast.LENGTH_SHORT).show();
        }
    }

    return false;
}

/**
 * The same pattern for sms links, but BrowserLauncher builds the intent and the failure toast is
 * fixed.
 */
private boolean launchUri(Uri uri, String scheme) {
    lastUrl = uri.toString();
    try {
        Intent intent = BrowserLauncher.buildIntent(uri, scheme);
        startActivity(intent);
        return true;
    }
    catch (Exception e) {
        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
    }

    return false;
}

@Override
public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
    return super.shouldInterceptRequest(view, url);
}

@Override
public void onPageStarted(WebView view, String url, Bitmap favicon) {
    // Skipping about:blank keeps currentUrl on the real page after an error swap, so Retry and
    // refresh reload the failed page.
    if (!url.equals("about:blank")) {
        currentUrl=url;
    }
    pageLoading=true;

    animateRefresh();
}

@Override
public void onPageFinished(WebView view, String url) {
    pageLoading=false;

    if (refreshItem != null) {
        refreshItem.setActionView(null);
    }
    
    // Cookies are flushed to storage after every finished page.
    CookieSyncManager.getInstance().sync();

    if (url.equals("about:blank")) {
        // Clearing the whole back/forward list means the back key cannot return to the blank
        // placeholder or the failed page and goes to the activity's default handling.
        view.clearHistory();
    }
}

@Override
public void onLoadResource(WebView view, String url) {
}

// API level 24
@Override
@TargetApi(Build.VERSION_CODES.N)
public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    return handleUrl(view, request.getUrl());
}

@Override
@TargetApi(Build.VERSION_CODES.N)
public void onReceivedError (WebView view, WebResourceRequest request, WebResourceError error) {
    // Both error overloads reduce to the failing URL; showErrorPage ignores any URL that is not
    // currentUrl.
    Uri uri = request.getUrl();
    String url = uri.toString();
    showErrorPage(view, url);
}

@Override
public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    showErrorPage(view, failingUrl);
}

/**
 * Destroys and drops the WebView after its renderer is gone; returning true reports the crash as
 * handled. Later uses of webView check it for null first.
 */
@Override
public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
    if (webView != null) {
        webView.destroy();
        webView = null;
    }

    return true;
}

private void showErrorPage(final WebView view, String failingUrl) {
    // Only react when the failed load is the current page
    if ((currentUrl != null) && currentUrl.equals(failingUrl)) {
        view.loadUrl("about:blank");

        // The dialog opens only while the activity is resumed and not finishing, so it is never
        // attached to a paused or closing screen.
        if (resumed && !isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Website797446.this);
            builder.setTitle("No Internet connection");
            builder.setMessage("Please check your connection and try again.");
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Retry reads currentUrl at click time and does nothing if it is null.
                    if (currentUrl != null) {
                        view.loadUrl(currentUrl);
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            final AlertDialog alertDialog = builder.create();
       
            alertDialog.show();
        }
    }
}
}

@Override
public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
    // Any denied entry denies, an empty result denies, and only all-granted grants. The callback
    // and origin are cleared on each path so they are answered once. Other request codes, or no
    // pending callback, go to the superclass.
    if (requestCode == 1) {
        if (geoCallback != null && geoOrigin != null) {
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        geoCallback.invoke(geoOrigin, false, false);
                        geoCallback = null;
                        geoOrigin = null;
                        return;
                    }
                }
                geoCallback.invoke(geoOrigin, true, false);
                geoCallback = null;
                geoOrigin = null;
                return;
            }
            else {
                geoCallback.invoke(geoOrigin, false, false);
                geoCallback = null;
                geoOrigin = null;
                return;
            }
        }
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
}

}
