// Stand-in for the Millennial Media SDK's set-up calls.
package com.millennialmedia.android;

import android.content.Context;
import android.util.Log;

public final class MMSDK {
	public static void initialize(Context context) {
		Log.i("MillennialMedia", "initialize");
	}

	public static int getDefaultAdId() {
		return 1897808289;
	}
}
