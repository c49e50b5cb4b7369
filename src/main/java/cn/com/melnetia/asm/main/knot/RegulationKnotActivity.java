/*
 * Hosts the knot page for the RegulationKnot passed in the knot intent extra, reached through the
 * /ui/knot_page route. onCreate reuses or creates a KnotFragment in the navigation_bar container
 * and builds a KnotPresenterImpl that ties the fragment to the data manager from PresenterFactory;
 * onDestroy detaches that presenter. The toolbar shows the knot's title, closes the page on back,
 * and opens the more-regulation search with a region chosen from the knot's home page.
 */
package cn.com.melnetia.asm.main.knot;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.base.FragmentSwitcher;
import cn.com.melnetia.asm.base.PresenterFactory;
import cn.com.melnetia.asm.base.ThemeActivity;
import cn.com.melnetia.asm.bean.RegulationHomePageBean;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.util.ActivityStack;
import cn.com.melnetia.asm.util.ActivityUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/ui/knot_page")
public class RegulationKnotActivity extends ThemeActivity {
    /**
     * The context is kept so the search click listener can pass this activity to
     * prepareNavigation.
     */
    private Context context;
    KnotFragment   navFragment;
    private RegulationKnot knot;

    private TextView        titleView;
    private KnotPresenterImpl presenter;

    private void initToolbar() {
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.rl_knot_header);
        ThemeActivity.setViewBackgroundColor(topLayout, ThemeActivity.blueColor);

        titleView = (TextView) topLayout.findViewById(R.id.tv_toolbar_title);
        // A null knot or an empty title shows the empty string resource.
        if (null != knot && !TextUtils.isEmpty(knot.title)) {
            titleView.setText(knot.title);
        } else {
            titleView.setText(R.string.str_empty);
        }

        ImageView backView = (ImageView) findViewById(R.id.iv_toolbar_back);
        backView.setImageResource(R.drawable.icon_return_selector);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        TextView confirmTxt = (TextView) findViewById(R.id.tv_confirm);
        // The confirm text is hidden but keeps its space in the layout, since INVISIBLE is used
        // rather than GONE.
        confirmTxt.setVisibility(View.INVISIBLE);

        ImageView moreView = (ImageView) findViewById(R.id.iv_toolbar_more);
        moreView.setVisibility(View.VISIBLE);
        moreView.setImageResource(R.drawable.searchbar_icon_search);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The region starts as SORT_DEFAULT and changes only when the home page found for
                // this knot has one of the seven listed chapter ids, compared ignoring case. A
                // missing page or any other id keeps the default.
                String region = "SORT_DEFAULT";
                RegulationHomePageBean page = RegulationRepository.findHomePageByParent(knot);
                if (null != page) {
                    if (page.chapterId.equalsIgnoreCase("2")) {
                        region = "SORT_1ST";
                    } else if (page.chapterId.equalsIgnoreCase("3")) {
                        region = "SORT_2ND";
                    } else if (page.chapterId.equalsIgnoreCase("24")) {
                        region = "SORT_3RD";
                    } else if (page.chapterId.equalsIgnoreCase("719")) {
                        region = "SORT_4TH";
                    } else if (page.chapterId.equalsIgnoreCase("1871")) {
                        region = "SORT_5TH";
                    } else if (page.chapterId.equalsIgnoreCase("2112")) {
                        region = "SORT_6TH";
                    } else if (page.chapterId.equalsIgnoreCase("2335")) {
                        region = "SORT_7TH";
                    }
                }
                // The route carries the region and this page's chapterId.
                ActivityUtils.prepareNavigation(context);
                ARouter.getInstance().build("/ui/more_regulation").withString("region", region).withString("id", knot.chapterId).navigation();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knot_page);
        // The activity is pushed here and removed in onDestroy, so ActivityStack holds it for its
        // whole lifetime.
        ActivityStack.getInstance().push(this);

        context = this;
        // This must run before the fragment and toolbar are built, since both read knot.
        readIntentKnot();

        // After recreation the fragment manager may already hold the fragment, which is then
        // reused instead of adding a second one.
        navFragment = (KnotFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_bar);

        if (null == navFragment) {
            navFragment = KnotFragment.newInstance(knot);
        }

        if (null != navFragment) {
            FragmentSwitcher.showOrAddFragment(getSupportFragmentManager(), navFragment, R.id.navigation_bar);
            // The presenter's constructor hands itself to the fragment through accept. A new
            // presenter is made on every onCreate, even when the fragment is reused.
            presenter = new KnotPresenterImpl(
                    knot,
                    PresenterFactory.getKnotPresenter(NewArchitectureApplication.getAppContext()),
                    navFragment);
        }

        initToolbar();
    }

    private void readIntentKnot() {
        knot = (RegulationKnot) getIntent().getSerializableExtra("knot");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching clears the fragment's presenter and the presenter's view, so callbacks still
        // running after destroy leave the fragment alone.
        if (null != presenter) {
            presenter.detach();
        }
        ActivityStack.getInstance().remove(this);
    }
}
