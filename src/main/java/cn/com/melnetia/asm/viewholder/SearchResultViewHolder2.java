/*
 * Fills a search result row from a RegulationSearchResult, but only when the model type is 39. It
 * shows the result title, then the document title and chapter title, each placed into a fixed
 * caption through Phrase. Each empty field falls back to the str_empty string, so a recycled row
 * shows no stale text.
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
import cn.com.melnetia.asm.bean.RegulationSearchResult;
import cn.com.melnetia.asm.callback.OnItemClickListener;

public class SearchResultViewHolder2 extends BaseDataViewHolder {
    private Context context;
    private TextView titleText;
    private TextView documentText;
    private TextView chapterText;

    public SearchResultViewHolder2(Context context, View itemView, OnItemClickListener listener) {
        super(itemView, listener);
        this.context = context;
        itemView.setOnClickListener(this);
        titleText = (TextView) itemView.findViewById(R.id.tv_regulation_search_result_title);
        documentText = (TextView) itemView.findViewById(R.id.tv_regulation_search_result_document);
        chapterText = (TextView) itemView.findViewById(R.id.tv_regulation_search_result_chapter);
    }

    @Override
    public void bindItem(DataModel model, int position) {
        DataModel dataModel = model;
        if (39 == dataModel.type) {
            RegulationSearchResult bean = (RegulationSearchResult) dataModel.object;

            if (!TextUtils.isEmpty(bean.title)) {
                titleText.setText(bean.title);
            } else {
                titleText.setText(R.string.str_empty);
            }

            if (!TextUtils.isEmpty(bean.documentTitle)) {
                // Phrase replaces the {document} key with the value; for example, a documentTitle
                // of X renders as the caption with X where the braces were.
                SpannableStringBuilder text = new SpannableStringBuilder("文献：{document}");
                CharSequence formatted = Phrase.from(text)
                        .put("document", bean.documentTitle)
                        .format();
                documentText.setText(formatted);
            } else {
                documentText.setText(R.string.str_empty);
            }

            if (!TextUtils.isEmpty(bean.chapterTitle)) {
                // This chapter caption reuses the key name document, and put must name the same
                // key as the braces in this template.
                SpannableStringBuilder text = new SpannableStringBuilder("章节：{document}");
                CharSequence formatted = Phrase.from(text)
                        .put("document", bean.chapterTitle)
                        .format();
                chapterText.setText(formatted);
            } else {
                chapterText.setText(R.string.str_empty);
            }
        }
    }
}
