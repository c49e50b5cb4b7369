/*
 * Binds a type 60 row holding a UserMessage. It shows the title with any prefix up to its first
 * dot removed, the content, and the date behind an update-time label. An unread marker is shown
 * only while is_read is false. It reuses the view ids of the update-record layout and adds the
 * read-status icon.
 */
package cn.com.melnetia.asm.viewholder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.openlibrary.phrase.Phrase;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.bean.UserMessage;
import cn.com.melnetia.asm.callback.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class UserMessageViewHolder extends BaseDataViewHolder {
    private Context context;
    private TextView titleView;
    private TextView contentView;
    private TextView timeView;
    private ImageView readStatusView;

    public UserMessageViewHolder(Context context, View view, OnItemClickListener l) {
        super(view, l);
        this.context = context;
        view.setOnClickListener(this);

        titleView = view.findViewById(R.id.tv_regulation_update_title);
        contentView = view.findViewById(R.id.tv_regulation_update_content);
        timeView = view.findViewById(R.id.tv_regulation_update_time);
        readStatusView = view.findViewById(R.id.iv_regulation_read_status);
    }

    @Override
    public void bindItem(DataModel item, int position) {
        if (item.type != 60) {
            return;
        }
        // Only the day is shown here, unlike the full time in the update-record row.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        UserMessage result = (UserMessage) item.object;

        // The title must be non-null for indexOf. Only the text after the first dot is kept:
        // "3.Notice" becomes "Notice", "a.b.c" becomes "b.c", and a title with no dot is
        // unchanged.
        String title = result.title;
        int index = title.indexOf(".");
        if (index != -1) {
            title = title.substring(index + 1);
        }

        // A title that was only a prefix, such as "3.", becomes empty here and shows the empty
        // string resource.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText(R.string.str_empty);
        }

        if (!TextUtils.isEmpty(result.content)) {
            contentView.setText(result.content);
        } else {
            contentView.setText(R.string.str_empty);
        }

        if (result.date != null) {
            String str = format.format(result.date);
            SpannableStringBuilder sb = new SpannableStringBuilder("更新时间：{time}");
            CharSequence csq = Phrase.from(sb).put("time", str).format();
            timeView.setText(csq);
        } else {
            timeView.setText(R.string.str_empty);
        }

        // Read messages set the marker to GONE, so it takes no space in the row.
        readStatusView.setVisibility(result.is_read ? View.GONE : View.VISIBLE);
    }
}
