package com.onesignal;

/**
 * Stand-in for OneSignal's notification payload, which no registry serves as a jar.
 */
public class OSNotificationPayload
{
	public final String launchURL;

	public OSNotificationPayload(String launchURL)
	{
		this.launchURL = launchURL;
	}
}
