// Stand-in for the flexbox-layout library (not served in a support-library build): a RecyclerView layout manager
// that lays items left to right in rows, wrapping to a new row when one is full, scrolling vertically. Items
// whose LayoutParams have a flex grow share a row's free width. The one-letter setters are the names the app's
// code calls (flex direction, wrap, justify content, align items); only wrap changes the layout here.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int flexWrap = 1;
    private int scrollY;
    private int contentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    /** Flex wrap: 0 keeps every item on one row, 1 wraps. */
    public void c(int wrap) {
        flexWrap = wrap;
    }

    /** Flex direction; this stand-in lays out rows only. */
    public void b(int direction) {
    }

    /** Justify content; rows start at the left here. */
    public void e(int justify) {
    }

    /** Align items; items sit at the top of their row here. */
    public void d(int align) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof ViewGroup.MarginLayoutParams
                ? new LayoutParams((ViewGroup.MarginLayoutParams) lp) : new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int width = getWidth() - getPaddingRight() - left;
        int y = getPaddingTop();
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        // Every item is laid out and stays attached, on screen or not, whereas the library's
        // FlexboxLayoutManager lays out only the rows near the viewport and recycles the rest.
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = outerWidth(view);
            // Any non-zero wrap value wraps rows downward, so flexbox's wrap-reverse (2) acts like
            // wrap (1) in this stub.
            if (flexWrap != 0 && !row.isEmpty() && rowWidth + w > width) {
                y += layoutRow(row, left, width - rowWidth, y);
                row.clear();
                rowWidth = 0;
            }
            row.add(view);
            rowWidth += w;
        }
        if (!row.isEmpty()) {
            y += layoutRow(row, left, width - rowWidth, y);
        }
        contentHeight = y + getPaddingBottom();
        scrollY = Math.max(0, Math.min(scrollY, contentHeight - getHeight()));
        offsetChildrenVertical(-scrollY);
    }

    private int outerWidth(View view) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
    }

    /** Lays out one row from top, growing items into the free width; returns the row's height. */
    private int layoutRow(List<View> row, int left, int free, int top) {
        float grow = 0;
        for (View view : row) {
            if (view.getLayoutParams() instanceof LayoutParams) {
                grow += ((LayoutParams) view.getLayoutParams()).flexGrow;
            }
        }
        int x = left;
        int height = 0;
        for (View view : row) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (free > 0 && grow > 0 && lp instanceof LayoutParams && ((LayoutParams) lp).flexGrow > 0) {
                int extra = (int) (free * ((LayoutParams) lp).flexGrow / grow);
                view.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth() + extra, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
            }
            int w = outerWidth(view);
            int h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            layoutDecoratedWithMargins(view, x, top, x + w, top + h);
            x += w;
            height = Math.max(height, h);
        }
        return height;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(scrollY + dy, contentHeight - getHeight()));
        int consumed = target - scrollY;
        scrollY = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {

        private float flexGrow;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /** Flex grow: this item's share of its row's free width. */
        public void a(float grow) {
            flexGrow = grow;
        }
    }
}
