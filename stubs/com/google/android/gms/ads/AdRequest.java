// Stand-in for Google Play services' ad request (no registry serves it): it holds nothing and asks no server.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
