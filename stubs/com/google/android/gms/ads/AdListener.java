// Stand-in for the ad library's listener: the app overrides what it needs.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
