/*
 * Hosts one WebView screen and decides, for each navigation, whether the page stays in the WebView
 * or is handed to another app. The start page is an asset path taken from an intent extra,
 * otherwise a saved WebView state, otherwise a default URL from resources.
 * PageWebViewClient.handleUrl sorts URIs by scheme and records each target in lastLoadedUrl, so
 * that a later about:blank navigation can replay it. PageChromeClient handles geolocation prompts:
 * it stores the WebView callback and origin in activity fields, and onRequestPermissionsResult or
 * the rationale dialog answers them. Page start and finish events set pageLoading and the refresh
 * spinner, and currentUrl, set on page start, drives refresh, retry and error filtering.
 */
package com.mivorio.dev62559.app1046025;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

public class Website797445 extends MivorioActivity {
    /**
     * Request code that links requestPermissions calls to onRequestPermissionsResult; results with
     * any other code go to the superclass.
     */
    private static final int PERMISSION_REQUEST_ID = 1;
    /**
     * Static, so every instance of this activity shares one helper; here it is only consulted by
     * isAdAllowed.
     */
    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();
    WebView webView;
    MenuItem refreshItem;
    /**
     * Last non-blank URL whose load started; refresh and retry reload it, and connection errors
     * are reported only for it.
     */
    private String currentUrl;

    int activityIndex = -1;

    private int loadIndex = -1;
    /**
     * While false, sms and smsto links go to launchExternalIntent and the externalOpenEnabled
     * branch of handleUrl is never entered.
     */
    private boolean externalOpenEnabled = false;
    /**
     * True between onResume and onPause; the connection error dialog is shown only while it is
     * true.
     */
    private boolean resumed;
    /**
     * Lets onCreateOptionsMenu show the spinner when the menu is created after a page load has
     * already started.
     */
    private boolean pageLoading = false;
    /**
     * While false, geolocation stays off in the WebView settings and every page prompt is refused
     * at once.
     */
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * Pending geolocation request; set when runtime permissions must be asked for and cleared once
     * onRequestPermissionsResult answers it.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;
    /**
     * Both location permissions are requested together, and the prompt is granted only if both are
     * granted.
     */
    private static String[] locationPermissions = new String[] { ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION };

    /**
     * Calls a public no-argument WebView method by name through reflection. Any reflective failure
     * is swallowed, so a missing method makes the call a no-op. It also does nothing once webView
     * is null, for example after the render process is gone.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                Method action = WebView.class.getMethod(methodName);
                action.invoke(webView);
            } catch (InvocationTargetException e) {
                // ignore
            } catch (IllegalAccessException e) {
                //ignore
            } catch (NoSuchMethodException e) {
                //ignore
            }
        }
    }

    @Override
    protected final boolean shouldShowAds() {
        return false;
    }

    @Override
    protected final boolean isAdAllowed() {
        return activityHelper.isEnabled(this, "none");
    }

    @Override
    protected final boolean shouldHideActionBar() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Website";
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.Website797445_activity_title);
    }

    @Override
    protected final void setContentLayout() {
       setContentView(R.layout.webview_main);
    }

    @Override
    public final void configureAds() {
        super.configureAds();
        findViewById(R.id.contentAdLayout);
        // Turns ads off after the base configuration, matching shouldShowAds returning false;
        // onCreate repeats this after the WebView is set up.
        AdManager.setAdsEnabled(false);
    }

    /**
     * Swaps the refresh item for a spinner, and does nothing before the menu exists;
     * onPageFinished restores the item by clearing its action view.
     */
    protected final void showRefreshing() {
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
        // -1 means no activity index has been assigned yet.
        if (activityIndex == -1) {
            activityIndex = NavigationHelper.getActivityIndex(this);
        }
        setActivityTitle(R.string.Website797445_activity_title);

        // The CookieSyncManager instance must exist before onResume, onPause and onPageFinished
        // call getInstance on it.
        CookieSyncManager.createInstance(this);
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new PageChromeClient());

        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new PageWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The path is built from the package name, so a package "pkg" gives
        // /data/data/pkg/databases/.
        String databasePath = "/data/data/" + getPackageName() + "/databases/";
        webView.getSettings().setDatabasePath(databasePath);
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed content mode and third-party cookie acceptance are set only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Pinch zoom follows zoomEnabled, while the on-screen zoom buttons stay hidden either way.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // A download is handed to any app that can view the URL with its MIME type; if none
        // exists, BrowserLauncher opens the URL instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException anfe) {
                    BrowserLauncher.openInBrowser(webView.getContext(), url);
                }
            }
        });

        Intent sourceIntent = getIntent();
        String startPage = null;
        if (sourceIntent != null) {
            startPage = sourceIntent.getStringExtra("com.mivorio.dev62559.app1046025.NAVIGATION_PAGE");
        }
        if (startPage != null && !startPage.equals("")) {
            startPage = "file:///android_asset/Website797445" + startPage;
            webView.loadUrl(startPage);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Website797445_webview_content));
        }

        findViewById(R.id.contentAdLayout);
        AdManager.setAdsEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.webview_options_menu, menu);
        // Kept so that page start and finish callbacks can switch the item between its normal look
        // and a spinner.
        refreshItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
            showRefreshing();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through WebView history, and reaches the activity only
        // when there is none left or the WebView was destroyed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reloads currentUrl with loadUrl rather than reload, so an about:blank shown after an
        // error is replaced by the failed page. reload is used only before any page has started.
        if (item.getItemId() == R.id.refresh) {
            if (webView != null) {
                if (currentUrl != null) {
                    webView.loadUrl(currentUrl);
                } else {
                    webView.reload();
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause");
        // Stops cookie syncing while paused; onResume restarts it, and clearing resumed below
        // suppresses error dialogs.
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Ignores results that belong to other requests or arrive with no geolocation prompt
        // pending.
        if (requestCode != PERMISSION_REQUEST_ID || geoCallback == null || geoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // The grant holds only if the array is non-empty and every entry is granted: {GRANTED,
        // DENIED} gives false, and an empty array from an interrupted request also counts as
        // denied.
        boolean allPermissionsSet = false;
        if (grantResults.length > 0) {
            allPermissionsSet = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsSet = false;
                    break;
                }
            }
        }
        // The retain argument is false, so the WebView does not remember the decision. The pending
        // fields are then cleared so a later result cannot answer a stale prompt.
        geoCallback.invoke(geoOrigin, allPermissionsSet, false);
        geoCallback = null;
        geoOrigin = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Pairs with restoreState in onCreate, which is used only when no start page extra is
            // present.
            webView.saveState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    final class PageChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                            long currentQuota, long estimatedSize, long totalUsedQuota,
                                            WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size, whatever the current quota is; an estimate of 5 MB
            // yields a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {

            // With geolocation disabled, the origin is refused immediately and the user is never
            // asked.
            if (!geolocationEnabled) {
                callback.invoke(origin, false, false);
                return;
            }

            // Check if permissions are already granted
            if (ContextCompat.checkSelfPermission(Website797445.this, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Website797445.this, ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Both permissions are already held, so the origin is allowed without any prompt.
                callback.invoke(origin, true, false);
            } else {
                // Stored so that the dialog listeners or onRequestPermissionsResult can answer
                // this prompt later.
                geoCallback = callback;
                geoOrigin = origin;
                // When the system recommends a rationale for either permission, a dialog explains
                // it first; otherwise the system permission request starts directly.
                if (ActivityCompat.shouldShowRequestPermissionRationale(Website797445.this, ACCESS_FINE_LOCATION)
                        || ActivityCompat.shouldShowRequestPermissionRationale(Website797445.this, ACCESS_COARSE_LOCATION)) {
                    String message = getString(R.string.location_permission_request);
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel refuses the origin, while OK starts the system request, whose
                            // answer arrives in onRequestPermissionsResult.
                            switch (which) {
                                case DialogInterface.BUTTON_NEGATIVE: {
                                    geoCallback.invoke(geoOrigin, false, false);
                                    break;
                                }
                                case DialogInterface.BUTTON_POSITIVE: {
                                    ActivityCompat.requestPermissions(Website797445.this, locationPermissions, PERMISSION_REQUEST_ID);
                                    break;
                                }
                            }
                        }
                    };
                    // Dismissing the dialog without a button counts as a refusal.
                    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            geoCallback.invoke(geoOrigin, false, false);
                        }
                    };
                    AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(Website797445.this);
                    dlgBuilder.setMessage(message)
                            .setPositiveButton(android.R.string.ok, listener)
                            .setNegativeButton(android.R.string.cancel, listener)
                            .setOnCancelListener(cancelListener)
                            .create()
                            .show();
                } else {
                    ActivityCompat.requestPermissions(Website797445.this, locationPermissions, PERMISSION_REQUEST_ID);
                }
            }
        }
    }

    final class PageWebViewClient extends WebViewClient {
        /**
         * Most recent URL that was handled, handed off or loaded; the about:blank branch of
         * handleUrl replays it.
         */
        String lastLoadedUrl = "";

        /**
         * Acts only on errors for currentUrl, so failed subresources are ignored. It blanks the
         * page, and shows the dialog only while the activity is resumed and not finishing.
         */
        private void showConnectionError(final WebView view, String url) {
            if (currentUrl == null || !currentUrl.equals(url)) {
                return;
            }
            view.loadUrl("about:blank");
            if (resumed && !isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Website797445.this);
                builder.setTitle("No Internet connection");
                builder.setMessage("Please check your connection and try again.");
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (currentUrl != null) {
                            // Retry reloads currentUrl, which still holds the failed page because
                            // onPageStarted skips about:blank.
                            view.loadUrl(currentUrl);
                        }
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }

        /**
         * Records the URI before launching, so an about:blank replay can re-dispatch it. Any
         * exception shows errorMessage as a toast, unless it is 0, and returns false; handleUrl
         * ignores the return value.
         */
        private boolean launchIntent(String action, Uri uri, int errorMessage) {
            lastLoadedUrl = uri.toString();
            try {
                Intent i = new Intent(action, uri);
                startActivity(i);
                return true;
            } catch (Exception e) {
                if (errorMessage != 0) {
                    Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Like launchIntent, but BrowserLauncher builds the intent from the scheme, and a failure
         * always shows the same message.
         */
        private boolean launchExternalIntent(Uri uri, String scheme) {
            lastLoadedUrl = uri.toString();
            try {
                Intent i = BrowserLauncher.buildIntent(uri, scheme);
                startActivity(i);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Returns true when the navigation is consumed and the WebView must not load it, or false
         * to let the WebView load it. Checks run in order, so mivorio URIs are tested before any
         * scheme.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();


            if (UriChecks.isMivorioUri(uri)) {
                if (!BrowserLauncher.openMivorioUri(Website797445.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
                }
                // Recorded even when opening failed, so a later about:blank replays it.
                lastLoadedUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                String number = UriChecks.getPhoneNumber(uri);
                launchIntent(Intent.ACTION_DIAL, IntentBuilder.buildUri(number, 5432), R.string.dialer_not_available);
                return true;
            } else if (!externalOpenEnabled && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchExternalIntent(IntentBuilder.buildUri(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentBuilder.buildUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentBuilder.buildUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentBuilder.buildUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentBuilder.buildUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (externalOpenEnabled) {
                Uri browserUri = null;
                String browserUrl = null;
                try {
                    //if external open is enabled, make a last attempt to open with browser
                    if (UriChecks.isHttpUri(uri)) {
                        //first check for http links
                        lastLoadedUrl = url;
                        return false;
                    } else {
                        //try to load the uri as a browser uri
                        browserUri = IntentBuilder.toBrowserUri(uri);
                        browserUrl = browserUri.toString();

                        try {
                            BrowserLauncher.openInBrowser(view.getContext(), browserUrl);
                        } catch (ActivityNotFoundException anfe) {
                            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }

                        lastLoadedUrl = browserUrl;
                        return true;
                    }
                } catch (Exception e) {
                    // The toast text depends on how far the attempt got. Only the case where a
                    // browser URI was built records browserUrl; every other case records the
                    // original URL and consumes the navigation.
                    if (UriChecks.isHttpUri(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.formatForDisplay(UriChecks.getDisplayText(uri))), Toast.LENGTH_SHORT).show();
                    } else if (browserUri != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayText(browserUri)), Toast.LENGTH_SHORT).show();
                        lastLoadedUrl = browserUrl;
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
                    }
                    lastLoadedUrl = url;
                    return true;
                }
            } else if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            } else if ("about:blank".equalsIgnoreCase(url)) {
                //check last-used uri
                Uri lastUri = Uri.parse(lastLoadedUrl);
                boolean handled = false;
                if (lastUri != null) {
                    String lastScheme = lastUri.getScheme();

                    if ("mivorio".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme))
                        handled = true;
                }
                if (handled) {
                    handleUrl(view, lastUri);
                } else {
                    view.loadUrl(lastLoadedUrl);
                }
                return true;
            } else {
                // Every remaining URI loads in the WebView and becomes the URL to replay.
                lastLoadedUrl = url;
                return false;
            }
        }

        @Override
        public void onLoadResource(WebView view, String resourceUrl) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Clears the spinner and flushes cookies. After about:blank, the back/forward list is
            // cleared, so the back key then reaches the activity.
            pageLoading = false;
            if (refreshItem != null) {
                refreshItem.setActionView(null);
            }
            CookieSyncManager.getInstance().sync();

            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Skipping about:blank keeps currentUrl on the real page for refresh and retry.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            pageLoading = true;
            showRefreshing();
        }

        @Override
        public void onReceivedError(final WebView view, int errorCode, String description, String url) {
            // Error callback for older platforms; the API N variant below takes the URL from the
            // request, and both go through showConnectionError.
            showConnectionError(view, url);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            String url = request.getUrl().toString();
            showConnectionError(view, url);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // After a renderer crash the WebView is destroyed and nulled, and the null checks in
            // the lifecycle, key and menu handlers rely on that. Returning true reports that the
            // app handled the loss.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, final String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // API N and later supply a Uri directly, skipping the null and empty check of the
            // string variant.
            Uri uri = request.getUrl();
            return handleUrl(view, uri);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed without loading, and is still recorded as the URL to
            // replay.
            if (url == null || url.equals("")) {
                lastLoadedUrl = url;
                return true;
            }
            Uri uri = Uri.parse(url);
            return handleUrl(view, uri);
        }
    }
}
