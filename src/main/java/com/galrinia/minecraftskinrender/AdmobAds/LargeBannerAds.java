/*
 * Shows a fixed 320x100 dp large banner through AdaptiveBannerAds.show, so the SHOW_BANNER gate
 * applies here too.
 */
package com.galrinia.minecraftskinrender.AdmobAds;

import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class LargeBannerAds {
    public static void LargeBanner(AdView adView, FrameLayout frame) {
        AdaptiveBannerAds.show(adView, frame, AdSize.LARGE_BANNER);
    }
}
