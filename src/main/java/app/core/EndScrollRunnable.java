package app.core;

import com.solvivia.it.verticalpager.ViewPager;

public final class EndScrollRunnable implements Runnable {

	private ViewPager outerInstance;

	public EndScrollRunnable(ViewPager v_viewPager) {
		outerInstance = v_viewPager;
	}

	@Override
	public final void run() {
		// Ends the scroll first, then repopulates pages around the current item.
		ViewPager.endScroll(outerInstance);
		outerInstance.populate(outerInstance.currentItem);
	}

}
