package app.core;

import com.solvivia.it.verticalpager.ViewPager;

public final class PageSettleRunnable implements Runnable {
    private ViewPager pager;

    public PageSettleRunnable(final ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void run() {
        // The scroll in progress is completed first, so re-selecting the current page starts from
        // a settled position.
        ViewPager.completeScroll(pager);
        pager.setCurrentItem(pager.currentItem);
    }
}
