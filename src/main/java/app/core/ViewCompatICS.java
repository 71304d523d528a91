package app.core;

import android.view.View;

/** ViewCompat's API 14 calls; the two action tests ask whether the view can scroll that way. */
class ViewCompatICS {
    static boolean performAccessibilityAction(View view, int direction) {
        return view.canScrollHorizontally(direction);
    }

    static boolean isAccessibilityAction(View view, int direction) {
        return view.canScrollVertically(direction);
    }

    static void setAccessibilityDelegate(View view, Object delegate) {
        view.setAccessibilityDelegate((View.AccessibilityDelegate) delegate);
    }
}
