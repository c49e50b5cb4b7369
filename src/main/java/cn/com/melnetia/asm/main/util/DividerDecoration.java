/*
 * Draws solid divider strips between RecyclerView items and reserves the room they need.
 * getItemOffsets adds dividerSize pixels below each item (orientation 1) or to its right
 * (orientation 0), and onDraw paints a rectangle of that same size into each gap, so both methods
 * must agree on orientation and size.
 */
package cn.com.melnetia.asm.main.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import cn.com.melnetia.asm.R;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    /**
     * Only 1 and 0 pass the constructor; any other value throws.
     */
    private int orientation = 1;// 默认是垂直的
    private int dividerSize = 1;// 分割线的大小

    public DividerDecoration(Context context, int orientation, int dividerSize) {
        this.dividerSize = dividerSize;
        this.orientation = orientation;
        if (orientation != 1 && orientation != 0) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        // The dp argument is scaled by the screen density and truncated by the int cast, e.g. 1 dp
        // at density 1.5 gives 1.5, stored as 1 px.
        this.dividerSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerSize, context.getResources().getDisplayMetrics());
        // One paint, colored once from resources, is shared by every divider drawn.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(R.color.colorDivider));
        paint.setStyle(Paint.Style.FILL);
    }
    
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 1) {
            // Every item gets the offset, the last one included, so a strip also follows the final
            // item.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 1) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);

        }

    }

    // 画水平线
    private void drawVertical(Canvas c, RecyclerView parent) {
        // Each strip spans the parent's width inside its padding, not the child's own width.
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();

        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starting below the child's bottom margin keeps the strip inside the gap from
            // getItemOffsets rather than over the child.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + dividerSize;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    // 画垂直线
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + dividerSize;
            c.drawRect(left, top, right, bottom, paint);
        }
    }
}
