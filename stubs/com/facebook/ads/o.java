// Stand-in for the ad service's SDK, which is not rebuilt here: the interstitial ad. Nothing is
// fetched or drawn; a() loads it, c() tells whether it is loaded, and d() shows it, reporting it
// shown, then dismissed.
package com.facebook.ads;

import android.content.Context;

public class o implements Ad {
    private q listener;
    private boolean loaded;

    public o(Context context, String placementId) {
    }

    public void a() {
        loaded = true;
        if (listener != null) {
            listener.a(this);
        }
    }

    public void a(q listener) {
        this.listener = listener;
    }

    public boolean c() {
        return loaded;
    }

    public void d() {
        loaded = false;
        if (listener != null) {
            listener.c(this);
            listener.d(this);
        }
    }
}
