// Stand-in for Google Mobile Ads: no ad is ever served here; the view keeps its banner's space.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdSize size = AdSize.BANNER;

    public AdView(Context context) { super(context); }

    public void setAdUnitId(String adUnitId) { }

    public void setAdSize(AdSize adSize) { size = adSize; }

    /**
     * Requests nothing, unlike the real SDK.
     */
    public void loadAd(AdRequest request) { }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (size.width * density), widthSpec),
                resolveSize((int) (size.height * density), heightSpec));
    }
}
