// Stand-in for the Millennial Media SDK's interstitial: it is fetched and none ever arrives.
package com.millennialmedia.android;

import android.content.Context;
import android.util.Log;

public class MMInterstitial implements MMAd {
	private String apid;

	public MMInterstitial(Context context) {
	}

	public void setApid(String apid) {
		this.apid = apid;
	}

	public void setMMRequest(MMRequest request) {
	}

	public void setListener(RequestListener listener) {
	}

	public void fetch() {
		Log.i("MillennialMedia", "interstitial requested for " + apid);
	}

	public void display() {
	}
}
