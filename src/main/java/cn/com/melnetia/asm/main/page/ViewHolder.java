/*
 * Wraps a root view and caches findViewById results by id, so repeated findView calls for the same
 * id reuse the first lookup.
 */
package cn.com.melnetia.asm.main.page;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

    private View rootView;
    private SparseArray<View> views;

    private ViewHolder(View rootView) {
        this.rootView = rootView;
        this.views = new SparseArray<>();
    }

    public static ViewHolder of(View rootView) {
        return new ViewHolder(rootView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // A null result is cached too, but get still returns null for it, so a missing id is
        // looked up again on every call.
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller uses the result.
        return (T) view;
    }

}
