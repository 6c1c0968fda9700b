/*
 * Hosts a WebView screen that loads a page named by the launching intent, a saved state, or a
 * configured start page, and sends link clicks either into the WebView or out to other apps.
 * onCreate sets up the WebView and attaches ChromeClient, which handles storage quota and
 * geolocation prompts, and NavigationClient, which routes URLs, tracks load progress and shows the
 * error dialog. The activity and both clients share state. currentUrl holds the last non-blank
 * page started, while pageLoading and refreshItem drive a progress spinner in the menu.
 * geoCallback and geoOrigin hold a pending geolocation answer until onRequestPermissionsResult
 * resolves it for request code 1.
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
import java.lang.reflect.Method;

public class Website797495 extends MivorioActivity {
    
    WebView webView;
    MenuItem refreshItem;
    /**
     * Set by onPageStarted for every URL except about:blank. Refresh and handleLoadError use it to
     * find the real page after an error page replaced it.
     */
    private String currentUrl;
    /**
     * -1 means the index has not been looked up yet for this instance.
     */
    int activityIndex = -1;
    /**
     * True between onResume and onPause; the connection error dialog is only shown while it is
     * true.
     */
    private boolean resumed;
	private int requestCode = -1;
	/**
	 * When true, handleUrl lets only HTTP URIs load in place and sends all others to the browser;
	 * it also turns off the in-app sms/smsto branch.
	 */
	private boolean handleExternally = false;
	/**
	 * Set in onPageStarted and cleared in onPageFinished, so a menu created mid-load can still
	 * show the spinner.
	 */
	private boolean pageLoading = false;
	/**
	 * Both permissions are requested together under request code 1, the code
	 * onRequestPermissionsResult checks for.
	 */
	private static String []locationPermissions = new String[]{ Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	/**
	 * Pending geolocation answer, stored while a runtime permission request or rationale dialog is
	 * open and cleared once answered.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;
	/**
	 * Static, so one helper is shared by every instance of this activity.
	 */
	private static MivorioActivity.ActivityHelper helper = new MivorioActivity.ActivityHelper();

	// Calls a no-argument WebView method by name, ignoring it if unavailable
	private void callWebViewMethod(String name) {
		// getMethod finds only public no-argument methods. Exceptions thrown inside the invoked
		// method arrive as InvocationTargetException and are swallowed like a missing method.
		if (webView != null) {
			try {
				Method method = WebView.class.getMethod(name);
				method.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}
	
	@Override
	protected final boolean shouldShowAds() {return false;}

	@Override
	protected final boolean shouldHideActionBar() {
		return false;
	}

	@Override
	public final String []getActivityClasses() {
		return getResources().getStringArray(com.mivorio.dev62559.app1046025.R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityType() {
		return "Website";
	}

	@Override
	protected final String getTitleText() {
		return getString(com.mivorio.dev62559.app1046025.R.string.Website797495_activity_title);
	}
	
	@Override
	protected final boolean isAdAllowed() {
		return helper.isEnabled(this, "none");
	}

	@Override
	protected final void setContentLayout() {
		setContentView(com.mivorio.dev62559.app1046025.R.layout.webview_main);
	}
	
	@Override
	public final void configureAds() {
		super.configureAds();
		
		findViewById(com.mivorio.dev62559.app1046025.R.id.contentAdLayout);
		AdManager.setAdsEnabled(false);
	}
       
    /**
     * Swaps the refresh item's view for a spinner; onPageFinished sets the action view back to
     * null, which restores the normal item. Does nothing before the options menu exists.
     */
    protected final void showLoadingIndicator() {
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
        
        // The activity index is looked up only once per instance.
        if (activityIndex == -1) {
    		activityIndex = NavigationHelper.getActivityIndex(this);
    	}
		setActivityTitle(com.mivorio.dev62559.app1046025.R.string.Website797495_activity_title);
        // Creates the CookieSyncManager instance that onResume, onPause and onPageFinished later
        // fetch with getInstance.
        CookieSyncManager.createInstance(this);
        
        webView = (WebView)findViewById(com.mivorio.dev62559.app1046025.R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());
        // ChromeClient checks the same flag before granting or requesting location access, so the
        // setting and the prompt handling stay consistent.
        if (geolocationEnabled) {
        	webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new NavigationClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Database storage goes in the databases folder under the app's own data directory, built
        // from the package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed-content mode and third-party cookie settings need API 21, so older devices keep
        // the WebView defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { 
        	webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
        	webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        
        // zoomEnabled drives all zoom and viewport settings together; the on-screen zoom buttons
        // are hidden even when pinch zoom is on.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
     	webView.getSettings().setSupportZoom(zoomEnabled);
     	webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
     	webView.getSettings().setUseWideViewPort(zoomEnabled);

         // A download is offered to any app that handles ACTION_VIEW for that URL and MIME type.
         // If none exists, it falls back to opening the URL in a browser.
         webView.setDownloadListener(new DownloadListener() {
	 		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
	 			Intent intent = new Intent(Intent.ACTION_VIEW);
	 			intent.setDataAndType(Uri.parse(url), mimeType);
	 			try {
	 				startActivity(intent);
	 			}
	 			catch(ActivityNotFoundException localActivityNotFoundException) {
	 				BrowserLauncher.openInBrowser(webView.getContext(), url);	
	 			 }
  		}
	 });
        
		// if they're coming from the index, load page specified in intent, otherwise check for just-restored instance state, otherwise start home page
		String page = "";
		Intent intent = getIntent();
		if (intent != null) {
			page = intent.getStringExtra("com.mivorio.dev62559.app1046025.NAVIGATION_PAGE");
		}
		if (page != null && !page.equals("")) {
			String fullPage = "file:///android_asset/Website797495".concat(String.valueOf(page));
			webView.loadUrl(fullPage);
		} else if (savedInstanceState != null) {
			// Restores the history saved by onSaveInstanceState, but only when no page extra was
			// given.
			webView.restoreState(savedInstanceState);
		} else {
        	webView.loadUrl(getString(com.mivorio.dev62559.app1046025.R.string.Website797495_webview_content));
        }
		
		findViewById(com.mivorio.dev62559.app1046025.R.id.contentAdLayout);
		AdManager.setAdsEnabled(false);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.mivorio.dev62559.app1046025.R.menu.webview_options_menu, menu);
    	refreshItem = menu.findItem(com.mivorio.dev62559.app1046025.R.id.refresh);
    	// The menu can be created after a page has already started loading, so the spinner is
    	// applied here too.
    	if (pageLoading) {
    		showLoadingIndicator();
    	}
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back first steps back through WebView history, and only leaves the activity when there
    	// is none.
    	if(keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
    		webView.goBack();
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        	case com.mivorio.dev62559.app1046025.R.id.refresh:
        		if (webView != null) {
        			// Reloading currentUrl rather than calling reload() means that after an error
        			// swapped in about:blank, refresh retries the failed page instead of the blank
        			// one.
        			if (currentUrl != null) {
        				webView.loadUrl(currentUrl);
        			}
        			else {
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
        // Pauses WebView work and cookie syncing while the activity is in the background; onResume
        // undoes both.
        callWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	// Any non-granted entry denies. For example, {GRANTED, DENIED} gives false, and an empty
    	// array, as from an interrupted request, also gives false. The pending callback is then
    	// cleared so later results with code 1 go to super.
    	if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
    		boolean allow = true;
    		if (grantResults.length > 0) {
    			for (int grantResult : grantResults) {
    				if (grantResult != PackageManager.PERMISSION_GRANTED) {
    					allow = false;
    					break;
    				}
    			}
    		}
    		else {
    			allow = false;
    		}
    		geoCallback.invoke(geoOrigin, allow, false);
    		geoCallback = null;
    		geoOrigin = null;
    	}
    	else {
    		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    	}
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
        // Writes WebView history into the same bundle that onCreate passes to restoreState.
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
    }

    final class ChromeClient extends WebChromeClient {
    	
        @Override
        public void onExceededDatabaseQuota(String origin, String databaseIdentifier, long quota, long estimatedSpaceNeeded, long loadedFrom, WebStorage.QuotaUpdater updater) {
            // Grants twice the estimated need, so an estimate of 5 MB yields a 10 MB quota.
            updater.updateQuota(estimatedSpaceNeeded * 2L);
        }
        

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback cb) {
        	// If the flag is off, access is denied. If both permissions are already granted,
        	// access is allowed. Otherwise the callback is stored, and the code either shows a
        	// rationale dialog or asks for the permissions at once. The final false in each invoke
        	// means WebView does not remember the answer.
        	if (geolocationEnabled) {
        		if (ContextCompat.checkSelfPermission(Website797495.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        				|| ContextCompat.checkSelfPermission(Website797495.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        			geoCallback = cb;
        			geoOrigin = origin;
        			if (ActivityCompat.shouldShowRequestPermissionRationale(Website797495.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Website797495.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
	    				String message = getString(com.mivorio.dev62559.app1046025.R.string.location_permission_request);
	    				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() { 
	    					public void onClick(DialogInterface dialog, int id) { 
	    						// OK starts the runtime request, whose answer arrives in
	    						// onRequestPermissionsResult. Cancel, like dismissing the dialog,
	    						// denies the origin straight away.
	    						switch (id) {
	    							case DialogInterface.BUTTON_POSITIVE:
	    								ActivityCompat.requestPermissions(Website797495.this, locationPermissions, 1);
	    								return;
	    							case DialogInterface.BUTTON_NEGATIVE:
	        							geoCallback.invoke(geoOrigin, false, false);
	    						} 
	    					} 
	    				};
	                    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
	                    	   public void onCancel(DialogInterface dialog) {
	                    		   geoCallback.invoke(geoOrigin, false, false);
	                    	   }
	    				}; 
	    				AlertDialog.Builder builder = new AlertDialog.Builder(Website797495.this);
	    				builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(cancelListener);
	    				builder.create().show();
        			}
        			else {
        				ActivityCompat.requestPermissions(Website797495.this, locationPermissions, 1);
        			}
        		}
        		else {
        			cb.invoke(origin, true, false);
        		}
        	}
        	else {
        		cb.invoke(origin, false, false);
        	}
        }
    }
      
    final class NavigationClient extends WebViewClient {
		/**
		 * Last URI that handleUrl or a launch helper routed. An about:blank navigation replays it.
		 */
		String lastUrl = "";
    	
		private void handleLoadError(final WebView view, String url) {
			// Only a failure of the current main page counts; errors for other URLs are ignored.
			// about:blank is not recorded into currentUrl, so Retry reloads the page that failed.
			// The dialog is skipped when the activity is not resumed or is finishing.
			if (currentUrl != null && currentUrl.equals(url)) {
				view.loadUrl("about:blank");
				if (resumed && !isFinishing()) {
	                AlertDialog.Builder builder = new AlertDialog.Builder(Website797495.this);
	                builder.setTitle("No Internet connection");
	                builder.setMessage("Please check your connection and try again.");
	                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
	            	    public void onClick(DialogInterface dialog, int id) {
	            	    	if (currentUrl != null) {
	            	    		view.loadUrl(currentUrl);
	            	    	}
	            	    }
	            	});
	                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	            	    public void onClick(DialogInterface dialog, int id) {
	            	    	dialog.dismiss();
	            	    }
	            	});
	                builder.create().show();
				}
			}
		}
	
		/**
		 * Records lastUrl before trying. Returns true once the activity starts; on any exception
		 * it shows a toast and returns false.
		 */
		private boolean launchExternalUri(Uri uri, String scheme) {
           	lastUrl = uri.toString();
           	try {
           		Intent intent = BrowserLauncher.buildIntent(uri, scheme);
           		startActivity(intent);                				
           		return true;
           	}
           	catch (Exception e) {
           		Toast.makeText(getApplicationContext(), com.mivorio.dev62559.app1046025.R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
           	}
           	return false;
		}
    	
		/**
		 * Returning true stops the WebView from loading the URI, and false lets it load in place.
		 * The checks run in this order: app-specific URIs, then each external scheme handed to
		 * another app, then the handleExternally branch, then the asset and about:blank special
		 * cases, and finally a normal in-place load.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();
			if (UriChecks.isMivorioUri(uri)) {
        		if (!BrowserLauncher.openMivorioUri(Website797495.this, uri)) {
        			Toast.makeText(getApplicationContext(), getString(com.mivorio.dev62559.app1046025.R.string.failed_to_open_url, UriChecks.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
        		}
       			lastUrl = uri.toString();
    			return true;
			}
			else if ("tel".equals(scheme)) {
				// Returns true even when no dialer exists; launchIntent shows the toast in that
				// case.
				launchIntent(Intent.ACTION_DIAL, IntentBuilder.buildUri(UriChecks.getPhoneNumber(uri), 5432), com.mivorio.dev62559.app1046025.R.string.dialer_not_available);
				return true;
			}
			else if (!handleExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				launchExternalUri(IntentBuilder.buildUri(uri, 5432), scheme);
				return true;
			}
			else if ("mailto".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentBuilder.buildUri(uri, 5418), com.mivorio.dev62559.app1046025.R.string.no_email_clients_configured);
				return true;
			}
			else if ("geo".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentBuilder.buildUri(uri, 5418), com.mivorio.dev62559.app1046025.R.string.no_app_found_to_open_map_location);
				return true;
			}
			else if ("market".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentBuilder.buildUri(uri, 5432), com.mivorio.dev62559.app1046025.R.string.no_app_found_to_open_market_link);
				return true;
			}
			else if ("vnd.youtube".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentBuilder.buildUri(uri, 5383), com.mivorio.dev62559.app1046025.R.string.no_app_found_to_open_url);
				return true;
			}
			// With handleExternally set, HTTP URIs still load in the WebView. Every other URI
			// goes to the browser, and true stops the WebView from loading it.
			if (handleExternally) {
				Uri externalUri = null;
				String externalUrl = null;
				try {
					if (UriChecks.isHttpUri(uri)) {
						lastUrl = url;
						return false;
					}
					externalUri = IntentBuilder.toBrowserUri(uri);
					externalUrl = externalUri.toString();
					try {
						BrowserLauncher.openInBrowser(view.getContext(), externalUrl);
					}
					catch (ActivityNotFoundException an) {
						Toast.makeText(getApplicationContext(), com.mivorio.dev62559.app1046025.R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = externalUrl;
					return true;
				}
				catch (Exception ex) {
					if (UriChecks.isHttpUri(uri)) {
						Toast.makeText(getApplicationContext(), getString(com.mivorio.dev62559.app1046025.R.string.failed_to_open_url, UriChecks.formatForDisplay(UriChecks.getDisplayText(uri))), Toast.LENGTH_SHORT).show();
					}
					else if (externalUri != null) {
						Toast.makeText(getApplicationContext(), getString(com.mivorio.dev62559.app1046025.R.string.failed_to_open_url, UriChecks.getDisplayText(externalUri)), Toast.LENGTH_SHORT).show();
						lastUrl = externalUrl;
						return true;
					}
					else {
						Toast.makeText(getApplicationContext(), getString(com.mivorio.dev62559.app1046025.R.string.failed_to_open_url, UriChecks.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
					}
				}
				lastUrl = url;
				return true;
			}
			else if ("file:///android_asset/webkit/".equals(url)) {
				return false;
			}
			else if ("about:blank".equalsIgnoreCase(url)) {
				// Replays lastUrl instead of loading a blank page. For example, if lastUrl was
				// "tel:123" the dialer is launched again, and if it was an https page that page is
				// loaded. The navigation is always reported as handled.
				uri = Uri.parse(lastUrl);
				boolean buildRequired = false;
				if (uri != null) {
					scheme = uri.getScheme();
					if ("mivorio".equals(scheme) || "tel".equals(scheme) || "mailto".equals(scheme) || "geo".equals(scheme) || "market".equals(scheme)
							|| "vnd.youtube".equals(scheme) || "sms".equals(scheme) || "smsto".equals(scheme)) {
						buildRequired = true;
					}
				}
				if (buildRequired) {
					handleUrl(view, uri);
				}
				else {
					view.loadUrl(lastUrl);
				}
				return true;
			}
			lastUrl = url;
			return false;
		}

		/**
		 * Records lastUrl before trying. Returns false when no activity could be started, and
		 * shows the toast only for a nonzero resource id.
		 */
		private boolean launchIntent(String action, Uri uri, int toastTextId) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			}
			catch (Exception e) {
				if (toastTextId != 0) {
					Toast.makeText(getApplicationContext(), toastTextId, Toast.LENGTH_SHORT).show();
				}
			}
			return false;
		}
		
    	@Override
    	public void onLoadResource(WebView view, String url) {
    	}
        
        @Override
        public void onPageFinished(WebView view, String url) {
			// Clears loading state and the spinner, then flushes cookies to storage.
			pageLoading = false;
       		if (refreshItem != null) {
				refreshItem.setActionView(null);
			}
			// sync cookies with DB
			CookieSyncManager.getInstance().sync();
			// After the blank error page, history is cleared so the back key falls through to the
			// activity instead of stepping back into the failed page.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
        }
        
        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
	       	// Skipping about:blank keeps currentUrl on the real page, which refresh and the error
	       	// dialog's Retry depend on.
	       	if (!url.equals("about:blank")) {
	    		currentUrl = url;
	       	}
			pageLoading = true;
			Website797495.this.showLoadingIndicator();
       }

	   @Override
       public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    	   // Older error callback. It and the request-based overload below both end in
    	   // handleLoadError, which filters by currentUrl.
    	   handleLoadError(view, failingUrl);
       }

	    @Override    
	    @TargetApi(android.os.Build.VERSION_CODES.N)
	    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
	    	handleLoadError(view, request.getUrl().toString());
	    }

	    @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        	// The renderer is gone; release the WebView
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
        
	    @Override
	    @TargetApi(android.os.Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// Both shouldOverrideUrlLoading overloads route through handleUrl, so scheme handling
			// lives in one place.
			return handleUrl(view, request.getUrl());
	    }

	    @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is blocked and recorded as lastUrl.
			if (url != null && !url.equals("")) {
				return handleUrl(view, Uri.parse(url));
			}
            lastUrl = url;
            return true;
        }
    }
}
