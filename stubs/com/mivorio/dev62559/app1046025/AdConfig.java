package com.mivorio.dev62559.app1046025;

/**
 * Stand-in for the ad layer's settings, which are not rebuilt: the ad mode is 0, no ads.
 */
final class AdConfig
{
	static final class Values
	{
		static final int mode = 0;
	}
}
