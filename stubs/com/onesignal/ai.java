package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the OneSignal SDK entry point, which no registry serves under this obfuscated name.
 * No push service is rebuilt: it keeps what the app gives it and hands an opened notification
 * (notificationOpened) to the registered handler.
 */
public final class ai
{
	private static Context context;
	private static a pending;
	private static volatile a started;
	private static volatile boolean subscribed = true;
	private static volatile boolean sound = true;
	private static volatile boolean vibrate = true;

	/** Handler of opened notifications. */
	public interface i
	{
		void a(ab result);
	}

	/** Init settings. */
	public static class a
	{
		/** Handler of opened notifications. */
		public i b;
		public boolean f;
		public boolean h;
		/** In-app display option, one of k. */
		public int i;
	}

	/** In-app display options. */
	public static final class k
	{
		public static final int a = 0; // none
		public static final int b = 1; // alert
		public static final int c = 2; // notification
	}

	/** Starts an init builder and remembers the context. */
	public static a b(Context context_)
	{
		context = context_;
		pending = new a();
		return pending;
	}

	/** The builder being set up. */
	public static a c()
	{
		if(pending==null)
			pending = new a();
		return pending;
	}

	/** Init: keeps the builder's settings. */
	public static void a(a builder)
	{
		started = builder;
		pending = null;
	}

	/** Subscription. */
	public static void c(boolean enabled)
	{
		subscribed = enabled;
	}

	/** Sound. */
	public static void b(boolean enabled)
	{
		sound = enabled;
	}

	/** Vibration. */
	public static void a(boolean enabled)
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

	public static i getHandler()
	{
		a builder = started;
		return builder==null?null:builder.b;
	}

	/** Hands an opened notification to the registered handler; does nothing without one. */
	public static void notificationOpened(ab result)
	{
		i handler = getHandler();
		if(handler!=null)
			handler.a(result);
	}
}
