/*
 * Reveals a group of views one after another, each with its own animation. startViewsAnimation
 * hides the views that are visible. A background thread then posts one message per view at a fixed
 * interval to a Handler. On the Handler's thread, each message makes that view visible and starts
 * the animation the caller's AnimationCreater returns for its index.
 */
package com.prirator.jshtcm.app.member;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个工具类，用于Viewgroup的动画加载
 * 
 *
 */
public class AnimationHandler {

    /**
     * The index passed in is the view's position in the filtered list, not in the original array.
     */
    public interface AnimationCreater {
        Animation returnAnimationForGroupView(int viewsId);
    }

    /**
     * 传入View列表，启动动画 动画的执行是顺序的 每个动画的时间间隔为 flipTime
     * 
     * @param views
     *            view列表
     * @param flipTime
     *            动画的时间间隔
     */
    public static void startViewsAnimation(View[] views, int flipTime, final AnimationCreater animationCreater) {
        // Skips null and non-visible entries, so indices shift: {a, null, c} gives a index 0 and c
        // index 1. Kept views are hidden first so each appears only on its turn.
        final List<View> viewList = new ArrayList<View>();
        for (int i = 0; i < views.length; i++) {
            if (views[i] != null) {
                if (views[i].getVisibility() == View.VISIBLE) {
                    views[i].setVisibility(View.INVISIBLE);
                    viewList.add(views[i]);
                }
            }
        }
        // Created on the calling thread and bound to its Looper, so view changes run there rather
        // than on the worker thread.
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                viewList.get(msg.what).setVisibility(View.VISIBLE);
                Animation animation = animationCreater.returnAnimationForGroupView(msg.what);
                viewList.get(msg.what).setAnimation(animation);
                animation.start();
            }

        };

        // Posts index i, then sleeps flipTime ms; with three views and 500 ms they appear at about
        // 0, 500 and 1000 ms.
        new Thread() {
            public void run() {
                for (int i = 0; i < viewList.size(); i++) {
                    handler.sendEmptyMessage(i);
                    try {
                        Thread.sleep(flipTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }.start();

    }

}
