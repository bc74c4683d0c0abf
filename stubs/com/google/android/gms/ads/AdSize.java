// Stand-in for the ad service's banner size: it only names BANNER and shows no ad.
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * Carries no width or height, unlike the real 320x50 banner.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
