/*
 * Shows the how-to layout as a standalone screen and triggers an interstitial ad when the screen
 * is created. Its one button opens WhatsApp through StatusFiles; MainActivity reuses the same
 * layout and button id in its first-run dialog.
 */
package syromex.statussaver.forwhtsup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import mehdi.sakout.fancybuttons.FancyButton;
import syromex.statussaver.forwhtsup.media.StatusFiles;

public class Howtouse extends Activity
{
    FancyButton whatsAppButton;

    protected void onCreate(Bundle  savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.howtouse);
        InterstitialAdHelper.showInterstitialAd(this);
        this.whatsAppButton = ((FancyButton)findViewById(R.id.btn_spotify));
        this.whatsAppButton.setOnClickListener(new OpenWhatsAppListener());
    }

    class OpenWhatsAppListener implements View.OnClickListener
    {

        public void onClick(View view)
        {
            StatusFiles.openWhatsApp(Howtouse.this);
        }
    }

}
