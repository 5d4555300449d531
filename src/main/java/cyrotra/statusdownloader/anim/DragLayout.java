/*
 * A FrameLayout whose first child is a back view and whose second child is a front view that can
 * be dragged only vertically through ViewDragHelper. As the front view rises above its laid-out
 * top, the back view fades in and grows. On release it slides to that top or to a collapsed top
 * that is derived from the back view's bottom. Pushing past the collapsed top from the collapsed
 * state calls GotoDetailListener and posts a settle after 500 ms. onFinishInflate must pick up
 * both children before measure and layout, because both use them.
 */
package cyrotra.statusdownloader.anim;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import cyrotra.statusdownloader.StyleableAttrs;

public class DragLayout extends FrameLayout {

    final ViewDragHelper dragHelper;
    private final GestureDetectorCompat gestureDetector;
    /**
     * Top the front view snaps to when collapsed; onLayout sets it.
     */
    int collapsedTop = 0;
    View dragView;
    int initialLeft;
    private View backView;
    private int initialTop;
    private int topMargin;
    private int bottomMargin;
    /**
     * The constructor replaces this with the platform's scaled touch slop.
     */
    private int touchSlop = 5;
    /**
     * Either 1 or 2, set on each ACTION_DOWN by getCurrentState; onViewReleased picks its snap
     * rules by it.
     */
    private int state;
    private GotoDetailListener gotoDetailListener;



    public DragLayout(Context context) {
        this(context,null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.app,0,0);
        // Index 1 of StyleableAttrs.app gives the top margin and index 0 the bottom margin, each 0
        // when unset.
        topMargin = (int) typedArray.getDimension(1, 0);
        bottomMargin = (int) typedArray.getDimension(0, 0);
        typedArray.recycle();

        // A sensitivity above 1 shrinks the helper's touch slop, so a drag starts after less
        // movement.
        dragHelper = ViewDragHelper.create(this, 10.f, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_TOP);

        gestureDetector = new GestureDetectorCompat(context, new ScrollGestureListener());
        gestureDetector.setIsLongpressEnabled(false);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }


    final void notifyGotoDetail(){
        if (gotoDetailListener != null){
            gotoDetailListener.onGotoDetail();
        }
    }

    private void scheduleSettle() {
        postDelayed(new SettleRunnable(this), 500);
    }

    // Fades and scales the back view depending on how far the drag view has moved up.
    private void updateDragEffects() {
        float alpha;
        if (dragView.getTop() > initialTop) {
            backView.setAlpha(0.f);
        } else {
            // Opacity grows by 0.01 per pixel, so the view is fully opaque 100 px above
            // initialTop; 40 px gives 0.4.
            alpha = (initialTop - dragView.getTop())*0.01f;

            if (alpha > 1.f) {
                alpha = 1.f;
            }

            backView.setAlpha(alpha);
            float scale;
            // Scale runs linearly from 0.5 at initialTop to 1 at collapsedTop: initialTop 400,
            // collapsedTop 0 and top 200 give fraction 0.5 and scale 0.75.
            int range = (initialTop - collapsedTop);
            int top = (dragView.getTop() - collapsedTop);
            float fraction = (float)top/range;
            // At or above collapsedTop the back view stays at full size.
            if ( top > 0 ){
                scale = 1 - ((1-(0.5f))*fraction);
            }else{
                scale = 1f;
            }
            backView.setScaleX(scale);
            backView.setScaleY(scale);
        }
    }

    final int getCurrentState() {
        // Within touchSlop of collapsedTop counts as collapsed (2); any other position returns 1.
        if (Math.abs(dragView.getTop() - collapsedTop) <= touchSlop){
            return 2;
        }
        return 1;
    }

    @Override
    public void computeScroll() {
        // Keeps the slide started by smoothSlideViewTo running frame by frame until the helper
        // reports it is done.
        if (dragHelper.continueSettling(true))
        {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        backView = getChildAt(0);
        dragView = getChildAt(1);

        dragView.setOnClickListener(new ToggleClickListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both detectors see every event; interception happens only when the helper would capture
        // and the scroll exceeds touchSlop, so plain taps reach the front view's click listener.
        boolean scrollIntercept = gestureDetector.onTouchEvent(ev);

        boolean viewIntercept = false;
        try {
            viewIntercept = dragHelper.shouldInterceptTouchEvent(ev);
        }catch (Exception e){

        }

        // The front view consumes the down event, so it is fed to the helper here; otherwise the
        // helper would lack the starting pointer when later events reach onTouchEvent.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            state = getCurrentState();
            dragHelper.processTouchEvent(ev);
        }
        return viewIntercept && scrollIntercept;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!changed) {
            return;
        }

        super.onLayout(changed, left, top, right, bottom);

        initialLeft = (int) dragView.getX();
        initialTop = (int) dragView.getY();

        // Places the front view's bottom topMargin above the back view's bottom: a back bottom of
        // 1000, topMargin 50 and height 300 give 650.
        collapsedTop = backView.getBottom() - topMargin - dragView.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The local shadows the field, which is unchanged. A topMargin of 40, front height 400,
        // back height 600 and bottomMargin 10 give (40+200-300)/2-10 = -40.
        int topMargin = this.topMargin
                + dragView.getMeasuredHeight() / 2
                - backView.getMeasuredHeight() / 2;

        topMargin = topMargin / 2;
        topMargin -= bottomMargin;

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) backView.getLayoutParams();
        lp.setMargins(0, topMargin, 0, 0);

        backView.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            dragHelper.processTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

    public void setGotoDetailListener(GotoDetailListener gotoDetailListener) {
        this.gotoDetailListener = gotoDetailListener;
    }

    public interface GotoDetailListener{
        void onGotoDetail();
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == dragView;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (changedView == dragView) {
                updateDragEffects();
            }
        }

        @Override
        public int clampViewPositionHorizontal(View child, int pos, int dx) {
            // Returning the current left cancels every horizontal move.
            return child.getLeft();
        }

        // Dragging up gets more resistance the higher the view already is.
        @Override
        public int clampViewPositionVertical(View child, int pos, int dy) {
            int currentTop = child.getTop();
            if (pos > child.getTop()){
                // Downward moves follow at half the finger distance.
                return currentTop + (pos - currentTop)/2;
            }
            int topDelta = 0;
            // Upward, the divisor grows as the view climbs: 40 px up moves it 10 px at top 300 and
            // 5 px at top 100. Integer division can drop small moves to 0, such as -7/8.
            if (currentTop > 360) {
                topDelta = (pos - currentTop) / 2;
            } else if (currentTop > 240) {
                topDelta = (pos - currentTop) / 4;
            } else if (currentTop > 0) {
                topDelta = (pos - currentTop) / 8;
            } else if (currentTop > -120) {
                topDelta = (pos - currentTop) / 16;
            } else if (currentTop > -240) {
                topDelta = (pos - currentTop) / 32;
            } else if (currentTop > -360) {
                topDelta = (pos - currentTop) / 48;
            } else {
                topDelta = (pos - currentTop) / 64;

            }

            return currentTop + topDelta;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A nonzero range lets the helper count motion on that axis toward its slop and scales
            // its settle time.
            return 600;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return 600;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {

            int top = initialTop;
            // Not collapsed: collapse after rising more than 100 px or after an upward fling
            // faster than 800 px/s, otherwise return home.
            if (state == 1){
                if (initialTop - releasedChild.getTop() > 100 || yvel < -800) {
                    top = collapsedTop;
                } else {
                    top = initialTop;
                }

             } else {
                boolean isExpand = releasedChild.getTop() - collapsedTop > 100 || yvel > 800;
                top = isExpand ? initialTop : collapsedTop;
                // Collapsed and pushed above collapsedTop by more than touchSlop: with
                // collapsedTop 650 and slop 16, a release at 630 opens the detail and skips the
                // slide.
                if (!isExpand && collapsedTop - releasedChild.getTop() > touchSlop) {
                    notifyGotoDetail();
                    scheduleSettle();
                    return;
                }
            }

            // True means motion remains, so invalidation is what drives computeScroll.
            if (dragHelper.smoothSlideViewTo(releasedChild, initialLeft, top)) {
                ViewCompat.postInvalidateOnAnimation(DragLayout.this);
            }
        }
    }
    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // True only when the combined movement exceeds touchSlop.
            return Math.abs(distanceY) + Math.abs(distanceX) > touchSlop;
        }
    }
}
