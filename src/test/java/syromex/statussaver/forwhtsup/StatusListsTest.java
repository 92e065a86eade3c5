/*
 * Checks the three list tabs and the StatusFiles helpers against files placed in the status and
 * saved folders at given ages. The image and video tabs list statuses at most a day old that are
 * not already saved, newest first, and split them by extension; the saved tab lists the saved
 * folder. Further tests drive a row's save, share and delete buttons, the refresh listener,
 * reloading when the saved tab is selected, the interstitial counter and the one-day cutoff of
 * each RecentFileFilter.
 */
package syromex.statussaver.forwhtsup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.text.format.DateUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import syromex.statussaver.forwhtsup.media.StatusFiles;

public class StatusListsTest extends AppTestBase {

    @Test
    public void imageTabListsRecentUnsavedImagesNewestFirstAndRefreshes() throws Exception {
        // old.jpg is past the one-day cutoff, kept.jpg also sits in the saved folder and clip.mp4
        // is a video. Only b.jpg (one hour old) and a.jpg (three hours old) remain, newest first.
        statusFile("old.jpg", DateUtils.DAY_IN_MILLIS + 60_000);
        statusFile("a.jpg", 3 * HOUR);
        statusFile("b.jpg", HOUR);
        statusFile("kept.jpg", HOUR);
        savedFile("kept.jpg", HOUR);
        statusFile("clip.mp4", HOUR);
        shadowOf(app).grantPermissions(STORAGE);
        StatusListFragment images = page(startMain(), StatusListFragment.class);
        assertEquals(Arrays.asList("b.jpg", "a.jpg"), names(images.statuses));

        statusFile("c.jpg", 0);
        // RefreshListener is an inner class, so it is created on the fragment. The idle lets the
        // reload finish, after which c.jpg, at age 0, leads the list.
        images.new RefreshListener().onRefresh();
        idle();
        assertEquals(Arrays.asList("c.jpg", "b.jpg", "a.jpg"), names(images.statuses));

        // With no app to open, the open button must show a toast.
        images.getView().findViewById(R.id.txtBtnOpenWhatsApp).performClick();
        assertEquals("Install WhatsApp first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoTabListsVideosWithThePlayIcon() throws Exception {
        statusFile("clip.mp4", HOUR);
        statusFile("photo.jpg", HOUR);
        shadowOf(app).grantPermissions(STORAGE);
        VideoStatusListFragment videos = page(startMain(), VideoStatusListFragment.class);
        assertEquals(Arrays.asList("clip.mp4"), names(videos.items));
        ImageView icon = (ImageView) row(videos, 0).findViewById(R.id.txtVideoImage);
        // getCreatedFromResId confirms the row's icon drawable was built from
        // R.drawable.playbutton.
        assertEquals(R.drawable.playbutton, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theStatusTabsListEvenWhenTheSavedFolderCannotBeMade() throws Exception {
        statusFile("a.jpg", HOUR);
        statusFile("clip.mp4", HOUR);
        // A plain file named Pictures occupies the path the saved folder would sit under; the
        // status tabs must still list their files.
        storage("Pictures").createNewFile();
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity main = startMain();
        assertEquals(Arrays.asList("a.jpg"), names(page(main, StatusListFragment.class).statuses));
        assertEquals(Arrays.asList("clip.mp4"), names(page(main, VideoStatusListFragment.class).items));
    }

    @Test
    public void modeFiveListsTheRecentStatusesThatAreNotSaved() throws Exception {
        statusFile("a.jpg", HOUR);
        statusFile("kept.jpg", HOUR);
        savedFile("kept.jpg", HOUR);
        ArrayList<SavedItem> items = new ArrayList<>();
        // With mode 5, both StatusFiles.loadStatuses and SavedStatusListFragment.loadItems must
        // leave out kept.jpg, since a copy of it sits in the saved folder.
        StatusFiles.loadStatuses(5, items);
        assertEquals(Arrays.asList("a.jpg"), names(items));
        assertEquals(Arrays.asList("a.jpg"), names(SavedStatusListFragment.loadItems(5, items)));
    }

    @Test
    public void savingFromTheListCopiesTheStatusAndDropsItsRow() throws Exception {
        statusFile("a.jpg", HOUR);
        shadowOf(app).grantPermissions(STORAGE);
        StatusListFragment images = page(startMain(), StatusListFragment.class);

        // On a status row this button saves: the copy lands in Pictures/Status Downloader and the
        // row leaves the list of unsaved statuses.
        row(images, 0).findViewById(R.id.imgDownloadShare).performClick();
        idleSecond();
        assertTrue(storage("Pictures/Status Downloader/a.jpg").exists());
        assertEquals("Status saved", ShadowToast.getTextOfLatestToast());
        assertTrue(images.statuses.isEmpty());
    }

    @Test
    public void aStatusSavedMeanwhileIsNotSavedAgain() throws Exception {
        statusFile("a.jpg", HOUR);
        shadowOf(app).grantPermissions(STORAGE);
        StatusListFragment images = page(startMain(), StatusListFragment.class);
        // The copy appears after the list has loaded, so the row is still shown; isSaved checks
        // the saved folder by name at call time.
        savedFile("a.jpg", 0);
        assertTrue(StatusFiles.isSaved("a.jpg"));
        assertFalse(StatusFiles.isSaved("b.jpg"));

        // Pressing save on that row must open no dialog and keep the row.
        row(images, 0).findViewById(R.id.imgDownloadShare).performClick();
        idleSecond();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("a.jpg"), names(images.statuses));
    }

    @Test
    public void savedTabListsDeletesSharesAndReloadsWhenSelected() throws Exception {
        File photo = savedFile("s.jpg", 2 * HOUR);
        File clip = savedFile("v.mp4", HOUR);
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity main = startMain();
        SavedStatusListFragment saved = page(main, SavedStatusListFragment.class);
        // v.mp4 (one hour old) comes before s.jpg (two hours old) because the saved list is newest
        // first.
        assertEquals(Arrays.asList("v.mp4", "s.jpg"), names(saved.items));

        // Row 1 is s.jpg; deleting it must remove the file, show a toast and drop the row.
        row(saved, 1).findViewById(R.id.imgDelete).performClick();
        idleSecond();
        assertFalse(photo.exists());
        assertEquals("Status deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("v.mp4"), names(saved.items));

        // On a saved row the same button shares through a chooser instead of saving.
        row(saved, 0).findViewById(R.id.imgDownloadShare).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(clip), send.getParcelableExtra(Intent.EXTRA_STREAM));
        idleSecond();

        savedFile("new.jpg", 0);
        ((TabLayout) main.findViewById(R.id.pages_tabs)).getTabAt(2).select();
        // Selecting the saved tab must clear its items at once and refill them only after
        // idleSecond. new.jpg, at age 0, then leads and shows no play icon.
        assertTrue(saved.items.isEmpty());
        idleSecond();
        assertEquals(Arrays.asList("new.jpg", "v.mp4"), names(saved.items));
        assertNull(((ImageView) row(saved, 0).findViewById(R.id.txtVideoImage)).getDrawable());
    }

    @Test
    public void everySeventhCountedTapAndTheFirstSavedOpenAskForAnInterstitial() throws Exception {
        statusFile("a.jpg", HOUR);
        savedFile("s.jpg", HOUR);
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity main = startMain();
        ImageView thumbnail = (ImageView) row(page(main, StatusListFragment.class), 0).findViewById(R.id.imgStatus);
        // Six taps raise StartActivity.sessionCounter to 6 with no ad. The seventh tap resets it
        // to 0 and creates the interstitial.
        for (int tap = 1; tap <= 6; tap++) thumbnail.performClick();
        assertEquals(6, StartActivity.sessionCounter);
        assertNull(InterstitialAdHelper.interstitialAd);
        thumbnail.performClick();
        assertEquals(0, StartActivity.sessionCounter);
        assertNotNull(InterstitialAdHelper.interstitialAd);

        // The field is cleared so the next assertion sees only an ad requested by this saved-tab
        // tap; openSaveMode is expected false afterwards.
        InterstitialAdHelper.interstitialAd = null;
        row(page(main, SavedStatusListFragment.class), 0).findViewById(R.id.imgStatus).performClick();
        assertFalse(StartActivity.openSaveMode);
        assertNotNull(InterstitialAdHelper.interstitialAd);
    }

    @Test
    public void aStatusOfExactlyADayIsRecentAndAnOlderOneIsNot() throws Exception {
        // now is read once and handed to every filter, so the boundary is exact: day.jpg is
        // exactly DAY_IN_MILLIS old and accepted, while older.jpg is one millisecond older and
        // refused.
        long now = System.currentTimeMillis();
        File day = statusFile("day.jpg", 0);
        day.setLastModified(now - DateUtils.DAY_IN_MILLIS);
        File older = statusFile("older.jpg", 0);
        older.setLastModified(now - DateUtils.DAY_IN_MILLIS - 1);
        // Each of the three fragments has its own RecentFileFilter, and every one must apply the
        // same inclusive one-day cutoff.
        for (FileFilter recent : new FileFilter[] {new StatusListFragment.RecentFileFilter(now),
                new VideoStatusListFragment.RecentFileFilter(now), new SavedStatusListFragment.RecentFileFilter(now)}) {
            assertTrue(recent.accept(day));
            assertFalse(recent.accept(older));
        }
    }
}
