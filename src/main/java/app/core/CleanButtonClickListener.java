/*
 * Click handler that calls CleanFragment.startClean for any click on its view, whichever view it
 * is.
 */
package app.core;

import android.view.View;

final class CleanButtonClickListener implements View.OnClickListener {
    CleanButtonClickListener(CleanFragment fragment) {
        this.fragment = fragment;
    }

    private CleanFragment fragment;

    @Override
    public final void onClick(View view) {
        this.fragment.startClean();
    }
}
