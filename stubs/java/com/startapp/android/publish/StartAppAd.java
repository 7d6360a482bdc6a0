// Stand-in for the StartApp SDK's interstitial: it is asked for an ad and none ever arrives.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd implements Ad {
	public StartAppAd(Context context) {
	}

	public void load(AdEventListener listener) {
		Log.i("StartApp", "interstitial requested");
	}

	public void loadAd() {
	}

	public void showAd() {
	}
}
