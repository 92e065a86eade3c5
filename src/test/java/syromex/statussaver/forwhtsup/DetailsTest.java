/*
 * Drives the two detail screens under Robolectric. Each test places status or saved files, starts
 * the main screen and taps a list thumbnail. It then follows the started intent into StatusDetails
 * or SavedDetails and checks the pager's page, its tap areas, the video view's URI and the
 * download or share button. tapImageStatus builds the shared two-image setup, while pager and
 * pageView reach into the activity's ViewPager and the page fragments it holds.
 */
package syromex.statussaver.forwhtsup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

public class DetailsTest extends AppTestBase {

    @Test
    public void statusDetailsOpensAtTheTappedStatusAndSavesItOnce() throws Exception {
        // The image list is newest first, so row 1 is a.jpg and row 0 is b.jpg. The pager must
        // therefore open at item 1, and saving must produce a.jpg.
        MainActivity main = tapImageStatus(1);
        StatusDetails details = follow(main, StatusDetails.class);
        assertEquals(1, pager(details).getCurrentItem());

        details.findViewById(R.id.btn_download).performClick();
        idleSecond();
        assertTrue(storage("Pictures/Status Downloader/a.jpg").exists());
        assertEquals("Status saved", ShadowToast.getTextOfLatestToast());
        // A second press on the same page must not copy again; it is expected to report the file
        // as already there.
        details.findViewById(R.id.btn_download).performClick();
        assertEquals("Already downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusDetailsPagesByItsTapAreasTiltsAndKeepsItsPage() throws Exception {
        // The activity is built from the intent that main started, rather than through follow, so
        // the controller can later recreate it.
        ActivityController<StatusDetails> controller =
                Robolectric.buildActivity(StatusDetails.class, shadowOf(tapImageStatus(0)).getNextStartedActivity()).setup();
        idle();
        // While page 0 is shown, the neighbouring page is expected to be tilted by 18.75 degrees;
        // the 0.01 delta absorbs float rounding.
        assertEquals(18.75f, pageView(controller.get(), 1).getRotation(), 0.01f);
        pageView(controller.get(), 0).findViewById(R.id.clickRight).performClick();
        idleSecond();
        assertEquals(1, pager(controller.get()).getCurrentItem());

        // recreate rebuilds the activity from its saved state, and the pager must come back at
        // page 1, not at the intent's starting page 0.
        controller.recreate();
        idle();
        assertEquals(1, pager(controller.get()).getCurrentItem());
        pageView(controller.get(), 1).findViewById(R.id.clickLeft).performClick();
        idleSecond();
        assertEquals(0, pager(controller.get()).getCurrentItem());

        // The action bar's home item must finish the activity.
        shadowOf(controller.get()).clickMenuItem(android.R.id.home);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aVideoStatusPlaysWhenItsPageIsShown() throws Exception {
        // The clip is the only status, so it is row 0 of the video tab and page 0 of the details
        // pager.
        File clip = statusFile("clip.mp4", HOUR);
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity main = startMain();
        row(page(main, VideoStatusListFragment.class), 0).findViewById(R.id.imgStatus).performClick();
        StatusDetails details = follow(main, StatusDetails.class);
        ShadowVideoView video = shadowOf((VideoView) pageView(details, 0).findViewById(R.id.video_view));
        assertEquals(Uri.fromFile(clip).toString(), video.getVideoURIString());
        // Nothing prepares the video in this test, so the prepared callback is fired by hand; the
        // page is expected to start playback inside it.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void savedDetailsOpensAtTheTappedItemPagesBackAndShares() throws Exception {
        // The saved list is newest first, so clip.mp4 (one hour old) is row 0 and photo.jpg (two
        // hours old) is row 1, and tapping row 1 opens the pager at item 1.
        savedFile("photo.jpg", 2 * HOUR);
        File clip = savedFile("clip.mp4", HOUR);
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity main = startMain();
        row(page(main, SavedStatusListFragment.class), 1).findViewById(R.id.imgStatus).performClick();
        SavedDetails details = follow(main, SavedDetails.class);
        assertEquals(1, pager(details).getCurrentItem());

        pageView(details, 1).findViewById(R.id.clickLeft).performClick();
        idleSecond();
        // A second clickLeft while already on page 0 must keep the pager at 0.
        pageView(details, 0).findViewById(R.id.clickLeft).performClick();
        idleSecond();
        assertEquals(0, pager(details).getCurrentItem());
        VideoView video = (VideoView) pageView(details, 0).findViewById(R.id.video_view);
        assertEquals(Uri.fromFile(clip).toString(), shadowOf(video).getVideoURIString());

        // On the saved screen this button shares instead of saving: the started intent wraps,
        // under EXTRA_INTENT, a send intent whose stream is the current page's file, here the
        // clip.
        details.findViewById(R.id.btn_download).performClick();
        Intent send = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(clip), send.getParcelableExtra(Intent.EXTRA_STREAM));
        idleSecond();
    }

    /** Places the image statuses a.jpg and the newer b.jpg and taps the thumbnail at the given row. */
    private MainActivity tapImageStatus(int position) throws IOException {
        // a.jpg is two hours old and b.jpg one hour old, so row 0 is b.jpg and row 1 is a.jpg.
        statusFile("a.jpg", 2 * HOUR);
        statusFile("b.jpg", HOUR);
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity main = startMain();
        row(page(main, StatusListFragment.class), position).findViewById(R.id.imgStatus).performClick();
        return main;
    }

    private static ViewPager pager(FragmentActivity details) {
        return (ViewPager) details.findViewById(R.id.pagerStatus);
    }

    private static View pageView(FragmentActivity details, int position) {
        // Looks up a page fragment by the tag the support library's FragmentPagerAdapter gives
        // each page, android:switcher:<pager id>:<position>. For a page that has not been created
        // the lookup yields null, and getView then throws.
        return details.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pagerStatus + ":" + position).getView();
    }
}
