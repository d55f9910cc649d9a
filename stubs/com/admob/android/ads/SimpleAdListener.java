package com.admob.android.ads;

/**
 * Stand-in for the ad service's listener, which is not rebuilt here: it does nothing on any of
 * the events, and subclasses override the ones they want.
 */
public class SimpleAdListener {

	public void onFailedToReceiveAd(AdView adView) {
	}

	public void onFailedToReceiveRefreshedAd(AdView adView) {
	}

	public void onReceiveAd(AdView adView) {
	}

	public void onReceiveRefreshedAd(AdView adView) {
	}
}
