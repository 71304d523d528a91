package app.core;

import android.view.View;

/** ViewCompat's API 9 calls; this one reads the over-scroll mode, whose default is 2 there. */
class ViewCompatGB {
    static int getImportantForAccessibility(View view) {
        return view.getOverScrollMode();
    }
}
