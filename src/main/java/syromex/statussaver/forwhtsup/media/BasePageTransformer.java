package syromex.statussaver.forwhtsup.media;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Hands each page to the subclass's onTransform while its rotation is enabled.
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    protected abstract boolean isRotationEnabled();

    protected abstract void onTransform(View page, float position);

    @Override
    public void transformPage(View page, float position) {
        if (isRotationEnabled()) {
            onTransform(page, position);
        }
    }
}
