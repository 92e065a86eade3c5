/*
 * Shows one saved file full screen, either as an image drawn by Glide or as a video, with left and
 * right tap zones that page through the host activity. The item arrives as a Serializable argument
 * written by newInstance and read back in onCreateView. A video is not loaded when the view is
 * built: onAccept sets its URI and starts playback once the player is prepared, and onDismiss
 * pauses it. onPause and onResume share wasPlaying so only a video that was actually playing when
 * paused is restarted.
 */
package syromex.statussaver.forwhtsup;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

import syromex.statussaver.forwhtsup.media.ActionListener;

public class SavedDetailsFragment extends BaseFragment implements ActionListener {

    public static String ARG_ITEM = "model";
    private SavedItem item;
    /**
     * True only between an onPause that paused a playing video and the next onResume, which
     * restarts it and clears the flag.
     */
    private boolean wasPlaying = false;
    private ImageView imageView;
    private VideoView videoView;
    private View prevButton;
    private View nextButton;

    /**
     * Stores the item under ARG_ITEM; onCreateView reads it from the arguments, so a fragment
     * created without this factory has no item to show.
     */
    public static SavedDetailsFragment newInstance(SavedItem modelSaved) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ITEM, modelSaved);
        SavedDetailsFragment fragment = new SavedDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onAccept() {
        // Only acts on the video layout: for an image item the VideoView is GONE and nothing
        // happens.
        if (videoView != null && videoView.getVisibility() == VideoView.VISIBLE) {
            videoView.setVideoURI(Uri.fromFile(new File(item.filePath)));
            videoView.setOnPreparedListener(new PreparedListener());
        }
    }

    @Override
    public void onDismiss() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.status_status_details, container, false);
        item = (SavedItem) getArguments().getSerializable(SavedDetailsFragment.ARG_ITEM);

        imageView = (ImageView) view.findViewById(R.id.imgStatus);
        videoView = (VideoView) view.findViewById(R.id.video_view);
        prevButton = view.findViewById(R.id.clickLeft);
        nextButton = view.findViewById(R.id.clickRight);

        // Both views start hidden and exactly one is shown: fileType 1 shows the image, and any
        // other value (2 for video) shows the VideoView, still without a URI until onAccept.
        imageView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        if (item.fileType == 1) {
            imageView.setVisibility(View.VISIBLE);
            // DiskCacheStrategy.NONE keeps Glide from writing its own disk copy of a file that
            // already lives on local storage.
            Glide.with(getActivity()).load(Uri.fromFile(new File(item.filePath))).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);

        } else {
            videoView.setVisibility(View.VISIBLE);
        }
        nextButton.setOnClickListener(new NextClickListener());
        prevButton.setOnClickListener(new PreviousClickListener());
        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onPause() {
        if (videoView.getVisibility() == VideoView.VISIBLE && videoView.isPlaying()) {
            videoView.pause();
            wasPlaying = true;
        }
        super.onPause();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onResume() {
        if (videoView.getVisibility() == VideoView.VISIBLE && wasPlaying) {
            videoView.start();
            wasPlaying = false;
        }
        super.onResume();
    }

    /**
     * Both tap listeners cast the host activity to SavedDetails, so this fragment must be hosted
     * by that activity or a tap throws ClassCastException.
     */
    class PreviousClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ((SavedDetails) getActivity()).previousPage();
        }
    }

    class NextClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ((SavedDetails) getActivity()).nextPage();
        }
    }

    /**
     * Starts playback as soon as the URI set in onAccept has been prepared.
     */
    class PreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            videoView.start();
        }
    }
}
