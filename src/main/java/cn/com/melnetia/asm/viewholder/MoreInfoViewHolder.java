/*
 * Puts the model's object, cast to String, into a single text view, whatever the model type. A tap
 * on the row goes to the base class's click handling.
 */
package cn.com.melnetia.asm.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.callback.OnItemClickListener;

public class MoreInfoViewHolder extends BaseDataViewHolder {
    private Context context;
    private TextView moreInfoText;

    public MoreInfoViewHolder(Context context, View itemView, OnItemClickListener listener) {
        super(itemView, listener);
        this.context = context;
        itemView.setOnClickListener(this);
        moreInfoText = (TextView) itemView.findViewById(R.id.tv_more_info);
    }

    @Override
    public void bindItem(DataModel model, int position) {
        DataModel dataModel = model;
        String moreInfo = (String) dataModel.object;
        // An empty or null string leaves the text the layout or an earlier bind put there.
        if (!TextUtils.isEmpty(moreInfo)) {
            moreInfoText.setText(moreInfo);
        }
    }
}
