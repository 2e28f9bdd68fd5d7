/*
 * Builds ready-made view animations: slides in or out along one edge, fades in or out, and a
 * repeating flicker. Each factory call builds a new Animation and interpolator, so callers can
 * attach or change one without affecting another. The only shared value is the 450 ms default
 * duration. Slides and fades all use an accelerating curve and stamp their start time when
 * created. The flicker uses a linear curve, its own timing and no start stamp.
 */
package com.prirator.jshtcm.util;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 动画
 */
public class AnimationHelper {
    /**
     * 默认持续时间
     */
    private static final int DURATION = 450;

    /**
     * 从上方滑进的动画
     */
    public static Animation inTopAnimation() {
        // TranslateAnimation takes type/value pairs for fromX, toX, fromY and toY.
        // RELATIVE_TO_PARENT values are multiplied by the parent's size, so with a parent 800 px
        // tall the view starts 800 px above its slot (-1.0) and ends at its layout position (0).
        Animation inAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        // DURATION is in milliseconds. This step and the next three repeat unchanged in every
        // slide and fade factory below.
        inAnimation.setDuration(DURATION);
        // AccelerateInterpolator starts slowly and speeds up, so the view moves fastest just as it
        // reaches its end position.
        inAnimation.setInterpolator(new AccelerateInterpolator());
        // startNow sets the start time to the current animation clock at creation, rather than
        // leaving it for the first drawn frame.
        inAnimation.startNow();
        // fillAfter keeps its default, so when the animation ends the view is drawn at its own
        // layout position again unless the caller hides or moves it.
        return inAnimation;
    }

    /**
     * 从下方滑进的动画
     */
    public static Animation inBottomAnimation() {
        // This mirrors inTopAnimation. fromY is +1.0 of the parent's height, so the view starts
        // one parent height below its slot and rises into place.
        Animation inAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        inAnimation.setDuration(DURATION);
        inAnimation.setInterpolator(new AccelerateInterpolator());
        inAnimation.startNow();
        return inAnimation;
    }

    /**
     * 向上滑出的动画
     */
    public static Animation outTopAnimation() {
        // Out slides run the other way, from the layout position (0) to one parent size away. Here
        // toY is -1.0, which carries the view up past the parent's top edge.
        Animation outAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f);
        outAnimation.setDuration(DURATION);
        outAnimation.setInterpolator(new AccelerateInterpolator());
        outAnimation.startNow();
        return outAnimation;
    }

    /**
     * 向下滑出的动画
     */
    public static Animation outBottomAnimation() {
        Animation outAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f);
        outAnimation.setDuration(DURATION);
        outAnimation.setInterpolator(new AccelerateInterpolator());
        outAnimation.startNow();
        return outAnimation;
    }

    /**
     * 从左侧滑进的动画
     */
    public static Animation inLeftAnimation() {
        // In this horizontal variant, fromX is -1.0 of the parent's width. With a 1080 px wide
        // parent the view starts at -1080 px and slides right into place, and both Y values stay
        // 0.
        Animation inAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        inAnimation.setDuration(DURATION);
        inAnimation.setInterpolator(new AccelerateInterpolator());
        inAnimation.startNow();
        return inAnimation;
    }

    /**
     * 向左滑出的动画
     */
    public static Animation outLeftAnimation() {
        Animation outAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                -1f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        outAnimation.setDuration(DURATION);
        outAnimation.setInterpolator(new AccelerateInterpolator());
        outAnimation.startNow();
        return outAnimation;
    }

    /**
     * 向左滑出的动画（水平位移相对自身宽度）
     */
    public static Animation outLeftSelfAnimation() {
        // RELATIVE_TO_SELF scales by the view's own width instead of the parent's. A 300 px wide
        // item therefore moves exactly 300 px left, however wide its container is. The Y types
        // have no effect because both Y values are 0.
        Animation outAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        outAnimation.setDuration(DURATION);
        outAnimation.setInterpolator(new AccelerateInterpolator());
        outAnimation.startNow();
        return outAnimation;
    }

    /**
     * 从右侧滑进的动画
     */
    public static Animation inRightAnimation() {
        Animation inAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        inAnimation.setDuration(DURATION);
        inAnimation.setInterpolator(new AccelerateInterpolator());
        inAnimation.startNow();
        return inAnimation;
    }

    /**
     * 向右滑出的动画
     */
    public static Animation outRightAnimation() {
        Animation outAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                1f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        outAnimation.setDuration(DURATION);
        outAnimation.setInterpolator(new AccelerateInterpolator());
        outAnimation.startNow();
        return outAnimation;
    }

    /**
     * 向右滑出的动画（水平位移相对自身宽度）
     */
    public static Animation outRightSelfAnimation() {
        // As in outLeftSelfAnimation, the distance is one width of the view itself. Here toX is
        // +1.0, so the view ends just to the right of where it was drawn.
        Animation outAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        outAnimation.setDuration(DURATION);
        outAnimation.setInterpolator(new AccelerateInterpolator());
        outAnimation.startNow();
        return outAnimation;
    }

    /**
     * 渐隐渐现进入的动画
     */
    public static Animation inFadeAnimation() {
        // Alpha goes from fully transparent (0) to opaque (1) over the same 450 ms, using the same
        // accelerating curve as the slides.
        Animation inAnimation = new AlphaAnimation(0, 1);
        inAnimation.setDuration(DURATION);
        inAnimation.setInterpolator(new AccelerateInterpolator());
        inAnimation.startNow();
        return inAnimation;
    }

    /**
     * 渐隐渐现离开的动画
     */
    public static Animation outFadeAnimation() {
        Animation outAnimation = new AlphaAnimation(1, 0);
        outAnimation.setDuration(DURATION);
        outAnimation.setInterpolator(new AccelerateInterpolator());
        outAnimation.startNow();
        return outAnimation;
    }

    /**
     * 闪耀动画
     */
    public static Animation setFlickerAnimation() {
        // Alpha drops from 1 to 0 in 300 ms. REVERSE with repeatCount 3 gives four passes in all:
        // 1 to 0, 0 to 1, 1 to 0, 0 to 1. The blink therefore lasts 1200 ms and finishes fully
        // opaque.
        Animation outAnimation = new AlphaAnimation(1, 0);
        outAnimation.setDuration(300);
        // A linear curve keeps the fade rate the same in both directions, so every blink looks
        // alike.
        outAnimation.setInterpolator(new LinearInterpolator());
        outAnimation.setRepeatCount(3);
        outAnimation.setRepeatMode(Animation.REVERSE);
        // Unlike the other factories, this one does not call startNow, so its start time is left
        // for the framework to set when the animation runs.
        return outAnimation;
    }
}
