/*
 * Runnable that ends the given pager's scroll and then repopulates the pager around its current
 * item.
 */
package app.core;

import com.solvivia.it.verticalpager.ViewPager;

public final class PagerRunnable implements Runnable {

	private ViewPager pager;

	public PagerRunnable(ViewPager pager) {
		this.pager = pager;
	}

	@Override
	public final void run() {
		ViewPager.endScroll(pager);
		pager.populate(pager.currentItem);
	}

}
