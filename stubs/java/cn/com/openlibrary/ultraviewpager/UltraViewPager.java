// Stand-in for the UltraViewPager library (not served): a ViewPager in a FrameLayout with endless looping,
// auto scroll, a width:height ratio, a dot indicator and a click listener for taps on the pages.
package cn.com.openlibrary.ultraviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class UltraViewPager extends FrameLayout {

    public enum Orientation { HORIZONTAL, VERTICAL }

    /** Paging direction; the pages of this stand-in always move horizontally. */
    public enum ScrollMode { HORIZONTAL, VERTICAL }

    private static final int LOOP_COPIES = 1000;

    private final ViewPager viewPager;
    private final GestureDetector tapDetector;
    private PagerAdapter adapter;
    private LoopAdapter loopAdapter;
    private boolean infiniteLoop;
    private int autoScrollMs;
    private float ratio;
    private Indicator indicator;
    private View.OnClickListener clickListener;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (loopAdapter != null && loopAdapter.getCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(next < loopAdapter.getCount() ? next : 0, true);
            }
            scheduleAutoScroll();
        }
    };

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.invalidate();
                }
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onClick(UltraViewPager.this);
                }
                return false;
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        loopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        viewPager.setAdapter(loopAdapter);
        resetToStart();
        if (indicator != null) {
            indicator.requestLayout();
        }
    }

    private void resetToStart() {
        if (loopAdapter != null && infiniteLoop && adapter.getCount() > 1) {
            viewPager.setCurrentItem(adapter.getCount() * (LOOP_COPIES / 2), false);
        }
    }

    /** The current page as a position in the wrapped adapter. */
    public int getCurrentItem() {
        int count = adapter == null ? 0 : adapter.getCount();
        return count == 0 ? 0 : viewPager.getCurrentItem() % count;
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        if (this.infiniteLoop != infiniteLoop) {
            int current = getCurrentItem();
            this.infiniteLoop = infiniteLoop;
            if (loopAdapter != null) {
                loopAdapter.notifyDataSetChanged();
                int base = infiniteLoop && adapter.getCount() > 1 ? adapter.getCount() * (LOOP_COPIES / 2) : 0;
                viewPager.setCurrentItem(base + current, false);
            }
        }
    }

    /** Moves to the next page every intervalMs milliseconds; 0 stops. */
    public void setAutoScroll(int intervalMs) {
        autoScrollMs = intervalMs;
        scheduleAutoScroll();
    }

    private void scheduleAutoScroll() {
        removeCallbacks(autoScroll);
        if (autoScrollMs > 0 && isAttachedToWindow()) {
            postDelayed(autoScroll, autoScrollMs);
        }
    }

    /** Width divided by height; the height follows the measured width. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    /**
     * The mode is ignored in this stub, unlike UltraViewPager, which pages vertically when given
     * ScrollMode.VERTICAL.
     */
    public void setScrollMode(ScrollMode mode) {
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /** Creates a new indicator; build() shows it on the pager. */
    public Indicator initIndicator() {
        if (indicator != null) {
            removeView(indicator);
        }
        indicator = new Indicator(getContext());
        return indicator;
    }

    public Indicator getIndicator() {
        return indicator;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(autoScroll);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            scheduleAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    /** Repeats the wrapped adapter's pages LOOP_COPIES times when looping. */
    private class LoopAdapter extends PagerAdapter {
        private final PagerAdapter inner;

        LoopAdapter(PagerAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            int count = inner.getCount();
            return infiniteLoop && count > 1 ? count * LOOP_COPIES : count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return inner.instantiateItem(container, position % inner.getCount());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            inner.destroyItem(container, position % Math.max(1, inner.getCount()), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return inner.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            inner.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            inner.finishUpdate(container);
        }
    }

    /** A row (or column) of dots, the focused drawable at the current page and the normal one elsewhere. */
    public class Indicator extends View {
        private Orientation orientation = Orientation.HORIZONTAL;
        private int gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        private Drawable focus;
        private Drawable normal;

        Indicator(Context context) {
            super(context);
        }

        public Indicator setOrientation(Orientation orientation) {
            this.orientation = orientation;
            requestLayout();
            return this;
        }

        /** Where the indicator sits on the pager, as a Gravity. */
        public Indicator setGravity(int gravity) {
            this.gravity = gravity;
            if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) getLayoutParams()).gravity = gravity;
                requestLayout();
            }
            return this;
        }

        public Indicator setFocusResId(int resId) {
            focus = getResources().getDrawable(resId);
            requestLayout();
            return this;
        }

        public Indicator setNormalResId(int resId) {
            normal = getResources().getDrawable(resId);
            requestLayout();
            return this;
        }

        /** Shows this indicator on the pager. */
        public void build() {
            if (getParent() == null) {
                UltraViewPager.this.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
            }
        }

        private int dotSize() {
            Drawable d = focus != null ? focus : normal;
            return d == null ? 0 : Math.max(Math.max(d.getIntrinsicWidth(), d.getIntrinsicHeight()), 1);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int count = adapter == null ? 0 : adapter.getCount();
            int size = dotSize();
            int length = count == 0 ? 0 : count * size * 2 - size;
            int pad = size / 2;
            boolean horizontal = orientation == Orientation.HORIZONTAL;
            setMeasuredDimension((horizontal ? length : size) + 2 * pad, (horizontal ? size : length) + 2 * pad);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int count = adapter == null ? 0 : adapter.getCount();
            int size = dotSize();
            int current = getCurrentItem();
            int pad = size / 2;
            for (int i = 0; i < count; i++) {
                Drawable d = i == current ? focus : normal;
                if (d == null) {
                    continue;
                }
                int offset = pad + i * size * 2;
                if (orientation == Orientation.HORIZONTAL) {
                    d.setBounds(offset, pad, offset + size, pad + size);
                } else {
                    d.setBounds(pad, offset, pad + size, offset + size);
                }
                d.draw(canvas);
            }
        }
    }
}
