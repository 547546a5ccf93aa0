/*
 * Holds at most one loaded interstitial in static state shared by all callers: a request stores
 * the loaded ad or clears it on failure, showing uses the ad once and drops it, and the interval
 * method shows and then requests a new one only on every third call.
 */
package com.galrinia.minecraftskinrender.AdmobAds;

import android.app.Activity;

import com.galrinia.minecraftskinrender.Configs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AwoInterstitialAds {
    private static final int INTERVAL = 3;
    private static InterstitialAd ad;
    /**
     * Counts interval calls across all callers; the pre-increment makes calls 3, 6, 9 the showing
     * ones, and each shows only if an ad has already loaded.
     */
    private static int calls;

    public static void AdmobInterstitialRequest(Activity activity) {
        if (!Configs.SHOW_INTERSTITIAL) return;
        InterstitialAd.load(activity, Configs.INTERSTITIAL_ID, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd loaded) { ad = loaded; }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) { ad = null; }
                });
    }

    public static void ShowInterstitialAds(Activity activity) {
        if (ad != null) {
            ad.show(activity);
            ad = null;
        }
    }

    public static void ShowInterstitialWithInterval(Activity activity) {
        if (++calls % INTERVAL == 0) {
            ShowInterstitialAds(activity);
            AdmobInterstitialRequest(activity);
        }
    }
}
