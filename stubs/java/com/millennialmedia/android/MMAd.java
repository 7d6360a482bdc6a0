// Stand-in for the Millennial Media SDK's ad type.
package com.millennialmedia.android;

public interface MMAd {
}
