// Stand-in for the Google Mobile Ads (AdMob) SDK's banner view: an empty View, no ad ever arrives.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	/**
	 * Logs only; the SDK's view fetches an ad.
	 */
	public void loadAd(AdRequest request) {
		Log.i("AdMob", "banner requested for " + adUnitId);
	}
}
