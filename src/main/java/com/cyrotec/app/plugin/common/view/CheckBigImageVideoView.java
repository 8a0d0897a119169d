/*
 * Keeps every page's view in the pages list and hands those same objects to a ViewPager adapter,
 * which attaches and detaches them on demand. setUpView rebuilds the list and deleteCurrent trims
 * it, and both notify the adapter, whose getItemPosition lets the pager drop views that left the
 * list. Videos are paused whenever the selection changes, the list is rebuilt or a page is
 * deleted, and the page indicator is recomputed after each of these.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-size viewer of photos and videos, one per page, with the page number on top. Photos
 * (file_type 0) load with Universal Image Loader and a tap on one closes the viewer; videos play
 * their v_url in a VideoView, paused when their page is left. Type "video" shows only the video at
 * the given path. A certified item shows the cert image in a corner; where deleting is allowed,
 * the delete button takes the shown page out.
 */
public class CheckBigImageVideoView extends FrameLayout {
    private final ViewPager pager;
    private final TextView indicator;
    private final ImageView certBadge;
    private final ImageView deleteButton;
    /**
     * The single source of pages: the adapter reads its count and views from here. Any change must
     * be followed by notifyDataSetChanged.
     */
    private final List<View> pages = new ArrayList<>();

    public CheckBigImageVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is its own view, since instantiateItem returns the view it
                // added.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                int index = pages.indexOf(object);
                // A page gone from the list reports POSITION_NONE so the pager removes it. A page
                // still present reports its current index, so pages after a deleted one shift
                // down.
                return index < 0 ? POSITION_NONE : index;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every video is paused, so none keeps playing after its page is left. Nothing
                // starts the newly shown video; that is left to onStartVideo.
                pauseVideos();
                showIndicator();
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        certBadge = new ImageView(context);
        certBadge.setVisibility(GONE);
        addView(certBadge, new LayoutParams(dp(48), dp(48), Gravity.TOP | Gravity.START));
        deleteButton = new ImageView(context);
        deleteButton.setImageResource(android.R.drawable.ic_menu_delete);
        deleteButton.setVisibility(GONE);
        deleteButton.setOnClickListener(v -> deleteCurrent());
        addView(deleteButton, new LayoutParams(dp(48), dp(48), Gravity.TOP | Gravity.END));
    }

    /**
     * Shows the entities (or, for type "video", the video at videoPath) from page position on.
     * teacher_id is not shown.
     */
    public void setUpView(List<VideoPicPreviewEntity> entities, String videoPath, String type, boolean is_cert,
                          String teacher_id, String certImage, int position, boolean canonDelete) {
        // Videos on the old pages are paused before the list is cleared, because after that they
        // can no longer be reached.
        pauseVideos();
        pages.clear();
        if ("video".equals(type)) {
            pages.add(videoPage(videoPath));
        } else if (entities != null) {
            for (VideoPicPreviewEntity entity : entities) {
                // Any file_type other than 0 is treated as a video.
                pages.add(entity.getFile_type() == 0 ? imagePage(entity.getPre_url()) : videoPage(entity.getV_url()));
            }
        }
        pager.getAdapter().notifyDataSetChanged();
        // Clamps the position to the list. With 3 pages, 5 becomes 2 and -1 becomes 0; with no
        // pages it is 0.
        pager.setCurrentItem(Math.max(0, Math.min(position, pages.size() - 1)), false);
        showIndicator();
        // The badge shows only when the item is certified and an image is given, the same test
        // that guards loading it.
        certBadge.setVisibility(is_cert && !TextUtils.isEmpty(certImage) ? VISIBLE : GONE);
        if (is_cert && !TextUtils.isEmpty(certImage)) {
            ImageLoader.getInstance().displayImage(uri(certImage).toString(), certBadge);
        }
        deleteButton.setVisibility(canonDelete ? VISIBLE : GONE);
    }

    /** Pauses the video of the shown page. */
    public void onPauseVideo() {
        VideoView video = currentVideo();
        if (video != null) {
            video.pause();
        }
    }

    /** Starts the video of the shown page. */
    public void onStartVideo() {
        VideoView video = currentVideo();
        if (video != null) {
            video.start();
        }
    }

    private VideoView currentVideo() {
        int current = pager.getCurrentItem();
        // The bound check covers an empty list, where the pager still reports item 0.
        if (current < pages.size() && pages.get(current) instanceof VideoView) {
            return (VideoView) pages.get(current);
        }
        return null;
    }

    private void pauseVideos() {
        for (View page : pages) {
            if (page instanceof VideoView) {
                ((VideoView) page).pause();
            }
        }
    }

    private void deleteCurrent() {
        if (pages.isEmpty()) {
            return;
        }
        pauseVideos();
        // The adapter is notified before showIndicator, so the indicator reads the current item
        // and count as they stand after the removal.
        pages.remove(pager.getCurrentItem());
        pager.getAdapter().notifyDataSetChanged();
        showIndicator();
        if (pages.isEmpty()) {
            // Deleting the last page hides the whole viewer, just as a tap on a photo does.
            setVisibility(GONE);
        }
    }

    private void showIndicator() {
        // Shown one-based: the first of four pages reads "1/4"; an empty list shows nothing.
        indicator.setText(pages.isEmpty() ? "" : (pager.getCurrentItem() + 1) + "/" + pages.size());
    }

    private View imagePage(String url) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> {
            pauseVideos();
            // Hiding rather than removing leaves the view and its pages in place until the next
            // setUpView.
            setVisibility(GONE);
        });
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(uri(url).toString(), image);
        }
        return image;
    }

    private View videoPage(String url) {
        VideoView video = new VideoView(getContext());
        if (!TextUtils.isEmpty(url)) {
            video.setVideoURI(uri(url));
        }
        return video;
    }

    /** A local path as a file uri, anything else as it is. */
    private static Uri uri(String url) {
        // A leading slash marks a local path, so "/sdcard/a.mp4" becomes a file uri. Any other
        // string is parsed unchanged.
        return url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url);
    }

    private int dp(int value) {
        // Converts dp to pixels, rounded: 48 at density 2.75 gives 132.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
