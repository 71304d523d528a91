/*
 * A Scroller for a ViewPager that makes every scroll last 2000 ms. Both startScroll overloads pass
 * that fixed duration to the superclass, so any duration a caller requests has no effect.
 */
package app.core;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.solvivia.it.verticalpager.ViewPager;

public final class FixedDurationScroller extends Scroller {
    private ViewPager pager;

    public FixedDurationScroller(ViewPager pager, Context context, DecelerateInterpolator interpolator){
        super(context, interpolator);
        this.pager = pager;
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy){
        super.startScroll(startX, startY, dx, dy, 2000);
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy, int duration){
        super.startScroll(startX, startY, dx, dy, 2000);
    }

}
