/*
 * Binds a type 34 tree-node row from a RegulationKnot: its title, its fold state and its depth. An
 * extra value of 1 marks the row as selected and picks the highlighted background. The action icon
 * sends 100 when the node is folded and 101 when it is unfolded, with the row position, to the
 * ClickListener given at construction; row taps go to the item listener. The indent view's width
 * grows with the node's level as KnotUtil reports it.
 */
package cn.com.melnetia.asm.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.callback.ClickListener;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.main.util.KnotUtil;

public class KnotViewHolder extends BaseDataViewHolder {
    private Context context;
    private RelativeLayout rootView;
    private TextView titleView;
    private ImageView actionView;
    private View indentView;
    private ClickListener clickListener;

    public KnotViewHolder(Context context, View view, OnItemClickListener l, ClickListener click) {
        super(view, l);
        this.clickListener = click;
        this.context = context;
        view.setOnClickListener(this);

        titleView = view.findViewById(R.id.tv_regulation_chapter_title);
        actionView = view.findViewById(R.id.iv_regulation_knot_action);
        indentView = view.findViewById(R.id.view_regulation_knot_indent);
        rootView = view.findViewById(R.id.rl_root_knot);
    }

    @Override
    public void bindItem(DataModel item, final int position) {
        // A null item returns before any field is read.
        if (item == null) {
            return;
        }
        if (item.type != 34) {
            return;
        }
        RegulationKnot knot = (RegulationKnot) item.object;
        // extra is unboxed to int, so it must hold an Integer. A null extra throws on unboxing,
        // and any value other than 1 means not selected.
        final boolean selected = (int) item.extra == 1;

        if (selected) {
            rootView.setBackgroundResource(R.drawable.item_category_selector_y);
        } else {
            rootView.setBackgroundResource(R.drawable.item_category_selector_n);
        }


        if (!TextUtils.isEmpty(knot.title)) {
            titleView.setText(knot.title);
        } else {
            titleView.setText(R.string.str_empty);
        }

        // A fresh listener is set on each bind, so the code sent matches this recycled holder's
        // current fold state and position.
        if (knot.unfold) {
            actionView.setImageResource(R.drawable.icon_all_light_up);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(101, position, null);
                }
            });
        } else {
            actionView.setImageResource(R.drawable.icon_all_initial);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(100, position, null);
                }
            });
        }

        // The indent is 40 pixels per level: level 2 gives a width of 80, and level 0 gives no
        // indent.
        int level = KnotUtil.getLevel(knot);

        // The height is copied from the current measured height, which is 0 before the view's
        // first layout pass.
        int h = indentView.getMeasuredHeight();
        ViewGroup.LayoutParams lp = indentView.getLayoutParams();
        lp.width = level * 40;
        lp.height = h;
        indentView.setLayoutParams(lp);

    }
}
