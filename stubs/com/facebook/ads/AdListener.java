// Stand-in for the ad service's SDK, which is not rebuilt here: the native ad's listener, a
// reporting a loaded ad.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void a(Ad ad);

    void b(Ad ad);

    void e(Ad ad);
}
