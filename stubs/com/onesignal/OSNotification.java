package com.onesignal;

/**
 * Stand-in for OneSignal's notification, which no registry serves as a jar.
 */
public class OSNotification
{
	public final boolean isAppInFocus;
	public final OSNotificationPayload payload;

	public OSNotification(boolean isAppInFocus, OSNotificationPayload payload)
	{
		this.isAppInFocus = isAppInFocus;
		this.payload = payload;
	}
}
