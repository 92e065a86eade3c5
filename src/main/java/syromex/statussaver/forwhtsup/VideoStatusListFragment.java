/*
 * Shows a two-column grid of recent status videos only. loadItems lists the status folder, keeps
 * files modified in the last 24 hours whose names are not already in the saved folder, and turns
 * each video among them into a StatusItem with fileType 2. onCreateView loads synchronously; a
 * swipe runs refreshList, which reloads synchronously, builds a fresh adapter and then also starts
 * LoadTask to reload in the background and refill items. onDone is empty, so that callback
 * triggers no reload.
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

public class VideoStatusListFragment extends BaseFragment implements ActionCallback {

    public static final String VIDEO_TYPE = "video";
    public static String ARG_MODE = "status_a";
    /**
     * Static and shared between instances; loadItems assigns it only in mode 5, so in any other
     * mode it keeps whatever an earlier call stored.
     */
    static File currentDirectory;
    ArrayList<StatusItem> items = new ArrayList<>();
    private StatusAdapter adapter;
    private int mode;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;

    /**
     * Used here only to find names to exclude; returns null only when the folder was missing and
     * could not be created.
     */
    @Nullable
    public static File getSavedDirectory() {

        File downloadedFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Status Downloader" + File.separator);
        if (!downloadedFile.exists()) {
            if (downloadedFile.isDirectory() || downloadedFile.mkdirs()) {
                return downloadedFile;
            } else {
                return null;
            }
        }

        return downloadedFile;

    }

    /**
     * Returns null if resolving the status directory throws, otherwise the same outputList it
     * cleared and refilled, holding only names whose guessed MIME type is video, newest first.
     */
    public static ArrayList<StatusItem> loadItems(int mode, ArrayList<StatusItem> outputList) {
        outputList.clear();
        if (mode == 5) {
            try {
                currentDirectory = getStatusDirectory();
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }

        if (currentDirectory.exists() && currentDirectory.isDirectory()) {
            final ArrayList<File> files = new ArrayList<>();

            // Only mode 5 adds files; any other mode leaves files empty, so the returned list is
            // empty.
            if (mode == 5) {
                final List<File> recentFiles = new ArrayList<File>(
                        Arrays.asList(StatusFiles.listFiles(currentDirectory, new RecentFileFilter(
                                System.currentTimeMillis()))));

                File[] savedFiles = StatusFiles.listFiles(getSavedDirectory(), null);
                ArrayList<File> savedFilesArray = new ArrayList<>();
                // Names found in the saved folder are collected first and removed afterwards,
                // which avoids changing recentFiles while iterating it.
                for (File file1 : recentFiles) {
                    for (File file2 : savedFiles) {
                        if (file1.getName().equals(file2.getName())) {
                            savedFilesArray.add(file1);
                        }
                    }
                }
                recentFiles.removeAll(savedFilesArray);

                files.addAll(recentFiles);
            }
            Collections.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);

            for (File file : files) {
                if (isVideo(file.getAbsolutePath())) {
                    outputList.add(new StatusItem(2, file.getAbsolutePath(), file.getName()));
                }
            }

        }

        return outputList;
    }

    public static VideoStatusListFragment newInstance(int mode) {
        Bundle args = new Bundle();
        args.putInt(VideoStatusListFragment.ARG_MODE, mode);
        VideoStatusListFragment fragment = new VideoStatusListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static File getStatusDirectory() {
        return new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp" + File.separator + "Media" + File.separator + ".Statuses");
    }

    public static boolean isVideo(String fileName) {
        String mimeType = URLConnection.guessContentTypeFromName(fileName);
        return mimeType != null && mimeType.startsWith("video");
    }

    /**
     * Reloads synchronously into items and installs a new adapter and layout manager, so the
     * spinner is shown and hidden within this call; LoadTask then loads again and refills items,
     * which the new adapter was built on.
     */
    private void refreshList() {
        swipeRefresh.setRefreshing(true);
        adapter = new StatusAdapter(getContext(), loadItems(mode, items), mode);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        swipeRefresh.setRefreshing(false);
        new LoadTask().execute();
    }

    @Override
    public void onDone() {

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.app_status_fragment_stat, container, false);
        // Defaults to mode 5 when no mode argument was stored, the only mode in which loadItems
        // lists anything.
        mode = getArguments().getInt(VideoStatusListFragment.ARG_MODE, 5);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewStatus);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);

        // The first load runs on the main thread; LoadTask only runs later, through refreshList on
        // a swipe.
        adapter = new StatusAdapter(getContext(), loadItems(mode, items), mode);

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        recyclerView.setAdapter(adapter);

        swipeRefresh.setOnRefreshListener(new RefreshListener());
        view.findViewById(R.id.txtBtnOpenWhatsApp).setBackgroundResource(StatusFiles.getSelectableBackground(getActivity()));
        view.findViewById(R.id.txtBtnOpenWhatsApp).setOnClickListener(new OpenWhatsAppListener());
        return view;
    }

    /**
     * Same 24-hour cutoff: with a timestamp of 100,000,000 ms, a file modified at 13,600,000 ms is
     * exactly 86,400,000 ms old and still accepted, while one modified a millisecond earlier is
     * rejected.
     */
    static class RecentFileFilter implements FileFilter {

        private final long timestamp;

        RecentFileFilter(long timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public boolean accept(File pathname) {

            return (timestamp - pathname.lastModified() <= TimeUnit.HOURS.toMillis(24));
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
     * Reruns loadItems on a background thread into its own list, which replaces the contents of
     * items on the main thread. Errors are printed and swallowed, so onPostExecute still stops the
     * spinner and notifies the adapter.
     */
    @SuppressLint("StaticFieldLeak")
    class LoadTask extends AsyncTask<Void, Void, Void> {
        private final ArrayList<StatusItem> loaded = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // Calls loadItems with the task's own list, which also reassigns the static
                // currentDirectory; when loadItems returns null, loaded has already been cleared
                // and stays empty.
                loadItems(mode, loaded);

                // In mode 5 each loaded item whose file name StatusFiles.isSaved accepts gets
                // isSaved set to true.
                if (mode == 5) {
                    for (StatusItem statusItem : loaded) {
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

            // Clearing before addAll makes the background result replace the synchronous load from
            // refreshList instead of doubling it.
            items.clear();
            items.addAll(loaded);
            adapter.notifyDataSetChanged();
            swipeRefresh.setRefreshing(false);
        }

    }
}
