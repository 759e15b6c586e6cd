// Stand-in for the ad SDK, which is not served: only what the app calls.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
