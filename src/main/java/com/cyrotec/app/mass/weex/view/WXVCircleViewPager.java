/*
 * WXVCircleViewPager is a vertical pager backed by a WXCirclePageAdapter that translates between
 * the adapter's raw page indexes and "real" item indexes. getCurrentItem and setCurrentItem work
 * in real indexes, while superGetCurrentItem and the page-change callbacks use raw ones. setup
 * installs one PageChangeDispatcher, which records the scroll state read by scrollTo and passes
 * each event on to every listener added through addOnPageChangeListener. Scrolling can be switched
 * off, which blocks touch-driven movement but not programmatic page changes. IllegalStateException
 * from measuring or changing pages gets one retry after notifyDataSetChanged.
 */
package com.cyrotec.app.mass.weex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.taobao.weex.ui.view.WXCirclePageAdapter;
import com.taobao.weex.ui.view.WXSmoothScroller;
import com.taobao.weex.ui.view.gesture.WXGesture;
import com.taobao.weex.ui.view.gesture.WXGestureObservable;
import com.taobao.weex.utils.WXLogUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class WXVCircleViewPager extends VerticalViewPager implements
        WXGestureObservable {
    private WXSmoothScroller smoothScroller;
    /**
     * Written by PageChangeDispatcher before other listeners run, and read by scrollTo.
     */
    int scrollState;
    private final int loopMode = 1;
    /**
     * Defaults to 3000; in this class it is only stored and returned.
     */
    private long intervalTime = 3000;
    private boolean scrollable = true;
    private float lastTouchX;
    private float lastTouchY;
    private boolean touchMoved = false;

    private WXGesture gestureListener;


    @SuppressLint("NewApi")
    public WXVCircleViewPager(Context context) {
        super(context);
        AppMethodBeat.i(8947);
        setup();
        AppMethodBeat.o(8947);
    }

    ArrayList<ViewPager.OnPageChangeListener> pageChangeListeners = new ArrayList<ViewPager.OnPageChangeListener>();


    @SuppressLint("NewApi")
    public WXVCircleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(8950);
        setup();
        AppMethodBeat.o(8950);
    }

    private void setup() {
        AppMethodBeat.i(8948);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setOnPageChangeListener(new PageChangeDispatcher(this));
        // Runs after the dispatcher is set; when not in edit mode it swaps in a WXSmoothScroller
        // through reflection.
        this.replaceScroller();
        AppMethodBeat.o(8948);
    }

    private void replaceScroller() {
        AppMethodBeat.i(8949);
        if (this.isInEditMode()) {
            AppMethodBeat.o(8949);
            return;
        }

        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Field interpolator = ViewPager.class
                    .getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            smoothScroller = new WXSmoothScroller(this.getContext(),
                    (Interpolator) interpolator.get(null));
            field.set(WXVCircleViewPager.this, smoothScroller);
        } catch (Exception e) {
            LocalLog.log(e);
            WXLogUtils.e("[CircleViewPager] postInitViewPager: ", e);
        }
        AppMethodBeat.o(8949);
    }

    @Override
    public int getCurrentItem() {
        AppMethodBeat.i(8951);
        int realCurrentItem = getRealCurrentItem();
        AppMethodBeat.o(8951);
        return realCurrentItem;
    }

    /**
     * Returns the raw item index of the underlying pager.
     */
    public int superGetCurrentItem() {
        AppMethodBeat.i(8952);
        int currentItem = super.getCurrentItem();
        AppMethodBeat.o(8952);
        return currentItem;
    }

    /**
     * Consumes touch events without scrolling while scrolling is disabled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppMethodBeat.i(8953);
        // Returning true consumes the event while scrolling is disabled, so the pager does not
        // move and the event is not passed up to parent views.
        if (!scrollable) {
            AppMethodBeat.o(8953);
            return true;
        }
        // A new gesture records its raw start coordinates and resets touchMoved.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getRawX();
            lastTouchY = event.getRawY();
            touchMoved = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (Math.abs(event.getRawY() - lastTouchX) > 24f) {
            } else if (Math.abs(event.getRawY() - lastTouchY) > 24f) {
            }
        }
        boolean handled = super.onTouchEvent(event);
        AppMethodBeat.o(8953);
        return handled;
    }

    /**
     * Ignores scrolling while dragging if scrolling is disabled.
     */
    @Override
    public void scrollTo(int x, int y) {
        AppMethodBeat.i(8954);
        // Only drag movement is blocked while scrolling is disabled; settling and programmatic
        // scrolls such as setCurrentItem still move the view.
        if (this.scrollable || this.scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
            super.scrollTo(x, y);
        }
        AppMethodBeat.o(8954);
    }

    @Override
    public void setCurrentItem(int item) {
        AppMethodBeat.i(8955);
        // Takes a real index and jumps without animation; for example, if getFirst() returns 3,
        // setCurrentItem(2) selects raw page 5.
        setRealItem(item);
        AppMethodBeat.o(8955);
    }

    public WXCirclePageAdapter getCirclePageAdapter() {
        AppMethodBeat.i(8956);
        WXCirclePageAdapter adapter = (WXCirclePageAdapter) getAdapter();
        AppMethodBeat.o(8956);
        return adapter;
    }

    public void setCirclePageAdapter(WXCirclePageAdapter wxCirclePageAdapter) {
        AppMethodBeat.i(8957);
        this.setAdapter(wxCirclePageAdapter);
        AppMethodBeat.o(8957);
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setCircle(boolean isCircle) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(8958);
        boolean superDispatch = super.dispatchTouchEvent(ev);
        if (gestureListener != null) {
            // The non-short-circuit | makes sure gestureListener.onTouch runs even when the pager
            // already handled the event.
            boolean handled = superDispatch | gestureListener.onTouch(this, ev);
            AppMethodBeat.o(8958);
            return handled;
        }
        AppMethodBeat.o(8958);
        return superDispatch;
    }

    public void destory() {
    }

    public void registerGestureListener(WXGesture listener) {
        gestureListener = listener;
    }

    @Override
    @Nullable
    public WXGesture getGestureListener() {
        return null;
    }

    public int getRealCurrentItem() {
        AppMethodBeat.i(8959);
        int position = super.getCurrentItem();
        // Requires a non-null WXCirclePageAdapter; a null adapter throws NullPointerException and
        // any other adapter type throws ClassCastException.
        int realPosition = ((WXCirclePageAdapter) getAdapter()).getRealPosition(position);
        AppMethodBeat.o(8959);
        return realPosition;
    }

    private void setRealItem(int position) {
        AppMethodBeat.i(8960);
        setItemSafely(((WXCirclePageAdapter) getAdapter()).getFirst() + position, false);
        AppMethodBeat.o(8960);
    }

    private void setItemSafely(int position, boolean smoothScroll) {
        AppMethodBeat.i(8961);
        // On IllegalStateException the adapter is notified and the move is tried once more. A
        // second failure propagates, and without an adapter the exception is only logged.
        try {
            super.setCurrentItem(position, smoothScroll);
        } catch (IllegalStateException e) {
            LocalLog.log(e);
            WXLogUtils.e(e.toString());
            if (getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
                super.setCurrentItem(position, smoothScroll);
            }
        }
        AppMethodBeat.o(8961);
    }

    public int getRealCount() {
        AppMethodBeat.i(8962);
        int realCount = ((WXCirclePageAdapter) getAdapter()).getRealCount();
        AppMethodBeat.o(8962);
        return realCount;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(8963);
        // Measuring uses the same single retry after notifyDataSetChanged as setItemSafely.
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IllegalStateException e) {
            LocalLog.log(e);
            WXLogUtils.e(e.toString());
            if (getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
        AppMethodBeat.o(8963);
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    private void scrollToNextPage() {
        AppMethodBeat.i(8964);
        // Advances by one raw index with smooth scrolling.
        setItemSafely(superGetCurrentItem() + 1, true);
        AppMethodBeat.o(8964);
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        AppMethodBeat.i(86399);
        // Duplicates are kept, and each added entry is called once per event.
        this.pageChangeListeners.add(pageChangeListener);
        AppMethodBeat.o(86399);
    }

    @NBSInstrumented
    static class PageChangeDispatcher implements ViewPager.OnPageChangeListener {
        final WXVCircleViewPager pager;

        PageChangeDispatcher(WXVCircleViewPager pager) {
            this.pager = pager;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            AppMethodBeat.i(8967);
            for (ViewPager.OnPageChangeListener pageChangeListener : this.pager.pageChangeListeners) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            AppMethodBeat.o(8967);
        }

        @Override
        public void onPageSelected(int position) {
            AppMethodBeat.i(8968);
            // The NBSActionInstrumentation enter and exit calls bracket the pass to the listeners.
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            for (ViewPager.OnPageChangeListener pageChangeListener : this.pager.pageChangeListeners) {
                pageChangeListener.onPageSelected(position);
            }
            NBSActionInstrumentation.onPageSelectedExit();
            AppMethodBeat.o(8968);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            AppMethodBeat.i(8969);
            // The state is stored before listeners run, so scrollTo already sees the new state
            // during their callbacks.
            this.pager.scrollState = state;
            this.pager.getCirclePageAdapter();
            this.pager.superGetCurrentItem();

            for (ViewPager.OnPageChangeListener pageChangeListener : this.pager.pageChangeListeners) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
            AppMethodBeat.o(8969);
        }
    }
}
