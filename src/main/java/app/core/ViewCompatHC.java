package app.core;

import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.view.View;

/** ViewCompat's API 11 calls. */
class ViewCompatHC {
    static long getDelay() {
        return ValueAnimator.getFrameDelay();
    }

    static void setLayerType(View view, int layerType, Paint paint) {
        view.setLayerType(layerType, paint);
    }
}
