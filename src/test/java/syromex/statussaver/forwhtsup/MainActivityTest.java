/*
 * Checks the main screen's startup gating and its menu. Without the storage grant the home pager
 * has no adapter and the permission is requested; granting it and delivering
 * onRequestPermissionsResult installs the three-page adapter. Other tests drive the rationale and
 * settings dialogs, the first-run how-to dialog kept by a PrefsHelper flag, the share and rate
 * menu items and the clear-downloads confirmation. confirm presses a dialog's positive button and
 * idles, so the button's effects are visible to the asserts.
 */
package syromex.statussaver.forwhtsup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import syromex.statussaver.forwhtsup.media.PrefsHelper;

public class MainActivityTest extends AppTestBase {

    @Test
    public void withoutStorageThePagerWaitsAndThePermissionIsAsked() {
        MainActivity main = startMain();
        assertNull(((ViewPager) main.findViewById(R.id.pagerHome)).getAdapter());
        assertArrayEquals(new String[] {STORAGE}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // Clearing downloads must still report success before storage is granted.
        shadowOf(main).clickMenuItem(R.id.menu_clear_downloads);
        confirm();
        assertEquals("Successfully cleared", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(STORAGE);
        // The grant is first recorded on the app, then the result is delivered by hand with
        // request code 100. After that the pager must hold the three pages.
        main.onRequestPermissionsResult(100, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(3, ((ViewPager) main.findViewById(R.id.pagerHome)).getAdapter().getCount());
    }

    @Test
    public void aRefusedPermissionOffersTheRationaleOrTheSettings() {
        // With the rationale flag on, the dialog's positive button must ask for the permission
        // again. With it off, on the second start, the button must instead open this package's
        // app-details settings screen and show a hint toast.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        MainActivity main = startMain();
        confirm();
        assertArrayEquals(new String[] {STORAGE}, shadowOf(main).getLastRequestedPermission().requestedPermissions);

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        main = startMain();
        confirm();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), settings.getData());
        assertEquals("Go to Permissions to Grant Storage", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHowToDialogShowsOnceAndItsButtonOpensWhatsApp() {
        // Registers a launcher activity for the messaging app's package so the how-to button's
        // launch intent resolves; StartActivityTest covers the toast shown when nothing resolves.
        Intent whatsApp = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.whatsapp");
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.whatsapp";
        launcher.activityInfo.name = "com.whatsapp.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(whatsApp, launcher);
        // With the how-to flag set to false the dialog shows on this start, and the pager stays
        // GONE until the dialog's button is pressed.
        new PrefsHelper(app).putFlag(PrefsHelper.howToDialogKey, false);
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity main = startMain();
        View pager = main.findViewById(R.id.pagerHome);
        Dialog howTo = ShadowDialog.getLatestDialog();
        assertTrue(howTo.isShowing());
        assertEquals(View.GONE, pager.getVisibility());

        // The dialog's action button must dismiss it, show the pager and launch the registered
        // app.
        howTo.findViewById(R.id.btn_spotify).performClick();
        assertFalse(howTo.isShowing());
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals("com.whatsapp", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());

        // A further start must not show the dialog again, so the count of shown dialogs stays at
        // 1.
        startMain();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theMenuSharesAndRatesTheApp() {
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.menu_share_app);
        // Sharing goes through a chooser; the send intent inside it carries text containing the
        // app's name.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(main.getString(R.string.app_name)));

        shadowOf(main).clickMenuItem(R.id.menu_rate_app);
        // Rating opens the store URI for this package. After checkActivities(true), Robolectric
        // throws for intents that nothing resolves, so the same item must catch that and fall back
        // to a toast.
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(main).getNextStartedActivity().getData());
        shadowOf(app).checkActivities(true);
        shadowOf(main).clickMenuItem(R.id.menu_rate_app);
        assertEquals("Not any app to handle this action", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearingDownloadsEmptiesTheSavedFolderAndRefreshesTheTab() throws Exception {
        savedFile("s.jpg", HOUR);
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity main = startMain();
        ((ViewPager) main.findViewById(R.id.pagerHome)).setCurrentItem(2);
        // Selects the saved tab and lets the switch finish before its fragment is read.
        idle();
        SavedStatusListFragment saved = page(main, SavedStatusListFragment.class);
        assertEquals(Arrays.asList("s.jpg"), names(saved.items));

        shadowOf(main).clickMenuItem(R.id.menu_clear_downloads);
        confirm();
        // The saved folder itself stays, only emptied, and the live fragment's list is cleared
        // without reselecting the tab.
        assertEquals(0, storage("Pictures/Status Downloader").list().length);
        assertEquals("Successfully cleared", ShadowToast.getTextOfLatestToast());
        assertTrue(saved.items.isEmpty());
    }

    /** Presses the latest dialog's positive button; the dialog hands the click on through the looper. */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
