/*
 * Fills a downloadable document row from a RegulationSearchResult, but only when the model type is
 * 121, showing a title, a dot-formatted date and a cache-state icon. UserSession.isDocumentCached
 * is asked about the article id, enterprise id and PDF flag, and its answer picks between the
 * offline-cache icon and the download icon. A tap on that icon reports code 0 for a cached
 * document or 1 for one that is not cached, along with this row's position, through
 * actionListener.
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

public class DocumentDownloadViewHolder extends BaseDataViewHolder {
    private Context context;
    private ImageView picIcon;
    private TextView titleText;
    private TextView dateText;
    private ImageView downloadIcon;
    private ClickListener actionListener;
    public DocumentDownloadViewHolder(Context context, View itemView, OnItemClickListener listener, ClickListener actionListener) {
        super(itemView, listener);
        this.actionListener = actionListener;
        this.context = context;
        itemView.setOnClickListener(this);
        picIcon = (ImageView) itemView.findViewById(R.id.iv_document_pic);
        titleText = (TextView) itemView.findViewById(R.id.tv_document_title);
        dateText = (TextView) itemView.findViewById(R.id.tv_document_createtime);
        downloadIcon = (ImageView) itemView.findViewById(R.id.tv_document_state);
    }

    @Override
    public void bindItem(DataModel model, final int position) {
        DataModel dataModel = model;
        if (121 == dataModel.type) {
            RegulationSearchResult bean = (RegulationSearchResult) dataModel.object;

            if (!TextUtils.isEmpty(bean.title)) {
                titleText.setText(bean.title);
            } else {
                // An empty title shows the str_empty string instead, so a recycled row does not
                // keep an old title.
                titleText.setText(R.string.str_empty);
            }

            try {
                // If date is null or formatting throws, the exception is caught and printed, and
                // the date view keeps its earlier text.
                String dateTxt = DateUtils.formatDotDate(bean.date.getTime());
                dateText.setText(dateTxt);
            } catch (Exception e) {
                e.printStackTrace();
            }

            TextUtils.isEmpty(bean.document_pic);

            // Kept final so the click listener reports the cache state the icon was drawn with at
            // bind time.
            final boolean cached = UserSession.isDocumentCached(context, bean.articleId,  bean.enterprise_id, bean.is_pdf);

            if(cached){
                downloadIcon.setImageResource(R.drawable.icon_document_offlinecache);
            }else{
                downloadIcon.setImageResource(R.drawable.icon_document_download);
            }

            // The tap is handled through OnSingleClickListener, and its code matches the icon
            // shown: 0 with the offline-cache icon, 1 with the download icon.
            downloadIcon.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    actionListener.onClick(cached ? 0 : 1, position, null);
                }
            });
        }
    }
}
