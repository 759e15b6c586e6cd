// Stand-in for the ad SDK, which is not served: only what the app calls. No ad is ever loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
