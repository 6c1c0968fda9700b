package com.mivorio.dev62559.app1046025;

/**
 * Stand-in for the app's ad layer, which is not rebuilt: it shows no ads.
 */
final class AdManager
{
	static void setAdsEnabled(boolean enabled)
	{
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
