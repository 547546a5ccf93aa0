// Stand-in for Google Mobile Ads: no interstitial ever loads.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    /**
     * Always fails here; the library requests a real ad.
     */
    public static void load(Context c, String id, AdRequest r, InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onAdFailedToLoad(new LoadAdError(3, "No ad service here")));
    }

    public abstract void show(Activity activity);
}
