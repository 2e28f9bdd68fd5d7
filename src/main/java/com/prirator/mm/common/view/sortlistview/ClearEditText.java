/*
 * Shows a clear icon as the right compound drawable only while the text is not empty; a text
 * watcher checks the length again after each change. A touch released on the strip where the icon
 * sits empties the text and is consumed. Other touches go to the normal EditText handling. The
 * icon is sized to the text size.
 */
package com.prirator.mm.common.view.sortlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its end while it holds text; touching the icon empties it.
 */
public class ClearEditText extends EditText {

    private final Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // A square icon as wide as the text height in pixels; bounds must be set because
        // setCompoundDrawables draws a drawable with its bounds as they stand.
        int size = (int) getTextSize();
        clearIcon.setBounds(0, 0, size, size);
        super.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showClearIcon(s.length() > 0);
            }
        });
        showClearIcon(false);
    }

    private void showClearIcon(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hit test example: width 400, right padding 10 and a 40 px icon accept x above 350, and
        // only while the icon is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            // The text watcher then runs with length 0 and hides the icon.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
