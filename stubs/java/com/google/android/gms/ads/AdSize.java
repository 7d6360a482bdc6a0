// Stand-in for the Google Mobile Ads (AdMob) SDK's banner sizes.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
