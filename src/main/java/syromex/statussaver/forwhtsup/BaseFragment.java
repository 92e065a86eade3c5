package syromex.statussaver.forwhtsup;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.widget.Toast;

public class BaseFragment extends Fragment {

    /**
     * This method is created to be used as a helper one while showing the Toast.
     * Used to decrease the amount of Toast's keystrokes
     *
     * @param msg is Toast's message that has to be displayed on the screen
     */
    @SuppressLint("WrongConstant")
    protected void showToast(String msg) {
        // Any exception while building or showing the toast is printed and swallowed, so callers
        // never see it.
        try {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
