/*
 * Binds a list row of type 31 whose payload is an image path string. UserSession maps the path to
 * a drawable resource, which is shown in the header image. A task posted after binding then sets
 * the image height to a quarter of its measured width, so the header keeps a 4:1 shape at any
 * screen width. Row taps reach the item listener through the base class, which this holder is
 * registered as.
 */
package cn.com.melnetia.asm.viewholder;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.callback.ClickListener;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.util.Logger;
import cn.com.melnetia.asm.util.UserSession;

public class ChapterHeaderViewHolder extends BaseDataViewHolder {
    private Context context;
    private View view;
    private ImageView headerImage;
    private ClickListener clickListener;

    public ChapterHeaderViewHolder(Context context, View view, OnItemClickListener l) {
        super(view, l);
        this.clickListener = clickListener;
        this.context = context;
        view.setOnClickListener(this);

        headerImage = view.findViewById(R.id.iv_regulation_chapter_header_image);
        this.view = view;
    }

    @Override
    public void bindItem(DataModel item, int position) {
        // Rows of any other type return early and leave the views as an earlier bind set them.
        if (item.type != 31) {
            return;
        }
        String imagePath = (String) item.object;
        // With an empty path the image view keeps whatever drawable it already had.
        if (!TextUtils.isEmpty(imagePath)) {
            int resId = UserSession.getImageResource(imagePath);
            headerImage.setImageResource(resId);

        }

        Logger.logError("xxxxxxx", "iv_regulation_chapter_header_image");

        // Posting defers the resize until the current layout work finishes, so the measured width
        // is read after layout; e.g. a width of 1080 gives a height of 270.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.logError("xxxxxxx", "iv_regulation_chapter_header_image" + "  :; 调整高度");
                float w = headerImage.getMeasuredWidth();
                ViewGroup.LayoutParams params = headerImage.getLayoutParams();
                params.height = (int) ((double) w * 0.25); //宽高比 4:1
                headerImage.setLayoutParams(params);
            }
        });
    }
}
