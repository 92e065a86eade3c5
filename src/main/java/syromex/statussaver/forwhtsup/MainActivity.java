/*
 * Shows statuses in a three-tab pager (Image, Video, Saved), but builds the pager only once
 * write-external-storage permission is held. onCreate adds the tabs, then hasStoragePermission
 * either returns true and setupPager runs at once, or it starts a prompt whose granted result
 * later reaches setupPager through onRequestPermissionsResult. statusPrefs holds two flags across
 * launches: whether storage permission was requested before, and whether the how-to dialog has
 * been shown. Selecting a tab and finishing a clear both fetch the page fragment through
 * pagerAdapter and call its ActionCallback.onDone so the page can refresh. The options menu shares
 * the app, opens its store page, or clears saved statuses after a confirm dialog.
 */
package syromex.statussaver.forwhtsup;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import syromex.statussaver.forwhtsup.media.ActionCallback;
import syromex.statussaver.forwhtsup.media.PrefsHelper;
import syromex.statussaver.forwhtsup.media.StatusFiles;

public class MainActivity extends BaseActivity
{
    /**
     * Stays null until setupPager runs; ClearStatusTask checks for null before using it.
     */
    MainPagerAdapter pagerAdapter;
    private Dialog howToDialog;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PrefsHelper statusPrefs;

    /**
     * Returns true below API level M, where storage permission is granted at install, or when it
     * is already granted; otherwise it shows one of three prompts and returns false.
     */
    private boolean hasStoragePermission(final Activity activity)
    {
        boolean granted = true;

        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED))
        {
            // True when the user denied before without blocking further prompts, so an explanation
            // dialog comes first and Grant re-requests.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE"))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                        // Request code 100 is the one onRequestPermissionsResult checks.
                        ActivityCompat.requestPermissions(activity, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 100);
                    }
                });
                builder.setNegativeButton("Cancel", new CancelRationaleListener());
                builder.show();
            }
            else if (this.statusPrefs.getFlag("android.permission.WRITE_EXTERNAL_STORAGE"))
            {
                AlertDialog.Builder settingsBuilder = new AlertDialog.Builder(activity);
                settingsBuilder.setTitle("Need Storage Permission");
                settingsBuilder.setMessage("This app needs storage permission.");
                settingsBuilder.setPositiveButton("Grant", new OpenSettingsListener());
                settingsBuilder.setNegativeButton("Cancel", new CancelPermissionListener());
                settingsBuilder.show();
            }
            else
            {
                // First request ever: the flag is still unset, so the system prompt is shown
                // directly.
                ActivityCompat.requestPermissions(activity, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 100);
            }
            // Set in all three branches, so the next launch can tell a first request from a
            // repeated one.
            this.statusPrefs.putFlag("android.permission.WRITE_EXTERNAL_STORAGE", true);
            // False makes onCreate skip setupPager; onRequestPermissionsResult builds the pages
            // once the user grants.
            granted = false;
        }
        return granted;
    }

    private void setupPager()
    {
        // The page count comes from the tab count, which is 3 after onCreate, so the tabs must be
        // added before this call.
        this.pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this.tabLayout.getTabCount());
        this.viewPager.setAdapter(this.pagerAdapter);
        // Moves the tab indicator when the user swipes between pages.
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        // With three pages, a limit of 3 keeps every page fragment alive while switching tabs.
        this.viewPager.setOffscreenPageLimit(3);
        this.viewPager.setVisibility(View.VISIBLE);
        setupTabs();
        // The flag is set right after the dialog is shown, so the how-to appears once however it
        // is closed.
        if (!this.statusPrefs.isHowToShown())
        {
            showHowToDialog();
            this.statusPrefs.setHowToShown();
        }
    }

    private void setupTabs()
    {
        // Each tab gets its own TextView so TabSelectionListener can restyle it. Tab 0 starts bold
        // and white because the pager opens on page 0.
        for (int i = 0; i < this.tabLayout.getTabCount(); i++)
        {
            final TabLayout.Tab tab = this.tabLayout.getTabAt(i);
            if (tab != null)
            {
                TextView textView = new TextView(this);
                tab.setCustomView(textView);
                textView.setTextColor(getColorCompat(R.color.tab_unselected));
                // The params are read after setCustomView has run.
                textView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.setText(tab.getText());
                if (i == 0)
                {
                    textView.setTypeface(null, Typeface.BOLD);
                    textView.setTextColor(getColorCompat(R.color.white));
                }
            }
        }
        // Attached after every custom view exists, because the listener casts getCustomView to
        // TextView.
        this.tabLayout.setOnTabSelectedListener(new TabSelectionListener());
    }

    private void shareApp()
    {
        // A SEND intent with text/plain lets any sharing app take the subject and message; the
        // chooser lists them.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", "WhatsApp Status Downloader");
        intent.putExtra("android.intent.extra.TEXT", "Want to download all your friends WhatsApp status?\n\nDownload this app now.\n\n" + getString(R.string.app_name) + "\n\n");
        startActivity(Intent.createChooser(intent, "choose one"));
    }

    private void rateApp()
    {
        // If no installed app handles market: links, a toast is shown instead of a crash.
        String str = "market://details?id=" + getPackageName();
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("Not any app to handle this action");
        }
    }

    private void clearDownloads() {
        // Deleting files runs off the UI thread; the toast and page refresh come in onPostExecute.
        new ClearStatusTask().execute();
    }

    private void showHowToDialog()
    {
        // Does nothing while the dialog is already showing; an existing dialog is re-shown rather
        // than rebuilt.
        if ((this.howToDialog == null) || (!this.howToDialog.isShowing())) {
            if (this.howToDialog != null) {
                this.howToDialog.show();
            }
            else {
                // The pager stays hidden until the dialog button restores it.
                this.viewPager.setVisibility(View.GONE);
                this.howToDialog = new Dialog(this, R.style.MyAlertDialogTheme);
                this.howToDialog.setContentView(R.layout.howtouse);
                // Not cancelable, so back cannot close it while the pager is hidden; only its
                // button restores the pager.
                this.howToDialog.setCancelable(false);
                // The button id is the same one Howtouse wires, because both use the howtouse
                // layout.
                this.howToDialog.findViewById(R.id.btn_spotify).setOnClickListener(new HowToDismissListener());
                this.howToDialog.show();
            }
        }
    }


    public void onBackPressed()
    {
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status_main);
        String appName = getResources().getString(R.string.app_name);
        setupToolbarTitle(appName);
        this.statusPrefs = new PrefsHelper(this);
        this.viewPager = ((ViewPager)findViewById(R.id.pagerHome));
        this.tabLayout = ((TabLayout)findViewById(R.id.pages_tabs));
        // The tabs are added before the permission check because setupPager reads their count.
        this.tabLayout.addTab(this.tabLayout.newTab().setText("Image"));
        this.tabLayout.addTab(this.tabLayout.newTab().setText("Video"));
        this.tabLayout.addTab(this.tabLayout.newTab().setText("Saved"));
        this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // When this is false, the pager has no adapter until a granted result arrives.
        if (hasStoragePermission(this)) {
            setupPager();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 is the storage request sent by hasStoragePermission.
        if ((requestCode == 100) && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            setupPager();
        }
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public View onCreateView(View parent, String name, Context context, AttributeSet attrs)
    {
        return super.onCreateView(parent, name, context, attrs);
    }

    public View onCreateView(String name, Context context, AttributeSet attrs)
    {
        return super.onCreateView(name, context, attrs);
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.menu_share_app)
        {
            shareApp();
        }
        else if (item.getItemId() == R.id.menu_rate_app)
        {
            rateApp();
        }
        else if (item.getItemId() == R.id.menu_clear_downloads)
        {
            // The clear dialog only confirms; deletion starts in ClearConfirmListener.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Clear");
            builder.setMessage("Are you sure you want to clear all saved status?");
            builder.setPositiveButton("YES", new ClearConfirmListener());
            builder.setNegativeButton("NO", new DismissDialogListener());
            builder.show();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Maps a fixed position to each page, with its count taken from the tab count.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter
    {
        int count;

        public MainPagerAdapter(FragmentManager manager, int tabCount)
        {
            super(manager);
            this.count = tabCount;
        }

        public int getCount()
        {
            return this.count;
        }

        public Fragment getItem(int position)
        {
            Fragment fragment;
            // Position 0 is images, 1 is videos, and any other position gets the saved-status
            // page, so with three tabs position 2 is Saved.
            if (position == 0) {
                fragment = StatusListFragment.newInstance(5);
            }
            else if (position == 1) {
                fragment = VideoStatusListFragment.newInstance(5);
            }
            else {
                fragment = SavedStatusListFragment.newInstance(6);
            }
            return fragment;
        }
    }

    class TabSelectionListener
            implements TabLayout.OnTabSelectedListener
    {
        TabSelectionListener() {
        }

        public void onTabSelected(TabLayout.Tab tab) {
            MainActivity.this.viewPager.setCurrentItem(tab.getPosition());
            // The cast requires the custom TextView set in setupTabs; a tab added without one
            // would fail here.
            TextView textView = (TextView)tab.getCustomView();
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextColor(MainActivity.this.getColorCompat(R.color.white));
            // instantiateItem returns the fragment already attached for that position or creates
            // it. The cast requires each page fragment to implement ActionCallback.
            ActionCallback callback = (ActionCallback)MainActivity.this.pagerAdapter.instantiateItem(MainActivity.this.viewPager, tab.getPosition());
            if (callback != null) {
                callback.onDone();
            }
        }

        public void onTabUnselected(TabLayout.Tab tab) {
            TextView textView = (TextView)tab.getCustomView();
            textView.setTypeface(null, Typeface.NORMAL);
            textView.setTextColor(MainActivity.this.getColorCompat(R.color.tab_unselected));
        }

        public void onTabReselected(TabLayout.Tab tab)
        {
        }
    }

    class ClearConfirmListener
            implements DialogInterface.OnClickListener
    {
        ClearConfirmListener() {
        }

        public void onClick(DialogInterface dialog, int which) {
            MainActivity.this.clearDownloads();
        }
    }

    class DismissDialogListener
            implements DialogInterface.OnClickListener
    {
        DismissDialogListener() {
        }

        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * The Boolean result carries whether StatusFiles reported the clear as done.
     */
    private class ClearStatusTask extends AsyncTask<Void, Void, Boolean> {
        private ClearStatusTask() {
        }

        protected Boolean doInBackground(Void[] params) {
            return StatusFiles.clearSavedStatuses();
        }

        @Override
        protected void onPostExecute(Boolean cleared) {
            super.onPostExecute(cleared);
            // doInBackground always returns a value, so cleared is never null here.
            if (cleared) {
                MainActivity.this.showToast("Successfully cleared");
            }
            else {
                MainActivity.this.showToast("Failed to cleared");
            }
            // Without storage permission the pager has no adapter and no page to refresh.
            if ((MainActivity.this.pagerAdapter != null) && (MainActivity.this.viewPager.getCurrentItem() >= 0)) {
                // Refreshes the visible page so a Saved list drops the deleted files, for example
                // after a clear while on position 2.
                ActionCallback callback = (ActionCallback)MainActivity.this.pagerAdapter.instantiateItem(MainActivity.this.viewPager, MainActivity.this.viewPager.getCurrentItem());
                if (callback != null)
                    callback.onDone();
            }
        }
    }

    class CancelPermissionListener
            implements DialogInterface.OnClickListener
    {
        CancelPermissionListener() {
        }

        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    class OpenSettingsListener
            implements DialogInterface.OnClickListener
    {
        OpenSettingsListener() {
        }

        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            // Opens the system details screen for this package, where the user can turn on storage
            // permission; the toast says where to look.
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", MainActivity.this.getPackageName(), null);
            intent.setData(uri);
            MainActivity.this.startActivity(intent);
            MainActivity.this.showToast("Go to Permissions to Grant Storage");
        }
    }

    class CancelRationaleListener
            implements DialogInterface.OnClickListener
    {
        CancelRationaleListener() {
        }

        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    class HowToDismissListener
            implements View.OnClickListener
    {
        HowToDismissListener() {
        }

        public void onClick(View view) {
            // Closes the first-run dialog, shows the pager that showHowToDialog hid, then opens
            // WhatsApp.
            MainActivity.this.howToDialog.dismiss();
            MainActivity.this.viewPager.setVisibility(View.VISIBLE);
            StatusFiles.openWhatsApp(MainActivity.this);
        }
    }
}
