/*
 * Holds a footer row that shows no data. bindItem does nothing, and a tap on the row goes to the
 * base class's click handling, which the constructor sets as the row's listener.
 */
package cn.com.melnetia.asm.viewholder;

import android.content.Context;
import android.view.View;

import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.callback.OnItemClickListener;

public class FooterViewHolder extends BaseDataViewHolder {
    private Context context;
    private View rootView;

    public FooterViewHolder(Context context, View itemView, OnItemClickListener listener) {
        super(itemView, listener);
        this.context = context;
        itemView.setOnClickListener(this);
        rootView = itemView;
    }

    @Override
    public void bindItem(DataModel model, int position) {
    }
}
