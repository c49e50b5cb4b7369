/*
 * Holds the title and action views of a type 33 row and makes the whole row clickable through the
 * base class. Binding only checks the type and writes nothing, so the views show what the layout
 * gives them.
 */
package cn.com.melnetia.asm.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.callback.ClickListener;
import cn.com.melnetia.asm.callback.OnItemClickListener;

public class ChapterMoreViewHolder extends BaseDataViewHolder {
    private Context context;
    private TextView titleView;
    private ImageView actionView;
    private ClickListener clickListener;

    public ChapterMoreViewHolder(Context context, View view, OnItemClickListener l) {
        super(view, l);
        this.clickListener = clickListener;
        this.context = context;
        view.setOnClickListener(this);

        titleView = view.findViewById(R.id.tv_regulation_chapter_more_title);
        actionView = view.findViewById(R.id.iv_regulation_chapter_more_action);
    }

    @Override
    public void bindItem(DataModel item, int position) {
        // Both a mismatched type and a type 33 row leave the views unchanged.
        if (item.type != 33) {
            return;
        }
    }
}
