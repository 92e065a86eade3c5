/*
 * Loads one native ad and, once it arrives, inflates native_ad_layout into the caller's container
 * and fills that layout from the ad. loadAd creates the NativeAd, attaches a listener and starts
 * the request; all view work happens later, inside onAdLoaded. The ad and the inflated layout are
 * kept in static fields, so each loadAd call replaces whatever an earlier call stored. Errors,
 * clicks and impression callbacks are empty, so a failed load leaves the container unchanged.
 */
package syromex.statussaver.forwhtsup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAdManager {
    public static NativeAd nativeAd;
    public static LinearLayout adContainer;

    public static void loadAd(final LinearLayout container, final Context context){

        // The placement id is read from the fbnative string resource through the given context.
        nativeAd = new NativeAd(context, context.getResources().getString(R.string.fbnative));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Inflated with attachToRoot false so the container supplies layout params, then
                // attached explicitly by addView on the next line.
                adContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.native_ad_layout, container, false);
                container.addView(adContainer);

                // Create native UI using the ad metadata.
                ImageView adIcon = (ImageView) adContainer.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adContainer.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adContainer.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adContainer.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adContainer.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adContainer.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Download and display the ad icon.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), adIcon);

                // Download and display the cover image.
                nativeAdMedia.setNativeAd(nativeAd);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) adContainer.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // The whole container is registered with the ad, but only the title and the
                // call-to-action button are passed as the views that react to clicks.
                nativeAd.registerViewForInteraction(container, clickableViews);
            }

            // Empty on purpose of the interface: when loading fails nothing is inflated and
            // nothing is added to the container.
            @Override
            public void onError(Ad ad, AdError error) {}

            @Override
            public void onAdClicked(Ad ad) {}

            @Override
            public void onLoggingImpression(Ad ad) {}

        });
        // The listener set above is already in place when the request starts, so onAdLoaded can
        // fire as soon as the ad arrives.
        nativeAd.loadAd();
    }
}
