// Stand-in for the ad service's SDK, which is not rebuilt here: the interstitial's listener.
// a(Ad) reports it loaded, c(Ad) shown and d(Ad) dismissed.
package com.facebook.ads;

public interface q {
    void a(Ad ad, AdError error);

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}
