// Stand-in for Google Mobile Ads' listener, which no reachable registry serves.
package com.google.android.gms.ads;

public abstract class AdListener {

	/** Called when a shown interstitial is closed. */
	public void onAdClosed() {
	}
}
