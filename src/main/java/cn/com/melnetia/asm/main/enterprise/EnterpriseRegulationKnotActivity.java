/*
 * Shows the list under one regulation knot, which comes from the intent as a Serializable. A
 * KnotListFragment built from the knot fills the navigation_bar container. A KnotListPresenterImpl
 * ties together the knot, the enterprise search presenter and the fragment. The toolbar title is
 * the knot's title, or str_empty when the knot or its title is missing. onCreate pushes the
 * activity on ActivityStack, and onDestroy detaches the presenter and removes the activity.
 */
package cn.com.melnetia.asm.main.enterprise;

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
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.util.ActivityStack;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/ui/enterprise_knot_page")
public class EnterpriseRegulationKnotActivity extends ThemeActivity {
    KnotListFragment knotFragment;

    private Context context;
    private KnotListPresenterImpl presenter;
    private RegulationKnot knot;
    private TextView titleView;

    private void initToolbar() {
        RelativeLayout toolbarLayout = (RelativeLayout)findViewById(R.id.rl_knot_header);
        ThemeActivity.setViewBackgroundColor(toolbarLayout, ThemeActivity.blueColor);
        titleView = (TextView)(toolbarLayout.findViewById(R.id.tv_toolbar_title));
        // Both a null knot and an empty title lead to the str_empty resource.
        if (knot != null
                && !TextUtils.isEmpty(knot.title)) {
            titleView.setText(knot.title);
        }
        else {
            titleView.setText(R.string.str_empty);
        }

        ImageView leftImage = (ImageView)(findViewById(R.id.iv_toolbar_back));
        leftImage.setImageResource(R.drawable.icon_return_selector);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView logoutText = (TextView)(findViewById(R.id.tv_confirm));
        logoutText.setVisibility(View.INVISIBLE);

        ImageView moreButton = (ImageView)(findViewById(R.id.iv_toolbar_more));
        moreButton.setVisibility(View.INVISIBLE);
        moreButton.setImageResource(R.drawable.searchbar_icon_search);
        moreButton.setOnClickListener(null);
    }

    private void readIntentParams() {
        // A missing extra gives null. An extra of another Serializable type throws
        // ClassCastException at the cast.
        knot = (RegulationKnot)getIntent().getSerializableExtra("knot");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knot_page);
        ActivityStack.getInstance().push(this);

        context = this;

       // Must come before the fragment, the presenter and initToolbar are set up, since all three
       // read knot.
       readIntentParams();

        // Reusing the fragment the FragmentManager restored keeps a second copy from being added
        // after recreation.
        knotFragment = (KnotListFragment)getSupportFragmentManager().findFragmentById(R.id.navigation_bar);
        if (knotFragment == null) {
            knotFragment = KnotListFragment.newInstance(knot);
        }

        if (knotFragment != null) {
            FragmentSwitcher.showOrAddFragment(getSupportFragmentManager(), knotFragment, R.id.navigation_bar);
            // presenter stays null when no fragment is available, which is why onDestroy checks
            // it.
            presenter = new KnotListPresenterImpl(knot, PresenterFactory.getEnterpriseSearchPresenter(NewArchitectureApplication.getAppContext()), knotFragment);
        }

        initToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The check avoids a NullPointerException when onCreate did not build a presenter.
        if (presenter != null)
            presenter.detachView();

        ActivityStack.getInstance().remove(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
