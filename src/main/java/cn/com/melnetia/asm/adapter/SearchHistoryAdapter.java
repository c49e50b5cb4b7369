/*
 * Lists search history keywords, each row with a delete icon. Tapping a row reports the view and
 * its position to the OnItemClickListener through the holder. Tapping the icon reports action code
 * 110 and the position to the ClickListener. The adapter keeps the caller's list object, and
 * setKeywords swaps it and refreshes every row.
 */
package cn.com.melnetia.asm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.callback.ClickListener;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.data.history.SearchBean;

import java.util.List;

/**
 *
 * 用于搜索历史的适配器
 */

public class SearchHistoryAdapter extends RecyclerView.Adapter {
    private OnItemClickListener clickListener;
    private ClickListener itemActionListener;
    private Context context;
    private List<SearchBean> keywords;

    public SearchHistoryAdapter(Context context, List<SearchBean> keywords, OnItemClickListener clickListener, ClickListener itemActionListener) {
        // Stores the caller's list object itself, so later changes the caller makes appear only
        // after a notify call.
        this.keywords = keywords;
        this.context = context;
        this.clickListener = clickListener;
        this.itemActionListener = itemActionListener;
    }

    public List<SearchBean> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<SearchBean> keywords) {
        this.keywords = keywords;
        notifyDataSetChanged();//普通刷新
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (keywords != null) {
            return keywords.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchHistoryHolder searchHolder = (SearchHistoryHolder) holder;
        SearchBean searchBean = keywords.get(position);
        // With a null or empty keyword, the TextView keeps the text it already shows.
        if (!TextUtils.isEmpty(searchBean.keyword))
            searchHolder.keywordText.setText(searchBean.keyword);

        searchHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemActionListener != null) {
                    // The position is the one this row was bound with. Code 110 and a null payload
                    // mark the delete action.
                    itemActionListener.onClick(110, position, null);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, and every row uses the item_search_history layout.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
        return new SearchHistoryHolder(convertView, clickListener);
    }

    /**
     *
     * 历史序列的holder
     */
    static class SearchHistoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView keywordText;
        private ImageView deleteButton;
        private OnItemClickListener clickListener;
        public SearchHistoryHolder(View itemView, OnItemClickListener clickListener) {
            super(itemView);
            this.keywordText = (TextView) itemView.findViewById(R.id.tv_search_keywords);
            this.deleteButton = (ImageView) itemView.findViewById(R.id.iv_search_x);
            this.clickListener  = clickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            //触发点击事件
            if (clickListener != null) {
                // getPosition returns the holder's layout position at the moment of the tap.
                clickListener.onItemClick(v, getPosition());
            }
        }
    }

}
