// Stand-in for the ad service's SDK, which is not rebuilt here: the interstitial's listener, told
// when it is displayed and dismissed.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
