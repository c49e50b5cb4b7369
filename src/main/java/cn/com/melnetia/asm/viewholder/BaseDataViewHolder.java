/*
 * Common base for these list rows: it keeps one optional item listener, forwards a row click to it
 * with the row's position, and leaves binding to each subclass through bindItem.
 */
package cn.com.melnetia.asm.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.callback.OnItemClickListener;

public abstract class BaseDataViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private OnItemClickListener listener;

    public BaseDataViewHolder(View itemView,OnItemClickListener listener) {
        super(itemView);
        this.listener = listener;
    }

    public abstract void bindItem(DataModel model, int position);

    @Override
    public void onClick(View v) {

        // A null listener makes clicks do nothing; a subclass must register the holder as a view's
        // click listener for this to run at all.
        if(listener != null){
            listener.onItemClick(v, getPosition());
        }
    }
}
