package com.onesignal;

/**
 * Stand-in for OneSignal's opened-notification result, which no registry serves as a jar: the
 * notification that was opened.
 */
public class OSNotificationOpenResult
{
	public final OSNotification notification;

	public OSNotificationOpenResult(OSNotification notification)
	{
		this.notification = notification;
	}
}
