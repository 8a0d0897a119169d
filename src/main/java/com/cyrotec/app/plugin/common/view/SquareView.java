/*
 * Splits the nodes into pages of ten, stacks every page in this FrameLayout and keeps only the
 * current one visible. Auto-scroll is a Runnable that reposts itself: setAutoScrollEnable always
 * removes it and posts it again only with more than one page and a positive interval, so initData
 * and the setters can call it any number of times without starting a second chain. Each run calls
 * showNextPage, which moves the shared current index on and animates the old page out and the new
 * one in.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of entry nodes (icon over title, {@value #COLUMNS} by {@value #ROWS} a page). With
 * several pages and auto-scroll on (from the start, until turned off), the next page slides in
 * every interval, horizontally or vertically; after the last page comes the first. A tap on a
 * node opens its target url.
 */
public class SquareView extends FrameLayout {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private static final int COLUMNS = 5;
    private static final int ROWS = 2;

    /**
     * One child view per page, in order; current indexes into it.
     */
    private final List<View> pages = new ArrayList<>();
    private int current;
    private long interval = 3000;
    private int orientation = HORIZONTAL;
    private boolean autoScroll = true;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            showNextPage();
            // Reposting here keeps the loop running until removeCallbacks in setAutoScrollEnable
            // stops it.
            postDelayed(this, interval);
        }
    };

    public SquareView(Context context) {
        super(context);
    }

    public void initData(List<MainPageStructEntity.Node> nodes) {
        removeAllViews();
        pages.clear();
        // A new node list starts again at its first page.
        current = 0;
        int perPage = COLUMNS * ROWS;
        // E.g. 23 nodes give pages of 10, 10 and 3.
        for (int start = 0; start < nodes.size(); start += perPage) {
            View page = page(nodes.subList(start, Math.min(nodes.size(), start + perPage)));
            // Only the first page is visible; the others stay INVISIBLE, keeping their layout,
            // until showNextPage reveals them.
            page.setVisibility(start == 0 ? VISIBLE : INVISIBLE);
            pages.add(page);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Restarts the timer for the new page count, so a single page does not scroll.
        setAutoScrollEnable(autoScroll);
    }

    /** Milliseconds between pages. */
    public void setAutoScrollInterval(long interval) {
        this.interval = interval;
        // Reposting makes the new interval count from now instead of waiting for the pending page
        // change.
        setAutoScrollEnable(autoScroll);
    }

    /** {@link #HORIZONTAL} or {@link #VERTICAL}. */
    public void setAutoScrollOrientation(int orientation) {
        // Read at each page change, so no restart is needed; any value other than VERTICAL slides
        // horizontally.
        this.orientation = orientation;
    }

    public void setAutoScrollEnable(boolean enable) {
        autoScroll = enable;
        removeCallbacks(next);
        if (enable && pages.size() > 1 && interval > 0) {
            postDelayed(next, interval);
        }
    }

    private void showNextPage() {
        View out = pages.get(current);
        current = (current + 1) % pages.size();
        View in = pages.get(current);
        boolean vertical = orientation == VERTICAL;
        float distance = vertical ? getHeight() : getWidth();
        // Cancelling any running slide first lets a change that comes mid-animation start from
        // fresh positions.
        out.animate().cancel();
        in.animate().cancel();
        // The incoming page starts one full width (or height) beyond the view and slides to 0,
        // while the outgoing page slides the same distance the other way, both over 300ms.
        in.setTranslationX(vertical ? 0 : distance);
        in.setTranslationY(vertical ? distance : 0);
        in.setVisibility(VISIBLE);
        in.animate().translationX(0).translationY(0).setDuration(300).start();
        out.animate().translationX(vertical ? 0 : -distance).translationY(vertical ? -distance : 0)
                .setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        out.setVisibility(INVISIBLE);
                    }
                }).start();
    }

    private View page(List<MainPageStructEntity.Node> nodes) {
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        // Only as many rows as the nodes fill: 3 nodes give one row, 10 give two.
        for (int row = 0; row * COLUMNS < nodes.size(); row++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int column = 0; column < COLUMNS; column++) {
                int index = row * COLUMNS + column;
                // Empty slots get a blank view, so every row has five equal-weight cells and a
                // short last row keeps the same column widths.
                View cell = index < nodes.size() ? cell(nodes.get(index)) : new View(getContext());
                line.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            page.addView(line);
        }
        return page;
    }

    private View cell(final MainPageStructEntity.Node node) {
        int padding = dp(8);
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setPadding(0, padding, 0, padding);
        ImageView icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        cell.addView(icon, new LinearLayout.LayoutParams(dp(40), dp(40)));
        TextView title = new TextView(getContext());
        title.setText(node.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setPadding(0, padding / 2, 0, 0);
        cell.addView(title);
        // The icon is loaded from node.icon by the shared ImageLoader instance into the 40dp view.
        ImageLoader.getInstance().displayImage(node.icon, icon);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nodes without a target url do nothing on tap.
                if (!TextUtils.isEmpty(node.target_url)) {
                    PluginWorkHelper.jump(node.target_url);
                }
            }
        });
        return cell;
    }

    private int dp(int value) {
        // Converts dp to whole pixels by rounding, e.g. 8dp at density 1.5 gives 12.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
