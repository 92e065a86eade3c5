/*
 * Finds status images and videos in two folders, builds list entries from them, and copies,
 * deletes and shares them. loadStatuses reads either the WhatsApp status folder (type 5) or the
 * saved folder, filters and sorts newest first, then makes each file a SavedItem of type 1 or 2
 * from the MIME type guessed from its name. Its static state is shared by all callers: statusDir
 * holds the folder last loaded, shareInProgress holds back repeat shares for one second, and toast
 * keeps the last toast so a new one replaces it.
 */
package syromex.statussaver.forwhtsup.media;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateUtils;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.io.FileFilter;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import syromex.statussaver.forwhtsup.R;
import syromex.statussaver.forwhtsup.SavedItem;

public final class StatusFiles {
    public static final String SHARE_SUBJECT = "WhatsApp Status Downloader";
    public static final String VIDEO_TYPE = "video";
    /**
     * Set by each loadStatuses call; left as it was when the type 5 folder lookup throws.
     */
    static File statusDir = null;
    private static boolean shareInProgress = false;
    private static Toast toast;


    /**
     * Fills items with image entries (type 1) and video entries (type 2). Files of any other type
     * are skipped.
     */
    public static void loadStatuses(int type, ArrayList<SavedItem> items) {
        // Cleared first, so an early return leaves the caller with an empty list.
        items.clear();
        if (type == 5) {
            try {
                statusDir = getWhatsAppStatusDir();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            statusDir = getSavedDir();
        }
        // A missing folder, a plain file, or a null saved folder leaves items empty.
        if (statusDir != null && statusDir.exists() && statusDir.isDirectory()) {
            ArrayList<File> files = new ArrayList<>();
            if (type == 5) {
                // files from the last day, minus those already in the saved folder
                ArrayList<File> recentFiles = new ArrayList<>(Arrays.asList(listFiles(statusDir, new RecentFileFilter(System.currentTimeMillis()))));
                // Yields an empty array when the saved folder is null or unreadable, so then
                // nothing counts as already saved.
                File[] savedFiles = listFiles(getSavedDir(), null);
                ArrayList<File> alreadySaved = new ArrayList<>();
                Iterator<File> it = recentFiles.iterator();
                while (it.hasNext()) {
                    File recentFile = it.next();

                    // Matches by name only, so a saved file with the same name hides the status
                    // even if the contents differ. Every recent file is checked against every
                    // saved one.
                    for (File savedFile : savedFiles) {
                        if (recentFile.getName().equals(savedFile.getName())) {
                            alreadySaved.add(recentFile);
                        }
                    }
                }
                recentFiles.removeAll(alreadySaved);
                files.addAll(recentFiles);
            } else {
                files.addAll(Arrays.asList(listFiles(statusDir, null)));
            }
            // LASTMODIFIED_REVERSE lists the newest first: a file modified at 12:00 comes before
            // one modified at 10:00.
            Collections.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            Iterator<File> it2 = files.iterator();
            while (it2.hasNext()) {
                File file = it2.next();
                // The type comes from the name's extension alone: "a.jpg" guesses image/jpeg and
                // becomes type 1, while a name with no known extension guesses null and is
                // skipped.
                if (isImage(file.getAbsolutePath())) {
                    items.add(new SavedItem(1, file.getAbsolutePath(), file.getName()));
                } else if (isVideo(file.getAbsolutePath())) {
                    items.add(new SavedItem(2, file.getAbsolutePath(), file.getName()));
                }
            }
        }
    }

    public static void openWhatsApp(Context context) {
        try {
            // getLaunchIntentForPackage gives null when the app is absent; starting that throws,
            // which lands in the catch and shows the toast.
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage("com.whatsapp"));
        } catch (Exception e) {
            e.printStackTrace();
            showToast(context, "Install WhatsApp first");
        }
    }

    public static void shareStatus(Context context, String path) {
        if (!shareInProgress) {
            shareInProgress = true;
            // ResetFlagTask clears the flag one second later, so a second share within that window
            // does nothing.
            new Handler().postDelayed(new ResetFlagTask(), 1000);
            Intent intent = new Intent("android.intent.action.SEND");
            if (isVideo(path)) {
                intent.setType(StatusFiles.VIDEO_TYPE+"/*");
            } else {
                intent.setType("image/*");
            }
            intent.putExtra("android.intent.extra.SUBJECT", StatusFiles.SHARE_SUBJECT);
            intent.putExtra("android.intent.extra.TITLE", "Status Downloader App ");
            // The stream is a plain file Uri built from the path.
            intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(path)));
            // Lets the receiving app read the stream.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(Intent.createChooser(intent, "Choose one..."));
            } catch (Exception unused) {
                showToast(context, "Not any app to handle this action");
            }
        }
    }

    public static boolean clearSavedStatuses() {
        boolean cleared = false;
        try {
            // cleanDirectory deletes the folder's contents but keeps the folder. Any failure,
            // including a null folder, ends in the catch and returns false.
            FileUtils.cleanDirectory(getSavedDir());
            cleared = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cleared;
    }

    public static boolean saveStatusFile(String path) {
        boolean saved = false;
        try {
            // The copy keeps the file's name, which isSaved and loadStatuses later match on. A
            // null saved folder ends in the catch and returns false.
            FileUtils.copyFileToDirectory(new File(path), getSavedDir());
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saved;
    }

    public static int getSelectableBackground(Context context) {
        // Resolves the theme's selectable-item background to a resource ID, or 0 when the theme
        // doesn't define it. recycle releases the TypedArray.
        TypedArray attributes = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
        int resourceId = attributes.getResourceId(0, 0);
        attributes.recycle();
        return resourceId;
    }

    @Nullable
    public static File getSavedDir() {
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES+File.separator+"Status Downloader" + File.separator);
        // Returns the folder when it exists or can be created; otherwise null, which callers must
        // handle.
        if (file.exists() || file.isDirectory() || file.mkdirs()) {
            return file;
        }
        return null;
    }

    public static void showToast(Context context, String message) {
        // Cancelling the previous toast stops messages from queuing up.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static boolean deleteFile(String path) {
        // Starts as true, so a file that doesn't exist counts as deleted.
        boolean deleted = true;
        try {
            File file = new File(path);
            if (file.exists()) {
                deleted = file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            deleted = false;
        }
        return deleted;
    }

    /**
     * listFiles gives null for a folder that is missing or cannot be read; that reads as no files.
     */
    public static File[] listFiles(@Nullable File dir, @Nullable FileFilter filter) {
        File[] files = dir == null ? null : dir.listFiles(filter);
        return files == null ? new File[0] : files;
    }

    public static File getWhatsAppStatusDir() {
        return new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp" + File.separator + "Media" + File.separator + ".Statuses");
    }

    public static boolean isSaved(String fileName) {
        try {
            // Looks the file up by name alone, the name saveStatusFile keeps when copying. Any
            // exception reads as not saved.
            File file = new File(getSavedDir() + File.separator + fileName);
            Log.d("myFile", file.getAbsolutePath());
            return file.exists();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isImage(String path) {
        // guessContentTypeFromName goes by the extension only; an unknown one gives null, which
        // reads as neither image nor video.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isVideo(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }


    /**
     * Posted by shareStatus to clear shareInProgress after its delay.
     */
    static class ResetFlagTask implements Runnable {
        ResetFlagTask() {
        }

        public void run() {
            StatusFiles.shareInProgress = false;
        }
    }

    static class RecentFileFilter implements FileFilter {
        /**
         * Fixed once at construction, so every file in one listing is measured against the same
         * instant. With DAY_IN_MILLIS at 86,400,000, a file modified 23 hours earlier passes and
         * one modified 25 hours earlier fails.
         */
        private final long referenceTime;

        RecentFileFilter(long referenceTime) {
            this.referenceTime = referenceTime;
        }

        public boolean accept(File file) {
            // Files with a future timestamp give a negative difference and pass. Missing files
            // report lastModified 0 and fail.
            return this.referenceTime - file.lastModified() <= DateUtils.DAY_IN_MILLIS;
        }
    }
}
