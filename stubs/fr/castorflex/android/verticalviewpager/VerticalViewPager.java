// Stand-in for castorflex VerticalViewPager (not served here): an androidx ViewPager that pages vertically.
package fr.castorflex.android.verticalviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager turned on its side: a page transformer stacks the pages top to bottom, and touch
 * events reach the horizontal pager logic with x and y swapped, so a vertical drag turns pages.
 */
public class VerticalViewPager extends ViewPager {

    /**
     * The castorflex pager is its own vertical copy of the ViewPager code, not a subclass of the
     * androidx ViewPager.
     */
    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(true, new StackVertically());
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Maps the event's x onto the height and y onto the width. Applying it twice restores the
     * original coordinates.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(swapXY(ev));
        swapXY(ev);
        return handled;
    }

    /**
     * Cancels the horizontal offset ViewPager gives each page and moves the page by the same
     * fraction of the height instead.
     */
    private static final class StackVertically implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setTranslationX(-position * page.getWidth());
            page.setTranslationY(position * page.getHeight());
        }
    }
}
