// Stand-in for the transparent-toolbar library (not served): a RelativeLayout whose background colour turns from
// transparent to opaque as the scroll offset given to setOffset grows to the max offset, telling its listeners.
package cn.com.openlibrary.transparent.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import cn.com.openlibrary.transparent.OnTransparentListener;

public class TransparentRelativeLayout extends RelativeLayout {

    private final List<OnTransparentListener> listeners = new ArrayList<>();
    private int color = Color.WHITE;
    private float maxOffset = 1f;
    private float fraction;

    public TransparentRelativeLayout(Context context) {
        super(context);
    }

    public TransparentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransparentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColorToBackGround(int color) {
        this.color = color;
        applyAlpha();
    }

    public void setMaxOffset(float maxOffset) {
        this.maxOffset = maxOffset > 0 ? maxOffset : 1f;
    }

    public void addOnScrollStateListener(OnTransparentListener listener) {
        listeners.add(listener);
    }

    /** The current scroll offset; the background's opacity is offset / maxOffset, held between 0 and 1. */
    public void setOffset(float offset) {
        float f = Math.max(0f, Math.min(1f, offset / maxOffset));
        if (f == fraction) {
            return;
        }
        fraction = f;
        applyAlpha();
        for (OnTransparentListener l : listeners) {
            if (f == 0f) {
                l.onTransparentStart(f);
            } else if (f == 1f) {
                l.onTransparentEnd(f);
            } else {
                l.onTransparentUpdateFraction(f);
            }
        }
    }

    private void applyAlpha() {
        setBackgroundColor(Color.argb(Math.round(Color.alpha(color) * fraction),
                Color.red(color), Color.green(color), Color.blue(color)));
    }
}
