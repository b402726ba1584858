// Stand-in for Google Mobile Ads' AdRequest, which no public registry serves: an empty request.
package com.google.android.gms.ads;

public final class AdRequest {

    /**
     * Offers only build; the library's Builder also sets targeting.
     */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
