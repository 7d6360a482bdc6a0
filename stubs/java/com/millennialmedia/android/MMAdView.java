// Stand-in for the Millennial Media SDK's banner view: an empty View, no ad ever arrives.
package com.millennialmedia.android;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class MMAdView extends View implements MMAd {
	private String apid;

	public MMAdView(Context context) {
		super(context);
	}

	/**
	 * Ignored, unlike the SDK's view.
	 */
	public void setWidth(int width) {
	}

	public void setHeight(int height) {
	}

	public void setApid(String apid) {
		this.apid = apid;
	}

	public void setMMRequest(MMRequest request) {
	}

	public void getAd() {
		Log.i("MillennialMedia", "banner requested for " + apid);
	}
}
