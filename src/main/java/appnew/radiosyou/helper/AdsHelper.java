/*
 * Thin static wrappers over Google Mobile Ads: loading an interstitial starts an asynchronous
 * request and returns the ad at once, so it can be shown only after it reports loaded; banners
 * load with a fresh default request.
 */
package appnew.radiosyou.helper;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdsHelper {
    public static InterstitialAd loadInterstitialAd(Context context, int adUnitIdRes) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(adUnitIdRes));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        return interstitialAd;
    }

    // An ad that has not loaded yet is skipped
    public static void showInterstitialAd(InterstitialAd interstitialAd) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public static void showAdView(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }
}
