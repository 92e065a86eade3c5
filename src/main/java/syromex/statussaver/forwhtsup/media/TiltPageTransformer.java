/*
 * Tilts each page around its bottom centre as it scrolls, more as it moves further from the
 * centre.
 */
package syromex.statussaver.forwhtsup.media;

import android.view.View;

public class TiltPageTransformer extends BasePageTransformer {
    private static final float rotationDegrees = -15;

    @Override
    protected boolean isRotationEnabled() {
        return true;
    }

    @Override
    protected void onTransform(View page, float position) {
        float height = page.getHeight();
        page.setPivotX(page.getWidth() * .5f);
        page.setPivotY(height);
        // Angle is -15 × position × -1.25: position 1 gives 18.75 degrees, -1 gives -18.75, and
        // the centred page at 0 stays upright.
        page.setRotation(rotationDegrees * position * -1.25f);
    }
}
