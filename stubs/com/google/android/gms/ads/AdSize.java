// Stand-in for Google Mobile Ads: banner sizes in dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public final int width, height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Context is ignored; the library reads the screen size from it.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context c, int width) {
        return new AdSize(width, Math.max(50, Math.min(90, width * 15 / 100)));
    }
}
