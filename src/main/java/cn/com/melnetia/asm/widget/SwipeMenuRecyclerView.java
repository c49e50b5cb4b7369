/*
 * A RecyclerView subclass that, despite its name, adds no swipe or menu handling; both
 * constructors forward to RecyclerView unchanged.
 */
package cn.com.melnetia.asm.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The browsing-history list (used as a plain RecyclerView).
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
