/*
 * Stand-in for SwipeMenuListView of the swipemenulistview library (not served by any registry here):
 * own code, written from the callers (hz_my_local_tab1, hz_my_local_2_tab1, hz_local_work_people,
 * hz_local_other_people). A ListView that wraps each adapter row so that the menu which the
 * SwipeMenuCreator builds sits beside it: dragging or flinging a row to the left shows the menu,
 * dragging it back to the right or touching elsewhere hides it; tapping a menu button reports the
 * row position, the row's SwipeMenu and the button's index.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private SwipeMenuCreator creator;
    private OnMenuItemClickListener menuItemClickListener;
    private OnSwipeListener swipeListener;
    private final int slop;
    /** The row whose menu shows, and the row under the current touch. */
    private Row openRow, touchRow;
    private float downX, downY;
    private int startOffset;
    /** swallow: the gesture began while a menu showed, so it never reaches the list as a click. */
    private boolean swiping, vertical, swallow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        swipeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openRow = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                swiping = vertical = swallow = false;
                touchRow = rowAt(x, y);
                if (openRow != null) {
                    if (openRow == touchRow && x - openRow.getLeft() >= openRow.getWidth() - openRow.getScrollX()) {
                        break; // on the menu: its buttons take the tap
                    }
                    swallow = true;
                    if (openRow != touchRow) {
                        openRow.scrollTo(0, 0);
                        openRow = null;
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - downX, dy = y - downY;
                if (!swiping && !vertical) {
                    if (Math.abs(dy) > slop && Math.abs(dy) >= Math.abs(dx)) {
                        vertical = true;
                    } else if (Math.abs(dx) > slop && touchRow != null && touchRow.menuWidth() > 0) {
                        swiping = true;
                        startOffset = touchRow.getScrollX();
                        if (!swallow) {
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                        if (swipeListener != null) {
                            swipeListener.onSwipeStart(touchRow.position);
                        }
                    }
                }
                if (swiping) {
                    int offset = (int) (startOffset - dx);
                    touchRow.scrollTo(Math.max(0, Math.min(touchRow.menuWidth(), offset)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    // a fling faster than 1000 px/s decides; otherwise the menu stays open past half its width
                    float v = (x - downX) * 1000 / Math.max(1, ev.getEventTime() - ev.getDownTime());
                    int w = touchRow.menuWidth();
                    boolean open = v < -1000 || (v <= 1000 && touchRow.getScrollX() > w / 2);
                    // Unlike the library, whose rows slide open and shut with a Scroller
                    // animation, this stub moves the row to its end offset in one step.
                    touchRow.scrollTo(open ? w : 0, 0);
                    openRow = open ? touchRow : null;
                    swiping = false;
                    if (swipeListener != null) {
                        swipeListener.onSwipeEnd(touchRow.position);
                    }
                    return true;
                }
                if (swallow) {
                    if (openRow != null && openRow == touchRow) {
                        openRow.scrollTo(0, 0);
                        openRow = null;
                    }
                    return true;
                }
                break;
        }
        return swallow || super.dispatchTouchEvent(ev);
    }

    private Row rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        View v = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        return v instanceof Row ? (Row) v : null;
    }

    /** One list row: the adapter's view, with the menu laid out to its right and scrolled into view. */
    private class Row extends ViewGroup {
        View content;
        LinearLayout menuView;
        SwipeMenu menu;
        int position;

        Row(View content) {
            super(SwipeMenuListView.this.getContext());
            setContent(content);
        }

        void setContent(View v) {
            if (v != content) {
                if (content != null) {
                    removeView(content);
                }
                content = v;
                addView(v, 0);
            }
        }

        /** Builds the menu on first use (the creator may be set after the adapter). */
        int menuWidth() {
            if (menuView == null && creator != null) {
                // Unlike the library, which builds a row's SwipeMenu when the adapter makes the
                // row and tags it with the row's view type so a creator can vary menus per row,
                // this stub builds it on the first sideways drag with no view type, so every row
                // gets the same buttons.
                menu = new SwipeMenu();
                creator.create(menu);
                menuView = new LinearLayout(getContext());
                for (int i = 0; i < menu.items.size(); i++) {
                    SwipeMenuItem item = menu.items.get(i);
                    TextView button = new TextView(getContext());
                    button.setText(item.title);
                    button.setTextColor(item.titleColor);
                    if (item.titleSize > 0) {
                        button.setTextSize(item.titleSize);
                    }
                    button.setGravity(Gravity.CENTER);
                    button.setBackground(item.background);
                    final int index = i;
                    button.setOnClickListener(v -> {
                        scrollTo(0, 0);
                        if (openRow == this) {
                            openRow = null;
                        }
                        if (menuItemClickListener != null) {
                            menuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    });
                    menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
                }
                addView(menuView);
            }
            int w = 0;
            if (menu != null) {
                for (SwipeMenuItem item : menu.items) {
                    w += item.width;
                }
            }
            return w;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            LayoutParams lp = content.getLayoutParams();
            if (lp != null && lp.height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            }
            content.measure(widthMeasureSpec, heightMeasureSpec);
            int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? content.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
            int h = content.getMeasuredHeight();
            if (menuView != null) {
                menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(w, h);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int w = r - l, h = b - t;
            content.layout(0, 0, w, h);
            if (menuView != null) {
                menuView.layout(w, 0, w + menuView.getMeasuredWidth(), h);
            }
        }
    }

    /** Hands the caller's adapter through, wrapping each of its views in a Row. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : null;
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            if (row == null) {
                row = new Row(content);
                row.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            } else {
                row.setContent(content);
                row.scrollTo(0, 0);
                if (openRow == row) {
                    openRow = null;
                }
            }
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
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
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
