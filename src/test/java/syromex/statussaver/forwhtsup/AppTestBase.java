package syromex.statussaver.forwhtsup;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import syromex.statussaver.forwhtsup.media.PrefsHelper;

/**
 * Runs the app as a user does: from the launcher, with status files placed where WhatsApp keeps
 * them. Background tasks run at once; their results come on the next turn of the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    static final long HOUR = 3600_000L;
    Application app;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The app binds its preferences once per process, so each test sets what it relies on.
        PrefsHelper prefs = new PrefsHelper(app);
        prefs.putFlag(STORAGE, false);
        prefs.putFlag(PrefsHelper.howToDialogKey, true);
        StartActivity.sessionCounter = 0;
        StartActivity.openSaveMode = true;
        InterstitialAdHelper.interstitialAd = null;
    }

    /** Opens the main screen from the launcher's Start button. */
    MainActivity startMain() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_start).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        idle();
        return main;
    }

    /** Starts the activity that the given one asked for. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        T next = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return next;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a progress dialog's delayed dismiss run; plain idle() never ends while it animates. */
    static void idleSecond() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    static File storage(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    static File statusFile(String name, long ageMillis) throws IOException {
        return place("WhatsApp/Media/.Statuses/" + name, ageMillis);
    }

    static File savedFile(String name, long ageMillis) throws IOException {
        return place("Pictures/Status Downloader/" + name, ageMillis);
    }

    private static File place(String path, long ageMillis) throws IOException {
        File file = storage(path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        file.setLastModified(System.currentTimeMillis() - ageMillis);
        return file;
    }

    static <F extends Fragment> F page(MainActivity main, Class<F> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static View row(Fragment page, int position) {
        RecyclerView grid = (RecyclerView) page.getView().findViewById(R.id.recyclerViewStatus);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(item instanceof StatusItem ? ((StatusItem) item).fileName : ((SavedItem) item).fileName);
        }
        return names;
    }
}
