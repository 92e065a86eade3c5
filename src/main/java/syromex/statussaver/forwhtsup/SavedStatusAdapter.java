/*
 * Shows the files of one folder as rows with a thumbnail, a video marker and two buttons, and
 * keeps the backing list in step with what happens on disk. Tapping the image opens a detail
 * screen that receives the whole list and the row position. The delete button removes the file on
 * a background task. The second button either copies the file into the saved folder or shares it,
 * depending on statusType. A successful save or delete drops the item from the list, redraws every
 * row and tells an optional listener once the list is empty. Image and delete taps advance
 * StartActivity.sessionCounter, which StatusAdapter also advances.
 */
package syromex.statussaver.forwhtsup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;
import syromex.statussaver.forwhtsup.media.StatusFiles;

public class SavedStatusAdapter extends RecyclerView.Adapter {
    /**
     * Kept as the caller's own list, not a copy: removals here change what the caller holds, and
     * this is the same object handed to the detail screen.
     */
    private ArrayList<SavedItem> items;
    private Context context;
    /**
     * A value of 6 makes the second button share the file; any other value makes it save the file.
     */
    private int statusType;
    /**
     * emptyListener may stay null, and then the empty callback is skipped. saveBlocked is what
     * isSaveBlocked reports before a share.
     */
    private OnSavedEmptyListener emptyListener;private boolean saveBlocked=false;

    public SavedStatusAdapter(Context context, ArrayList<SavedItem> items, int statusType) {
        this.context = context;
        this.items = items;
        this.statusType = statusType;
    }

    /**
     * Skipped when a file named item.fileName already exists in the saved folder. The progress dialog
     * closes one second after the task finishes.
     */
    @SuppressLint("StaticFieldLeak")
    private void saveStatus(SavedItem item) {
        Log.d("myFilName", item.toString());
        if (!StatusFiles.isSaved(item.fileName)) {
            new AsyncTask<Void, Void, Boolean>() {
                private AlertDialog progressDialog;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Being non-cancellable, the dialog can't be closed by back press or an
                    // outside tap while the copy runs.
                    progressDialog = new SpotsDialog(context,"Downloading");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }

                @Override
                protected Boolean doInBackground(Void... voids) {
                    // Runs off the main thread; saveStatusFile turns any exception into false
                    // rather than throwing.
                    return StatusFiles.saveStatusFile(item.filePath);
                }

                @Override
                protected void onPostExecute(Boolean success) {
                    super.onPostExecute(success);
                    // The Handler is made inside onPostExecute, which runs on the main thread, so
                    // the delayed dismiss runs there too.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    },1000L);
                    // On success the file now exists in the saved folder, so the item leaves this
                    // list. notifyDataSetChanged redraws all rows because the positions after the
                    // removed one shift.
                    if (success) {
                        StatusFiles.showToast(context, "Status saved");
                        item.isSaved = true;
                        items.remove(item);
                        notifyDataSetChanged();
                    } else {
                        StatusFiles.showToast(context, "Failed to save");
                    }
                    // Checked after either outcome, so the listener hears about an empty list
                    // right after the last removal.
                    if (items.isEmpty() && emptyListener != null) {
                        emptyListener.onListEmpty();
                    }
                }
            }.execute();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void deleteStatus(SavedItem item) {
        new AsyncTask<Void, Void, Boolean>() {
            private AlertDialog progressDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new SpotsDialog(context,"Downloading");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                // deleteFile reports success when the file is already gone, so a missing file
                // still leaves the list.
                return StatusFiles.deleteFile(item.filePath);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                // Closes at once here, unlike saveStatus, which waits one second.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (success) {
                    StatusFiles.showToast(context, "Status deleted");
                    items.remove(item);
                    notifyDataSetChanged();
                } else {
                    StatusFiles.showToast(context, "Failed to delete");
                }
                if (items.isEmpty() && emptyListener != null) {
                    emptyListener.onListEmpty();
                }
            }
        }.execute();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((SavedViewHolder) viewHolder, position);
    }

    public SavedViewHolder inflateHolder(ViewGroup parent, int viewType) {
        return new SavedViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_save, parent, false));
    }

    @SuppressLint("WrongConstant")
    public void bindHolder(SavedViewHolder holder, int position) {
        // item is captured as final so the click handlers below act on the item bound to this row.
        final SavedItem item = items.get(position);
        // fileType 2 is the video type set by StatusFiles.loadStatuses; any other type gets no
        // play icon.
        if (item.fileType == 2) {
            holder.videoIcon.setImageResource(R.drawable.playbutton);
        } else {
            // A recycled row may still show the play icon of the video it held before.
            holder.videoIcon.setImageDrawable(null);
        }
        // Glide decodes the thumbnail from the local file and crops it to fill the image view.
        com.bumptech.glide.Glide.with(context).load(Uri.fromFile(new File(item.filePath))).centerCrop().into(holder.statusImage);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is shared with image taps here and with StatusAdapter. At the
                // seventh tap an interstitial shows and the counter goes back to 0. For example, a
                // counter at 6 becomes 7 on this tap, shows the ad and resets.
                StartActivity.sessionCounter++;
                // Only starts the background task, so the ad check below runs before the deletion
                // has finished.
                deleteStatus(item);
                if(StartActivity.sessionCounter>=7) {
                    StartActivity.sessionCounter=0;
                    InterstitialAdHelper.showInterstitialAd(context);
                }
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusType!=6){
                    saveStatus(item);
                }else{
                    if (!isSaveBlocked()) {
                        // shareStatus ignores repeated calls made within one second of a share.
                        StatusFiles.shareStatus(context, item.filePath);

                    }
                }
            }
        });
        holder.statusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity.sessionCounter++;
                Intent intent = new Intent(context, SavedDetails.class);
                // The whole list travels through the intent as a Serializable ArrayList, so its
                // elements must be serializable for the activity to start.
                intent.putExtra("model_saved", items);
                intent.putExtra("position", position);
                intent.putExtra("status", statusType);
                context.startActivity(intent);
                // openSaveMode is one-shot: the first image tap while it is set shows an ad and
                // clears it.
                if (StartActivity.openSaveMode) {
                    StartActivity.openSaveMode=false;
                    InterstitialAdHelper.showInterstitialAd(context);
                }
                if(StartActivity.sessionCounter>=7) {
                    StartActivity.sessionCounter=0;
                    InterstitialAdHelper.showInterstitialAd(context);
                }
            }
        });
    }

    /**
     * Set this before a save or delete completes, or the empty callback for that completion is
     * missed.
     */
    public void setOnEmptyListener(OnSavedEmptyListener listener) {
        emptyListener = listener;
    }

    public interface OnSavedEmptyListener {
        void onListEmpty();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated, so binding does no repeated
     * findViewById.
     */
    public static class SavedViewHolder extends RecyclerView.ViewHolder {
        ImageView videoIcon;
        FancyButton shareButton, deleteButton;
        ImageView statusImage;

        public SavedViewHolder(View itemView) {
            super(itemView);
            // The IDs come from row_item_save; the casts fail if the layout holds other view types
            // under them.
            deleteButton = (FancyButton) itemView.findViewById(R.id.imgDelete);
            shareButton = (FancyButton) itemView.findViewById(R.id.imgDownloadShare);
            statusImage = (ImageView) itemView.findViewById(R.id.imgStatus);
            videoIcon = (ImageView) itemView.findViewById(R.id.txtVideoImage);
        }
    }public boolean isSaveBlocked() {
        return saveBlocked;
    }
}
