/*
 * Supplies rows for a popup menu list, each showing a title and an icon taken by position from two
 * parallel lists. Each row is inflated from a layout when first needed and then reused through a
 * holder stored in the view tag.
 */
package cn.com.melnetia.asm.main.consultationdetial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melnetia.asm.R;

import java.util.List;

public class PopupMenuAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<String> titles;
	private List<Integer> icons;
	
	
	/**
	 * @param context
	 * @param titles - 显示的标题
	 * @param icons - 显示的图标
	 */
	public PopupMenuAdapter(Context context, List<String> titles, List<Integer> icons){
		this.context = context;
		this.titles = titles;
		this.icons = icons;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() { return this.titles.size(); }
	
	@Override
	public Object getItem(int position) { return this.titles.get(position); }
	
	/**
	 * The position doubles as the item id.
	 */
	@Override
	public long getItemId(int position) { return position; }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        View localView;
        PopupViewHolder holder;

		if (convertView == null) {
            // Inflated without a parent, so layout parameters from the root of the row layout are
            // not applied against the list.
            localView = inflater.inflate(R.layout.adapter_popupwindow_listview, null);
            holder = new PopupViewHolder();

            holder.titleView = (TextView)localView.findViewById(R.id.menu_item_text);
            holder.iconView = (ImageView)localView.findViewById(R.id.menu_item_img);

            localView.setTag(holder);
		} else {
            // Reused rows already carry their holder, so findViewById runs only when a row is
            // first created.
            holder = (PopupViewHolder)convertView.getTag();
            localView = convertView;
		}

		// 设置文字和图片
        holder.titleView.setText(this.titles.get(position));
        holder.iconView.setImageResource(this.icons.get(position).intValue());

		return localView;
	}

	class PopupViewHolder
    {
        ImageView iconView;
        TextView titleView;

        PopupViewHolder()
        {

        }
    }
}
