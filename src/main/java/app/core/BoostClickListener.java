/*
 * Forwards each click on its view to the owning BoostFragment's onBoostClick, whichever view was
 * clicked.
 */
package app.core;

import android.view.View;

final class BoostClickListener implements android.view.View.OnClickListener {

	private BoostFragment owner;

	BoostClickListener(BoostFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view) {
		owner.onBoostClick();
	}
}
