/*
 * Binds a type 35 leaf row of the regulation tree from a RegulationKnot. It shows the title,
 * chooses a selected or plain background from extra == 1, and sets an indent whose width follows
 * the node's level. It has no action icon; taps go to the base class's item listener.
 */
package cn.com.melnetia.asm.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.main.util.KnotUtil;

public class LeafViewHolder extends BaseDataViewHolder {
    private Context context;
    private RelativeLayout rootView;
    private TextView titleView;
    private View indentView;

    public LeafViewHolder(Context context, View view, OnItemClickListener l) {
        super(view, l);
        this.context = context;
        view.setOnClickListener(this);

        titleView = view.findViewById(R.id.tv_regulation_leaf_title);
        indentView = view.findViewById(R.id.view_regulation_leaf_indent);
        rootView = view.findViewById(R.id.rl_root_leaf);
    }

    @Override
    public void bindItem(DataModel item, int position) {
        if (item == null) {
            return;
        }
        if (item.type != 35) {
            return;
        }

        RegulationKnot knot = (RegulationKnot) item.object;

        // extra is unboxed to int, so it must hold an Integer; 1 selects the row and any other
        // value does not.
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
        // This is the same indent rule as the knot row: 40 pixels per KnotUtil level, so a level 3
        // leaf is inset by 120 pixels. The height is copied from the measured height, which is 0
        // before layout.
        int level = KnotUtil.getLevel(knot);
        int h = indentView.getMeasuredHeight();
        ViewGroup.LayoutParams lp = indentView.getLayoutParams();
        lp.width = level * 40;
        lp.height = h;
        indentView.setLayoutParams(lp);
    }
}
