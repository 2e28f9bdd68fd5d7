// Replacement for the vendored swipe-menu list: one button of a row's menu (title, colours, width).
package com.prirator.thirdparty.com.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    private String title;
    private Drawable background = new ColorDrawable(0xffd32f2f);
    private int titleColor = 0xffffffff;
    private int titleSize = 16;
    private int width;

    /**
     * New items start 80 dp wide, with a red background and a white 16-size title. In the public
     * SwipeMenuListView library, an item has no width, background or title colour until the caller
     * sets them.
     */
    public SwipeMenuItem(Context context) {
        this.width = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
