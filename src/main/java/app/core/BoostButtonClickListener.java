/*
 * Click handler that calls BoostFragment.startBoost for any click on its view, whichever view it
 * is.
 */
package app.core;

import android.view.View;

final class BoostButtonClickListener implements View.OnClickListener {
    BoostButtonClickListener(BoostFragment fragment) {
        this.fragment = fragment;
    }

    private BoostFragment fragment;

    @Override
    public final void onClick(View view) {
        this.fragment.startBoost();
    }
}
