/*
 * Lists recent status files as rows whose image opens a detail screen and whose button either
 * copies the file into the saved folder or shares it. A completed copy removes the item from the
 * shared list, matching loadStatuses, which leaves out statuses that are already saved. An
 * optional listener is told when nothing is left. Button and image taps both advance
 * StartActivity.sessionCounter, which SavedStatusAdapter also advances, and the seventh tap shows
 * an interstitial.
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

public class StatusAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list, not a copy: removals after a save change it, and it is the list handed to
     * the detail screen.
     */
    private ArrayList<StatusItem> items;
    private Context context;
    /**
     * A value of 6 makes the button share; any other value makes it save.
     */
    private int statusType;private boolean saveBlocked=false;
    private OnStatusEmptyListener emptyListener;

    public StatusAdapter(Context context, ArrayList<StatusItem> items, int statusType) {
        this.context = context;
        this.items = items;
        this.statusType = statusType;

    }

    /**
     * Does nothing when the saved folder already holds a file named item.fileName.
     */
    @SuppressLint("StaticFieldLeak")
    private void saveStatus(StatusItem item) {
        Log.d("myFilName", item.toString());
        // isSaved looks the file name up in the saved folder, the same name test loadStatuses uses
        // to leave out statuses already saved.
        if (!StatusFiles.isSaved(item.fileName)) {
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
                    // Runs off the main thread; any copy failure comes back as false.
                    return StatusFiles.saveStatusFile(item.filePath);
                }

                @Override
                protected void onPostExecute(Boolean success) {
                    super.onPostExecute(success);
                    // The progress dialog stays up for one more second after the copy ends, even
                    // when the copy is fast.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    },1000L);
                    // A saved status leaves this list; the full redraw keeps the shifted positions
                    // correct.
                    if (success) {
                        StatusFiles.showToast(context, "Status saved");
                        item.isSaved = true;
                        items.remove(item);
                        notifyDataSetChanged();
                    } else {
                        StatusFiles.showToast(context, "Failed to save");
                    }

                    // Checked after success and failure alike, so the listener fires as soon as
                    // the last item is removed.
                    if (items.isEmpty() && emptyListener != null) {
                        emptyListener.onListEmpty();
                    }
                }
            }.execute();
        }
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
        bindHolder((StatusViewHolder) viewHolder, position);
    }

    public StatusViewHolder inflateHolder(ViewGroup parent, int viewType) {
        return new StatusViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item, parent, false));
    }

    @SuppressLint("WrongConstant")
    public void bindHolder(StatusViewHolder holder, int position) {
        // Captured as final so both click handlers act on this row's item.
        final StatusItem item = items.get(position);
        if (item.fileType == 2) {
            holder.videoIcon.setImageResource(R.drawable.playbutton);
        } else {
            // A recycled row may still show the play icon of the video it held before.
            holder.videoIcon.setImageDrawable(null);
        }
        // Glide decodes the thumbnail from the local file and crops it to fill the view.
        com.bumptech.glide.Glide.with(context).load(Uri.fromFile(new File(item.filePath))).centerCrop().into(holder.statusImage);
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the counter advances for both save and share. For example, a counter at 6
                // becomes 7, resets to 0 and shows an ad while saveStatus has only started its
                // copy.
                StartActivity.sessionCounter++;
                if (statusType!=6){
                    saveStatus(item);


                }else{
                    if (!isSaveBlocked()) {
                        StatusFiles.shareStatus(context, item.filePath);

                    }
                }
                if(StartActivity.sessionCounter>=7) {
                    StartActivity.sessionCounter=0;
                    InterstitialAdHelper.showInterstitialAd(context);
                }
            }
        });
        holder.statusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity.sessionCounter++;
                Intent intent = new Intent(context, StatusDetails.class);
                // The list is sent as a Serializable ArrayList, so StatusItem must be serializable
                // for the activity to start.
                intent.putExtra("model_status", items);
                intent.putExtra("position", position);
                intent.putExtra("status", statusType);
                context.startActivity(intent);

                if(StartActivity.sessionCounter>=7) {
                    StartActivity.sessionCounter=0;
                    InterstitialAdHelper.showInterstitialAd(context);
                }

            }
        });
    }

    public void setOnEmptyListener(OnStatusEmptyListener listener) {
        emptyListener = listener;
    }

    public interface OnStatusEmptyListener {
        void onListEmpty();
    }

    /**
     * Holds the row's views, found once per inflated row_item layout.
     */
    public static class StatusViewHolder extends RecyclerView.ViewHolder {
        ImageView videoIcon;
        FancyButton shareButton;
        ImageView statusImage;

        public StatusViewHolder(View itemView) {
            super(itemView);
            shareButton = (FancyButton) itemView.findViewById(R.id.imgDownloadShare);
            statusImage = (ImageView) itemView.findViewById(R.id.imgStatus);
            videoIcon = (ImageView) itemView.findViewById(R.id.txtVideoImage);
        }
    }public boolean isSaveBlocked() {
        return saveBlocked;
    }
}
