/*
 * Sorts ViewPager.ItemInfo objects by ascending position. The sign of the position difference sets
 * the order, so equal positions compare as 0.
 */
package app.core;

import com.solvivia.it.verticalpager.ViewPager;

import java.util.Comparator;

public final class ViewPagerIndexComparator implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        return ((ViewPager.ItemInfo) a).position - ((ViewPager.ItemInfo) b).position;
    }
}
