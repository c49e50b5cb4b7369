/*
 * Shows a search entry row whose only action is its search icon. A tap on the icon runs
 * ActivityUtils.prepareNavigation and then opens the "/ui/more_regulation" route with region set
 * to "SORT_DEFAULT". bindItem does nothing, and a tap elsewhere on the row goes to the base
 * class's click handling.
 */
package cn.com.melnetia.asm.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.util.ActivityUtils;

import com.alibaba.android.arouter.launcher.ARouter;

public class SearchViewHolder extends BaseDataViewHolder {
    private Context context;
    private ImageView searchButton;

    public SearchViewHolder(Context context, View itemView, OnItemClickListener listener) {
        super(itemView, listener);
        this.context = context;
        searchButton = (ImageView) itemView.findViewById(R.id.iv_main_search_action);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.prepareNavigation(SearchViewHolder.this.context);
                ARouter.getInstance().build("/ui/more_regulation")
                    .withString("region", "SORT_DEFAULT")
                    .navigation();
            }
        });
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindItem(DataModel model, int position) {
    }
}
