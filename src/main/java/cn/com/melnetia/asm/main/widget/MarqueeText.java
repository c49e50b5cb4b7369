/*
 * TextView that always reports itself as focused and ignores focus changes, so text set to scroll
 * as a marquee keeps moving even when another view holds focus.
 */
package cn.com.melnetia.asm.main.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class MarqueeText extends TextView {

    public MarqueeText(Context context) {
        super(context);
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 始终视为已获得焦点，使跑马灯在没有焦点时也能滚动
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * The empty body skips TextView's own focus change handling, so losing focus never stops the
     * scrolling.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
    }

}
