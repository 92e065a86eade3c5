package syromex.statussaver.forwhtsup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

/**
 * Shared toolbar, permission, dialog and toast helpers for the activities.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Request codes for permission requests. They must stay distinct so their results can be told
     * apart.
     */
    protected static final int REQUEST_PERMISSION_1 = 101;
    protected static final int REQUEST_PERMISSION_2 = 102;
    private AlertDialog dialog;
    private Toolbar toolbar;

    protected int getColorCompat(int resId) {
        return ContextCompat.getColor(getApplicationContext(), resId);
    }

    protected void setupToolbar() {
        setupToolbarTitle("");
    }

    /**
     * Expects a layout containing R.id.toolbar to be set already. That toolbar becomes the support
     * action bar.
     */
    protected void setupToolbarTitle(String title) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
    }

    /**
     * This method gives a chance to show a rationale why your application needs a permission before asking for it to user.
     * If the rationale should not be shown, the permission is requested directly.
     *
     * @param permission    permission to be requested
     * @param needExplain   - message to be shown
     * @param permissionReq - request code for the permission request
     */
    protected void requestPermissionWithRationale(final String permission, String needExplain, final int permissionReq) {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            //user has not checked the 'never show again' checkbox: you can show the rationale now
            showAlertDialog(getString(R.string.permission_title_rationale), needExplain, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface view, int which) {
                    ActivityCompat.requestPermissions(BaseActivity.this, new String[]{permission}, permissionReq);
                }
            }, getString(R.string.label_ok), null, getString(R.string.label_cancel));
        } else {
            //no rationale to show, request permission now.
            ActivityCompat.requestPermissions(this, new String[]{permission}, permissionReq);
        }
    }

    /**
     * Show an alert dialog with custom buttons
     *
     * @param title                 is the dialog title
     * @param message               is a message to the user
     * @param positiveClickListener is for positive button action
     * @param positiveText          button text
     * @param negativeClickListener is for negative button action
     * @param negativeText          button text
     */
    protected void showAlertDialog(@Nullable String title, @Nullable String message,
                                   @Nullable DialogInterface.OnClickListener positiveClickListener, @NonNull String positiveText,
                                   @Nullable DialogInterface.OnClickListener negativeClickListener, @NonNull String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, positiveClickListener);
        builder.setNegativeButton(negativeText, negativeClickListener);

        // Kept so onStop can dismiss it. Only the most recently shown dialog is tracked.
        dialog = builder.show();
    }

    /**
     * showHomeAsUp turns the up arrow on or off.
     */
    protected void setupToolbarWithHomeButton(String title, boolean showHomeAsUp) {
        setupToolbarTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    @SuppressLint("WrongConstant")
    protected void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Sends titles to the support action bar, so an action bar must already be set, for example by
     * setupToolbarTitle.
     */
    @Override
    public void setTitle(CharSequence title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    protected void onStop() {
        // Dismissing here keeps a dialog from outliving the stopped activity.
        super.onStop();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
