/*
 * Implements a horizontal paging ViewGroup on top of a PagerAdapter. populate keeps a sorted
 * window of ItemInfo records for the current position and one neighbour on each side, and it
 * instantiates and destroys pages through the adapter to match. onLayout places each page at its
 * position times the page width, so changing page is just scrolling the whole group.
 * onInterceptTouchEvent decides whether a sideways drag starts; onTouchEvent then follows the
 * finger and, on release, picks a target page. scrollToItem settles on that page with the
 * Scroller, and computeScroll applies the Scroller's steps frame by frame.
 */
package cyrotra.statusdownloader.adapter;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.AbsSavedState;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * A horizontal pager: it keeps the current page and its two neighbours instantiated through a
 * PagerAdapter, follows a horizontal drag and settles on a page when the finger lifts.
 */
public class CustomViewPager extends ViewGroup {

    /**
     * Pairs the key object the adapter returned for a page with that page's position. infoForChild
     * maps a child view back to its record through isViewFromObject.
     */
    static class ItemInfo {
        Object object;
        int position;
    }

    /**
     * Length of the animated settle started by scrollToItem, in milliseconds.
     */
    private static final int SETTLE_DURATION = 400;

    /**
     * After populate, this holds only positions from curItem - 1 to curItem + 1, so at most three
     * entries, sorted with comparator.
     */
    private final ArrayList<ItemInfo> items = new ArrayList<>();
    private final PositionComparator comparator = new PositionComparator();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;

    private PagerAdapter adapter;
    private int curItem;
    /**
     * -1 means no restore is pending. onRestoreInstanceState sets it while there is no adapter,
     * and setAdapter uses it once and then clears it.
     */
    private int restoredCurItem = -1;
    private Parcelable restoredAdapterState;
    private ClassLoader restoredClassLoader;

    private VelocityTracker velocityTracker;
    private boolean dragging;
    private boolean unableToDrag;
    private float downX;
    private float downY;
    /**
     * The scroll offset when the drag began. Each move scrolls to this value plus the finger's
     * travel since downX.
     */
    private int dragStartScrollX;

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This Scroller animates the settle scrolls that scrollToItem starts; computeScroll reads
        // its position each frame.
        scroller = new Scroller(context, new EaseOutCubicInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setAdapter(PagerAdapter adapter) {
        // The old adapter's pages are destroyed inside a startUpdate/finishUpdate pair before the
        // adapter is swapped, so no page of the previous adapter is left among the children.
        if (this.adapter != null) {
            this.adapter.startUpdate(this);
            for (ItemInfo ii : items) {
                this.adapter.destroyItem(this, ii.position, ii.object);
            }
            this.adapter.finishUpdate(this);
            items.clear();
        }
        this.adapter = adapter;
        curItem = 0;
        scrollTo(0, 0);
        // State restored before any adapter existed is applied here. populate limits its window by
        // the adapter's count, but curItem itself is taken as it was saved.
        if (adapter != null && restoredCurItem >= 0) {
            adapter.restoreState(restoredAdapterState, restoredClassLoader);
            curItem = restoredCurItem;
            restoredCurItem = -1;
        }
        populate();
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void setCurrentItem(int item) {
        scrollToItem(item, false);
    }

    private void scrollToItem(int item, boolean smooth) {
        // With no pages, curItem and the scroll offset stay as they are.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Clamps the request to the adapter's range. With 3 items, 5 becomes 2 and -1 becomes 0.
        curItem = Math.max(0, Math.min(item, adapter.getCount() - 1));
        populate();
        // For example, page 2 with a page width of 1080 gives destX 2160. Before the first layout
        // the width is 0, so destX is 0, and onLayout then scrolls to the right page.
        int destX = curItem * getPageWidth();
        if (smooth) {
            int startX = getScrollX();
            // startScroll takes a distance, not a target, so the offset from the current scroll is
            // passed.
            scroller.startScroll(startX, 0, destX - startX, 0, SETTLE_DURATION);
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            scroller.abortAnimation();
            scrollTo(destX, 0);
        }
    }

    /**
     * Instantiates the current page and its neighbours and destroys the pages further away.
     */
    void populate() {
        if (adapter == null) {
            return;
        }
        adapter.startUpdate(this);
        // Window bounds: with curItem 0 and 3 items the window is 0..1; with curItem 2 it is 1..2.
        // An empty adapter gives 0..-1, so every page is destroyed and none is created.
        int first = Math.max(0, curItem - 1);
        int last = Math.min(adapter.getCount() - 1, curItem + 1);
        // Pages outside the new window are destroyed before the missing ones are instantiated, all
        // within the same update pair.
        for (Iterator<ItemInfo> it = items.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            if (ii.position < first || ii.position > last) {
                adapter.destroyItem(this, ii.position, ii.object);
                it.remove();
            }
        }
        for (int position = first; position <= last; position++) {
            if (infoForPosition(position) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = position;
                ii.object = adapter.instantiateItem(this, position);
                items.add(ii);
            }
        }
        Collections.sort(items, comparator);
        ItemInfo current = infoForPosition(curItem);
        // The current page may be null only if the window is empty, and the adapter is still told
        // which position is primary.
        adapter.setPrimaryItem(this, curItem, current != null ? current.object : null);
        adapter.finishUpdate(this);
        // New pages are only added by the adapter, so a layout pass is requested to place them at
        // their offsets.
        requestLayout();
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            if (adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    /**
     * The page width leaves out the horizontal padding, which matches the spacing onLayout uses.
     */
    private int getPageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child is measured to exactly the inner size, so each page fills one viewport.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int childHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each page is placed at paddingLeft + position × pageWidth; position 2 with width 1080
        // and no padding starts at 2160. A child that the adapter doesn't recognise is not laid
        // out.
        int pageWidth = r - l - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = infoForChild(child);
            if (ii != null) {
                int left = getPaddingLeft() + ii.position * pageWidth;
                child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                        getPaddingTop() + child.getMeasuredHeight());
            }
        }
        // When the size changes and no settle is running, the scroll is re-aligned to the current
        // page; this also fixes a setCurrentItem made while the width was still 0.
        if (changed && scroller.isFinished()) {
            scrollTo(curItem * pageWidth, 0);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Keeps asking for frames until the Scroller reports it has finished.
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Takes the gesture over from the page only once it moves sideways past the touch slop; taps
     * and vertical drags stay with the page.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // Each new gesture starts undecided.
                unableToDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !unableToDrag) {
                    float dx = Math.abs(ev.getX() - downX);
                    float dy = Math.abs(ev.getY() - downY);
                    // The drag starts only when the sideways travel passes the slop and exceeds
                    // the vertical travel. With a slop of 8, dx 20 and dy 5 starts a drag, while
                    // dx 5 and dy 20 sets unableToDrag and leaves the rest of the gesture to the
                    // page.
                    if (dx > touchSlop && dx > dy) {
                        startDrag(ev);
                    } else if (dy > touchSlop) {
                        unableToDrag = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                // Up and cancel end any drag and recycle the tracker before the page gets the
                // event.
                return false;
        }
        // Tracking starts before interception, so the velocity covers the early part of the
        // gesture too.
        trackVelocity(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no pages the pager doesn't consume touches.
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A gesture that no child consumed arrives here directly, so the slop check runs
                // again.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag(ev);
                }
                if (dragging) {
                    int maxScrollX = (adapter.getCount() - 1) * getPageWidth();
                    // When the finger moves 100 px left, scrollX grows by 100 and the next page
                    // slides in. The result is clamped to the range 0..(count - 1) × width, so
                    // 0..2160 for 3 pages 1080 wide.
                    int scrollX = dragStartScrollX + (int) (downX - ev.getX());
                    scrollTo(Math.max(0, Math.min(scrollX, maxScrollX)), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Units of 1000 give pixels per second, capped at maximumVelocity.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    float velocity = velocityTracker.getXVelocity();
                    int target;
                    if (Math.abs(velocity) > minimumVelocity) {
                        // A fast fling picks the neighbour. Negative x velocity means the finger
                        // moved left, which gives the next page.
                        target = velocity < 0 ? curItem + 1 : curItem - 1;
                    } else {
                        // A slow release snaps to the nearest page: scrollX 1700 with width 1080
                        // gives 1.57, which rounds to 2.
                        target = Math.round((float) getScrollX() / getPageWidth());
                    }
                    // The target is held to one page either side of curItem. From page 0 a right
                    // fling gives -1, which scrollToItem then clamps to 0.
                    scrollToItem(Math.max(curItem - 1, Math.min(target, curItem + 1)), true);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // A cancelled drag settles back on the current page.
                    scrollToItem(curItem, true);
                }
                endDrag();
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        // downX is reset here so the page follows the finger from this point on instead of jumping
        // by the slop distance.
        downX = ev.getX();
        dragStartScrollX = getScrollX();
        scroller.abortAnimation();
        if (getParent() != null) {
            // Stops ancestors from taking over the gesture once the pager owns the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void endDrag() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            // The tracker is released after recycle; trackVelocity obtains a new one on the next
            // event.
            velocityTracker = null;
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.position = curItem;
        if (adapter != null) {
            // The adapter's own state is saved only when there is an adapter; otherwise it stays
            // null in the parcel.
            state.adapterState = adapter.saveState();
        }
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any state that isn't this class's own goes to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // If there is already an adapter, the state is applied at once. Otherwise it is stored for
        // setAdapter, which applies it once an adapter is set.
        if (adapter != null) {
            adapter.restoreState(savedState.adapterState, savedState.loader);
            scrollToItem(savedState.position, false);
        } else {
            restoredCurItem = savedState.position;
            restoredAdapterState = savedState.adapterState;
            restoredClassLoader = savedState.loader;
        }
    }

    /**
     * The current position and the adapter's own state.
     */
    public static class SavedState extends AbsSavedState {
        /**
         * ParcelableCompat hands a class loader to the two-argument constructor, so adapterState
         * can be read.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                ParcelableCompat.newCreator(new SavedStateCreator());

        int position;
        Parcelable adapterState;
        ClassLoader loader;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            // When no loader is given, this class's own loader reads the adapter's parcelable.
            if (loader == null) {
                loader = getClass().getClassLoader();
            }
            position = in.readInt();
            adapterState = in.readParcelable(loader);
            // The loader is kept, not written out, so that restoreState can pass it on to the
            // adapter.
            this.loader = loader;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
            // The write order, position then adapterState, must match the read order in the Parcel
            // constructor.
            out.writeParcelable(adapterState, flags);
        }
    }
}
