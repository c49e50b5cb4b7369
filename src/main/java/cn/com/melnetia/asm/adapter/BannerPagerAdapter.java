/*
 * Supplies banner pages to a ViewPager from a list of CarouselBean items, inflating one layout per
 * item and loading its image from the item's resourcePath. setBanners swaps the list and notifies
 * the pager, getCount follows its size, and each page's root view also serves as the key the pager
 * passes back to destroyItem and isViewFromObject.
 */
package cn.com.melnetia.asm.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.data.history.CarouselBean;
import cn.com.melnetia.asm.imageloader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

	private List<CarouselBean> mbanners = new ArrayList<>();
	private boolean loop = false;

	public BannerPagerAdapter(boolean isLoop) {
		loop = isLoop;
	}

	/**
	 * Keeps the caller's list reference rather than a copy; it must be non-null because getCount
	 * calls size on it.
	 */
	public void setBanners(List<CarouselBean> mbanners) {
		this.mbanners = mbanners;
		notifyDataSetChanged();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cast holds because instantiateItem always returns the inflated LinearLayout as the
		// key.
		LinearLayout linearLayout = (LinearLayout) object;
		container.removeView(linearLayout);

	}

	@Override
	public int getCount() {
		return mbanners.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// 给ViewPager添加的控件
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(
				R.layout.layout_child, null);
		// 得到这个滚动控件中的图片控件。
		ImageView iv_banner_image = (ImageView) linearLayout.findViewById(R.id.iv_banner_image);
		// 设置ID
		linearLayout.setId(R.id.item_id);
		// 设置图片的资源。
		ImageLoader2.getInstance().load(iv_banner_image, mbanners.get(position).resourcePath);
		// 将创建的View加入ViewGroup，也就是ViewPager中。
		container.addView(linearLayout);

		// 返回添加的视图
		return linearLayout;

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
