/*
 * Covers the launcher screen and what it leads to: the main screen's title and three tabs, the
 * how-to screen with its interstitial request and action button, the native ad layout placed in
 * its container, and the more-apps grid. NativeAd.loadAd reports to its listener at once, so the
 * ad layout exists when setup returns. The grid test swaps Glide's URL loader for one that only
 * records each requested URL.
 */
package syromex.statussaver.forwhtsup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.facebook.ads.AdChoicesView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartActivityTest extends AppTestBase {

    @Test
    public void startOpensTheMainScreenWithItsThreeTabs() {
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity main = startMain();
        assertEquals(main.getString(R.string.app_name), main.getSupportActionBar().getTitle());
        TabLayout tabs = (TabLayout) main.findViewById(R.id.pages_tabs);
        List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText());
        assertEquals(Arrays.asList("Image", "Video", "Saved"), titles);
    }

    @Test
    public void theHowToScreenAsksForAnAdAndItsButtonNeedsWhatsApp() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_how_to_use).performClick();
        Howtouse howTo = follow(start, Howtouse.class);
        // Opening the how-to screen must have created the shared interstitial, which is kept in a
        // static field on InterstitialAdHelper.
        assertNotNull(InterstitialAdHelper.interstitialAd);
        // No app is registered for the button's launch intent, so pressing it must show a toast
        // instead.
        howTo.findViewById(R.id.btn_spotify).performClick();
        assertEquals("Install WhatsApp first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNativeAdIsAddedToTheStartScreen() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        LinearLayout container = (LinearLayout) start.findViewById(R.id.native_ad_container);
        // The container holds one inflated ad layout, and the AdChoices mark is the first child of
        // its ad_choices_container.
        assertEquals(1, container.getChildCount());
        LinearLayout adChoices = (LinearLayout) container.getChildAt(0).findViewById(R.id.ad_choices_container);
        assertTrue(adChoices.getChildAt(0) instanceof AdChoicesView);
    }

    @Test
    public void theMoreAppsGridAsksForEachAppsImage() {
        final List<String> asked = new ArrayList<>();
        // For GlideUrl models, registers a loader that records the URL and returns a null fetcher,
        // so Glide asks for each image but loads nothing.
        Glide.get(app).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public DataFetcher<InputStream> getResourceFetcher(GlideUrl url, int width, int height) {
                        asked.add(url.toStringUrl());
                        return null;
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Lets the grid's queued image requests run. The URLs are compared as sets because the
        // asserts do not depend on request order.
        idle();
        // getChildCount counts only the grid's laid-out children, so all three apps must be
        // placed.
        assertEquals(3, ((GridView) start.findViewById(R.id.grid_more_apps)).getChildCount());
        assertEquals(new HashSet<>(Arrays.asList("http://moreapps.example/More_Apps/photo_editor.png",
                "http://moreapps.example/More_Apps/video_player.png",
                "http://moreapps.example/More_Apps/wallpapers.png")), new HashSet<>(asked));
    }
}
