package syromex.statussaver.forwhtsup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The launcher: opens the main screen or the how-to screen, and shows the native ad and the more
 * apps grid.
 */
public class StartActivity extends BaseActivity {

    /**
     * Taps counted by the status adapters; every 7th asks for an interstitial and resets it to 0.
     */
    public static int sessionCounter = 0;
    /**
     * True until the first saved status is opened, which asks for a one-time interstitial.
     */
    public static boolean openSaveMode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btn_start).setOnClickListener(new OpenClickListener(MainActivity.class));
        findViewById(R.id.btn_how_to_use).setOnClickListener(new OpenClickListener(Howtouse.class));
        NativeAdManager.loadAd((LinearLayout) findViewById(R.id.native_ad_container), this);
        ((GridView) findViewById(R.id.grid_more_apps)).setAdapter(new MoreAppsAdapter(this,
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.more_apps_titles))),
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.more_apps_images)))));
    }

    class OpenClickListener implements View.OnClickListener {

        private final Class<?> screen;

        OpenClickListener(Class<?> screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            startActivity(new Intent(StartActivity.this, screen));
        }
    }
}
