// Stand-in for the Millennial Media SDK's request listener.
package com.millennialmedia.android;

public interface RequestListener {
	void requestCompleted(MMAd mmAd);

	class RequestListenerImpl implements RequestListener {
		@Override
		public void requestCompleted(MMAd mmAd) {
		}
	}
}
