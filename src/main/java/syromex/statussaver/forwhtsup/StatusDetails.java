/*
 * Full-screen pager that shows a list of status items one per page, starting at a given position,
 * and lets the user save or share the item on the current page. On first launch the list, start
 * position and status type come from intent extras; after recreation they come from the
 * saved-instance bundle, which onSaveInstanceState fills with the same three keys. Page changes
 * keep the position field current and call onAccept on the selected page's ActionListener and
 * onDismiss on its neighbours. Saving runs in a background task behind a non-cancelable progress
 * dialog.
 */
package syromex.statussaver.forwhtsup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;
import syromex.statussaver.forwhtsup.media.ActionListener;
import syromex.statussaver.forwhtsup.media.StatusFiles;
import syromex.statussaver.forwhtsup.media.TiltPageTransformer;

public class StatusDetails extends BaseActivity {

    public static final String EXTRA_STATUS_LIST = "model_status";
    /**
     * Stays true only when the item opened first has fileType 2; in that case the first page
     * receives onAccept once the pager is set up.
     */
    boolean autoPlayEnabled = true;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private FancyButton downloadButton;

    private ArrayList<StatusItem> statuses;

    /**
     * Type of the shown statuses; 5 means recent statuses that can be downloaded,
     * any other type is shared instead
     */
    private int statusType;

    /**
     * Index of the page in view. It starts from the extra or the saved state, onPageSelected
     * updates it, and the download button reads it to pick the item.
     */
    private int position = 0;

    @SuppressLint("StaticFieldLeak")
    private void downloadStatus(final StatusItem model) {
        Log.d("myFilName", model.toString());
        // When a file with this name is already saved, a toast is shown and no save is attempted.
        if (StatusFiles.isSaved(model.fileName)) {
            StatusFiles.showToast(getApplicationContext(), "Already downloaded");
            return;
        }
        new AsyncTask<Void, Void, Boolean>() {

            private AlertDialog dialog;

            @Override
            protected Boolean doInBackground(Void... voids) {
                // Runs off the main thread; the Boolean from StatusFiles.saveStatusFile picks the
                // success or failure toast in onPostExecute.
                return StatusFiles.saveStatusFile(model.filePath);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);

                Handler h = new Handler();
                // Keeps the progress dialog up for one second after the save returns instead of
                // closing it at once.
                h.postDelayed(new DismissRunnable(),1000); //1000 milliseconds = 1second

                if (aBoolean) {
                    StatusFiles.showToast(getApplicationContext(), "Status saved");
                } else {
                    StatusFiles.showToast(getApplicationContext(), "Failed to save");
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Non-cancelable, so the user cannot close it while the save is running.
                dialog= new SpotsDialog(StatusDetails.this, "Downloading");

                dialog.setCancelable(false);
                dialog.show();
            }
            class DismissRunnable implements Runnable {
                @Override
                public void run() {
                    if(dialog.isShowing())
                        dialog.dismiss();
                }
            }

        }.execute();
    }

    public void nextPage() {
        if (viewPager != null) {
            // Moves forward only while not on the last page; with 5 items, page 4 stays put.
            if (viewPager.getCurrentItem() < statuses.size() - 1)
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    public void previousPage() {
        if (viewPager != null) {
            if (viewPager.getCurrentItem() >= 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clears the force-not-fullscreen flag before setting FLAG_FULLSCREEN, so the window shows
        // without the status bar.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.app_status_details);

        // A saved bundle takes priority over the intent so a recreated screen returns to the page
        // last shown; both sources default to position 0 and type 5.
        if (savedInstanceState != null) {
            statuses = (ArrayList<StatusItem
                    >) savedInstanceState.getSerializable(
                    EXTRA_STATUS_LIST);
            position = savedInstanceState.getInt("position", 0);
            statusType = savedInstanceState.getInt("status",
                    5);
        } else {
            statuses = (ArrayList<StatusItem>) getIntent()
                    .getSerializableExtra(EXTRA_STATUS_LIST);
            position = getIntent().getIntExtra("position", 0);
            statusType = getIntent().getIntExtra("status",
                    5);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = (ViewPager) findViewById(R.id.pagerStatus);

        downloadButton = (FancyButton) findViewById(R.id.btn_download);

        try {
            StatusItem currentItem = statuses.get(position);
            if (currentItem.fileType != 2) {
                autoPlayEnabled = false;
            }
            final StatusPagerAdapter pagerAdapter = new StatusPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(position);
            // Posted to the pager's queue so it runs after the adapter and current item have been
            // set.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (autoPlayEnabled) {
                        ActionListener actionListener = (ActionListener) pagerAdapter.instantiateItem(viewPager, position);
                        if (actionListener != null)
                            actionListener.onAccept();
                    }
                }
            });
            try {
                // Instantiates TiltPageTransformer reflectively through PageTransformerHolder; on
                // any failure the stack trace is printed and no custom transformer is set.
                viewPager.setPageTransformer(true, new PageTransformerHolder(TiltPageTransformer.class).transformerClass.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatusItem currentItem = statuses.get(position);
                    // Type 5 saves the current item to storage; every other type shares its file
                    // path instead.
                    if (statusType == 5) {
                        downloadStatus(currentItem);
                    } else {
                        StatusFiles.shareStatus(StatusDetails.this, currentItem.filePath);
                    }
                }
            });
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the position field in step so the download button and saved state act
                    // on the page now shown.
                    StatusDetails.this.position = position;
                    ActionListener actionListener = (ActionListener) pagerAdapter.instantiateItem(viewPager, position);
                    if (actionListener != null)
                        actionListener.onAccept();

                    // Each neighbour that exists gets onDismiss: on page 0 only the next page, on
                    // the last page only the previous one.
                    if (viewPager.getCurrentItem() < statuses.size() - 1) {
                        actionListener = (ActionListener) pagerAdapter.instantiateItem(viewPager, position + 1);
                        if (actionListener != null)
                            actionListener.onDismiss();
                    }
                    if (viewPager.getCurrentItem() > 0) {
                        actionListener = (ActionListener) pagerAdapter.instantiateItem(viewPager, position - 1);
                        if (actionListener != null)
                            actionListener.onDismiss();
                    }
                }
            });
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            // On an ArrayIndexOutOfBoundsException during setup, the screen shows a toast and
            // closes.
            showToast("Something went wrong try again");
            finish();
        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same three keys that onCreate reads back, so a recreated activity gets the
        // same list, page and type.
        outState.putSerializable(EXTRA_STATUS_LIST, statuses);
        outState.putInt("position", position);
        outState.putInt("status", statusType);
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds one StatusDetailsFragment per item when requested; the page-change code casts each
     * fragment to ActionListener, so every one returned has to implement it.
     */
    private class StatusPagerAdapter extends FragmentPagerAdapter {

        StatusPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return StatusDetailsFragment.newInstance(statuses.get(position));
        }

        @Override
        public int getCount() {
            return statuses.size();
        }
    }

    /**
     * Pairs a transformer class with its simple name, which toString returns.
     */
    private static final class PageTransformerHolder {
        final Class<? extends ViewPager.PageTransformer> transformerClass;
        final String transformerName;

        public PageTransformerHolder(Class<? extends ViewPager.PageTransformer> transformerClass) {
            this.transformerClass = transformerClass;
            this.transformerName = transformerClass.getSimpleName();
        }

        @Override
        public String toString() {
            return transformerName;
        }
    }
}
