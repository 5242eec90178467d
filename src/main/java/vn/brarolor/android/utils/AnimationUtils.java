/*
 * Plays preloaded open, close and top-slide animations on views and records whether each view was
 * last shown or hidden in a view tag. It extends the platform AnimationUtils so that loadAnimation
 * can be called directly. The four preloaded animations are single shared instances, so the
 * listener passed to a call replaces the one from the previous call for that animation.
 */
package vn.brarolor.android.utils;

import android.view.View;
import android.view.animation.Animation;

import vn.brarolor.android.R;

/**
 * Class to run animation
 */
public class AnimationUtils extends android.view.animation.AnimationUtils {

    /**
     * Loaded once when the class is initialised, using the application context, and shared by
     * every view that is animated.
     */
    static Animation animationOpen = AnimationUtils.loadAnimation(AppUtils.getContext(), R.anim.fab_open);

    static Animation animationClose = AnimationUtils.loadAnimation(AppUtils.getContext(), R.anim.fab_close);

    static Animation animationSlideInTop = AnimationUtils.loadAnimation(AppUtils.getContext(), R.anim.slide_in_top);
    static Animation animationSlideOutTop = AnimationUtils.loadAnimation(AppUtils.getContext(), R.anim.slide_out_top);


    /**
     * Values stored under the TAG_VIEW_SHOW_HIDE_STATUS tag, so callers can read whether a view
     * was last opened or closed.
     */
    public static final int VIEW_TAG_KEY_HIDE = 0x00000000;
    public static final int VIEW_TAG_KEY_SHOW = 0x00000001;


    public static void open(View view, Animation.AnimationListener animationListener) {
        animationOpen.setAnimationListener(animationListener);
        view.startAnimation(animationOpen);
        // The tag is set as soon as the animation starts, not when it ends, so the status already
        // reads as shown while the view is still animating.
        view.setTag(R.id.TAG_VIEW_SHOW_HIDE_STATUS, VIEW_TAG_KEY_SHOW);
    }

    public static void close(View view, Animation.AnimationListener animationListener) {
        animationClose.setAnimationListener(animationListener);
        view.startAnimation(animationClose);
        view.setTag(R.id.TAG_VIEW_SHOW_HIDE_STATUS, VIEW_TAG_KEY_HIDE);
    }

    public static void slideInTop(View view, Animation.AnimationListener animationListener) {
        // setFillAfter(true) keeps the view in the animation's end position after it finishes,
        // instead of snapping back.
        animationSlideInTop.setFillAfter(true);
        animationSlideInTop.setAnimationListener(animationListener);
        view.startAnimation(animationSlideInTop);
        view.setTag(R.id.TAG_VIEW_SHOW_HIDE_STATUS, VIEW_TAG_KEY_SHOW);
    }

    public static void slideOutTop(View view, Animation.AnimationListener animationListener) {
        animationSlideOutTop.setFillAfter(true);
        animationSlideOutTop.setAnimationListener(animationListener);
        view.startAnimation(animationSlideOutTop);
        view.setTag(R.id.TAG_VIEW_SHOW_HIDE_STATUS, VIEW_TAG_KEY_HIDE);
    }

    /**
     * Loads a new Animation on every call, so it does not share a listener or state with the
     * preloaded ones, and no status tag is written.
     */
    public static void runAnimation(View view, int animResId) {
        Animation animation = AnimationUtils.loadAnimation(AppUtils.getContext(), animResId);
        view.startAnimation(animation);
    }
}
