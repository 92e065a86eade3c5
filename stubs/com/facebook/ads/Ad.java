// Stand-in for the ad service's SDK, which is not rebuilt here: an ad handed to the listeners.
package com.facebook.ads;

public interface Ad {
}
