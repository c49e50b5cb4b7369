/*
 * Shows a looping, auto-scrolling carousel of banners in a list row and routes a tap on the
 * current page to another screen. bindItem loads the banner list from RegulationRepository and
 * hands it to bindBanners, which rebuilds the pager's adapter and styles its indicator. bindItem
 * then installs a click listener that looks up the pager's current item in that same list. A
 * banner with an empty jumpUrl opens the "/ui/about" route, and any other banner opens "/ui/web"
 * with its URL and title as extras.
 */
package cn.com.melnetia.asm.viewholder;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.com.openlibrary.ultraviewpager.UltraViewPager;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.adapter.BannerPagerAdapter;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.data.history.CarouselBean;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.util.ActivityUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

public class BannerViewHolder extends BaseDataViewHolder {
    public Context context;
    private static final String TAG = "v";
    public UltraViewPager bannerPager;
    /**
     * Replaced by a new BannerPagerAdapter on every bind, so it always refers to the adapter now
     * attached to the pager.
     */
    PagerAdapter adapter;

    public BannerViewHolder(Context context, View itemView, OnItemClickListener listener) {
        super(itemView, listener);
        bannerPager = (UltraViewPager) itemView.findViewById(R.id.ultra_viewpager);
        this.context = context;
    }

    private void bindBanners(List<CarouselBean> banners) {
        // Clears the previous adapter first, so a rebind starts from an empty pager before the new
        // banner list is attached.
        bannerPager.setAdapter(null);
        adapter = new BannerPagerAdapter(false);
        ((BannerPagerAdapter) adapter).setBanners(banners);
        bannerPager.setAdapter(adapter);

        UltraViewPager.Orientation orientation = UltraViewPager.Orientation.HORIZONTAL;

        // The indicator is created only when the pager has none, so later binds reuse it and only
        // restyle it below.
        if (null == bannerPager.getIndicator()) {
            bannerPager.initIndicator();
            bannerPager.initIndicator()
                    .build();
        }

        bannerPager.getIndicator().setOrientation(orientation);
        bannerPager.getIndicator().setGravity(Gravity.CENTER | Gravity.BOTTOM);
        bannerPager.getIndicator()
                .setFocusResId(R.drawable.ic_focus_select)
                .setNormalResId(R.drawable.ic_focus);

        // With infinite loop on, the carousel wraps from the last banner back to the first while
        // auto scroll advances it every 3000 ms.
        bannerPager.setInfiniteLoop(true);
        bannerPager.setAutoScroll(3000);

        bannerPager.setRatio(3.0F);
        bannerPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
    }

    @Override
    public void bindItem(DataModel model, int position) {
        // Kept final so the click listener below indexes the same list that the adapter was given.
        final List<CarouselBean> banners = RegulationRepository.loadBanners();
        bindBanners(banners);
        bannerPager.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pager = bannerPager.getCurrentItem();
                // A null list or a current item past the end of the list ends the tap without
                // navigating, so banners.get never sees a bad index.
                if (null == banners) {
                    return;
                }

                if (pager >= banners.size()) {
                    return;
                }

                CarouselBean bean = banners.get(pager);
                Postcard postcard;
                // Both branches call ActivityUtils.prepareNavigation before building their route,
                // and navigation runs once for whichever postcard was built.
                if (TextUtils.isEmpty(bean.jumpUrl)) {
                    ActivityUtils.prepareNavigation(context);
                    postcard = ARouter.getInstance().build("/ui/about");
                } else {
                    ActivityUtils.prepareNavigation(context);
                    postcard = ARouter.getInstance().build("/ui/web")
                            .withString("WWW_URL", bean.jumpUrl)
                            .withString("WWW_TITLE", bean.title);
                }
                postcard.navigation();
            }
        });
    }
}
