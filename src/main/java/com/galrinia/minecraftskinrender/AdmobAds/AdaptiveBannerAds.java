/*
 * Places a banner AdView in a frame and loads it, either at the adaptive anchored size for the
 * screen width or at a size the caller gives.
 */
package com.galrinia.minecraftskinrender.AdmobAds;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.galrinia.minecraftskinrender.Configs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdaptiveBannerAds {
    public static void AdaptiveBannerAds(AdView adView, FrameLayout frame, Activity activity) {
        DisplayMetrics m = activity.getResources().getDisplayMetrics();
        // Screen width in dp, truncated: 1080 px at density 2.75 gives 392.
        show(adView, frame, AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                activity, (int) (m.widthPixels / m.density)));
    }

    static void show(AdView adView, FrameLayout frame, AdSize size) {
        if (!Configs.SHOW_BANNER) return;
        adView.setAdUnitId(Configs.BANNER_ID);
        adView.setAdSize(size);
        // Emptying the frame first lets the same adView be added again, since addView throws for a
        // child that still has a parent.
        frame.removeAllViews();
        frame.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
