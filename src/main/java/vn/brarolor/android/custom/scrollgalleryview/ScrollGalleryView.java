/*
 * Builds a vertical gallery in code: a ViewPager of full images that takes the free height, above
 * a horizontally scrolling strip of square thumbnails. mListOfMedia feeds both parts. addMedia
 * appends to it and adds one thumbnail per item at the same index, and the pager adapter builds
 * each page from the item at its position. Loading goes through each MediaInfo's loader. Thumbnail
 * size and zoom are read when thumbnails and pages are created, so setThumbnailSize and setZoom
 * must be called before addMedia to affect them.
 */
package vn.brarolor.android.custom.scrollgalleryview;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import vn.brarolor.android.custom.scrollgalleryview.loader.MediaLoader;

/**
 * A pager of large images over a row of thumbnails. Each page and each thumbnail is loaded through
 * its MediaInfo's loader; tapping a thumbnail shows its page. The setters return this so calls can
 * be chained.
 */
public class ScrollGalleryView extends LinearLayout {
    /**
     * The largest scale a pinch can reach; 1 is the smallest.
     */
    private static final float MAX_ZOOM = 4f;

    /**
     * Index i in this list is both page i and thumbnail i; clearMedias empties both together.
     */
    private final List<MediaInfo> mListOfMedia = new ArrayList<>();
    private final ViewPager viewPager;
    private final LinearLayout thumbnailContainer;
    private final PagerAdapter pagerAdapter;
    private int thumbnailSize;
    private boolean zoomEnabled;

    /**
     * Passed instead of null because GlideImageLoader calls onSuccess without checking the
     * callback.
     */
    private static final MediaLoader.SuccessCallback NO_CALLBACK = new MediaLoader.SuccessCallback() {
        @Override
        public void onSuccess() {
        }
    };

    public ScrollGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        viewPager = new ViewPager(context);
        // A height of 0 with weight 1 gives the pager all the height the thumbnail strip leaves.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        thumbnailContainer = new LinearLayout(context);
        thumbnailContainer.setOrientation(HORIZONTAL);
        // The strip sits in a HorizontalScrollView so that thumbnails wider than the screen can be
        // scrolled.
        horizontalScrollView.addView(thumbnailContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(horizontalScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return mListOfMedia.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Zoom is decided when a page is built, so calling setZoom does not change pages
                // that already exist.
                if (zoomEnabled) {
                    enableZoom(imageView);
                }
                container.addView(imageView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mListOfMedia.get(position).getLoader().loadMedia(getContext(), imageView, NO_CALLBACK);
                // The ImageView itself is the page key, which is why isViewFromObject compares by
                // identity.
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            /**
             * Pages are rebuilt whenever the media change.
             */
            @Override
            public int getItemPosition(Object object) {
                // Without this, notifyDataSetChanged would keep the pages already built and show
                // stale images after clearMedias or addMedia.
                return POSITION_NONE;
            }
        };
        viewPager.setAdapter(pagerAdapter);
    }

    public void clearMedias() {
        mListOfMedia.clear();
        // The list is cleared before the notify, so the pager sees a count of 0 when it rebuilds.
        thumbnailContainer.removeAllViews();
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Size of the square thumbnails, in dp.
     */
    public ScrollGalleryView setThumbnailSize(int thumbnailSize) {
        this.thumbnailSize = thumbnailSize;
        return this;
    }

    /**
     * When on, pages added afterwards can be pinch-zoomed.
     */
    public ScrollGalleryView setZoom(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        return this;
    }

    /**
     * The pages are plain image views, so no fragment is added to the manager.
     */
    public ScrollGalleryView setFragmentManager(FragmentManager fragmentManager) {
        return this;
    }

    public ScrollGalleryView addMedia(List<MediaInfo> infos) {
        // dp are turned into pixels once per call; for example, 80 dp on a screen with density 2
        // gives 160 px. A size of 0, the default, makes zero-size thumbnails.
        int sizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thumbnailSize,
                getResources().getDisplayMetrics());
        for (MediaInfo info : infos) {
            // Taken before the add, so it is the new item's index. Adding 2 items to a gallery of
            // 3 gives positions 3 and 4.
            final int position = mListOfMedia.size();
            mListOfMedia.add(info);

            ImageView thumbnail = new ImageView(getContext());
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(position, true);
                }
            });
            thumbnailContainer.addView(thumbnail, new LayoutParams(sizePx, sizePx));
            info.getLoader().loadThumbnail(getContext(), thumbnail, NO_CALLBACK);
        }
        // One notify after the loop makes the pager pick up all the new pages at once.
        pagerAdapter.notifyDataSetChanged();
        return this;
    }

    public ScrollGalleryView setCurrentItem(int position) {
        // Jumps without animation, unlike a thumbnail tap.
        viewPager.setCurrentItem(position, false);
        return this;
    }

    /**
     * Pinch scales the page about its centre, between 1x and MAX_ZOOM. While two fingers are
     * down the pager does not take the gesture as a swipe.
     */
    private void enableZoom(final ImageView imageView) {
        final ScaleGestureDetector detector = new ScaleGestureDetector(getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // The scale builds up across events by multiplying the current scale. For
                        // example, 3.5 times a factor of 1.5 is 5.25, which is clamped to 4;
                        // pinching in below 1 stops at 1.
                        float scale = imageView.getScaleX() * detector.getScaleFactor();
                        scale = Math.max(1f, Math.min(scale, MAX_ZOOM));
                        imageView.setScaleX(scale);
                        imageView.setScaleY(scale);
                        return true;
                    }
                });
        imageView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getPointerCount() > 1) {
                    // Keeps the ViewPager from taking a two-finger gesture as a swipe. One-finger
                    // drags are still left to the pager.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                detector.onTouchEvent(event);
                // Returning true keeps the events coming to this view, so the detector sees the
                // whole gesture.
                return true;
            }
        });
    }
}
