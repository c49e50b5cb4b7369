/*
 * Hosts the enterprise home page: a themed toolbar with a back arrow, and a fragment in the
 * navigation_bar container joined to a HomepagePresenter. The presenter is built from the
 * enterprise info presenter. onCreate pushes the activity on ActivityStack and publishes it in the
 * static instance field. It reuses a fragment the FragmentManager already holds before making a
 * new one. onDestroy detaches the presenter, removes the activity from ActivityStack and clears
 * instance.
 */
package cn.com.melnetia.asm.main.enterprise;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.base.FragmentSwitcher;
import cn.com.melnetia.asm.base.PresenterFactory;
import cn.com.melnetia.asm.base.ThemeActivity;
import cn.com.melnetia.asm.util.ActivityStack;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/ui/enterprise/home_page")
public class EnterpriseHomePageActivity extends ThemeActivity {
    private static final String TAG = "EnterpriseHomePageActivity";
    EnterpriseHomepageFragment navigationBar;

    private Activity activity;
    private HomepagePresenter presenter;
    private RelativeLayout toolbarLayout;

    private void initToolbar() {
         toolbarLayout = (RelativeLayout)findViewById(R.id.layout_homepage_toolbar);
         ThemeActivity.setViewBackgroundColor(toolbarLayout, ThemeActivity.blueColor);

        TextView title = (TextView)findViewById(R.id.tv_toolbar_title);
        title.setText("企业用户文档");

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
    }

    /**
     * Static, so other code can reach the live activity. onCreate sets it, and onDestroy clears it
     * only when it still points to the same object.
     */
    public static EnterpriseHomePageActivity instance = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_home_page);
        ActivityStack.getInstance().push(this);
        activity = this;
        instance = this;

        // After recreation the FragmentManager restores the fragment, so looking it up first keeps
        // a second copy from being added.
        navigationBar = (EnterpriseHomepageFragment)getSupportFragmentManager().findFragmentById(R.id.navigation_bar);
        if (navigationBar == null) {
            navigationBar = EnterpriseHomepageFragment.newInstance();
        }

        if (navigationBar != null) {
            FragmentSwitcher.showOrAddFragment(getSupportFragmentManager(), navigationBar, R.id.navigation_bar);
            // Built after the fragment is shown, with the fragment as its view.
            presenter = new HomepagePresenter(PresenterFactory.getEnterpriseInfoPresenter(NewArchitectureApplication.getAppContext()), navigationBar);
        }

        initToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // An exception from detaching or removal is printed and swallowed, so the instance check
        // below still runs.
        try {
            if (presenter != null) {
                presenter.detachView();
                presenter = null;
            }

            ActivityStack.getInstance().remove(this);
            activity = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The identity check stops an older activity being destroyed from clearing a newer
        // instance set by a later onCreate.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
