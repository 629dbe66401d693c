// Stand-in for the unserved Google Mobile Ads library: an ad request. Nothing is fetched, so the
// test devices are only accepted.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
