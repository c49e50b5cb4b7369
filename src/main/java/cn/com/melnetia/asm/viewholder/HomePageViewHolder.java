/*
 * Binds a type 30 row holding a RegulationHomePageBean. The image is chosen from the bean's
 * chapter id through UserSession. The title text is set on each bind, but the constructor hides
 * the title view. After binding, the image height is set to a fifth of its measured width.
 */
package cn.com.melnetia.asm.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.bean.RegulationHomePageBean;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.util.UserSession;

public class HomePageViewHolder extends BaseDataViewHolder {
    private Context context;
    private TextView titleView;
    private ImageView imageView;

    public HomePageViewHolder(Context context, View view, OnItemClickListener l) {
        super(view, l);
        this.context = context;
        view.setOnClickListener(this);

        titleView = view.findViewById(R.id.tv_regulation_homepage_title);
        imageView = view.findViewById(R.id.iv_regulation_homepage_image);
        // The title view is hidden once at creation and nothing here shows it again, so the title
        // set in bindItem only changes the view's text.
        titleView.setVisibility(View.GONE);
    }

    @Override
    public void bindItem(DataModel item, int position) {
        if (item.type != 30) {
            return;
        }
        RegulationHomePageBean bean = (RegulationHomePageBean) item.object;

        if (!TextUtils.isEmpty(bean.title)) {
            titleView.setText(bean.title);
        } else {
            titleView.setText(R.string.str_empty);
        }

        TextUtils.isEmpty(bean.imagePath);

        // The drawable comes from chapterId, not imagePath. With an empty id the image view keeps
        // its previous drawable.
        if (!TextUtils.isEmpty(bean.chapterId)) {
            int resId = UserSession.getImageResource(bean.chapterId);
            imageView.setImageResource(resId);
        }


        // The view's own post defers the width read until after pending layout work; e.g. a
        // measured width of 1000 gives a height of 200.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                float w = imageView.getMeasuredWidth();
                float h = w / 5; //宽高比 5:1
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.height = (int) h;
                imageView.setLayoutParams(params);
            }
        });
    }
}
