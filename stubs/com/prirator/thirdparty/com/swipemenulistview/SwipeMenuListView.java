// Replacement for the vendored SwipeMenuListView: rows swiped left show the creator's menu buttons, which are clickable.
package com.prirator.thirdparty.com.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private int disabledPosition = -1;
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private boolean swiping;
    private Row openRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    /** The row at this position gets no menu. */
    public void setDisableTouchPosition(int position) {
        this.disabledPosition = position;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float slop = 30 * getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                swiping = false;
                downX = ev.getX();
                downY = ev.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                View touched = downPosition == INVALID_POSITION ? null : getChildAt(downPosition - getFirstVisiblePosition());
                if (openRow != null && openRow != touched) {
                    openRow.showMenu(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY) && downPosition != INVALID_POSITION) {
                    View child = getChildAt(downPosition - getFirstVisiblePosition());
                    if (child instanceof Row) {
                        if (!swiping) {
                            // the list no longer treats this touch as a click or a scroll
                            swiping = true;
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.onTouchEvent(cancel);
                            cancel.recycle();
                        }
                        ((Row) child).showMenu(dx < 0);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** One list row: the adapter's view with the menu buttons beside it (hidden until swiped). */
    private class Row extends LinearLayout {

        final LinearLayout menuView;
        View content;
        int position;
        SwipeMenu menu;

        Row(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            menuView = new LinearLayout(context);
            menuView.setOrientation(HORIZONTAL);
            menuView.setVisibility(GONE);
        }

        void bind(View newContent, int position) {
            this.position = position;
            if (newContent != content) {
                removeAllViews();
                content = newContent;
                ViewGroup.LayoutParams given = content.getLayoutParams();
                addView(content, new LayoutParams(0, given != null ? given.height : LayoutParams.WRAP_CONTENT, 1));
                addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
            menuView.removeAllViews();
            menuView.setVisibility(GONE);
            menu = new SwipeMenu();
            if (menuCreator != null && position != disabledPosition) {
                menuCreator.create(menu);
            }
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                menuView.addView(button(menu.getMenuItems().get(i), i));
            }
        }

        private TextView button(SwipeMenuItem item, final int index) {
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextColor(item.getTitleColor());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setBackground(item.getBackground());
            button.setLayoutParams(new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu closes before the listener runs, and the listener's boolean result
                    // is ignored; in the SwipeMenuListView library, a listener that returns true
                    // keeps the menu open.
                    showMenu(false);
                    if (menuItemClickListener != null) {
                        menuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                }
            });
            return button;
        }

        void showMenu(boolean show) {
            if (show && menuView.getChildCount() == 0) {
                return;
            }
            menuView.setVisibility(show ? VISIBLE : GONE);
            if (show) {
                if (openRow != null && openRow != this) {
                    openRow.showMenu(false);
                }
                openRow = this;
            } else if (openRow == this) {
                openRow = null;
            }
        }
    }

    /** Puts each row of the caller's adapter into a Row; everything else goes to the caller's adapter. */
    private class MenuAdapter extends BaseAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row(parent.getContext());
            row.bind(adapter.getView(position, row.content, parent), position);
            return row;
        }
    }
}
