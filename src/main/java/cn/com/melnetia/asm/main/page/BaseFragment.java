/*
 * A dialog-fragment base: onCreateView inflates the subclass's getLayoutId() layout without
 * attaching it to the container, wraps the root in ViewHolder.of and calls bindView with itself
 * before returning the view. Subclasses therefore wire their widgets from the holder and never
 * override onCreateView.
 */
package cn.com.melnetia.asm.main.page;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A dialog fragment that inflates getLayoutId() and lets the subclass bind its views.
 */
public abstract class BaseFragment extends DialogFragment {

    protected CheckListener listener;

    public abstract int getLayoutId();

    public abstract void bindView(ViewHolder viewHolder, BaseFragment baseDialogFragment);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        bindView(ViewHolder.of(view), this);
        return view;
    }
}
