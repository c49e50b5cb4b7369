/*
 * A placeholder holder that only wires row taps to the base class's item listener. Binding does
 * nothing for any item, so the row shows its layout as inflated.
 */
package cn.com.melnetia.asm.viewholder;

import android.content.Context;
import android.view.View;

import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.callback.OnItemClickListener;

public class EmptyViewHolder extends BaseDataViewHolder {
    private Context context;

    public EmptyViewHolder(Context context, View view, OnItemClickListener l) {
        super(view, l);
        this.context = context;
        view.setOnClickListener(this);
    }

    @Override
    public void bindItem(DataModel item, int position) {
    }
}
