/*
 * Binds a type 120 row holding a RegulationSearchResult: its title, its creation date in dot
 * format, and a state icon. The icon shows whether UserSession reports the article as cached
 * locally. Tapping the icon reports 0 for cached or 1 for not cached, with the row position, to
 * the ClickListener given at construction. Taps elsewhere on the row go to the item listener.
 */
package cn.com.melnetia.asm.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.bean.RegulationSearchResult;
import cn.com.melnetia.asm.callback.ClickListener;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.main.util.OnSingleClickListener;
import cn.com.melnetia.asm.util.DateUtils;
import cn.com.melnetia.asm.util.UserSession;

public class DocumentViewHolder extends BaseDataViewHolder {
    private Context context;
    private ImageView picView;
    private TextView titleView;
    private TextView timeView;
    private ClickListener clickListener;
    private ImageView stateView;

    /**
     * Takes two listeners: l handles whole-row taps through the base class, and click handles only
     * the state icon.
     */
    public DocumentViewHolder(Context context, View view, OnItemClickListener l, ClickListener click) {
        super(view, l);
        this.clickListener = click;
        this.context = context;
        view.setOnClickListener(this);

        picView = view.findViewById(R.id.iv_document_pic);
        titleView = view.findViewById(R.id.tv_document_title);
        timeView = view.findViewById(R.id.tv_document_createtime);
        stateView = view.findViewById(R.id.tv_document_state);
    }

    @Override
    public void bindItem(DataModel item, final int position) {
        if (item.type != 120) {
            return;
        }
        final RegulationSearchResult result = (RegulationSearchResult) item.object;
        if (!TextUtils.isEmpty(result.title)) {
            titleView.setText(result.title);
        } else {
            titleView.setText(R.string.str_empty);
        }

        // A null date or a formatting failure is caught and only printed, so timeView keeps the
        // text from an earlier bind.
        try {
            long time = result.date.getTime();
            String str = DateUtils.formatDotDate(time);
            timeView.setText(str);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        TextUtils.isEmpty(result.document_pic);

        // The cache state is read once per bind and captured as final, so both the icon and the
        // code sent on a tap reflect the state at bind time until the row is bound again.
        final boolean cached = UserSession.isDocumentCached(context, result.articleId, "", result.is_pdf);

        if (cached) {
            stateView.setImageResource(R.drawable.icon_document_offlinecache);
        } else {
            stateView.setImageResource(R.drawable.icon_document_download);
        }

        // Each bind installs a new listener, so a recycled holder reports its current position and
        // cache code rather than those of an earlier item.
        stateView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                clickListener.onClick(cached ? 0 : 1, position, null);
            }
        });

    }
}
