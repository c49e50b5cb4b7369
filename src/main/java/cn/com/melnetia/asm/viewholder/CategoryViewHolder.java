/*
 * Renders a fixed row of category entries and turns a tap on each entry into a route navigation;
 * bindItem does nothing because the row has no per-item data. All entry layouts share one inner
 * listener that switches on the tapped view's id. Most routes first call
 * ActivityUtils.prepareNavigation with the holder's context, while the document entry instead
 * checks the user session and starts login when no user id is set.
 */
package cn.com.melnetia.asm.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.util.ActivityUtils;
import cn.com.melnetia.asm.util.UserSession;

import com.alibaba.android.arouter.launcher.ARouter;

public class CategoryViewHolder extends BaseDataViewHolder{

    /**
     * One listener instance serves all five entry layouts and tells them apart by view id, so a
     * new entry needs both a setOnClickListener call below and a matching case in the switch.
     */
    private CategoryClickListener clickListener = new CategoryClickListener();
    private Context context;
    private LinearLayout introLayout;
    private LinearLayout hotLayout;
    private LinearLayout newLayout;
    private LinearLayout askLayout;
    private LinearLayout documentLayout;

    public CategoryViewHolder(Context context, View itemView, OnItemClickListener listener) {
        super(itemView, listener);

        this.context = context;
        // A tap on the row outside the entry layouts goes to the base class's item listener.
        itemView.setOnClickListener(this);

        introLayout = (LinearLayout)itemView.findViewById(R.id.ll_category_intro);
        introLayout.setOnClickListener(clickListener);

        hotLayout = (LinearLayout)itemView.findViewById(R.id.ll_category_hot);
        hotLayout.setOnClickListener(clickListener);

        newLayout = (LinearLayout)itemView.findViewById(R.id.ll_category_new);
        newLayout.setOnClickListener(clickListener);

        askLayout = (LinearLayout)itemView.findViewById(R.id.ll_category_ask);
        askLayout.setOnClickListener(clickListener);

        documentLayout = (LinearLayout)itemView.findViewById(R.id.ll_category_document_up);
        documentLayout.setOnClickListener(clickListener);

    }

    @Override
    public void bindItem(DataModel model, int position) {


    }

    private class CategoryClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_category_intro:

                    ActivityUtils.prepareNavigation(context);

                    ARouter.getInstance().build("/ui/about").navigation();
                    break;

                case R.id.ll_category_hot:

                    ActivityUtils.prepareNavigation(context);

                    ARouter.getInstance().build("/ui/hot_regulation").navigation();
                    break;

                // This route is opened without the prepareNavigation call that the other entries
                // make first.
                case R.id.ll_category_new:
                    ARouter.getInstance().build("/ui/notice_activity").navigation();
                    break;

                case R.id.ll_category_ask:

                    ActivityUtils.prepareNavigation(context);

                    // Empty strings are passed for tag, section_id and subject rather than leaving
                    // the extras out.
                    ARouter.getInstance().build("/ui/regulation_consultation_more")
                            .withString("tag", "")
                            .withString("section_id", "")
                            .withString("subject", "")
                            .navigation();
                    break;

                case R.id.ll_category_document_up:

                    // A null or empty user id starts login instead, and the return skips the
                    // navigation below.
                    if(TextUtils.isEmpty(UserSession.getUserId())){
                        UserSession.startLogin(context);
                        return;
                    }

                    ARouter.getInstance().build("/ui/document_trans_list").navigation();

                    break;

            }
        }
    }


}
