// Stand-in for the Weex SDK (not served): a pager adapter that repeats its pages in a circle.
package com.taobao.weex.ui.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages are the views added with {@link #addPageView}. With two or more, the pager sees them
 * repeated {@value #REPEAT} times, so it can scroll on in either direction; {@link #getFirst()} is
 * the index of the first page in the middle repetition.
 */
public class WXCirclePageAdapter extends PagerAdapter {
    private static final int REPEAT = 200;

    private final List<View> views = new ArrayList<>();
    /** Which view is shown at each live pager index. */
    private final Map<Integer, View> shown = new HashMap<>();

    public void addPageView(View view) {
        views.add(view);
        notifyDataSetChanged();
    }

    public int getRealCount() {
        return views.size();
    }

    /** The page index that pager index position shows. */
    public int getRealPosition(int position) {
        int count = views.size();
        return count == 0 ? 0 : position % count;
    }

    /** Pager index of the first page in the middle repetition (0 without repetition). */
    public int getFirst() {
        int count = views.size();
        return count > 1 ? count * (REPEAT / 2) : 0;
    }

    @Override
    public int getCount() {
        int count = views.size();
        return count > 1 ? count * REPEAT : count;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(getRealPosition(position));
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        shown.put(position, view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        shown.remove(position);
        // Few pages repeat close together; keep a view another live index still shows.
        if (!shown.containsValue(view)) {
            container.removeView(view);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
