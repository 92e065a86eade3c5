// Stand-in for the ad service's SDK, which is not rebuilt here: the AdChoices mark, an empty view
// that takes no room.
package com.facebook.ads;

import android.content.Context;
import android.widget.ImageView;

public class AdChoicesView extends ImageView {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
