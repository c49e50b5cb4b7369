/*
 * Binds a type 150 row holding a PointBean. It shows a signed score, the reason for the change,
 * and the creation time formatted to the minute. Phrase fills the score text from a two-key
 * template.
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
import cn.com.melnetia.asm.bean.PointBean;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.util.DateUtils;

public class PointViewHolder extends BaseDataViewHolder {
    private Context context;
    private TextView pointView;
    private TextView timeView;
    private TextView reasonView;

    public PointViewHolder(Context context, View view, OnItemClickListener l) {
        super(view, l);
        this.context = context;
        view.setOnClickListener(this);

        pointView = view.findViewById(R.id.tv_point);
        timeView = view.findViewById(R.id.tv_createtime);
        reasonView = view.findViewById(R.id.tv_reason);
    }

    @Override
    public void bindItem(DataModel item, int position) {
        if (item.type != 150) {
            return;
        }
        PointBean bean = (PointBean) item.object;

        // An action of 0 gives a minus sign and any other value a plus, so score 5 with action 0
        // shows "-5" and with action 1 shows "+5".
        SpannableStringBuilder sb = new SpannableStringBuilder("{fh}{score}");
        CharSequence charSequence = Phrase.from(sb)
                .put("fh", bean.action == 0 ? "-" : "+")
                .put("score", bean.score).format();
        pointView.setText(charSequence);

        // An empty reason clears the reason view.
        if (!TextUtils.isEmpty(bean.reason)) {
            reasonView.setText(bean.reason);
        } else {
            reasonView.setText("");
        }

        // create_time is parsed and then reformatted. A parse or format failure is caught and
        // printed, and timeView keeps its earlier text.
        try {
            String str = DateUtils.formatMinute(DateUtils.parseDateTime(bean.create_time));
            timeView.setText(str);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
