package com.mivorio.dev62559.app1046025;

/**
 * Stand-in for the app's ad layer, which is not rebuilt: it keeps whether ads are on and shows
 * none.
 */
final class AdManager
{
	static boolean adsEnabled;

	static void setAdsEnabled(boolean enabled)
	{
		adsEnabled = enabled;
	}

	static void loadContentAd()
	{
	}

	static void showContentAds(boolean suppressAdmob)
	{
	}

	static void onDashboardCreated()
	{
	}
}
