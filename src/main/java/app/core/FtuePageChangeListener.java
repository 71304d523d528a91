/*
 * Keeps the four page-indicator images on FtueActivity in step with the pager. The selected
 * position's indicator gets the green drawable and the other three get grey. It writes the
 * activity's indicator fields directly, so those views must be set before the first page change.
 * The scroll callbacks do nothing.
 */
package app.core;

import com.solvivia.it.R;
import com.solvivia.it.verticalpager.ViewPager;

final class FtuePageChangeListener implements ViewPager.OnPageChangeListener {

    private FtueActivity activity;

    FtuePageChangeListener(FtueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Each case sets all four indicators, not just the pair that changed, so the result does
        // not depend on the previous page. For example, moving from 3 to 1 greys page3Indicator
        // and greens page1Indicator in one pass. A position outside 0 to 3 leaves every image as
        // it was.
        switch (position) {
            case 0:
                this.activity.page0Indicator.setImageResource(R.drawable.selector_green);
                this.activity.page1Indicator.setImageResource(R.drawable.selector_grey);
                this.activity.page2Indicator.setImageResource(R.drawable.selector_grey);
                this.activity.page3Indicator.setImageResource(R.drawable.selector_grey);
                break;
            case 1:
                this.activity.page0Indicator.setImageResource(R.drawable.selector_grey);
                this.activity.page1Indicator.setImageResource(R.drawable.selector_green);
                this.activity.page2Indicator.setImageResource(R.drawable.selector_grey);
                this.activity.page3Indicator.setImageResource(R.drawable.selector_grey);
                break;
            case 2:
                this.activity.page0Indicator.setImageResource(R.drawable.selector_grey);
                this.activity.page1Indicator.setImageResource(R.drawable.selector_grey);
                this.activity.page2Indicator.setImageResource(R.drawable.selector_green);
                this.activity.page3Indicator.setImageResource(R.drawable.selector_grey);
                break;
            case 3:
                this.activity.page0Indicator.setImageResource(R.drawable.selector_grey);
                this.activity.page1Indicator.setImageResource(R.drawable.selector_grey);
                this.activity.page2Indicator.setImageResource(R.drawable.selector_grey);
                this.activity.page3Indicator.setImageResource(R.drawable.selector_green);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
