/*
 * Shows onboarding pages once per app version, then opens the home page. onCreate checks a cache
 * flag keyed by the version name and skips straight to the home page when it is set. Otherwise it
 * sends message 202 to a handler, which loads the page images from cached GuideInfo URLs or from
 * bundled drawables and then sends 200 to build the pager. The button area on the last page or the
 * skip text marks the guide shown and routes home. The handler and the layout runnable hold the
 * activity weakly, and onDestroy clears their pending work.
 */
package cn.com.melnetia.asm.start;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.openlibrary.asimplecache.ACache;
import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.GuideInfo;
import cn.com.melnetia.asm.imageloader.ImageLoader2;
import cn.com.melnetia.asm.util.ActivityStack;
import cn.com.melnetia.asm.util.ActivityUtils;
import cn.com.melnetia.asm.util.UserSession;
import cn.com.melnetia.asm.widget.CircleIndicator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.squareup.leakcanary.RefWatcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/ui/guide")
public class GuideActivity extends Activity implements View.OnClickListener {

    private ViewPager viewPager;

    private LinearLayout guideLayout;

    private TextView skipText;

    private CircleIndicator indicator;

    private Context appContext;

    /**
     * The bundled pages used when the cache has no guide data.
     */
    private int[] guideImages = {
            R.drawable.guide01,
            R.drawable.guide02,
            R.drawable.guide03,
    };

    private LayoutRunnable layoutRunnable = new LayoutRunnable(this);

    private GuideHandler handler = new GuideHandler(this);

    /**
     * Scales the button area from a 750 x 1334 layout. On a 1080 x 1920 screen the height is
     * 1920*80/1334 = 115, the width 1080*250/750 = 360 and the bottom margin 1920*100/1334 = 143.
     * Multiplying before dividing keeps the integer division from collapsing the ratio.
     */
    private void adjustGuideLayout() {
        int screenWidth = UserSession.getScreenSize(GuideActivity.this)[0];
        int screenHeight = UserSession.getScreenSize(GuideActivity.this)[1];
        int groupHeight = screenHeight * 80 / 1334;
        int groupWidth = screenWidth * 250 / 750;
        ViewGroup.LayoutParams params = guideLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams;
        // Other params are copied into MarginLayoutParams so that bottomMargin can be set.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
        } else {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(params);
        }
        marginLayoutParams.height = groupHeight;
        marginLayoutParams.width = groupWidth;
        marginLayoutParams.bottomMargin = screenHeight * 100 / 1334;
        guideLayout.setLayoutParams(marginLayoutParams);
    }

    /**
     * Runs on message 200, after pageViews is filled; the adapter and page listener read that
     * list.
     */
    private void setupViews() {
        initViews();
    }

    private void requestGuideData() {
        // Going through the handler defers loading to a later turn of the main loop, after
        // onCreate returns.
        handler.obtainMessage(202).sendToTarget();
    }

    private void finishGuide() {
        ActivityUtils.markGuideShown(appContext);
        ARouter.getInstance().build("/ui/home_page").navigation();
        finish();
    }

    private void initViews() {
        skipText = (TextView) findViewById(R.id.tv_jump);
        skipText.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.vp_guide);
        indicator = (CircleIndicator) findViewById(R.id.indicator_guide);
        guideLayout = (LinearLayout) findViewById(R.id.ll_guide);
        guideLayout.setOnClickListener(this);

        GuidePagerAdapter adapter = new GuidePagerAdapter();
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 仅在最后一页显示引导按钮区域
                if (position == pageViews.size() - 1) {
                    guideLayout.setVisibility(View.VISIBLE);
                } else {
                    guideLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The size change waits until the posted runnable runs; onDestroy removes it if it is
        // still pending.
        guideLayout.post(layoutRunnable);
    }

    private List<ImageView> pageViews;

    private void loadGuideData() {
        // Falls back to bundled pages when the cached object is missing, has null params or is
        // empty.
        GuideInfo guideInfo = (GuideInfo) ACache.get(NewArchitectureApplication.getAppContext()).getAsObject("_guide_data_");
        if (guideInfo == null || guideInfo.params == null || guideInfo.params.size() <= 0) {
            loadLocalGuides();
        } else {
            pageViews = new ArrayList<ImageView>();
            for (int i = 0; i < guideInfo.params.size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Each cached entry's url is loaded into a full-bleed FIT_XY page.
                ImageLoader2.getInstance().load(imageView, guideInfo.params.get(i).url);
                pageViews.add(imageView);
            }
            handler.obtainMessage(200).sendToTarget();
        }
    }

    private void loadLocalGuides() {
        pageViews = new ArrayList<ImageView>();
        for (int i = 0; i < guideImages.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader2.getInstance().load(imageView, guideImages[i]);
            pageViews.add(imageView);
        }
        handler.obtainMessage(200).sendToTarget();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_guide || viewId == R.id.tv_jump) {
            finishGuide();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this;
        // The guide was shown for this version before: straight to the home page.
        if ("true".equals(ACache.get(NewArchitectureApplication.getAppContext()).getAsString("_guide_" + UserSession.getVersionName(this)))) {
            ARouter.getInstance().build("/ui/home_page").navigation();
            finish();
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        // Pushed so that ActivityStack can close this screen; onDestroy removes it.
        ActivityStack.getInstance().push(this);

        requestGuideData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
        // LeakCanary watches the destroyed activity and reports it if it is still reachable later.
        RefWatcher refWatcher = NewArchitectureApplication.getRefWatcher(appContext);
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
        try {
            if (guideLayout != null) {
                guideLayout.removeCallbacks(layoutRunnable);
            }
            // A null token removes all pending messages, so a queued 200 or 202 can't rebuild
            // views after destroy.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String nameString = UserSession.getVersionName(appContext);
        // The flag is written on every resume, so the guide counts as seen as soon as it first
        // appears, even if the user leaves before the end.
        ACache.get(NewArchitectureApplication.getAppContext()).put("_guide_" + nameString, "true");
    }

    /**
     * Pages are built ahead of time. instantiateItem adds the stored view and returns it as its
     * own key, isViewFromObject compares by identity, and destroyItem removes by position.
     */
    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
            arg0.removeView(pageViews.get(arg1));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup arg0, int arg1) {
            View view = pageViews.get(arg1);
            arg0.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Holds the activity weakly so that a pending post does not keep a destroyed activity alive; a
     * cleared reference makes it do nothing.
     */
    public static class LayoutRunnable implements Runnable {
        private WeakReference<GuideActivity> activityRef;

        public LayoutRunnable(GuideActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            GuideActivity activity = activityRef.get();
            if (activity != null) {
                activity.adjustGuideLayout();
            }
        }
    }

    /**
     * Codes: 200 builds the views, 201 loads the bundled pages, 202 loads the cached data.
     * Messages that arrive after the activity is collected are ignored.
     */
    private static class GuideHandler extends Handler {

        private final WeakReference<GuideActivity> activityRef;

        private GuideHandler(GuideActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GuideActivity activity = activityRef.get();
            if (activity != null) {
                if (msg.what == 200) {
                    activity.setupViews();
                } else if (msg.what == 201) {
                    activity.loadLocalGuides();
                } else if (msg.what == 202) {
                    activity.loadGuideData();
                }
            }
        }
    }
}
