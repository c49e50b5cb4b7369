/*
 * Shows a toolbar screen whose one action is sharing the app's default share content. onCreate
 * sets the layout and themed toolbar, wires the back icon to finish, sets the title from
 * str_app_share and makes the share button visible. Tapping share builds
 * ShareUtils.getDefaultShareBean and opens BottomShareActivity with a slide-up transition when
 * UserSession.canStartActivity allows it; otherwise a toast explains the screen cannot be started.
 */
package cn.com.melnetia.asm.main.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.base.ThemeActivity;
import cn.com.melnetia.asm.bean.ShareBean;
import cn.com.melnetia.asm.share.BottomShareActivity;
import cn.com.melnetia.asm.util.ShareUtils;
import cn.com.melnetia.asm.util.ToastHelper;
import cn.com.melnetia.asm.util.UserSession;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/ui/web_mooc")
public class WebMoocActivity extends ThemeActivity {

    private RelativeLayout toolbarLayout;
    private TextView titleView;

    public void readIntent() {
        getIntent();
    }


    /**
     * System back finishes with the account_out_left exit animation; the toolbar back icon
     * finishes without overriding the transition.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.account_out_left);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webmooc);
        readIntent();
        toolbarLayout = (RelativeLayout) findViewById(R.id.layout_webmooc_toolbar);
        ThemeActivity.setViewBackgroundColor(toolbarLayout, ThemeActivity.blueColor);
        titleView = (TextView) toolbarLayout.findViewById(R.id.tv_toolbar_title);

        ImageView backImg = (ImageView) findViewById(R.id.iv_toolbar_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backImg.setImageResource(R.drawable.ic_return);

        ImageView moreImg = (ImageView) findViewById(R.id.iv_toolbar_more);
        moreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike WebLocalActivity, the shared content does not depend on intent data; it
                // is always the default share bean.
                ShareBean bean = ShareUtils.getDefaultShareBean(WebMoocActivity.this);

                Intent in = BottomShareActivity.createIntent(WebMoocActivity.this, bean);
                // Checks that the share intent can be started before calling startActivity; when
                // it cannot, the user sees the str_cant_start_activity toast instead.
                if (UserSession.canStartActivity(WebMoocActivity.this, in, false)) {
                    startActivity(in);
                    overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
                } else {
                    ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(),
                            WebMoocActivity.this.getString(R.string.str_cant_start_activity));
                }
            }
        });
        moreImg.setImageResource(R.drawable.icon_share);
        moreImg.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.str_app_share));
    }

}
