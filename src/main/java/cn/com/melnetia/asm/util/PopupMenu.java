/*
 * Builds a menu of tappable text rows plus a cancel row inside an overlay inflated from
 * item_popup_menu. The overlay is attached to parentView once, during construction, and starts
 * hidden. show, hide and isShowing only change or read its visibility, so the rows are never
 * rebuilt. Tapping the overlay background or the cancel row hides the menu, and every item row
 * shares one listener.
 */
package cn.com.melnetia.asm.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melnetia.asm.R;

@SuppressLint({ "ResourceAsColor", "InflateParams" })
public class PopupMenu {
	private Context context;
	private LayoutInflater inflater;
	private RelativeLayout rootView;
	private ViewGroup parentView;
	private LinearLayout menuContainer;
	private TextView cancelView;
	String[] menuItems;

	private OnClickListener itemListener;

	// Both constructors do the same work. The RelativeLayout overload is chosen at compile time
	// when the parent's static type is RelativeLayout.
	public PopupMenu(Activity context, ViewGroup parentView,
			String[] menuItems, OnClickListener itemListener) {
		this.parentView = parentView;
		this.menuItems = menuItems;
		this.itemListener = itemListener;
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.rootView = (RelativeLayout) inflater.inflate(
				R.layout.item_popup_menu, null);
		this.rootView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		this.menuContainer = (LinearLayout) rootView
				.findViewById(R.id.ll_menu);
		this.cancelView = (TextView) rootView.findViewById(R.id.tv_cancer);
		cancelView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		// buildMenu appends the rows and adds the overlay to parentView. A second call would add a
		// view that already has a parent, which Android rejects.
		buildMenu();
		hide();
	}

	public PopupMenu(Activity context, RelativeLayout parentView,
			String[] menuItems, OnClickListener itemListener) {
		this.parentView = parentView;
		this.menuItems = menuItems;
		this.itemListener = itemListener;
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.rootView = (RelativeLayout) inflater.inflate(
				R.layout.item_popup_menu, null);
		this.rootView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		this.menuContainer = (LinearLayout) rootView
				.findViewById(R.id.ll_menu);
		this.cancelView = (TextView) rootView.findViewById(R.id.tv_cancer);
		cancelView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		buildMenu();
		hide();
	}

	private void buildMenu() {
		for (String item : menuItems) {
			TextView tv = new TextView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0);
			lp.weight = 1.0f;
			lp.gravity = Gravity.CENTER;
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tv.setTextColor(Color.BLACK);
			tv.setText(item);
			// Sets 10 dp of padding on every side, converted with the screen density; at density 2
			// that is 20 pixels.
			int padding = DisplayUtils.dip2px(context, 10.0f);
			tv.setPadding(padding, padding, padding, padding);
			tv.setBackgroundResource(R.drawable.menu_popup_state);
			tv.setLayoutParams(lp);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			// All rows share itemListener, which receives the tapped TextView, so its text tells
			// which item was chosen.
			tv.setOnClickListener(itemListener);
			menuContainer.addView(tv);

			TextView line = new TextView(context);
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// A 1-pixel gray divider follows every row, including the last one.
			lineParams.height = 1;
			line.setBackgroundColor(context.getResources()
					.getColor(R.color.gray));
			line.setLayoutParams(lineParams);
			menuContainer.addView(line);
		}

		this.parentView.addView(rootView);
	}

	public void show() {
		rootView.setVisibility(View.VISIBLE);
	}

	public void hide() {
		// INVISIBLE rather than GONE keeps the overlay laid out, so showing it again does not
		// change the parent's layout.
		rootView.setVisibility(View.INVISIBLE);
	}

	public boolean isShowing() {
		return rootView.getVisibility() == View.VISIBLE;
	}
}
