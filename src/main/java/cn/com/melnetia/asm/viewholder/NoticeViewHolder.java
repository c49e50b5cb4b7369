/*
 * Binds a type 80 row holding a NoticeBean. It shows a type label chosen from notice_type, the
 * title, the description, and an optional image that ImageLoader2 loads by URL. An empty title or
 * description falls back to the shared empty string resource. Row taps go to the base class's item
 * listener.
 */
package cn.com.melnetia.asm.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.bean.NoticeBean;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.imageloader.ImageLoader2;

public class NoticeViewHolder extends BaseDataViewHolder {
    private Context context;
    private TextView typeView;
    private TextView titleView;
    private TextView descView;
    private ImageView imageView;

    public NoticeViewHolder(Context context, View view, OnItemClickListener l) {
        super(view, l);
        this.context = context;
        view.setOnClickListener(this);

        typeView = view.findViewById(R.id.tv_notice_type);
        titleView = view.findViewById(R.id.tv_notice_title);
        descView = view.findViewById(R.id.tv_notice_desc);
        imageView = view.findViewById(R.id.iv_notice_img);
    }

    @Override
    public void bindItem(DataModel item, int position) {
        if (item.type != 80) {
            return;
        }
        final NoticeBean notice = (NoticeBean) item.object;

        // A null notice returns before any view is touched, so the row keeps the content of an
        // earlier bind.
        if (notice == null) {
            return;
        }
        // Codes "6", "3" and "4" map to the system news, announcement and notification labels, and
        // an empty code maps to a generic system information label. Any other non-empty code sets
        // nothing, so the label from an earlier bind stays.
        if (!TextUtils.isEmpty(notice.notice_type)) {
            if (notice.notice_type.equals("6")) {
                typeView.setText("系统新闻");
            } else if (notice.notice_type.equals("3")) {
                typeView.setText("系统公告");
            } else if (notice.notice_type.equals("4")) {
                typeView.setText("系统通知");
            }
        } else {
            typeView.setText("系统信息");
        }

        if (notice != null && !TextUtils.isEmpty(notice.notice_title)) {
            titleView.setText(notice.notice_title);
        } else {
            titleView.setText(R.string.str_empty);
        }
        if (notice != null && !TextUtils.isEmpty(notice.notice_description)) {
            descView.setText(notice.notice_description);
        } else {
            descView.setText(R.string.str_empty);
        }

        // Without an image URL the view is cleared.
        if (!TextUtils.isEmpty(notice.notice_img)) {
            ImageLoader2.getInstance().load(imageView, notice.notice_img);
        } else {
            imageView.setImageDrawable(null);
        }
    }
}
