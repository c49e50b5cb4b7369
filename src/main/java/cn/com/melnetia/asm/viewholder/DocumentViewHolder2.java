/*
 * Fills a document row from a DocumentTransBean, but only when the model type is 110: a title, a
 * date string and a review-state icon. The date shown is udate if it is non-empty and its parsed
 * time differs from that of a fixed reference string. Failing that, date is used under the same
 * test, and failing both the date view is cleared. A row tap goes to the base class's click
 * handling.
 */
package cn.com.melnetia.asm.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.bean.DocumentTransBean;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.util.DateUtils;

public class DocumentViewHolder2 extends BaseDataViewHolder {
    private Context context;
    private TextView titleText;
    private TextView dateText;
    private ImageView statusIcon;
    private NoopClickListener clickListener = new NoopClickListener();

    public DocumentViewHolder2(Context context, View itemView, OnItemClickListener listener) {
        super(itemView, listener);
        this.context = context;
        itemView.setOnClickListener(this);
        titleText = (TextView) itemView.findViewById(R.id.tv_document_name);
        dateText = (TextView) itemView.findViewById(R.id.tv_document_updatetime);
        statusIcon = (ImageView) itemView.findViewById(R.id.tv_document_status);
    }

    @Override
    public void bindItem(DataModel model, int position) {
        DataModel dataModel = model;
        if (110 == dataModel.type) {
            DocumentTransBean bean = (DocumentTransBean) dataModel.object;
            // An empty title leaves the title from an earlier bind in place.
            if (!TextUtils.isEmpty(bean.title)) {
                titleText.setText(bean.title);
            }
            // diffTime is udate's parsed time minus the reference string's parsed time; a
            // difference of zero sends the code to the date branch instead.
            long diffTime = DateUtils.parseDateTime(bean.udate) - DateUtils.parseDateTime("0000-00-00 00:00:00");
            if (!TextUtils.isEmpty(bean.udate) && 0 != diffTime) {
                dateText.setText(bean.udate);
            } else {
                // The same test is repeated for date, and only when date also fails is the text
                // set to empty.
                diffTime = DateUtils.parseDateTime(bean.date) - DateUtils.parseDateTime("0000-00-00 00:00:00");
                if (!TextUtils.isEmpty(bean.date) && 0 != diffTime) {
                    dateText.setText(bean.date);
                } else {
                    dateText.setText("");
                }
            }

            // review_state values 0, 1 and 2 each select an icon; any other value returns early
            // and leaves the icon from an earlier bind.
            if (0 == bean.review_state) {
                statusIcon.setImageResource(R.drawable.icon_document_ass);
            } else if (1 == bean.review_state) {
                statusIcon.setImageResource(R.drawable.icon_document_see);
            } else if (2 == bean.review_state) {
                statusIcon.setImageResource(R.drawable.icon_document_unpass);
            } else {
                return;
            }
        }
    }

    private class NoopClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            v.getId();
        }
    }
}
