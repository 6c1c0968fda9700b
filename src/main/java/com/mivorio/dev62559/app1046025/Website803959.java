/*
 * Hosts one WebView that starts on a bundled asset page named by an intent extra, on its saved
 * state, or on a URL from a string resource. PageClient decides for each navigation whether the
 * WebView loads the URL or hands it to another app through an intent. It also turns a failed load
 * of the current page into a blank page with a retry dialog. ChromeClient answers storage quota
 * and geolocation prompts, parking the geolocation callback in activity fields until
 * onRequestPermissionsResult answers it. The shared fields currentUrl, isLoading, refreshItem and
 * isResumed carry state between the clients, the menu and the lifecycle methods.
 */
package com.mivorio.dev62559.app1046025;

import android.Manifest;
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
import android.view.KeyEvent;
import android.view.Menu;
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

public class Website803959 extends MivorioActivity {
    /**
     * Routes every navigation through handleUrl and keeps lastUrl, the URL it last handled, so
     * that a later about:blank navigation can replay it.
     */
    final class PageClient extends WebViewClient {
        /**
         * Read only in the about:blank branch of handleUrl, where it is parsed and either
         * re-dispatched or reloaded.
         */
        String lastUrl = "";

        /**
         * Records data as lastUrl before starting the activity, so an about:blank navigation can
         * replay it. Returns true when startActivity did not throw. Any exception gives a toast
         * unless toastRes is 0. The callers in handleUrl ignore the result and consume the
         * navigation anyway.
         */
        private boolean launchActivity(String action, Uri data, int toastRes) {
            lastUrl = data.toString();
            try {
                Intent intent = new Intent(action, data);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                if (toastRes != 0)
                    Toast.makeText(getApplicationContext(), toastRes, Toast.LENGTH_SHORT).show();
            }

            return false;
        }

        /**
         * Works like launchActivity, but the intent comes from BrowserLauncher.buildIntent with
         * the scheme. A failure always shows the no-app toast.
         */
        private boolean launchIntent(Uri data, String scheme) {
            lastUrl = data.toString();
            try {
                Intent intent = BrowserLauncher.buildIntent(data, scheme);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }

            return false;
        }

        private void handleLoadError(final WebView view, String url) {
            if (currentUrl != null && currentUrl.equals(url)) {
                // Replace the failed page
                view.loadUrl("about:blank");

                // The dialog needs a resumed activity that is not going away, because showing a
                // window on a finishing or backgrounded activity can fail. isResumed is kept by
                // onResume and onPause.
                if (isResumed && !isFinishing()) {
                    // Display alert box
                    AlertDialog.Builder builder = new AlertDialog.Builder(Website803959.this);

                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");

                    // Retry reads currentUrl at click time. That field still holds the failed
                    // page, because onPageStarted skips about:blank.
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retry the url
                            if (currentUrl != null)
                                view.loadUrl(currentUrl);
                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        }

        /**
         * Returns true when the navigation is consumed and the WebView must not load it, and false
         * to let the WebView load it. The checks run in order and the first match wins. So the
         * tel, mailto, geo, market and vnd.youtube branches apply whichever way
         * useCustomSchemeHandling is set, while sms and smsto are routed here only when it is off.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();
            String dataContent;

            // A failure in BrowserLauncher.openMivorioUri only shows a toast; the WebView never
            // loads these URIs.
            if (UriChecks.isMivorioUri(uri)) {
                if (!BrowserLauncher.openMivorioUri(Website803959.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
                }

                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // tel is rebuilt from its data part, while the other schemes pass the whole URI to
                // buildUri. ACTION_DIAL only opens the dialer with the number filled in and needs
                // no call permission.
                dataContent = UriChecks.getPhoneNumber(uri);
                // tel is rebuilt from its number alone, while the other branches pass the whole
                // URI to buildUri.
                Uri dialUri = IntentBuilder.buildUri(dataContent, 5432);

                launchActivity(Intent.ACTION_DIAL, dialUri, R.string.dialer_not_available);
                return true;
            } else if (!useCustomSchemeHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                // Unlike the other branches, sms and smsto go through launchIntent, which builds
                // the intent from the scheme as well.
                Uri smsUri = IntentBuilder.buildUri(uri, 5432);

                launchIntent(smsUri, scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                Uri emailUri = IntentBuilder.buildUri(uri, 5418);

                launchActivity(Intent.ACTION_VIEW, emailUri, R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                Uri mapUri = IntentBuilder.buildUri(uri, 5418);

                launchActivity(Intent.ACTION_VIEW, mapUri, R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                Uri marketUri = IntentBuilder.buildUri(uri, 5432);

                launchActivity(Intent.ACTION_VIEW, marketUri, R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                Uri youtubeUri = IntentBuilder.buildUri(uri, 5383);

                launchActivity(Intent.ACTION_VIEW, youtubeUri, R.string.no_app_found_to_open_url);
                return true;
            } else if (useCustomSchemeHandling) {
                // With custom handling on, every URI left over is split in two. URIs that
                // UriChecks.isHttpUri accepts load in the WebView. All others are converted by
                // IntentBuilder.toBrowserUri and opened outside the app.
                String fallbackUrl = null;
                Uri fallbackUri = null;

                // The outer catch covers failures in the conversion and in building fallbackUrl;
                // the inner catch covers only a missing browser. A non-null fallbackUri below
                // means the conversion succeeded before a later step threw.
                try {
                    if (UriChecks.isHttpUri(uri)) {
                        lastUrl = url;
                        return false;
                    }

                    fallbackUri = IntentBuilder.toBrowserUri(uri);
                    fallbackUrl = fallbackUri.toString();
                    try {
                        BrowserLauncher.openInBrowser(view.getContext(), fallbackUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = fallbackUrl;
                    return true;
                } catch (Exception e) {}

                // After a failure, http URIs get UriChecks.formatForDisplay for the toast. When a
                // fallback exists, lastUrl points at it, so an about:blank replay uses the
                // converted URI.
                if (UriChecks.isHttpUri(uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                            UriChecks.formatForDisplay(UriChecks.getDisplayText(uri))), Toast.LENGTH_SHORT).show();
                } else if (fallbackUri != null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayText(fallbackUri)), Toast.LENGTH_SHORT).show();
                    lastUrl = fallbackUrl;
                    return true;
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = url;
                return true;
            } else if ("file:///android_asset/webkit/".equals(url)) {
                // This one exact asset URL loads in the WebView without updating lastUrl.
                return false;
            } else if ("about:blank".equalsIgnoreCase(url)) {
                // An about:blank navigation replays lastUrl. Schemes that open other apps are sent
                // back through handleUrl, so the app opens again; any other URL is reloaded in the
                // WebView. Example: after "tel:123", about:blank opens the dialer again.
                Uri oldUri = Uri.parse(lastUrl);

                if (oldUri != null) {
                    String oldScheme = oldUri.getScheme();

                    if ("mivorio".equals(oldScheme) || "tel".equals(oldScheme) || "mailto".equals(oldScheme)
                            || "geo".equals(oldScheme) || "market".equals(oldScheme)
                            || "vnd.youtube".equals(oldScheme) || "sms".equals(oldScheme)
                            || "smsto".equals(oldScheme)) {

                        handleUrl(view, oldUri);
                    } else {
                        view.loadUrl(lastUrl);
                    }
                } else {
                    view.loadUrl(lastUrl);
                }

                return true;
            }

            // Reached for http, https, file and any other scheme not matched above, as long as
            // custom handling is off; the WebView loads it.
            lastUrl = url;

            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        /**
         * Undoes what onPageStarted set: it clears the loading flag and turns the spinner back
         * into the refresh icon. Clearing history after about:blank keeps back navigation from
         * landing on the blank page that replaced a failed load.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            isLoading = false;
            if (refreshItem != null) {
                refreshItem.setActionView(null);
            }

            // Flush any cookies to persistent store
            CookieSyncManager.getInstance().sync();

            if (url.equals("about:blank"))
                view.clearHistory();
        }

        /**
         * about:blank is left out of currentUrl, so retry and refresh still target the real page
         * after handleLoadError blanks it.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!url.equals("about:blank"))
                currentUrl = url;

            isLoading = true;
            showRefreshItem();
        }

        /**
         * Both error callbacks feed handleLoadError. The request-based one also reports
         * subresource errors, which the currentUrl comparison filters out.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            handleLoadError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            handleLoadError(view, request.getUrl().toString());
        }

        /**
         * Returning true tells the WebView the crash was handled, so the app process is not
         * killed. The field is nulled, and the later uses in this class check webView for null
         * first.
         */
        @Override
        public boolean onRenderProcessGone (WebView view, RenderProcessGoneDetail detail)  {
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Empty URLs are not loaded
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }

            Uri uri = Uri.parse(url);

            return handleUrl(view, uri);
        }
    }

    /**
     * Answers database quota requests and geolocation permission prompts for the page.
     */
    final class ChromeClient extends  WebChromeClient {

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
                                            long estimatedDatabaseSize,
                                            long totalQuota,
                                            WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size, for example a 5 MB estimate gets a 10 MB quota.
            quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
        }

        /**
         * Denies at once when geolocationEnabled is false. If both location permissions are
         * already granted, it allows without retaining the choice. Otherwise the runtime request
         * uses code 1, and onRequestPermissionsResult delivers the answer.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback gCallback) {
            if (geolocationEnabled) {
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Website803959.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    android.support.v4.content.ContextCompat.checkSelfPermission(Website803959.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    gCallback.invoke(origin, true, false);
                } else {
                    // Only one prompt is held at a time; a newer prompt replaces the stored
                    // callback and origin.
                    geoCallback = gCallback;
                    geoOrigin = origin;

                    if (ActivityCompat.shouldShowRequestPermissionRationale(Website803959.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(Website803959.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

                        String messageText = getString(R.string.location_permission_request);

                        DialogInterface.OnClickListener dClick = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Code 1 is the value onRequestPermissionsResult checks
                                        // for before answering the stored callback.
                                        ActivityCompat.requestPermissions(Website803959.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                }
                            }
                        };

                        // Dismissing the dialog with back or an outside tap denies, like the
                        // negative button.
                        DialogInterface.OnCancelListener dCancel = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };

                        AlertDialog alertDialog = new AlertDialog.Builder(Website803959.this)
                                .setMessage(messageText)
                                .setPositiveButton(android.R.string.ok, dClick)
                                .setNegativeButton(android.R.string.cancel, dClick)
                                .setOnCancelListener(dCancel)
                                .create();

                        alertDialog.show();
                    } else {
                        ActivityCompat.requestPermissions(Website803959.this, locationPermissions, 1);
                    }
                }
            } else {
                gCallback.invoke(origin, false, false);
            }
        }
    }

    /**
     * Nulled by onRenderProcessGone, so every later use checks for null.
     */
    WebView webView;

    /**
     * Stays null until onCreateOptionsMenu runs; showRefreshItem and onPageFinished tolerate that.
     */
    MenuItem refreshItem;

    /**
     * -1 means unset; onCreate fills it from NavigationHelper.
     */
    int activityIndex = -1;
    /**
     * The last non-blank page started, used by handleLoadError, retry and refresh.
     */
    private String currentUrl;
    /**
     * True between onResume and onPause; gates the error dialog.
     */
    private boolean isResumed;
    private int pendingId = -1;
    /**
     * Chooses between the sms branch and the custom-handling branch of handleUrl.
     */
    private boolean useCustomSchemeHandling = false;
    private boolean isLoading = false;

    /**
     * Requested together; onRequestPermissionsResult requires every entry to be granted.
     */
    private final static String[] locationPermissions = {
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Static, so every instance of this activity shares one helper; isAdAllowed uses it.
     */
    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();

    /**
     * Gates both the WebView geolocation setting in onCreate and the prompt in ChromeClient.
     */
    private boolean geolocationEnabled = false;
    /**
     * Applied to four zoom and viewport settings in onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * Together with geoOrigin, holds a pending geolocation prompt from ChromeClient until
     * onRequestPermissionsResult answers and clears it.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    // Calls a no-argument WebView method by name, ignoring failures
    private void invokeWebViewMethod(String methodName) {
        // getMethod finds only public methods, inherited ones included. A null webView or a
        // missing method leaves everything unchanged.
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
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
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Website";
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.Website803959_activity_title);
    }

    /**
     * Delegates to the shared helper with the key "none".
     */
    @Override
    protected final boolean isAdAllowed() {
        return activityHelper.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.webview_main);
    }

    /**
     * Turns ads off globally after the base setup, matching shouldShowAds returning false.
     */
    @Override
    public final void configureAds() {
        super.configureAds();

        findViewById(R.id.contentAdLayout);
        AdManager.setAdsEnabled(false);
    }

    /**
     * Swaps the refresh icon for a spinner; onPageFinished restores it by clearing the action
     * view.
     */
    protected final void showRefreshItem() {
        if (refreshItem != null)
            refreshItem.setActionView(new ProgressBar(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Both clients are attached before any loadUrl, so the first navigation already goes through
     * PageClient and ChromeClient.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (activityIndex == -1) {
            activityIndex = NavigationHelper.getActivityIndex(this);
        }

        setActivityTitle(R.string.Website803959_activity_title);

        CookieSyncManager.createInstance(this);

        webView = (WebView) findViewById(R.id.webView1);

        ChromeClient chromeClient = new ChromeClient();
        webView.setWebChromeClient(chromeClient);
        if (geolocationEnabled) webView.getSettings().setGeolocationEnabled(true);

        PageClient client = new PageClient();

        webView.setWebViewClient(client);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        // Mixed content modes and third-party cookie control exist only from Lollipop on, hence
        // the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Hands the download URL and its MIME type to any app that can view it, and opens the URL
        // in a browser when none can.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Let an installed app handle the download
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app handles it, so open the URL in a browser
                    BrowserLauncher.openInBrowser(webView.getContext(), url);
                }
            }
        });

        String navPage = "";
        Intent i = getIntent();
        if (i != null) {
            navPage = i.getStringExtra("com.mivorio.dev62559.app1046025.NAVIGATION_PAGE");
        }

        if (navPage != null && !navPage.equals("")) {
            webView.loadUrl("file:///android_asset/Website803959" + navPage);
        } else {
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Website803959_webview_content));
            }
        }

        findViewById(R.id.contentAdLayout);
        AdManager.setAdsEnabled(false);
    }

    /**
     * The menu may be created after a load has started, so isLoading restores the spinner that
     * showRefreshItem could not set earlier.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        refreshItem = menu.findItem(R.id.refresh);

        if (isLoading) {
            showRefreshItem();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back walks the WebView history first and leaves the activity only when none remains;
     * onPageFinished clears that history after about:blank.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Loading currentUrl, rather than calling reload, refreshes the failed page instead of the
        // about:blank that replaced it.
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

    /**
     * Pauses the WebView through reflection, stops cookie syncing, and clears isResumed so no
     * error dialog is shown while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        isResumed = false;
    }

    /**
     * Only code 1 with a pending callback is handled here; anything else goes to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if (requestCode != 1 ||
            geoCallback == null || geoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Granted only when the array is non-empty and every entry is granted. An empty array, as
        // from an interrupted request, counts as denial; [GRANTED, DENIED] gives false.
        boolean permissionGranted = (grantResults.length > 0);

        if (permissionGranted) {
            for (int i = 0, len = grantResults.length; i < len; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                    break;
                }
            }
        }

        geoCallback.invoke(geoOrigin, permissionGranted, false);
        // Clearing both fields keeps a stale callback from being answered again.
        geoCallback = null;
        geoOrigin = null;
    }

    /**
     * Reverses onPause in the opposite order: it marks the activity resumed, resumes the WebView,
     * then restarts cookie syncing.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;

        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
    }

    /**
     * onCreate restores this state only when no navigation page extra is present.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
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
    }}
