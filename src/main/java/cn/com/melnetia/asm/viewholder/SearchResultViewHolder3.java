/*
 * Binds one regulation search result to a list row, showing its title, document and chapter and
 * offering a delete button. The constructor looks up the four text views once and routes row taps
 * to the parent holder's listener. bindItem fills the views from the item and wires the delete
 * button to the second listener with the row's position.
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
import cn.com.melnetia.asm.callback.ClickListener;
import cn.com.melnetia.asm.callback.OnItemClickListener;

/**
 * <p>法规搜索结果的单项视图</p>
 */
public class SearchResultViewHolder3 extends BaseDataViewHolder{
    private Context context;
    private TextView titleView;
    private TextView documentView;
    private TextView chapterView;
    private TextView deleteView;

    private ClickListener listener11;

    public SearchResultViewHolder3(Context context, View itemView, OnItemClickListener listener,ClickListener listener1) {
        super(itemView, listener);
        this.context = context;
        this.listener11 =listener1;
        // Passing this sends taps on the whole row to the parent holder's click handling,
        // separately from the delete button.
        itemView.setOnClickListener(this);
        titleView = (TextView) itemView.findViewById(R.id.tv_regulation_search_result_title);
        documentView = (TextView) itemView.findViewById(R.id.tv_regulation_search_result_document);
        chapterView = (TextView) itemView.findViewById(R.id.tv_regulation_search_result_chapter);
        deleteView = (TextView) itemView.findViewById(R.id.btn_delete);
    }

    @Override
    public void bindItem(DataModel model,final int position) {
        // Only type 38 is handled; any other type leaves the views unchanged.
        switch (model.type) {
            case 38:
                RegulationSearchResult object = (RegulationSearchResult) model.object;
                // A null or empty title shows the str_empty resource rather than a blank row; the
                // document and chapter lines follow the same rule.
                if (!TextUtils.isEmpty(object.title)) {
                    titleView.setText(object.title);
                } else {
                    titleView.setText(R.string.str_empty);
                }

                if (!TextUtils.isEmpty(object.documentTitle)) {
                    // Phrase replaces the {document} placeholder, so a documentTitle of "Law A"
                    // renders as "文献：Law A". The chapter line below reuses the same placeholder
                    // key.
                    SpannableStringBuilder mBuilder = new SpannableStringBuilder("文献：{document}");
                    CharSequence mCharSequence = Phrase.from(mBuilder).put("document",object.documentTitle).format();
                    documentView.setText(mCharSequence);
                } else {
                    documentView.setText(R.string.str_empty);
                }

                if (!TextUtils.isEmpty(object.chapterTitle)) {
                    SpannableStringBuilder mBuilder = new SpannableStringBuilder("章节：{document}");
                    CharSequence mCharSequence = Phrase.from(mBuilder).put("document",object.chapterTitle).format();
                    chapterView.setText(mCharSequence);
                } else {
                    chapterView.setText(R.string.str_empty);
                }
                // A new listener is set on each bind, replacing the old one. It reports the
                // position captured at bind time, with code 0 and a null payload.
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener11!=null){
                            listener11.onClick(0,position,null);
                        }
                    }
                });

                break;

            default:
                break;
        }
    }
}
