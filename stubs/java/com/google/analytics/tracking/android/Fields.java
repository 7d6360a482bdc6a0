// Stand-in for Google Analytics v3's field names.
package com.google.analytics.tracking.android;

public final class Fields {
	public static final String TRACKING_ID = "&tid";
	public static final String SCREEN_NAME = "&cd";
}
