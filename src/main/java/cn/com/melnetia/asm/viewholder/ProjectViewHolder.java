/*
 * Fills a project row from a RegulationProjectItemBean, but only when the model type is 52; any
 * other model type leaves the views untouched. The shared ImageLoader2 instance is asked to load
 * bean.res into the image view, and the name and description go into two text views. A tap on the
 * row goes to the base class's click handling.
 */
package cn.com.melnetia.asm.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.bean.RegulationProjectItemBean;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.imageloader.ImageLoader2;

public class ProjectViewHolder extends BaseDataViewHolder {
    private Context context;
    private ImageView picIcon;
    private TextView nameText;
    private TextView descText;

    public ProjectViewHolder(Context context, View itemView, OnItemClickListener listener) {
        super(itemView, listener);
        this.context = context;
        itemView.setOnClickListener(this);
        picIcon = (ImageView) itemView.findViewById(R.id.iv_project_qr);
        nameText = (TextView) itemView.findViewById(R.id.tv_project_name);
        descText = (TextView) itemView.findViewById(R.id.tv_project_desc);
    }

    @Override
    public void bindItem(DataModel model, int position) {
        DataModel dataModel = model;
        if (52 == dataModel.type) {
            RegulationProjectItemBean bean = (RegulationProjectItemBean) dataModel.object;
            // The image is requested on every bind with bean.res as given; no empty check is made
            // here, unlike the text fields below.
            ImageLoader2.getInstance().load(picIcon, bean.res);

            // An empty name or description clears the text left by an earlier bind of this
            // recycled row.
            if (!TextUtils.isEmpty(bean.name)) {
                nameText.setText(bean.name);
            } else {
                nameText.setText("");
            }

            if (!TextUtils.isEmpty(bean.desc)) {
                descText.setText(bean.desc);
            } else {
                descText.setText("");
            }
        }
    }
}
