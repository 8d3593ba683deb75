// Stand-in for Google Mobile Ads' banner view, which no reachable registry serves: an empty view
// that requests nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Fetches no ad: the stand-in has no network and no ad to show. */
	public void loadAd(AdRequest request) {
	}
}
