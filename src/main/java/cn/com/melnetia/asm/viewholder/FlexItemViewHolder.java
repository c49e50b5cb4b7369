/*
 * A row with no per-item binding whose only action is the base row click sent to the item
 * listener. When the item view's layout params come from a FlexboxLayoutManager, the constructor
 * calls a(1.0F) on them; params of any other type are left untouched, so the holder also works
 * under other layout managers.
 */
package cn.com.melnetia.asm.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.callback.OnItemClickListener;

import com.google.android.flexbox.FlexboxLayoutManager;

public class FlexItemViewHolder extends BaseDataViewHolder{

    private Context context;
    private ItemClickListener clickListener = new ItemClickListener();

    public FlexItemViewHolder(Context context, View itemView, OnItemClickListener listener) {
        super(itemView, listener);

        this.context = context;
        itemView.setOnClickListener(this);

        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // The instanceof check guards the cast, because the params type depends on the layout
        // manager the list uses.
        if (lp instanceof FlexboxLayoutManager.LayoutParams) {
            FlexboxLayoutManager.LayoutParams flexboxLp = (FlexboxLayoutManager.LayoutParams)lp;
            flexboxLp.a(1.0F);
        }

    }

    @Override
    public void bindItem(DataModel model, int position) {


    }


    private class ItemClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
            }
        }
    }


}
