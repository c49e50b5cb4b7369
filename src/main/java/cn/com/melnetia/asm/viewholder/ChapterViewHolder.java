/*
 * Shows the title of the RegulationKnot carried by a type 32 row in a single text view. The whole
 * row is clickable through the base class's item listener.
 */
package cn.com.melnetia.asm.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.callback.ClickListener;
import cn.com.melnetia.asm.callback.OnItemClickListener;

public class ChapterViewHolder extends BaseDataViewHolder {
    private Context context;
    private TextView titleView;
    private ImageView actionView;
    private ClickListener clickListener;

    public ChapterViewHolder(Context context, View view, OnItemClickListener l) {
        super(view, l);
        this.clickListener = clickListener;
        this.context = context;
        view.setOnClickListener(this);

        titleView = view.findViewById(R.id.tv_regulation_chapter_title);
        actionView = view.findViewById(R.id.iv_regulation_chapter_action);
    }

    @Override
    public void bindItem(DataModel item, int position) {
        if (item.type != 32) {
            return;
        }
        // The cast expects every type 32 row to carry a RegulationKnot; any other payload throws
        // ClassCastException, and a null one fails on the title read.
        RegulationKnot knot = (RegulationKnot) item.object;
        // A null or empty title shows the shared empty string resource instead.
        if (!TextUtils.isEmpty(knot.title)) {
            titleView.setText(knot.title);
        } else {
            titleView.setText(R.string.str_empty);
        }
    }
}
