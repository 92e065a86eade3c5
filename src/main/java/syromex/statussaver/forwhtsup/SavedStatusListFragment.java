/*
 * Shows a two-column grid of image and video files, either recent status files (mode 5) or the
 * contents of the saved folder (any other mode). The static loadItems builds the list
 * synchronously and seeds the adapter in onCreateView; afterwards refreshList empties the list and
 * runs LoadTask, which fills a separate list off the main thread and swaps it in when done.
 * onResume, swipe-to-refresh and the onDone callback all go through refreshList. The resolved
 * directory lives in a static field shared by every instance.
 */
package syromex.statussaver.forwhtsup;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.io.FileFilter;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import syromex.statussaver.forwhtsup.media.ActionCallback;
import syromex.statussaver.forwhtsup.media.StatusFiles;

public class SavedStatusListFragment extends BaseFragment implements ActionCallback {

    public static final String VIDEO_TYPE = "video";
    public static String ARG_MODE = "status_a";
    /**
     * Reassigned by every loadItems call; being static, all instances and both modes overwrite the
     * same value.
     */
    static File currentDirectory;
    /**
     * Handed to the adapter by reference and only ever cleared and refilled, never replaced, so
     * notifyDataSetChanged is enough for the grid to see changes.
     */
    ArrayList<SavedItem> items = new ArrayList<>();
    private SavedStatusAdapter adapter;
    private int mode;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private View emptyView;

    /**
     * Returns the saved folder under external storage, creating it when absent; null only when it
     * was missing and mkdirs failed. An existing path is returned as is, and loadItems checks
     * isDirectory before listing it.
     */
    @Nullable
    public static File getSavedDirectory() {

        File downloadedFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Status Downloader" + File.separator);
        if (!downloadedFile.exists()) {
            // A path that does not exist is never a directory, so in practice this branch depends
            // on whether mkdirs succeeds.
            if (downloadedFile.isDirectory() || downloadedFile.mkdirs()) {
                return downloadedFile;
            } else {
                return null;
            }
        }

        return downloadedFile;

    }

    /**
     * Clears outputList, fills it and returns that same list, so the result can go straight into
     * the adapter. A null, missing or non-directory folder leaves it empty.
     */
    public static ArrayList<SavedItem> loadItems(int mode, ArrayList<SavedItem> outputList) {
        outputList.clear();
        currentDirectory = mode == 5 ? getStatusDirectory() : getSavedDirectory();
        if (currentDirectory != null && currentDirectory.exists() && currentDirectory.isDirectory()) {
            final ArrayList<File> files = new ArrayList<>();

            // Mode 5 keeps only status files modified in the last 24 hours, then drops any whose
            // name matches an entry in getSavedDirectory(). Other modes take every saved file.
            if (mode == 5) {
                final List<File> recentFiles = new ArrayList<>(Arrays.asList(StatusFiles.listFiles(currentDirectory, new RecentFileFilter(System.currentTimeMillis()))));

                // A recent status is dropped when any saved file has the same name, e.g. status
                // abc.jpg is hidden once the saved folder holds an abc.jpg; only names are
                // compared, not contents.
                File[] savedFiles = StatusFiles.listFiles(getSavedDirectory(), null);
                ArrayList<File> savedFilesArray = new ArrayList<>();
                for (File file1 : recentFiles) {
                    for (File file2 : savedFiles) {
                        if (file1.getName().equals(file2.getName())) {
                            savedFilesArray.add(file1);
                        }
                    }
                }
                // Matches are gathered first and removed afterwards because removing from
                // recentFiles inside the loop over it would throw ConcurrentModificationException.
                recentFiles.removeAll(savedFilesArray);
                files.addAll(recentFiles);
            } else {
                final List<File> items = Arrays.asList(StatusFiles.listFiles(currentDirectory, null));
                files.addAll(items);
            }
            // Newest first by lastModified, so the grid starts with the most recent file.
            Collections.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);

            for (File file : files) {
                // The type comes from the MIME type guessed from the file name's extension: image
                // gives fileType 1, video gives 2, and anything else, including names with no
                // known extension, is skipped.
                if (isImage(file.getAbsolutePath())) {
                    outputList.add(new SavedItem(1, file.getAbsolutePath(), file.getName()));
                } else if (isVideo(file.getAbsolutePath())) {
                    outputList.add(new SavedItem(2, file.getAbsolutePath(), file.getName()));

                }
            }

        }

        return outputList;
    }

    public static SavedStatusListFragment newInstance(int mode) {
        Bundle args = new Bundle();
        args.putInt(SavedStatusListFragment.ARG_MODE, mode);
        SavedStatusListFragment fragment = new SavedStatusListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static File getStatusDirectory() {
        return new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp" + File.separator + "Media" + File.separator + ".Statuses");
    }

    public static boolean isImage(String fileName) {
        String mimeType = URLConnection.guessContentTypeFromName(fileName);
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isVideo(String fileName) {
        String mimeType = URLConnection.guessContentTypeFromName(fileName);
        return mimeType != null && mimeType.startsWith("video");
    }

    @SuppressLint("WrongConstant")
    private void refreshList() {
        // Hides the empty view, shows the spinner and empties the grid at once; the grid stays
        // empty until LoadTask's onPostExecute refills it.
        emptyView.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);
        items.clear();
        adapter.notifyDataSetChanged();
        new LoadTask().execute();
    }

    @Override
    public void onDone() {
        refreshList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_status, container, false);
        // Falls back to mode 5, the recent-status list, when no mode argument was stored.
        mode = getArguments().getInt(SavedStatusListFragment.ARG_MODE, 5);

        setHasOptionsMenu(true);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewStatus);
        emptyView = view.findViewById(R.id.layoutEmpty);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);

        // The first load runs synchronously on the main thread; onResume then calls refreshList,
        // which loads again in the background.
        adapter = new SavedStatusAdapter(getContext(), loadItems(mode, items), mode);

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        recyclerView.setAdapter(adapter);

        swipeRefresh.setOnRefreshListener(new RefreshListener());
        view.findViewById(R.id.txtBtnOpenWhatsApp).setBackgroundResource(StatusFiles.getSelectableBackground(getActivity()));
        view.findViewById(R.id.txtBtnOpenWhatsApp).setOnClickListener(new OpenWhatsAppListener());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    /**
     * Accepts files modified at most 24 hours (86,400,000 ms) before the timestamp fixed at
     * construction. A file 25 hours old gives 90,000,000 ms, above the limit, and is rejected; a
     * file dated in the future gives a negative difference and is accepted.
     */
    static class RecentFileFilter implements FileFilter {

        private final long timestamp;

        RecentFileFilter(long timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public boolean accept(File pathname) {

            return timestamp - pathname.lastModified() <= TimeUnit.HOURS.toMillis(24);
        }
    }

    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            refreshList();
        }
    }

    class OpenWhatsAppListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            StatusFiles.openWhatsApp(getActivity());
        }
    }

    /**
     * Loads into its own list off the main thread and hands it to items in onPostExecute. Any
     * exception is printed and swallowed, so onPostExecute still runs and stops the spinner. In
     * mode 5, isSaved is set on items whose file name is already saved.
     */
    @SuppressLint("StaticFieldLeak")
    class LoadTask extends AsyncTask<Void, Void, Void> {
        private final ArrayList<SavedItem> loaded = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // Fills the task's own list, so the items list the adapter reads is untouched
                // until onPostExecute runs on the main thread.
                StatusFiles.loadStatuses(mode, loaded);

                if (mode == 5) {
                    for (SavedItem statusItem : loaded) {
                        if (StatusFiles.isSaved(new File(statusItem.filePath).getName())) {
                            statusItem.isSaved = true;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Clearing before addAll makes each finished task replace the list rather than append
            // to it, so if two refreshes overlap the one that finishes last decides the contents.
            items.clear();
            items.addAll(loaded);
            adapter.notifyDataSetChanged();
            swipeRefresh.setRefreshing(false);
        }

    }
}
