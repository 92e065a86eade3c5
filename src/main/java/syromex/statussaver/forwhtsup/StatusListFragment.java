/*
 * Grid fragment that lists recent status images and refreshes on a swipe. loadStatuses fills a
 * given list: for type 5 it reads getWhatsAppStatusDir, keeps files modified within the last day,
 * drops those whose name matches a file in the save directory, sorts newest first and keeps only
 * image types. onCreateView loads on the main thread. A swipe reloads on the main thread again and
 * then starts LoadStatusesTask, which builds its own list in the background and copies it into the
 * shared statuses list.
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
import android.text.format.DateUtils;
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

import syromex.statussaver.forwhtsup.media.ActionCallback;
import syromex.statussaver.forwhtsup.media.StatusFiles;

public class StatusListFragment extends BaseFragment implements ActionCallback {


    public static String ARG_STATUS_TYPE = "status_a";
    /**
     * Static, so all instances share it; loadStatuses assigns it only for type 5, and for other
     * types it reads the value already stored.
     */
    static File statusesDir;
    ArrayList<StatusItem> statuses = new ArrayList<>();
    private int statusType;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private StatusAdapter adapter;

    @Nullable
    public static File getStatusSaveDir() {
        // Builds Pictures/Status Downloader under external storage and creates it when absent;
        // returns null when mkdirs fails.
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Status Downloader"
                + File.separator);
        if (!dir.exists() && !dir.isDirectory()) {
            boolean success = dir.mkdirs();
            if (!success) return null;
        }
        return dir;
    }

    public static ArrayList<StatusItem> loadStatuses(int statusType, ArrayList<StatusItem> statuses) {
        // Clears the caller's list first, so that same list object is refilled and returned.
        statuses.clear();
        if (statusType == 5) {
            try {
                statusesDir = getWhatsAppStatusDir();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        // Collect the image files of the last day from statusesDir that are not saved yet
        if (statusesDir.exists() && statusesDir.isDirectory()) {

            ArrayList<File> statusFiles = new ArrayList<>();

            if (statusType == 5) {

                // Keeps files modified at most one day before now; for example, a file changed 23
                // hours ago is kept and one changed 25 hours ago is dropped.
                File[] files = new ArrayList<>(Arrays.asList(StatusFiles.listFiles(statusesDir, new RecentFileFilter(System.currentTimeMillis()))))
                        .toArray(new File[0]);
                final File[] savedStatuses = StatusFiles.listFiles(getStatusSaveDir(), null);

                ArrayList<File> savedList = new ArrayList<>(files.length);
                // Compares by file name only: a status named a.jpg counts as saved if any file in
                // the save directory is also named a.jpg, whatever its content.
                for (File availble : files) {
                    for (File saved : savedStatuses) {

                        if (availble.getName().equals(saved.getName())) {
                            savedList.add(availble);
                            break;

                        }
                    }

                }
                ArrayList<File> newFiles = new ArrayList<File>(Arrays.asList(files));
                // removeAll drops every saved match, leaving only files not yet downloaded.
                newFiles.removeAll(savedList);
                statusFiles.addAll(newFiles);


            }
            // LASTMODIFIED_REVERSE puts the newest file first.
            Collections.sort(statusFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);

            for (File file : statusFiles) {


                // Only names whose guessed MIME type starts with image are listed, each as a
                // StatusItem with fileType 1; a name the guesser cannot map gives null and is
                // skipped.
                if (isImageFile(file.getAbsolutePath()))
                    statuses.add(new StatusItem(1, file.getAbsolutePath(), file.getName()));
            }

        }
        return statuses;
    }

    public static StatusListFragment newInstance(int statusType) {

        Bundle args = new Bundle();
        args.putInt(ARG_STATUS_TYPE, statusType);
        StatusListFragment statusFragment = new StatusListFragment();
        statusFragment.setArguments(args);
        return statusFragment;

    }

    /**
     * @return {@link File} which refers to whatsapp status directory
     */
    public static File getWhatsAppStatusDir() {
        return new File(Environment.getExternalStorageDirectory()
                + File.separator + "WhatsApp" + File.separator + "Media" + File.separator + ".Statuses"


        );
    }

    public static boolean isImageFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);

        return mimeType != null && mimeType.startsWith("image");
    }

    private void refreshStatuses() {
        swipeRefresh.setRefreshing(true);
        // Reloads into statuses on the main thread, then sets a new adapter and grid layout before
        // starting LoadStatusesTask to rebuild the list in the background.
        adapter = new StatusAdapter(getContext(), loadStatuses(statusType, statuses), statusType);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        swipeRefresh.setRefreshing(false);

        new LoadStatusesTask().execute();
    }

    @Override
    public void onDone() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.app_status_fragment_stat, container, false);

        Bundle bundle = getArguments();
        // A missing argument falls back to type 5.
        statusType = bundle.getInt(ARG_STATUS_TYPE, 5);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewStatus);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        // The first fill happens on the main thread inside onCreateView, before any task runs.
        adapter = new StatusAdapter(getContext(), loadStatuses(statusType, statuses), statusType);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(new RefreshListener());

        view.findViewById(R.id.txtBtnOpenWhatsApp).setBackgroundResource(StatusFiles.getSelectableBackground(getActivity()));

        view.findViewById(R.id.txtBtnOpenWhatsApp).setOnClickListener(new OpenWhatsAppListener());
        return view;
    }

    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            refreshStatuses();
        }
    }


    static class RecentFileFilter implements FileFilter {

        private final long timestamp;

        RecentFileFilter(long timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public boolean accept(File pathname) {
            // Accepts a file when its age, now minus lastModified, is at most DAY_IN_MILLIS
            // (86,400,000 ms); a file dated in the future gives a negative age and is also
            // accepted.
            return timestamp - pathname.lastModified() <= DateUtils.DAY_IN_MILLIS;
        }
    }

    class OpenWhatsAppListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            StatusFiles.openWhatsApp(getActivity());
        }
    }

    /**
     * Loads into its own list off the main thread; statuses, which the adapter reads, takes the
     * result on the main thread in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    class LoadStatusesTask extends AsyncTask<Void, Void, Void> {
        private final ArrayList<StatusItem> loaded = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                loadStatuses(statusType, loaded);
                // For type 5, items whose file name StatusFiles reports as saved get isSaved set
                // to true.
                if (statusType == 5) {
                    for (StatusItem status : loaded) {
                        File f = new File(status.filePath);
                        if (StatusFiles.isSaved(f.getName())) {
                            status.isSaved = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The shared statuses list is emptied and refilled in place rather than replaced, then
            // the adapter is told the data changed and the refresh spinner stops.
            statuses.clear();
            statuses.addAll(loaded);
            adapter.notifyDataSetChanged();
            swipeRefresh.setRefreshing(false);
        }
    }
}
