package app.core;

import android.view.View;

/** ViewCompat's API 16 calls. */
class ViewCompatJB {
    static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }

    static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }

    static int getAccessibilityLiveRegion(View view) {
        return view.getImportantForAccessibility();
    }

    static void setImportantForAccessibility(View view, int mode) {
        view.setImportantForAccessibility(mode);
    }
}
