package com.onesignal;

/**
 * Stand-in for OneSignal's opened-notification result, which no registry serves under this
 * obfuscated name: the notification that was opened.
 */
public class ab
{
	public final Notification a;

	public ab(Notification notification)
	{
		this.a = notification;
	}

	public static class Notification
	{
		/** Whether the app was in focus. */
		public final boolean a;
		public final Payload d;

		public Notification(boolean inFocus, Payload payload)
		{
			this.a = inFocus;
			this.d = payload;
		}
	}

	public static class Payload
	{
		/** The launch URL. */
		public final String k;

		public Payload(String launchUrl)
		{
			this.k = launchUrl;
		}
	}
}
