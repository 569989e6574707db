/*
 * Stand-in for the mobile ads service's interstitial (com.google.android.gms.ads), which no
 * registry here serves. Nothing is fetched: a load gives an empty ad at once, and showing it
 * displays nothing and uses it up, as a shown ad is.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = adUnitId != null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
