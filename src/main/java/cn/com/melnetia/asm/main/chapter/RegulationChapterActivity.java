/*
 * Hosts a ChapterFragment for the chapter id passed in the "chapterid" intent extra. onCreate
 * reads the id, builds a toolbar with back and search buttons, reuses the fragment already in
 * R.id.navigation_bar or creates one, shows it, and then builds a ChapterPresenter around it. The
 * search button turns specific chapter ids into a region string for the "/ui/more_regulation"
 * route. onDestroy releases the presenter and removes the activity from ActivityStack.
 */
package cn.com.melnetia.asm.main.chapter;

import android.content.Context;
import android.content.Intent;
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
import cn.com.melnetia.asm.main.util.RegulationConstants;
import cn.com.melnetia.asm.util.ActivityStack;
import cn.com.melnetia.asm.util.ActivityUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/ui/chapter_page")
public class RegulationChapterActivity extends ThemeActivity {


    private Context context;
    private ChapterPresenter presenter;
    private TextView titleView;

    private void initToolbar() {
        RelativeLayout rl_header = (RelativeLayout) findViewById(R.id.rl_chapter_header);
        setViewBackgroundColor(rl_header, blueColor);

        titleView = (TextView) rl_header.findViewById(R.id.tv_toolbar_title);

        String title = "工程建设法规汇编";

        if (!TextUtils.isEmpty(chapterId)) {
            RegulationConstants.categoryIds.contains(chapterId);
        }

        titleView.setText(title);

        ImageView iv_back = (ImageView) findViewById(R.id.iv_toolbar_back);
        iv_back.setImageResource(R.drawable.icon_return_selector);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView confirmView = (TextView) findViewById(R.id.tv_confirm);
        confirmView.setVisibility(View.INVISIBLE);
        ImageView moreView = (ImageView) findViewById(R.id.iv_toolbar_more);
        moreView.setVisibility(View.VISIBLE);
        moreView.setImageResource(R.drawable.searchbar_icon_search);

        // The chapter id is compared case-insensitively: "2" gives SORT_1ST, "3" SORT_2ND, "24"
        // SORT_3RD, "719" SORT_4TH, "1871" SORT_5TH, "2112" SORT_6TH and "2335" SORT_7TH. Any
        // other id, including a null or empty one, keeps SORT_DEFAULT.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String region = "SORT_DEFAULT";
                if (!TextUtils.isEmpty(chapterId) && chapterId.equalsIgnoreCase("2")) {
                    region = "SORT_1ST";
                } else if (!TextUtils.isEmpty(chapterId) && chapterId.equalsIgnoreCase("3")) {
                    region = "SORT_2ND";
                } else if (!TextUtils.isEmpty(chapterId) && chapterId.equalsIgnoreCase("24")) {
                    region = "SORT_3RD";
                } else if (!TextUtils.isEmpty(chapterId) && chapterId.equalsIgnoreCase("719")) {
                    region = "SORT_4TH";
                } else if (!TextUtils.isEmpty(chapterId) && chapterId.equalsIgnoreCase("1871")) {
                    region = "SORT_5TH";
                } else if (!TextUtils.isEmpty(chapterId) && chapterId.equalsIgnoreCase("2112")) {
                    region = "SORT_6TH";
                } else if (!TextUtils.isEmpty(chapterId) && chapterId.equalsIgnoreCase("2335")) {
                    region = "SORT_7TH";
                }
                ActivityUtils.prepareNavigation(context);
                ARouter.getInstance().build("/ui/more_regulation").
                        withString("region", region).navigation();
            }
        });
    }

    private String chapterId;

    /**
     * chapterId stays null when the extra is missing; the fragment and the presenter then both
     * receive null.
     */
    private void readChapterId() {
        Intent intent = getIntent();
        chapterId = intent.getStringExtra("chapterid");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chapter_page);
        ActivityStack.getInstance().push(this);
        context = this;

        // Must run before initToolbar and fragment creation, because both read
        // chapterId.
        readChapterId();

        initToolbar();

        // The FragmentManager may already hold a fragment restored into the container, and that
        // one is reused so a second one is not created.
        fragment = (ChapterFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_bar);

        if (fragment == null) {
            fragment = ChapterFragment.newInstance(chapterId);
        }

        FragmentSwitcher.showOrAddFragment(getSupportFragmentManager(), fragment, R.id.navigation_bar);

        // Built last because it is handed the fragment as its view along with the chapter id.
        presenter = new ChapterPresenter(chapterId, PresenterFactory.getChapterPresenter(NewArchitectureApplication.getAppContext()), fragment);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released when the activity is destroyed, so it is not used after this
        // point.
        presenter.release();
        ActivityStack.getInstance().remove(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    ChapterFragment fragment;


}
