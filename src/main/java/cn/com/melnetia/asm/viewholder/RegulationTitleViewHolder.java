/*
 * Shows the title of a RegulationHomePageBean in one text view, but only when the model type is
 * 40, and uses the str_empty string when the title is empty.
 */
package cn.com.melnetia.asm.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.bean.RegulationHomePageBean;
import cn.com.melnetia.asm.callback.OnItemClickListener;

public class RegulationTitleViewHolder extends BaseDataViewHolder {
    private Context context;
    private TextView titleText;

    public RegulationTitleViewHolder(Context context, View itemView, OnItemClickListener listener) {
        super(itemView, listener);
        this.context = context;
        itemView.setOnClickListener(this);
        titleText = (TextView) itemView.findViewById(R.id.tv_regulation_homepage_title);
        // The title view is made visible once, here in the constructor; bindItem never hides it.
        titleText.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindItem(DataModel model, int position) {
        DataModel dataModel = model;
        if (40 == dataModel.type) {
            RegulationHomePageBean bean = (RegulationHomePageBean) dataModel.object;
            if (!TextUtils.isEmpty(bean.title)) {
                titleText.setText(bean.title);
            } else {
                titleText.setText(R.string.str_empty);
            }
        }
    }
}
