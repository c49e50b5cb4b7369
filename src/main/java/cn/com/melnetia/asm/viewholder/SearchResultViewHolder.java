/*
 * Binds a type 36 row holding a RegulationSearchResult into three lines: the result title, the
 * source document title and the chapter title. Phrase fills a fixed label prefix for the document
 * and chapter lines. Each line falls back to the empty string resource when its field is null or
 * empty.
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

public class SearchResultViewHolder extends BaseDataViewHolder {
    private Context context;
    private TextView titleView;
    private TextView documentView;
    private TextView chapterView;

    public SearchResultViewHolder(Context context, View view, OnItemClickListener l) {
        super(view, l);
        this.context = context;
        view.setOnClickListener(this);

        titleView = view.findViewById(R.id.tv_regulation_search_result_title);
        documentView = view.findViewById(R.id.tv_regulation_search_result_document);
        chapterView = view.findViewById(R.id.tv_regulation_search_result_chapter);
    }

    @Override
    public void bindItem(DataModel item, int position) {
        if (item.type != 36) {
            return;
        }
        // The cast expects a RegulationSearchResult payload; the fields are then read without a
        // null check.
        RegulationSearchResult result = (RegulationSearchResult) item.object;

        if (!TextUtils.isEmpty(result.title)) {
            titleView.setText(result.title);
        } else {
            titleView.setText(R.string.str_empty);
        }

        if (!TextUtils.isEmpty(result.documentTitle)) {
            // Phrase replaces {document} with the document title, so a title of Rules yields the
            // document label followed by Rules.
            SpannableStringBuilder sb = new SpannableStringBuilder("文献：{document}");
            CharSequence str = Phrase.from(sb).put("document", result.documentTitle).format();
            documentView.setText(str);
        } else {
            documentView.setText(R.string.str_empty);
        }

        if (!TextUtils.isEmpty(result.chapterTitle)) {
            // The chapter template reuses the key name document. Only the put call has to match
            // it; the label text is what differs.
            SpannableStringBuilder sb = new SpannableStringBuilder("章节：{document}");
            CharSequence str = Phrase.from(sb).put("document", result.chapterTitle).format();
            chapterView.setText(str);
        } else {
            chapterView.setText(R.string.str_empty);
        }


    }
}
