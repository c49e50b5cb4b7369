/*
 * Holds a padding row with no data. No click listener is set here and bindItem does nothing, so
 * the layout alone decides what this row shows.
 */
package cn.com.melnetia.asm.viewholder;

import android.content.Context;
import android.view.View;

import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.callback.OnItemClickListener;

public class PaddingViewHolder extends BaseDataViewHolder {
    private Context context;

    public PaddingViewHolder(Context context, View itemView, OnItemClickListener listener) {
        super(itemView, listener);
        this.context = context;
    }

    @Override
    public void bindItem(DataModel model, int position) {
    }
}
