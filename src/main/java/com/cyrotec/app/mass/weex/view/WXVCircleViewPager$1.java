package com.cyrotec.app.mass.weex.view;

import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.matrix.trace.core.AppMethodBeat;

@NBSInstrumented
class WXVCircleViewPager$1 implements ViewPager.OnPageChangeListener {
    final WXVCircleViewPager pager;

    WXVCircleViewPager$1(WXVCircleViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {
        AppMethodBeat.i(8967);
        // Listeners must not add listeners from inside a callback, because the for-each iterator
        // would throw ConcurrentModificationException.
        for (ViewPager.OnPageChangeListener pageChangeListener : this.pager.pageChangeListeners) {
            pageChangeListener.onPageScrolled(position, arg1, arg2);
        }
        AppMethodBeat.o(8967);
    }

    @Override
    public void onPageSelected(int position) {
        AppMethodBeat.i(8968);
        // The enter and exit calls bracket the dispatch loop and must stay paired.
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
        // The state is stored before dispatch, because scrollTo reads it to block drags while
        // scrolling is disabled.
        this.pager.scrollState = state;
        this.pager.getCirclePageAdapter();
        this.pager.superGetCurrentItem();

        for (ViewPager.OnPageChangeListener pageChangeListener : this.pager.pageChangeListeners) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
        AppMethodBeat.o(8969);
    }
}
