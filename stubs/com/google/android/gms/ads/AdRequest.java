// Stand-in for the ad library's request and its builder.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
