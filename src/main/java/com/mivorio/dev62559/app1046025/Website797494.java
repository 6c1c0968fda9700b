/*
 * An Android activity that shows one WebView, loading either a configured start URL or a bundled
 * asset page, and hands links with non-web schemes to other apps through intents. AppWebViewClient
 * routes each navigation through handleUrlLoad, which records the last handled URL in lastUrl and
 * returns whether the WebView should skip the load. That client also tracks currentUrl for refresh
 * and retry, and swaps a failed main page for a blank page plus a retry dialog. AppWebChromeClient
 * answers page location requests, parking the WebView callback in pendingGeoCallback and
 * pendingGeoOrigin until onRequestPermissionsResult completes it under request code 1. Lifecycle
 * callbacks pause and resume the WebView by reflection, start and stop cookie syncing, set the
 * isResumed flag that gates the error dialog, and save and restore the WebView state.
 */
package com.mivorio.dev62559.app1046025;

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

public class Website797494 extends MivorioActivity {
	
	/**
	 * Static, so every instance shares one ActivityHelper.
	 */
	private static MivorioActivity.ActivityHelper adHelper = new MivorioActivity.ActivityHelper();	
	private int pendingId = -1;
	/**
	 * While false, sms and smsto links go to startExternalIntent. While true, they fall through to
	 * the openSmsExternally branch of handleUrlLoad, which sends every unmatched non-http URI to a
	 * browser.
	 */
	private boolean openSmsExternally = false;
	
	@Override
	protected final boolean shouldHideActionBar() {
		return false;
	}
	
	@Override
	protected final boolean shouldShowAds() {
		
		return false;
	}
	
	@Override
	public final String [] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected final String getActivityType() {
		return "Website";
	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.Website797494_activity_title);
	}

	@Override
	protected final boolean isAdAllowed() {
		
		return adHelper.isEnabled(this, "none");
	}	
	
	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.webview_main);
	}
	
	@Override
	public final void configureAds() {
		super.configureAds();
		findViewById(R.id.contentAdLayout);
		AdManager.setAdsEnabled(false);
	}

	/**
	 * Returns from handleUrlLoad follow the WebViewClient contract: true means the app took the
	 * navigation and the WebView loads nothing, and false lets the WebView load it.
	 */
	final class AppWebViewClient extends WebViewClient {
		
		
		@Override
		public void onLoadResource(WebView view, String url) {
		}
		
		/**
		 * Holds the URL most recently handed to another app or loaded, so a later navigation to
		 * about:blank can replay it.
		 */
		private String lastUrl = "";
		
		/**
		 * Checks run in order: mivorio URIs first, then tel, sms or smsto, mailto, geo, market and
		 * vnd.youtube. Anything else goes to the browser branch when openSmsExternally is set, or
		 * to the WebView otherwise.
		 */
		private boolean handleUrlLoad(WebView view, Uri uri) {
			
			String scheme = uri.getScheme();
			String uriText = uri.toString();
			
			// Checked before the scheme tests, so app URIs never reach the intent or WebView
			// paths; a failed open still consumes the link and shows a toast.
			if (UriChecks.isMivorioUri(uri)){

				if (!BrowserLauncher.openMivorioUri(Website797494.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl= uri.toString();
				return true;
			}

			// ACTION_DIAL fills in the dialer without placing a call, so no call permission is
			// needed; only the phone number part of the link is passed to the rebuilt URI.
			if ("tel".equals(scheme)) {
				
				int msgResId = R.string.dialer_not_available;
				Uri newUri = IntentBuilder.buildUri(UriChecks.getPhoneNumber(uri), 5432);
				startIntentWithFallback(Intent.ACTION_DIAL, newUri, msgResId);
				return true;

			}else if (!openSmsExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				
				Uri newUri = IntentBuilder.buildUri(uri, 5432);
				startExternalIntent(newUri, scheme);
				return true;
			}
			
			
			if ("mailto".equals(scheme)) {
				
				int msgResId = R.string.no_email_clients_configured;
				Uri newUri = IntentBuilder.buildUri(uri, 5418);
				startIntentWithFallback(Intent.ACTION_VIEW, newUri, msgResId);
				return true;

			}else if ("geo".equals(scheme)) {
				
				int msgResId = R.string.no_app_found_to_open_map_location;
				Uri newUri = IntentBuilder.buildUri(uri, 5418);
				startIntentWithFallback(Intent.ACTION_VIEW, newUri, msgResId);
				return true;
				
			}else if ("market".equals(scheme)) {
				
				int msgResId = R.string.no_app_found_to_open_market_link;
				Uri newUri = IntentBuilder.buildUri(uri, 5432);
				startIntentWithFallback(Intent.ACTION_VIEW, newUri, msgResId);
				return true;


			}else if ("vnd.youtube".equals(scheme)) {
				
				int msgResId = R.string.no_app_found_to_open_url;
				Uri newUri = IntentBuilder.buildUri(uri, 5383);
				startIntentWithFallback(Intent.ACTION_VIEW, newUri, msgResId);
				return true;
				
				

			}else if (openSmsExternally) {
				
				// Both locals start null so the catch block can tell whether the conversion to a
				// browser URI finished before the failure.
				String newUrl = null;
				Uri newUri = null;
				try {
					// HTTP URLs stay in the WebView even when other URLs go outside.
					if (UriChecks.isHttpUri(uri)) {
						// Let the WebView load it itself
						lastUrl = uriText;
						return false;
					}
					
					// Any exception from this conversion or from toString skips the inner catch
					// and lands in the outer one with newUri possibly still null.
					newUri = IntentBuilder.toBrowserUri(uri);
					newUrl = newUri.toString();
					
					
					try {						
						BrowserLauncher.openInBrowser(view.getContext(), newUrl);						
					}
					catch (ActivityNotFoundException e) {						
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl= newUrl;
					return true;
					
				} catch (Exception ex) {

					if (UriChecks.isHttpUri(uri)) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.formatForDisplay(UriChecks.getDisplayText(uri))), Toast.LENGTH_SHORT).show();
						lastUrl=uriText;
						return true;					    		
					}	
					// newUri being set means the conversion worked and opening failed, so the
					// toast names the converted URI rather than the original.
					if (newUri != null) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayText(newUri)), Toast.LENGTH_SHORT).show();
						lastUrl= newUrl;
						return true;
					}
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
					lastUrl= uriText;
					return true;

				}

			}
			else
			{

				// This asset URL is loaded by the WebView as is, without touching lastUrl.
				if ("file:///android_asset/webkit/".equals(uriText)){	
					return false;
				}
				else if ("about:blank".equalsIgnoreCase(uriText)){

					// A blank-page navigation is turned into a replay of lastUrl. For example, if
					// lastUrl holds a tel URI, it is sent through handleUrlLoad again to reopen
					// the dialer; a web URL is reloaded in the WebView instead.
					boolean special = false;
					Uri aboutUri = Uri.parse(lastUrl);
					if (aboutUri != null) {
						special = "mivorio".equals(aboutUri.getScheme()) ||
								"tel".equals(aboutUri.getScheme()) || 
								"mailto".equals(aboutUri.getScheme()) ||
								"geo".equals(aboutUri.getScheme()) ||
								"market".equals(aboutUri.getScheme()) ||
								"vnd.youtube".equals(aboutUri.getScheme()) ||
								"sms".equals(aboutUri.getScheme()) ||
								"smsto".equals(aboutUri.getScheme());	

					}

					if (special){									
						handleUrlLoad(view, aboutUri);										
					}
					else{
						view.loadUrl(lastUrl);
					}
					return true;
				}
				else{
					// Ordinary web URLs are recorded and left to the WebView.
					lastUrl= uriText;
					return false;	
				}
			}
		}
		
		
		/**
		 * Sets lastUrl before trying, so the about:blank replay can repeat the hand-off even when
		 * no app accepts it. Returns true when an activity started, and false after any exception
		 * once a toast has been shown.
		 */
		private boolean startExternalIntent(Uri uri, String scheme) {
			
			lastUrl= uri.toString();
			
			try {
			    Intent it = BrowserLauncher.buildIntent(uri, scheme);
			    startActivity(it);
			    return true;
			    } catch (Exception ex2) {

				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}
			return false;
			
		}
		
		/**
		 * Passing 0 as fallbackMessage suppresses the toast when no activity can take the intent.
		 */
		private boolean startIntentWithFallback(String action, Uri uri, int fallbackMessage) {
			
			lastUrl=uri.toString();

			try {
			    Intent it = new Intent(action, uri);
			    startActivity(it);
			    return true;
			    } catch (Exception ex2) {

                    if (fallbackMessage != 0) {
                        Toast.makeText(getApplicationContext(), fallbackMessage, Toast.LENGTH_SHORT).show();
                    }
			}
			return false;
			
		}

		@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) 
        {
			
			// A null or empty URL is consumed without loading, and lastUrl takes that same value.
			if (url == null || url.equals("")) {
				
				lastUrl = url;
				return true;
			}			
			
			return handleUrlLoad(view, Uri.parse(url));
        }      
		
		/**
		 * The request-based overload used on newer platforms sends its URI through the same
		 * handleUrlLoad path as the string overload.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		@Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) 
        {

			return handleUrlLoad(view, request.getUrl());
		}
		
		@Override
        public WebResourceResponse shouldInterceptRequest (WebView view, String url)
        {
			return super.shouldInterceptRequest(view, url);
        }

		@Override
        public void onPageFinished(WebView view, String url) {

        	// Clears the loading flag and the menu spinner, then flushes cookies to storage.
        	isLoading = false;
        	if (refreshItem != null) {
        		refreshItem.setActionView(null);
        	}
			
			CookieSyncManager.getInstance().sync();
			
			// Clearing history on the blank error page leaves canGoBack false, so the back key in
			// onKeyDown passes to the activity instead of stepping back.
			if (url.equals("about:blank")){
				
				view.clearHistory();
			}
		
        }
		
		/**
		 * Acts only when the failing URL equals currentUrl, so errors on subresources with other
		 * URLs are ignored. The dialog is skipped while the activity is paused or finishing,
		 * because no window is available to show it on.
		 */
		final private void showLoadError(final WebView view, String url) {
			
			if (currentUrl != null && currentUrl.equals(url)) {
			
				// Show white page
		    	view.loadUrl("about:blank");

		    	if (isResumed && !isFinishing()) {
			    	AlertDialog.Builder builder = new AlertDialog.Builder(Website797494.this);
	    			builder.setTitle("No Internet connection");
	    			builder.setMessage("Please check your connection and try again.");
	    			builder.setPositiveButton("Retry", 
	    					new DialogInterface.OnClickListener() {				
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
									if (currentUrl != null) {
										view.loadUrl(currentUrl);
									}
								}
							}
	    					);
	    			builder.setNegativeButton("Cancel", 
	    					new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
									dialog.dismiss();
								}
							}
	    					);
	    			builder.create().show();
		    	}
			}
		}

		/**
		 * Both onReceivedError overloads pass the failing URL to showLoadError.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

			String url = request.getUrl().toString();

			showLoadError(view, url);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			
			showLoadError(view, failingUrl);
		}

		@Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	
			// Skipping about:blank keeps currentUrl on the page that failed, so Retry and refresh
			// reload that page rather than the blank one.
			if (!url.equals("about:blank")){
				currentUrl = url;
			}
        	
			isLoading = true;
			startRefreshAnimation();
			
        } 
		
		@Override
	    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {

	            // The crashed WebView is destroyed and nulled. Returning true tells the system the
	            // app handled the loss, so the process is not killed. Every later webView use in
	            // this activity checks for null.
	            if (webView != null) {
	                webView.destroy();
	                webView = null;
	            }

	            return true;
	    }


		
	}
	
	final class AppWebChromeClient extends WebChromeClient {

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size. For example, an estimate of 5 MB gives a 10 MB
			// quota.
			quotaUpdater.updateQuota(2 * estimatedSize);
		}
		
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			
			// geolocationEnabled starts false and nothing shown here sets it, so with that value
			// every page location request is denied.
			if (geolocationEnabled) {
				
				// Make sure permission has been granted by the user
				
				if (ContextCompat.checkSelfPermission(Website797494.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Website797494.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
					
					// The last argument false means the grant is not retained, so the next request
					// from this origin asks again.
					callback.invoke(origin, true, false);
				}
				else {
					
					// Show the rationale first where Android asks for it
					
					pendingGeoCallback = callback;
					pendingGeoOrigin = origin;

					if (ActivityCompat.shouldShowRequestPermissionRationale(Website797494.this, "android.permission.ACCESS_FINE_LOCATION") || ActivityCompat.shouldShowRequestPermissionRationale(Website797494.this, "android.permission.ACCESS_COARSE_LOCATION")) {

						String prompt = getString(R.string.location_permission_request);

						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int button) {
								switch(button) {
									case DialogInterface.BUTTON_NEGATIVE:
										pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
										break;
									case DialogInterface.BUTTON_POSITIVE:
										// Request code 1 matches the case handled in
										// onRequestPermissionsResult.
										ActivityCompat.requestPermissions(Website797494.this, locationPermissions, 1);
										break;
								}
							}
						};

						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
							}
						};

						new AlertDialog.Builder(Website797494.this)
								.setMessage(prompt)
								.setPositiveButton(android.R.string.ok, listener)
								.setNegativeButton(android.R.string.cancel, listener)
								.setOnCancelListener(cancelListener)
								.create().show();
					} else {
						// Ask for the permissions directly
						ActivityCompat.requestPermissions(Website797494.this, locationPermissions, 1);
					}
				}				
			}
			else {
				
				// Deny permission for web pages to know location
				
				callback.invoke(origin, false, false);
			}
		}		
	}

	WebView webView;
	
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
	}
			
	/**
	 * Stays null until onCreateOptionsMenu runs, which is why every spinner update checks it
	 * first.
	 */
	MenuItem refreshItem;

	/**
	 * The main page URL last started, used by refresh, Retry and showLoadError.
	 */
	private String currentUrl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// -1 means the activity index has not been resolved yet.
		if (activityIndex == -1) {

			activityIndex = NavigationHelper.getActivityIndex(this);
		}

		setActivityTitle(R.string.Website797494_activity_title);

		// Must run before the CookieSyncManager.getInstance calls in onPageFinished, onPause and
		// onResume.
		CookieSyncManager.createInstance(this);

		webView = ((WebView) findViewById(R.id.webView1));

	    webView.setWebChromeClient(new AppWebChromeClient());
		
	    if (geolocationEnabled) {
	    	webView.getSettings().setGeolocationEnabled(true);
	    }
	    
		webView.setWebViewClient(new AppWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);

		// Gives web databases a path under this app's private data directory.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");

		webView.getSettings().setDomStorageEnabled(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Compatibility mode lets secure pages load some insecure content, and third-party
			// cookies are accepted for this WebView.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {		

			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		// zoomEnabled drives zoom support, overview mode and the wide viewport together; on-screen
		// zoom buttons stay hidden, so only pinch zoom is available.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);

		webView.getSettings().setDisplayZoomControls(false);

		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

			// Downloads are offered to any app that views the MIME type; if none exists, the URL
			// is opened in a browser instead.
			webView.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent,
						String contentDisposition, String mimetype,
						long contentLength) {
					
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(url), mimetype);					
					
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException ex) {
						
						BrowserLauncher.openInBrowser(webView.getContext(), url);
					}
				}
			});

		String page = "";
		Intent intent = getIntent();
		if (intent != null) {
			
			page = intent.getStringExtra("com.mivorio.dev62559.app1046025.NAVIGATION_PAGE");
		}
		
		if (page == null || page.equals("")) {

        	// Saved WebView state is restored only when no page extra was passed; otherwise the
        	// requested asset wins.
        	if (savedInstanceState != null) {
        		
        		webView.restoreState(savedInstanceState);
        	}
        	else {

				String url = getString(R.string.Website797494_webview_content);
				webView.loadUrl(url);
        	}
		}
		else {

			String url = "file:///android_asset/Website797494".concat(page);
			webView.loadUrl(url);
		}

		findViewById(R.id.contentAdLayout);
		AdManager.setAdsEnabled(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.webview_options_menu, menu);

		refreshItem = menu.findItem(R.id.refresh);		
		// The menu can be built after a page has already started loading, so the spinner is
		// restarted here.
		if (isLoading) {
			startRefreshAnimation();
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    // The back key walks back through WebView history first and only leaves the activity when
	    // no history is left.
	    if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {

	    	webView.goBack();
	    	
	        return true;
	    }
	    
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int itemId = item.getItemId();
		// Loading currentUrl instead of calling reload means refreshing after an error retries the
		// failed page rather than reloading the blank page.
		if (itemId == R.id.refresh) {
			
			if (webView != null) {
				if (currentUrl != null) {
					webView.loadUrl(currentUrl);
				}
				else {
					webView.reload();
				}
			}
			return true;
		}
	
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Calls a no-argument WebView method by name through reflection. Lookup and invocation
	 * failures are ignored, and nothing happens while webView is null.
	 */
	private void invokeWebViewMethod(final String method)
    {
        if (webView != null) {
        	
            try {
                WebView.class.getMethod(method).invoke(webView);
            } catch (NoSuchMethodException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
        }
    }
	
    @Override
    public void onPause() {
    	
    	super.onPause();
    	
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        // Cleared here so that showLoadError shows no dialog while the activity is in the
        // background.
        isResumed = false;
    }
    
    @Override
    public void onResume() {
    	
    	super.onResume();
    	
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        isResumed = true;
    }
    
    /**
     * Puts a progress bar in place of the refresh icon; onPageFinished restores the icon.
     */
    protected final void startRefreshAnimation() {
    	
    	if (refreshItem != null) {
    		refreshItem.setActionView(new ProgressBar(this));
    	}
    }

    @Override
    public void onSaveInstanceState(Bundle outState) 
    {
    	super.onSaveInstanceState(outState);
    	if (webView != null) {
    		
            // Pairs with restoreState in onCreate when the activity is recreated without a page
            // extra.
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

    private boolean isResumed;
    int activityIndex = -1;
    private boolean isLoading = false;
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;

	/**
	 * Requested together under code 1; both must be granted before a page is given location
	 * access.
	 */
	private static String[] locationPermissions = { 
		"android.permission.ACCESS_FINE_LOCATION", 
		"android.permission.ACCESS_COARSE_LOCATION"
	};
	
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

		switch (requestCode) {

			case 1: {

				// Results arriving with no pending request are passed to the superclass.
				if (pendingGeoCallback != null && pendingGeoOrigin != null) {

					// An empty result array, as happens when the request is cancelled, counts as a
					// denial. The loop stops at the first denial, so [GRANTED, DENIED] gives
					// false.
					boolean allGranted = true;
					if (grantResults.length > 0) {
						for (int grantResult : grantResults) {
							allGranted = (grantResult == PackageManager.PERMISSION_GRANTED);
							if (!allGranted) {
								break;
							}
						}
					}
					else {
						allGranted = false;
					}
					
					pendingGeoCallback.invoke(pendingGeoOrigin, allGranted, false); 
					// Cleared after use so the callback answers only once and a later result with
					// code 1 falls to the superclass.
					pendingGeoCallback = null;
					pendingGeoOrigin = null;
				}
				else {
					super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				}
				break;
			}

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}



}
