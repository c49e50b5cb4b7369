/*
 * Draws a horizontally centred row of dots, one per page of the bound pager, with the current
 * page's dot in opaque white and the others in half-transparent white. setViewPager stores the
 * pager and registers a page-change listener that only invalidates the view. Each onDraw then
 * re-reads the adapter's count and current item, so the dots always reflect the pager at draw
 * time. Nothing is drawn until a pager with an adapter is bound, or while there is at most one
 * page.
 */
package cn.com.melnetia.asm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of the bound ViewPager; the current page's dot is filled white.
 */
public class CircleIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private ViewPager viewPager;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Both sizes are in pixels, scaled from dp by the screen density; at density 3 the radius
        // is 12px and the gap 30px.
        radius = 4 * density;
        gap = 10 * density;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Every call adds another listener to the pager; this class never removes one.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        if (count <= 1) {
            return;
        }
        // Width of all dots plus the gaps between them; at density 1 with 3 pages: 3*4*2 + 2*10 =
        // 44px.
        float rowWidth = count * radius * 2 + (count - 1) * gap;
        // Centre of the first dot, so that the row is centred; in a 100px-wide view: (100-44)/2 +
        // 4 = 32, giving centres 32, 50 and 68.
        float x = (getWidth() - rowWidth) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // The colour literal is ARGB, which is white at about half alpha for pages that aren't
            // current.
            paint.setColor(i == viewPager.getCurrentItem() ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + gap;
        }
    }
}
