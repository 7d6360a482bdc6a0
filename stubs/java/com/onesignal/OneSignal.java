// Stand-in for the OneSignal push SDK: the start-up chain is taken and logged (tag "OneSignal"); no push service.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public final class OneSignal {
	public enum OSInFocusDisplayOption {
		Notification
	}

	public static Builder startInit(Context context) {
		return new Builder();
	}

	public static final class Builder {
		private OSInFocusDisplayOption displayOption;
		private boolean unsubscribe;

		public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
			this.displayOption = displayOption;
			return this;
		}

		public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
			this.unsubscribe = unsubscribe;
			return this;
		}

		public void init() {
			Log.i("OneSignal", "init, in focus: " + displayOption + ", unsubscribe when disabled: " + unsubscribe);
		}
	}
}
