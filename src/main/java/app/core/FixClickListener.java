/*
 * Click listener that forwards each click on its view to the owning controller's repair method.
 */
package app.core;

import android.view.View;

final class FixClickListener implements View.OnClickListener {
    private BaseController owner;

    FixClickListener(BaseController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.repair();
    }
}
