/*
 * Click listener that forwards every click to onCancelClick of the PolicyFragment it was built
 * with; the view is unused.
 */
package app.core;

import android.view.View;

final class ForwardingClickListener implements View.OnClickListener {
    private PolicyFragment target;

    ForwardingClickListener(PolicyFragment fragment) {
        target = fragment;
    }

    @Override
    public void onClick(View view) {
        target.onCancelClick();
    }
}
