// Stand-in for the interstitial ad library, whose ad service cannot be reached here: only what the app calls.
package com.talvivia.android.lib.ads.ps.interstitial;

public interface SoloInterstitialListener {

    void onAdsLoaded();

    void onLoadAdsError(String error);

    void onAdsClick();

    void onAdsClosed();
}
