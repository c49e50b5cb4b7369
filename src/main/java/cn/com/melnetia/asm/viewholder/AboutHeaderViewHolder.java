/*
 * Shows a header image as a list row and, once the image is laid out, sets its height to five
 * twelfths of its measured width. Clicks on the whole row go to the shared item listener through
 * the base class.
 */
package cn.com.melnetia.asm.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.callback.OnItemClickListener;

public class AboutHeaderViewHolder extends BaseDataViewHolder{

    private Context context;
    private ImageView headerImage;

    public AboutHeaderViewHolder(Context context, View itemView, OnItemClickListener listener) {
        super(itemView, listener);

        this.context = context;
        itemView.setOnClickListener(this);

        headerImage = (ImageView)itemView.findViewById(R.id.iv_about_header);

    }

    @Override
    public void bindItem(DataModel model, int position) {

        // Posting defers the resize until the view has been through layout; read any earlier, the
        // measured width could still be 0 and the height would become 0.
        headerImage.post(new Runnable() {
            @Override
            public void run() {

                // For example, a width of 1080 gives 1080 * 5 / 12 = 450; integer division drops
                // any remainder.
                int height = headerImage.getMeasuredWidth() * 5 / 12;
                ViewGroup.LayoutParams lp = headerImage.getLayoutParams();
                lp.height = height;
                headerImage.setLayoutParams(lp);
            }
        });

    }



}
