/*
 * A View subclass with no added behaviour; its constructors only forward to View, so its size and
 * colour come from the layout and from outside callers.
 */
package cn.com.melnetia.asm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain view the height of the status bar, coloured by StatusBarUtils on API 19-20.
 */
public class StatusBarView extends View {
    public StatusBarView(Context context) {
        super(context);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
