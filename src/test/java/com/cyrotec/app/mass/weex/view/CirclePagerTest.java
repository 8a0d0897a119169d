/*
 * Builds a WXVCircleViewPager over a WXCirclePageAdapter of three text pages and selects page 1.
 * It checks that the pager maps real positions to the adapter's inner positions and back, and that
 * every added listener hears the selection. It also checks that the next page is laid out one
 * pager height below the current one rather than beside it.
 */
package com.cyrotec.app.mass.weex.view;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.taobao.weex.ui.view.WXCirclePageAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The vertical circle pager. */
@RunWith(RobolectricTestRunner.class)
public class CirclePagerTest {

    @Test
    public void pagesVerticallyMapsPositionsAndTellsEveryListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WXVCircleViewPager pager = new WXVCircleViewPager(activity);
        WXCirclePageAdapter adapter = new WXCirclePageAdapter();
        List<TextView> pages = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            TextView page = new TextView(activity);
            page.setText("page " + i);
            pages.add(page);
            adapter.addPageView(page);
        }
        pager.setCirclePageAdapter(adapter);
        List<Integer> first = new ArrayList<>();
        List<Integer> second = new ArrayList<>();
        // A second listener is added below to prove that each listener is told, not only the last
        // one added.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                first.add(position);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                second.add(position);
            }
        });
        activity.setContentView(pager);
        // setCurrentItem takes a real position, which the pager offsets by adapter.getFirst().
        pager.setCurrentItem(1);
        // Layout and the page change run as main-looper tasks, so the looper is idled before
        // anything is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, pager.getRealCount());
        // The inner item is getFirst() + 1, while getCurrentItem maps it back to 1.
        assertEquals(adapter.getFirst() + 1, pager.superGetCurrentItem());
        assertEquals(1, pager.getCurrentItem());
        // Listeners receive the inner position, not the real one.
        assertEquals(List.of(adapter.getFirst() + 1), first);
        assertEquals(first, second);
        View next = pages.get(2);
        // Page 2's top plus its translation sits one pager height below page 1's top, within 1 px,
        // so the pages are stacked vertically.
        assertEquals(pager.getHeight(), next.getTop() + next.getTranslationY() - pages.get(1).getTop(), 1f);
        // The horizontal translation cancels any sideways offset, leaving page 2 at page 1's left.
        assertEquals(pages.get(1).getLeft(), next.getLeft() + next.getTranslationX(), 1f);
    }
}
