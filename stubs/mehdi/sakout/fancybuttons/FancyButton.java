// Stand-in for the fancybuttons library's FancyButton, which no registry here serves: a plain
// button that layouts hold and that shows its word (android:text).
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FancyButton extends Button {

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
