/*
 * Draws a type 169 separator row whose height and background color come from the DataModel. object
 * holds the height in pixels and extra holds a color string.
 */
package cn.com.melnetia.asm.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.callback.OnItemClickListener;

public class SplitterViewHolder extends BaseDataViewHolder {
    private Context context;
    private View splitterView;

    public SplitterViewHolder(Context context, View view, OnItemClickListener l) {
        super(view, l);
        this.context = context;
        view.setOnClickListener(this);

        splitterView = view.findViewById(R.id.view_splitter);
    }

    @Override
    public void bindItem(DataModel item, int position) {
        if (item.type != 169) {
            return;
        }
        // object must be an Integer, since it is unboxed here, and extra must be a String or null.
        int height = (int) item.object;
        String backgroundColor = (String) item.extra;
        // A null or empty color falls back to opaque white.
        if (TextUtils.isEmpty(backgroundColor)) {
            backgroundColor = "#FFFFFFFF";
        }
        // The cast requires the splitter's layout params to be LinearLayout params, that is, a
        // LinearLayout parent.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) splitterView.getLayoutParams();
        params.height = height;
        splitterView.setLayoutParams(params);
        // Color.parseColor throws on an unrecognised string such as "blue2"; the exception is
        // printed and the previous background stays.
        try {
            splitterView.setBackgroundColor(Color.parseColor(backgroundColor));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
