/*
 * Keeps one shared interstitial ad in a static field. loadInterstitialAd creates it and starts
 * loading it. showInterstitialAd displays it only once it has finished loading, and when no
 * instance exists yet that call only creates one. Each call to loadInterstitialAd replaces any
 * earlier instance.
 */
package syromex.statussaver.forwhtsup;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class InterstitialAdHelper {

    static InterstitialAd interstitialAd;

    public static void loadInterstitialAd(Context context){

        interstitialAd= new InterstitialAd(context.getApplicationContext(), context.getResources().getString(R.string.fbfull));

        interstitialAd.loadAd();
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // Reloads the same instance as soon as it closes, so a later show call can find it
                // loaded again.
                interstitialAd.loadAd();

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

    }
    /**
     * When no instance exists yet, this only creates one and shows nothing. Otherwise it acts only
     * when the ad is loaded.
     */
    public static void showInterstitialAd(Context context){
        if(interstitialAd!=null) {

            if (interstitialAd.isAdLoaded())
                interstitialAd.show();

        }else
            loadInterstitialAd(context);

    }
}
