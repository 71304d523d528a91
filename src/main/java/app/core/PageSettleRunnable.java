package app.core;

import com.solvivia.it.verticalpager.VerticalViewPager;

public final class PageSettleRunnable implements Runnable {
    private VerticalViewPager pager;

    public PageSettleRunnable(final VerticalViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void run() {
        // The scroll in progress is completed first, so re-selecting the current page starts from
        // a settled position.
        VerticalViewPager.completeScroll(pager);
        pager.setCurrentItem(pager.currentItem);
    }
}
