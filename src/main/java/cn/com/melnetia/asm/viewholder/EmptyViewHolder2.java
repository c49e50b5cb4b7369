/*
 * Shows a message row whose text is the model's object, cast to String, with a splitter that is
 * shown only when the model carries an extra.
 */
package cn.com.melnetia.asm.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.callback.OnItemClickListener;

public class EmptyViewHolder2 extends BaseDataViewHolder {
    private Context context;
    private TextView emptyText;
    private LinearLayout splitterLayout;
    private NoopClickListener clickListener = new NoopClickListener();

    public EmptyViewHolder2(Context context, View itemView, OnItemClickListener listener) {
        super(itemView, listener);
        this.context = context;
        itemView.setOnClickListener(this);
        emptyText = (TextView) itemView.findViewById(R.id.tv_empty);
        splitterLayout = (LinearLayout) itemView.findViewById(R.id.ll_splitter);
        // The splitter starts out hidden; the constructor is the only place that sets it to GONE.
        splitterLayout.setVisibility(View.GONE);
    }

    @Override
    public void bindItem(DataModel model, int position) {
        DataModel dataModel = model;
        String emptyMessage = (String) dataModel.object;
        // An empty or null message leaves the text the layout or an earlier bind put there.
        if (!TextUtils.isEmpty(emptyMessage)) {
            emptyText.setText(emptyMessage);
        }

        // This bind only ever turns the splitter on, based solely on whether model.extra is
        // non-null.
        if (null != model.extra) {
            splitterLayout.setVisibility(View.VISIBLE);
        }
    }

    private class NoopClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            v.getId();
        }
    }
}
