/*
 * An activity that shows web content in a single WebView and decides, per navigation, whether the
 * page loads in place or is handed to another app. AppWebViewClient routes link clicks through
 * handleUrl: it sends known non-web schemes out as intents and lets ordinary URLs load. It also
 * tracks the page URL, drives the refresh spinner and replaces a failed main page with a blank
 * page and a retry dialog. AppChromeClient answers storage-quota and geolocation prompts, and the
 * geolocation answer can be deferred to a dialog or to onRequestPermissionsResult through the
 * geoCallback and geoOrigin fields. onCreate must configure the WebView and create the
 * CookieSyncManager before the lifecycle methods use them.
 */
package com.mivorio.dev62559.app1046025;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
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

/**
 * Simple WebView based activity.
 */
public class Website_1580066524_62b49625fb extends MivorioActivity {
  /**
   * Requested together with request code 1; onRequestPermissionsResult allows geolocation only
   * when every returned result is granted.
   */
  private static String[] locationPermissions = { "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION" };
  /**
   * Static, so one helper is shared by every instance of this activity; isAdAllowed asks it with
   * the key "none".
   */
  private static MivorioActivity.ActivityHelper helper = new MivorioActivity.ActivityHelper();
  /**
   * The most recent page start other than about:blank. It is the retry and refresh target, and it
   * is compared with failing URLs so that only main-page errors show the dialog.
   */
  private String pageUrl;
  /**
   * True between onResume and onPause; the connection-error dialog is only built while this is
   * true.
   */
  private boolean resumed;
  /**
   * -1 means not yet looked up; onCreate fills it from NavigationHelper only in that case.
   */
  int activityIndex = -1;
  private int requestCode = -1;
  /**
   * When false, sms and smsto go to launchIntent and the whole conversion branch of handleUrl is
   * skipped; when true, that branch handles every scheme not matched earlier.
   */
  private boolean externalSchemesInApp = false;

  /**
   * Calls a public no-argument WebView method by name through reflection, so a method the running
   * platform lacks is skipped. Access errors and exceptions thrown by the method itself (wrapped
   * in InvocationTargetException) are swallowed too.
   */
  private void callWebViewMethod(String methodName) {
    if (webView != null) {
      try {
        WebView.class.getMethod(methodName).invoke(webView);
      } catch (NoSuchMethodException e) {
      } catch (IllegalAccessException e) {
      } catch (InvocationTargetException e) {
      }
    }
  }

  @Override
  protected boolean shouldHideActionBar() {
    return false;
  }

  @Override
  public String[] getActivityClasses() {
    Resources res = getResources();
    return res.getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean shouldShowAds() {
    return false;
  }

  @Override
  protected String getTitleText() {
    return getString(R.string.Website_1580066524_62b49625fb_activity_title);
  }

  @Override
  protected String getActivityType() {
    return "Website";
  }

  @Override
  protected boolean isAdAllowed() {
    return helper.isEnabled(this, "none");
  }

  @Override
  protected void setContentLayout() {
    // The layout must contain a view with id webView1, which onCreate casts to WebView.
    setContentView(R.layout.webview_main);
  }

  @Override
  public void configureAds() {
    super.configureAds();
    // The lookup result is discarded; ads are then switched off through AdManager, in line with
    // shouldShowAds returning false.
    findViewById(R.id.contentAdLayout);
    AdManager.setAdsEnabled(false);
  }

  /**
   * Returning false lets the WebView load a URL itself; returning true means the activity handled
   * it. lastUrl holds the last URL handled or let through, and is replayed when about:blank is
   * requested.
   */
  final class AppWebViewClient extends WebViewClient {
    String lastUrl = "";

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      // Both overloads funnel into handleUrl, so older and newer platforms behave the same.
      return handleUrl(view, request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // A null or empty URL is consumed so nothing loads, and lastUrl takes that value.
      if (url == null || url.equals("")) {
        lastUrl = url;
        return true;
      }

      return handleUrl(view, Uri.parse(url));
    }

    /**
     * The order of checks decides the outcome: mivorio URIs, then the native schemes, then the
     * externalSchemesInApp branch, then the asset and about:blank cases, then default loading.
     * Example: "tel:123" matches the tel branch, starts ACTION_DIAL and returns true, so the
     * WebView never tries to load it.
     */
    private boolean handleUrl(WebView view, Uri uri) {
      String scheme = uri.getScheme();
      String uriString = uri.toString();

      // Handle one of our known URL schemes first
      if (UriChecks.isMivorioUri(uri)) {
        // On failure a toast names the URI; lastUrl is updated either way, so an about:blank
        // replay dispatches it again.
        if (!BrowserLauncher.openMivorioUri(Website_1580066524_62b49625fb.this, uri)) {
          String message = getString(R.string.failed_to_open_url, UriChecks.getDisplayText(uri));
          Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
        lastUrl = uri.toString();
        return true;
      }

      // Some more well-known URL schemes to do things natively
      else if ("tel".equals(scheme)) {
        // Returns true even if no dialer exists; startActivityOrToast records lastUrl and shows
        // the given message on failure.
        startActivityOrToast(Intent.ACTION_DIAL, IntentBuilder.buildUri(UriChecks.getPhoneNumber(uri), 5432), R.string.dialer_not_available);
        return true;
      }
      else if (!externalSchemesInApp && ("sms".equals(scheme) || "smsto".equals(scheme))) {
        // launchIntent lets BrowserLauncher build the intent from the URI and its scheme; its
        // result is ignored.
        launchIntent(IntentBuilder.buildUri(uri, 5432), scheme);
        return true;
      }
      else if ("mailto".equals(scheme)) {
        startActivityOrToast(Intent.ACTION_VIEW, IntentBuilder.buildUri(uri, 5418), R.string.no_email_clients_configured);
        return true;
      }
      else if ("geo".equals(scheme)) {
        startActivityOrToast(Intent.ACTION_VIEW, IntentBuilder.buildUri(uri, 5418), R.string.no_app_found_to_open_map_location);
        return true;
      }
      else if ("market".equals(scheme)) {
        startActivityOrToast(Intent.ACTION_VIEW, IntentBuilder.buildUri(uri, 5432), R.string.no_app_found_to_open_market_link);
        return true;
      }
      else if ("vnd.youtube".equals(scheme)) {
        startActivityOrToast(Intent.ACTION_VIEW, IntentBuilder.buildUri(uri, 5383), R.string.no_app_found_to_open_url);
        return true;
      }

      if (externalSchemesInApp) {
        Uri newUri = null;
        String newUriString = null;
        // Breaking out of this block when conversion throws skips the browser attempt and falls to
        // the messages below with newUri still null.
        convert: {
          try {
            // Web URIs are left to the WebView even in this mode.
            if (UriChecks.isHttpUri(uri)) {
              lastUrl = uriString;
              return false;
            }
            newUri = IntentBuilder.toBrowserUri(uri);
            newUriString = newUri.toString();
          } catch (Exception e) {
            break convert;
          }

          // Try to open the converted URL outside the WebView.
          try {
            // A missing browser only produces a toast and still returns true with lastUrl set to
            // the converted URI; any other exception is swallowed by the outer catch and falls
            // through to the messages below.
            try {
              BrowserLauncher.openInBrowser(view.getContext(), newUriString);
            } catch (ActivityNotFoundException e) {
              String message = getString(R.string.no_app_found_to_open_url);
              Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
            lastUrl = newUriString;
            return true;
          } catch (Exception e) {
          }
        }

        if (UriChecks.isHttpUri(uri)) {
          String message = getString(R.string.failed_to_open_url, UriChecks.formatForDisplay(UriChecks.getDisplayText(uri)));
          Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
          lastUrl = uriString;
          return true;
        }

        // Reached when conversion succeeded but opening failed with something other than
        // ActivityNotFoundException; the toast names the converted URI.
        if (newUri != null) {
          String message = getString(R.string.failed_to_open_url, UriChecks.getDisplayText(newUri));
          Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
          lastUrl = newUriString;
          return true;
        }

        // No option left, display a generic error message.
        String message = getString(R.string.failed_to_open_url, UriChecks.getDisplayText(uri));
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        lastUrl = uriString;
        return true;
      }

      // Let the WebView load `file:///android_asset/webkit/` itself.
      if ("file:///android_asset/webkit/".equals(uriString)) {
        return false;
      }

      // On `about:blank`, handle the last URL again: special schemes go
      // through handleUrl, anything else is loaded in the WebView.
      if ("about:blank".equalsIgnoreCase(uriString)) {
        Uri url = Uri.parse(lastUrl);

        boolean isSpecialScheme = false;
        if (url != null) {
          String scheme2 = url.getScheme();
          if ("mivorio".equals(scheme2))
            isSpecialScheme = true;
          else if ("tel".equals(scheme2))
            isSpecialScheme = true;
          else if ("mailto".equals(scheme2))
            isSpecialScheme = true;
          else if ("geo".equals(scheme2))
            isSpecialScheme = true;
          else if ("market".equals(scheme2))
            isSpecialScheme = true;
          else if ("vnd.youtube".equals(scheme2))
            isSpecialScheme = true;
          else if ("sms".equals(scheme2))
            isSpecialScheme = true;
          else if ("smsto".equals(scheme2))
            isSpecialScheme = true;
        }
        if (isSpecialScheme)
          handleUrl(view, url);
        else
          view.loadUrl(lastUrl);

        // True in both cases, so the blank page itself is not loaded through this path.
        return true;
      }

      // If we get here, then we haven't found a special case in the above logic.
      // In this case, allow WebView to just let the URL load.
      lastUrl = uriString;
      return false;
    }

    /**
     * lastUrl is set before trying; any exception from building or starting the intent shows the
     * generic message and returns false.
     */
    private boolean launchIntent(Uri uri, String scheme) {
      lastUrl = uri.toString();
      try {
        Intent intent = BrowserLauncher.buildIntent(uri, scheme);
        startActivity(intent);
        return true;
      } catch (Exception e) {
        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
      }
      return false;
    }

    /**
     * A resource id of 0 suppresses the message. Every exception is caught, not only a missing
     * activity.
     */
    private boolean startActivityOrToast(String action, Uri uri, int toastResourceId) {
      lastUrl = uri.toString();
      try {
        Intent intent = new Intent(action, uri);
        startActivity(intent);
        return true;
      } catch (Exception e) {
        if (toastResourceId != 0) {
          Toast.makeText(getApplicationContext(), toastResourceId, Toast.LENGTH_SHORT).show();
        }
      }
      return  false;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      // Skipping about:blank keeps the failed URL available for retry and refresh after an error
      // page.
      if (!url.equals("about:blank")) {
        pageUrl = url;
      }
      loading = true;
      // If the menu does not exist yet, onCreateOptionsMenu applies the spinner later because
      // loading is true.
      updateRefreshItem();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      loading = false;
      if (refreshMenuItem != null) {
        // Removing the action view restores the plain refresh icon.
        refreshMenuItem.setActionView(null);
      }
      // Flushes cookies to storage after each finished page.
      CookieSyncManager.getInstance().sync();
      if (url.equals("about:blank")) {
        // The blank page follows a connection error; clearing history means canGoBack is false
        // there, so Back in onKeyDown falls to default handling.
        view.clearHistory();
      }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      // Legacy callback; both overloads go to showConnectionError with the failing URL.
      showConnectionError(view, failingUrl);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      showConnectionError(view, request.getUrl().toString());
    }

    private void showConnectionError(final WebView view, String failingUrl) {
      // Errors for subresources whose URL differs from pageUrl are ignored. If the activity is
      // paused or finishing, only the blank page is loaded and no dialog is shown.
      if (pageUrl != null && pageUrl.equals(failingUrl)) {
        view.loadUrl("about:blank");
        if (resumed && !isFinishing()) {
          AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Website_1580066524_62b49625fb.this);
          alertBuilder.setTitle("No Internet connection");
          alertBuilder.setMessage("Please check your connection and try again.");
          alertBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              if (pageUrl != null) {
                // pageUrl still holds the failed URL here because onPageStarted ignores the blank
                // page.
                view.loadUrl(pageUrl);
              }
            }
          });
          alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          });
          alertBuilder.create().show();
        }
      }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
      // Returning true tells the platform the loss was handled. The WebView is destroyed and
      // nulled; callWebViewMethod, onKeyDown, the refresh item and onSaveInstanceState check for
      // null.
      if (webView != null) {
        webView.destroy();
        webView = null;
      }
      return true;
    }
  }

  final class AppChromeClient extends WebChromeClient {
    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
        long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
      // Grants twice the estimated size each time; example: an estimate of 5 MB sets the quota to
      // 10 MB.
      quotaUpdater.updateQuota(estimatedSize * 2);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
      // With geolocation disabled, every request is denied without prompting; the final false asks
      // the WebView not to remember the answer.
      if (!geolocationEnabled) {
        callback.invoke(origin, false, false);
        return;
      }

      // 0 is the granted status; both permissions must already be granted to allow at once.
      if (android.support.v4.content.ContextCompat.checkSelfPermission(Website_1580066524_62b49625fb.this, "android.permission.ACCESS_FINE_LOCATION") == 0 &&
          android.support.v4.content.ContextCompat.checkSelfPermission(Website_1580066524_62b49625fb.this, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
        callback.invoke(origin, true,false);
      }
      else {
        // Stored because the answer comes later from a dialog or onRequestPermissionsResult; a new
        // prompt replaces any pending one.
        geoCallback = callback;
        geoOrigin = origin;
        // When a rationale should be shown, a dialog explains first; OK requests the permissions,
        // while Cancel or dismissing the dialog denies.
        boolean shouldShowReason = ActivityCompat.shouldShowRequestPermissionRationale(Website_1580066524_62b49625fb.this, "android.permission.ACCESS_FINE_LOCATION") ||
            ActivityCompat.shouldShowRequestPermissionRationale(Website_1580066524_62b49625fb.this, "android.permission.ACCESS_COARSE_LOCATION");
        if (!shouldShowReason) {
          ActivityCompat.requestPermissions(Website_1580066524_62b49625fb.this, locationPermissions, 1);
        }
        else {
          String message = getString(R.string.location_permission_request);
          DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              switch (which) {
              case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(Website_1580066524_62b49625fb.this, locationPermissions, 1);
                break;
              case DialogInterface.BUTTON_NEGATIVE:
                geoCallback.invoke(geoOrigin, false, false);
                break;
              }
            }
          };
          AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Website_1580066524_62b49625fb.this);
          alertBuilder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener)
          .setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
              geoCallback.invoke(geoOrigin, false, false);
            }
          })
          .create().show();
        }
      }
    }
  }

  /**
   * Set in onCreate; becomes null after onRenderProcessGone.
   */
  WebView webView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (activityIndex == -1) {
      activityIndex = NavigationHelper.getActivityIndex(this);
    }

    setActivityTitle(R.string.Website_1580066524_62b49625fb_activity_title);
    // Must run before CookieSyncManager.getInstance is used in onPageFinished, onPause and
    // onResume.
    CookieSyncManager.createInstance(this);
    webView = (WebView) findViewById(R.id.webView1);
    webView.setWebChromeClient(new AppChromeClient());
    if (geolocationEnabled) {
      webView.getSettings().setGeolocationEnabled(true);
    }
    webView.setWebViewClient(new AppWebViewClient());
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setLightTouchEnabled(true);
    webView.getSettings().setDatabaseEnabled(true);
    // The database path is built from the package name.
    webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");

    // Enable local storage for HTML5.
    webView.getSettings().setDomStorageEnabled(true);

    // Don't hide http content when the html was loaded with https
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    // Enable plugins.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
      webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    }

    // Do not show the on screen zoom controls
    webView.getSettings().setBuiltInZoomControls(zoomEnabled);
    webView.getSettings().setDisplayZoomControls(false);
    webView.getSettings().setSupportZoom(zoomEnabled);
    webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
    webView.getSettings().setUseWideViewPort(zoomEnabled);

    // Set up hook to handle downloads.
    webView.setDownloadListener(new DownloadListener() {
      @Override
      public void onDownloadStart(String url, String userAgent,
          String contentDisposition, String mimetype, long contentLength) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse(url), mimetype);
        try {
          startActivity(i);
        } catch (ActivityNotFoundException e) {
          // Last ditch attempt at handling the URL - pass
          // it to BrowserLauncher and hope it can be
          // handled elsewhere.
          BrowserLauncher.openInBrowser(webView.getContext(), url);
        }
      }
    });

    // Loads the URL.
    String url = "";
    Intent intent = getIntent();
    if (intent != null) {
      url = intent.getStringExtra("com.mivorio.dev62559.app1046025.NAVIGATION_PAGE");
    }
    if (url != null && !url.equals("")) {
      url = "file:///android_asset/Website_1580066524_62b49625fb".concat(String.valueOf(url));
      webView.loadUrl(url);
    } else {
      if (savedInstanceState != null) {
        webView.restoreState(savedInstanceState);
      } else {
        webView.loadUrl(getString(R.string.Website_1580066524_62b49625fb_webview_content));
      }
    }


    findViewById(R.id.contentAdLayout);
    AdManager.setAdsEnabled(false);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // If the user has pressed back (as opposed to home etc) and if we have
    // backward history, then go back to the previous page of the browser
    // rather than leaving the activity.
    if (keyCode == android.view.KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
        webView.goBack();
        return true;
    }

    // Otherwise fall back to the default handling.
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  MenuItem refreshMenuItem;
  /**
   * Set in onPageStarted and cleared in onPageFinished, so a menu created mid-load still shows the
   * spinner.
   */
  private boolean loading = false;

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.webview_options_menu, menu);

    refreshMenuItem = menu.findItem(R.id.refresh);
    if (loading) {
      updateRefreshItem();
    }

    return super.onCreateOptionsMenu(menu);
  }

  protected void updateRefreshItem() {
    if (refreshMenuItem != null) {
      // A new ProgressBar is created on each call.
      refreshMenuItem.setActionView(new ProgressBar(this));
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
    case R.id.refresh:
      if (webView != null) {
        // After an error page, loading pageUrl returns to the failed page instead of reloading the
        // blank one; without a known page, the current one is reloaded.
        if (pageUrl != null) {
          webView.loadUrl(pageUrl);
        } else {
          webView.reload();
        }
      }
      return true;
    default:
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pausing forwards to the WebView, stops cookie syncing and blocks the error dialog until the
    // next resume.
    callWebViewMethod("onPause");
    CookieSyncManager.getInstance().stopSync();
    resumed = false;
  }

  @Override
  public void onResume() {
    super.onResume();
    callWebViewMethod("onResume");
    CookieSyncManager.getInstance().startSync();
    resumed = true;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (webView != null) {
      // Saves back-forward state; onCreate restores it only when no navigation extra is given.
      webView.saveState(outState);
    }
  }

  private boolean geolocationEnabled = false;
  private boolean zoomEnabled = false;
  private GeolocationPermissions.Callback geoCallback = null;
  private String geoOrigin = null;

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only request code 1 with a pending prompt is handled here. An empty result array, as from an
    // interrupted request, counts as denied. Both fields are cleared so a later result cannot
    // reuse the callback.
    if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
      boolean isGranted = false;
      if (grantResults.length > 0) {
        isGranted = true;
        for (int permissionResult : grantResults) {
          if (permissionResult != 0) {
            isGranted = false;
            break;
          }
        }
      }
      geoCallback.invoke(geoOrigin, isGranted,false);
      geoCallback = null;
      geoOrigin = null;
    }
    else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }
}
