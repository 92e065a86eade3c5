package syromex.statussaver.forwhtsup;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.q;

public class InterstitialAdHelper {

    /**
     * One instance shared by the whole process. Each loadInterstitialAd call replaces it.
     */
    static com.facebook.ads.o interstitialAd;

    public static void loadInterstitialAd(Context context){

        interstitialAd= new com.facebook.ads.o(context.getApplicationContext(), context.getResources().getString(R.string.fbfull));

        interstitialAd.a();
        interstitialAd.a(new q() {
            @Override
            public void a(Ad ad, AdError adError) {

            }

            @Override
            public void a(Ad ad) {

            }

            @Override
            public void b(Ad ad) {

            }

            @Override
            public void c(Ad ad) {

            }

            @Override
            public void d(Ad ad) {

                interstitialAd.a();

            }

            @Override
            public void e(Ad ad) {

            }
        });

    }
    /**
     * When no instance exists yet, this only creates one and shows nothing. Otherwise it acts only
     * when c() returns true.
     */
    public static void showInterstitialAd(Context context){
        if(interstitialAd!=null) {

            if (interstitialAd.c())
                interstitialAd.d();

        }else
            loadInterstitialAd(context);

    }
}
