package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the OneSignal SDK entry point, which no registry serves as a jar. No push service
 * is rebuilt: it keeps what the app gives it and hands an opened notification
 * (notificationOpened) to the registered handler.
 */
public final class OneSignal
{
	private static Context context;
	private static Builder pending;
	private static volatile Builder started;
	private static volatile boolean subscribed = true;
	private static volatile boolean sound = true;
	private static volatile boolean vibrate = true;

	public interface NotificationOpenedHandler
	{
		void notificationOpened(OSNotificationOpenResult result);
	}

	/** Init settings. */
	public static class Builder
	{
		public NotificationOpenedHandler notificationOpenedHandler;
		public boolean f;
		public boolean h;
		/** In-app display option, one of OSInFocusDisplayOption. */
		public int displayOption;
	}

	/** In-app display options. */
	public static final class OSInFocusDisplayOption
	{
		public static final int Notification = 2;
	}

	/** Starts an init builder and remembers the context. */
	public static Builder startInit(Context context_)
	{
		context = context_;
		pending = new Builder();
		return pending;
	}

	/** The builder being set up. */
	public static Builder getCurrentOrNewInitBuilder()
	{
		if(pending==null)
			pending = new Builder();
		return pending;
	}

	/** Keeps the builder's settings. */
	public static void init(Builder builder)
	{
		started = builder;
		pending = null;
	}

	public static void setSubscription(boolean enabled)
	{
		subscribed = enabled;
	}

	public static void enableSound(boolean enabled)
	{
		sound = enabled;
	}

	public static void enableVibrate(boolean enabled)
	{
		vibrate = enabled;
	}

	public static boolean isSubscribed()
	{
		return subscribed;
	}

	public static boolean isSoundEnabled()
	{
		return sound;
	}

	public static boolean isVibrateEnabled()
	{
		return vibrate;
	}

	public static NotificationOpenedHandler getHandler()
	{
		Builder builder = started;
		return builder==null?null:builder.notificationOpenedHandler;
	}

	/** Hands an opened notification to the registered handler; does nothing without one. */
	public static void notificationOpened(OSNotificationOpenResult result)
	{
		NotificationOpenedHandler handler = getHandler();
		if(handler!=null)
			handler.notificationOpened(result);
	}
}
