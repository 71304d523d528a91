package com.solvivia.it.verticalpager;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import app.core.FixedDurationScroller;
import app.core.MotionEventCompat;
import app.core.PageSettleRunnable;
import app.core.PagerRunnable;
import app.core.ParcelableCreatorAdapter;
import app.core.ParcelableFactory;
import app.core.VelocityTrackerCompat;
import app.core.ViewCompat;
import app.core.ViewPagerIndexComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * The app's vertical pager: one page a screen height, paged by a vertical drag or fling, with its
 * pages from a support PagerAdapter.
 */
public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public static class ItemInfo {
        public Object object;
        public int position;
    }

    public static class SavedState extends View.BaseSavedState {
        int position;
        Parcelable adapterState;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in, ClassLoader loader) {
            super(in);
            if (loader == null) loader = getClass().getClassLoader();
            position = in.readInt();
            adapterState = in.readParcelable(loader);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
            out.writeParcelable(adapterState, flags);
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
                ParcelableFactory.createCreator(new ParcelableCreatorAdapter());
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;
    private static final int MIN_FLING_VELOCITY = 400;
    private static final Comparator COMPARATOR = new ViewPagerIndexComparator();

    public int currentItem;
    private PagerAdapter adapter;
    private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
    private final Scroller scroller;
    private final Runnable endScrollRunnable = new PagerRunnable(this);
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            stepScroll();
        }
    };
    private OnPageChangeListener listener;
    private int scrollState = SCROLL_STATE_IDLE;
    private boolean firstLayout = true;
    private boolean inLayout;
    private boolean beingDragged;
    private float lastMotionY;
    private float initialMotionY;
    private int activePointerId = -1;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int maximumVelocity;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new FixedDurationScroller(this, context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.startUpdate(this);
            for (ItemInfo ii : items) adapter.destroyItem(this, ii.position, ii.object);
            adapter.finishUpdate(this);
            items.clear();
            scrollTo(0, 0);
        }
        adapter = newAdapter;
        if (adapter != null) {
            if (firstLayout) requestLayout();
            else populate(currentItem);
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnPageChangeListener(OnPageChangeListener l) {
        listener = l;
    }

    /** Selects the page, clamped to the adapter's range, with a smooth scroll once laid out. */
    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, !firstLayout, false);
    }

    void setCurrentItemInternal(int item, boolean smooth, boolean always) {
        if (adapter == null || adapter.getCount() <= 0) {
            currentItem = item;
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != currentItem;
        if (!changed && !always && !firstLayout && getScrollY() == item * getHeight()) return;
        currentItem = item;
        if (firstLayout) {
            requestLayout();
        } else {
            populate(item);
            if (smooth) {
                smoothScrollTo(item * getHeight());
            } else {
                completeScroll();
                scrollTo(0, item * getHeight());
            }
        }
        if (changed && listener != null) listener.onPageSelected(item);
    }

    /** Instantiates the pages next to the item and destroys the rest. */
    public void populate(int newCurrentItem) {
        if (adapter == null) return;
        int count = adapter.getCount();
        if (count <= 0) return;
        currentItem = Math.max(0, Math.min(newCurrentItem, count - 1));
        int start = Math.max(0, currentItem - 1);
        int end = Math.min(count - 1, currentItem + 1);
        adapter.startUpdate(this);
        for (Iterator<ItemInfo> it = items.iterator(); it.hasNext();) {
            ItemInfo ii = it.next();
            if (ii.position < start || ii.position > end) {
                adapter.destroyItem(this, ii.position, ii.object);
                it.remove();
            }
        }
        for (int pos = start; pos <= end; pos++) {
            if (infoForPosition(pos) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = pos;
                ii.object = adapter.instantiateItem(this, pos);
                items.add(ii);
            }
        }
        Collections.sort(items, COMPARATOR);
        ItemInfo current = infoForPosition(currentItem);
        adapter.setPrimaryItem(this, currentItem, current != null ? current.object : null);
        adapter.finishUpdate(this);
        if (!inLayout) requestLayout();
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) if (ii.position == position) return ii;
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) if (adapter.isViewFromObject(child, ii.object)) return ii;
        return null;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (inLayout) addViewInLayout(child, index, params);
        else super.addView(child, index, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        inLayout = true;
        populate(currentItem);
        inLayout = false;
        int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) child.measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h != oldh && !firstLayout) post(new PageSettleRunnable(this));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = child.getVisibility() != GONE ? infoForChild(child) : null;
            if (ii == null) continue;
            int top = getPaddingTop() + ii.position * height;
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        if (firstLayout) {
            firstLayout = false;
            scrollTo(0, currentItem * height);
        }
    }

    private void setScrollState(int newState) {
        if (scrollState == newState) return;
        scrollState = newState;
        if (listener != null) listener.onPageScrollStateChanged(newState);
    }

    /** Marks the scroll as over; the end-scroll runnable then repopulates. */
    public static void endScroll(ViewPager pager) {
        pager.setScrollState(SCROLL_STATE_IDLE);
    }

    /** Finishes a running scroll at once. */
    public static void completeScroll(ViewPager pager) {
        pager.completeScroll();
    }

    private void completeScroll() {
        boolean settling = scrollState == SCROLL_STATE_SETTLING;
        if (settling) {
            scroller.abortAnimation();
            scrollTo(scroller.getFinalX(), scroller.getFinalY());
            ViewCompat.postOnAnimation(this, endScrollRunnable);
        }
    }

    private void smoothScrollTo(int y) {
        int sy = getScrollY();
        int dy = y - sy;
        if (dy == 0) {
            completeScroll();
            populate(currentItem);
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        scroller.startScroll(0, sy, 0, dy);
        ViewCompat.postOnAnimation(this, scrollStep);
    }

    /** One frame of a smooth scroll; each frame asks for the next until the scroller is done. */
    private void stepScroll() {
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            pageScrolled(scroller.getCurrY());
            ViewCompat.postOnAnimation(this, scrollStep);
            return;
        }
        completeScroll();
    }

    private void pageScrolled(int y) {
        int height = getHeight();
        if (listener == null || height <= 0) return;
        int position = y / height;
        int offsetPixels = y - position * height;
        listener.onPageScrolled(position, (float) offsetPixels / height, offsetPixels);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            endDrag();
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && beingDragged) return true;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(ev);
                break;
            case MotionEvent.ACTION_DOWN:
                lastMotionY = initialMotionY = ev.getY();
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                beingDragged = scrollState == SCROLL_STATE_SETTLING;
                if (beingDragged) {
                    scroller.abortAnimation();
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }
        trackVelocity(ev);
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) return false;
        trackVelocity(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                lastMotionY = initialMotionY = ev.getY();
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) startDragIfMoved(ev);
                if (beingDragged) {
                    float y = MotionEventCompat.getY(ev, MotionEventCompat.getPointerIndex(ev, activePointerId));
                    float scrollY = getScrollY() + lastMotionY - y;
                    lastMotionY = y;
                    int bottom = (adapter.getCount() - 1) * getHeight();
                    scrollY = Math.max(0, Math.min(scrollY, bottom));
                    scrollTo(getScrollX(), (int) scrollY);
                    pageScrolled((int) scrollY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (beingDragged) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocity = (int) VelocityTrackerCompat.getYVelocity(velocityTracker, activePointerId);
                    float y = MotionEventCompat.getY(ev, MotionEventCompat.getPointerIndex(ev, activePointerId));
                    int height = Math.max(1, getHeight());
                    int page = getScrollY() / height;
                    float offset = (float) (getScrollY() - page * height) / height;
                    int target;
                    if (Math.abs(y - initialMotionY) > touchSlop && Math.abs(velocity) > MIN_FLING_VELOCITY) {
                        target = velocity > 0 ? page : page + 1;
                    } else {
                        target = (int) (page + offset + 0.5f);
                    }
                    setCurrentItemInternal(target, true, true);
                    endDrag();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    setCurrentItemInternal(currentItem, true, true);
                    endDrag();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = MotionEventCompat.getActionIndex(ev);
                lastMotionY = MotionEventCompat.getY(ev, index);
                activePointerId = MotionEventCompat.getPointerId(ev, index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                lastMotionY = MotionEventCompat.getY(ev, MotionEventCompat.getPointerIndex(ev, activePointerId));
                break;
        }
        return true;
    }

    private void startDragIfMoved(MotionEvent ev) {
        int index = MotionEventCompat.getPointerIndex(ev, activePointerId);
        if (index < 0) return;
        float y = MotionEventCompat.getY(ev, index);
        if (Math.abs(y - lastMotionY) > touchSlop) {
            beingDragged = true;
            setScrollState(SCROLL_STATE_DRAGGING);
            lastMotionY = y;
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int index = MotionEventCompat.getActionIndex(ev);
        if (MotionEventCompat.getPointerId(ev, index) == activePointerId) {
            int newIndex = index == 0 ? 1 : 0;
            lastMotionY = MotionEventCompat.getY(ev, newIndex);
            activePointerId = MotionEventCompat.getPointerId(ev, newIndex);
            if (velocityTracker != null) velocityTracker.clear();
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
    }

    private void endDrag() {
        beingDragged = false;
        activePointerId = -1;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState ss = new SavedState(super.onSaveInstanceState());
        ss.position = currentItem;
        if (adapter != null) ss.adapterState = adapter.saveState();
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        if (adapter != null) adapter.restoreState(ss.adapterState, getClass().getClassLoader());
        setCurrentItemInternal(ss.position, false, true);
    }
}
