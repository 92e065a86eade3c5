package syromex.statussaver.forwhtsup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;
import syromex.statussaver.forwhtsup.media.ActionListener;
import syromex.statussaver.forwhtsup.media.StatusFiles;
import syromex.statussaver.forwhtsup.media.TiltPageTransformer;

/**
 * Full-screen pager over the saved statuses passed in the intent. The button below shares the
 * current status.
 */
public class SavedDetails extends BaseActivity {

    /**
     * The same key is used for the intent extra and the saved instance state.
     */
    public static final String EXTRA_SAVED_LIST = "model_saved";
    private ViewPager viewPager;
    private ArrayList<SavedItem> items;

    /**
     * Index of the page on screen, kept current by onPageSelected and saved across recreation.
     */
    private int position = 0;

    /**
     * Does nothing on the last page, as previousPage does nothing on the first.
     */
    public void nextPage() {
        if (viewPager.getCurrentItem() < items.size() - 1)
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    public void previousPage() {
        if (viewPager.getCurrentItem() >= 1)
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.app_status_details);

        // Saved state takes priority over the intent, so a recreated activity returns to the page
        // last viewed.
        Bundle state = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        items = (ArrayList<SavedItem>) state.getSerializable(EXTRA_SAVED_LIST);
        position = state.getInt("position", 0);

        setupToolbarWithHomeButton("", true);
        viewPager = (ViewPager) findViewById(R.id.pagerStatus);
        final SavedPagerAdapter pagerAdapter = new SavedPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        viewPager.setPageTransformer(true, new TiltPageTransformer());
        // Posted so it runs after the pager has attached its pages; only a video page acts on it.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                ((ActionListener) pagerAdapter.instantiateItem(viewPager, position)).onAccept();
            }
        });

        FancyButton shareButton = (FancyButton) findViewById(R.id.btn_download);
        shareButton.setText("Share");
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatusFiles.shareStatus(SavedDetails.this, items.get(position).filePath);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int selected) {
                // Starts the selected page and pauses the neighbour that was left.
                position = selected;
                ((ActionListener) pagerAdapter.instantiateItem(viewPager, selected)).onAccept();
                for (int neighbour = selected - 1; neighbour <= selected + 1; neighbour += 2) {
                    if (neighbour >= 0 && neighbour < items.size())
                        ((ActionListener) pagerAdapter.instantiateItem(viewPager, neighbour)).onDismiss();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(EXTRA_SAVED_LIST, items);
        outState.putInt("position", position);
        super.onSaveInstanceState(outState);
    }

    private class SavedPagerAdapter extends FragmentPagerAdapter {

        SavedPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return SavedDetailsFragment.newInstance(items.get(position));
        }

        @Override
        public int getCount() {
            return items.size();
        }
    }
}
