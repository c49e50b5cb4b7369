/*
 * Binds a type 37 row holding an UpdateRecordBean. It shows the title, the operation text, and the
 * date as full date and time behind a time label. Empty fields fall back to the shared empty
 * string resource.
 */
package cn.com.melnetia.asm.viewholder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.openlibrary.phrase.Phrase;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.bean.UpdateRecordBean;
import cn.com.melnetia.asm.callback.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class UpdateRecordViewHolder extends BaseDataViewHolder {
    private Context context;
    private TextView titleView;
    private TextView contentView;
    private TextView timeView;

    public UpdateRecordViewHolder(Context context, View view, OnItemClickListener l) {
        super(view, l);
        this.context = context;
        view.setOnClickListener(this);

        titleView = view.findViewById(R.id.tv_regulation_update_title);
        contentView = view.findViewById(R.id.tv_regulation_update_content);
        timeView = view.findViewById(R.id.tv_regulation_update_time);
    }

    @Override
    public void bindItem(DataModel item, int position) {
        if (item.type != 37) {
            return;
        }
        // A new formatter is built on each bind with the default locale and time zone, giving text
        // in the yyyy-MM-dd HH:mm:ss pattern.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        // The cast expects an UpdateRecordBean payload, and its fields are read without a null
        // check.
        UpdateRecordBean result = (UpdateRecordBean) item.object;

        if (!TextUtils.isEmpty(result.title)) {
            titleView.setText(result.title);
        } else {
            titleView.setText(R.string.str_empty);
        }
        if (!TextUtils.isEmpty(result.operation)) {
            contentView.setText(result.operation);
        } else {
            contentView.setText(R.string.str_empty);
        }

        // A null date shows the empty string resource rather than a label with no time.
        if (result.date != null) {
            String str = format.format(result.date);
            SpannableStringBuilder sb = new SpannableStringBuilder("时间：{document}");
            CharSequence csq = Phrase.from(sb).put("document", str).format();
            timeView.setText(csq);
        } else {
            timeView.setText(R.string.str_empty);
        }
    }
}
