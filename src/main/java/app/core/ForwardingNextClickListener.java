/*
 * Click listener that forwards every click to handleNextClick of the SettingsFragment it was built
 * with; the view is unused.
 */
package app.core;

import android.view.View;

final class ForwardingNextClickListener implements View.OnClickListener {
    private SettingsFragment target;

    ForwardingNextClickListener(SettingsFragment fragment) {
        target = fragment;
    }

    @Override
    public void onClick(View v) {
        target.handleNextClick();
    }
}
