/*
 * A row that binds no data and only reports clicks: the whole item view is registered with the
 * base class, which passes the tapped position to the item listener.
 */
package cn.com.melnetia.asm.viewholder;

import android.content.Context;
import android.view.View;

import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.callback.OnItemClickListener;

public class SimpleClickViewHolder extends BaseDataViewHolder{

    private Context context;

    public SimpleClickViewHolder(Context context,View itemView, OnItemClickListener listener) {
        super(itemView, listener);

        this.context = context;
        itemView.setOnClickListener(this);

    }

    @Override
    public void bindItem(DataModel model, int position) {

    }

}
