/*
 * Starts OneSignal push notifications and routes taps on them. init must run first: it stores the
 * context that the static open handler uses to start activities, registers that handler, and
 * applies three preference switches, re-applying them on every preference change. When a
 * notification is tapped, a launch URL starting with http opens in a viewer. A mivorio URL names
 * an app activity. Any other case brings the app's launch activity forward if the app is not in
 * focus.
 */
package com.mivorio.dev62559.app1046025;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

public final class NotificationSetup
{
	/**
	 * Set by init and read by the open handler to start every activity, so init must run before
	 * any notification is opened.
	 */
	private static Context appContext;

	/**
	 * Kept in a static field because SharedPreferences holds registered listeners only weakly; a
	 * local variable could be collected, and preference changes would then stop being applied.
	 */
	private static SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

	private static final OneSignal.NotificationOpenedHandler notificationHandler = new OneSignal.NotificationOpenedHandler() {
		@Override
		public final void notificationOpened(OSNotificationOpenResult result) {
			if(result.notification!=null&&result.notification.payload!=null)
			{
				String url = result.notification.payload.launchURL;
				if(url!=null&&!url.isEmpty())
				{
					// Matches both http and https. NEW_TASK is needed because the intent starts
					// from a non-activity context.
					if(url.startsWith("http"))
					{
						final Intent loIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						loIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						appContext.startActivity(loIntent);

						return;
					}
					if(url.startsWith("mivorio://"))
					{
						String name = url.split("://", -1)[1];
						final String target = NotificationSetup.resolveActivityName(appContext, name);
						try
						{
							// An unmatched name resolves to an empty string. Loading it fails, and
							// the catch falls through to the launch-intent path.
							Class targetClass = appContext.getClassLoader().loadClass(target);
							// Only Activity subclasses are started; any other loaded class also
							// falls through to the fallback.
							if(Activity.class.isAssignableFrom(targetClass))
							{
								Intent loIntent = new Intent(appContext, targetClass);
								loIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT|Intent.FLAG_ACTIVITY_NEW_TASK);

								appContext.startActivity(loIntent);

								return;
							}
						}
						catch(Throwable ex)
						{
						}
					}
				}
			}

			// Reached when there is no URL, the scheme is unknown or the mivorio target could not
			// be started.
			if(!result.notification.isAppInFocus)
			{
				final Intent loIntent = NotificationSetup.appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
				if(loIntent!=null)
				{
					loIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT|Intent.FLAG_ACTIVITY_NEW_TASK);
					appContext.startActivity(loIntent);
				}
			}
		}};

	/**
	 * Same lookup as NavigationHelper.resolveActivityName. It returns the package-qualified name
	 * in the array's casing, or an empty string when nothing matches.
	 */
	static String resolveActivityName(Context context, String name)
	{
		final int[] classArrays = {
R.array.activity_000_classes,
		};

		for(int resId : classArrays)
		{
			String[] names = context.getResources().getStringArray(resId);
			for(String activityName : names)
			{
				if(activityName.equalsIgnoreCase(name))
					return context.getPackageName()+"."+activityName;
			}
		}

		return "";
	}

	public static void init(Context context)
	{
		appContext = context;
		OneSignal.Builder builder = OneSignal.startInit(context);
		builder.notificationOpenedHandler = notificationHandler;
		OneSignal.getCurrentOrNewInitBuilder().h = false;
		builder.displayOption = OneSignal.OSInFocusDisplayOption.Notification;

		builder.f = true;
		OneSignal.init(builder);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		// Applies the stored values once at startup, because the listener registered below fires
		// only on later changes.
		applyPreferences(prefs);
		// Handle preference change
		prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			@Override
			public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
			{
				applyPreferences(prefs);
			}
		};
		prefs.registerOnSharedPreferenceChangeListener(prefsListener);
	}

	private static void applyPreferences(SharedPreferences prefs)
	{
		// Each switch defaults to true, so with nothing stored the device is subscribed, with
		// sound and vibration on.
		boolean enabled = prefs.getBoolean("notification_enabled", true);
		boolean playSound = prefs.getBoolean("notification_sound", true);
		boolean vibrate = prefs.getBoolean("notification_vibrate", true);

		OneSignal.setSubscription(enabled);
		OneSignal.enableSound(playSound);
		OneSignal.enableVibrate(vibrate);
	}
}
