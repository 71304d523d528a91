package app.core;

import android.view.View;

final class ClickForwarder2 implements android.view.View.OnClickListener {

	private BoostFragment owner;

	ClickForwarder2(BoostFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view) {
		// The clicked view is ignored; every click goes to onBoostClick.
		owner.onBoostClick();
	}
}
