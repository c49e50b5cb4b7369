/*
 * Shows one chapter. It reads a chapter id and title from the intent, sets the toolbar title, and
 * shows a ChapterFragment in the navigation_bar container. A KnotPresenter2 built from the chapter
 * id and the enterprise model drives that fragment. readIntentParams runs first, because the title
 * and the fragment and presenter all need its values. onDestroy detaches the presenter and removes
 * the activity from ActivityStack.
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
import cn.com.melnetia.asm.util.ActivityStack;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/ui/enterprise_chapter_page")
public class EnterpriseRegulationChapterActivity extends ThemeActivity {
    ChapterFragment chapterFragment;

    private Context context;
    private KnotPresenter2 presenter;
    private String chapterId;
    private String title;
    private TextView titleView;

    private void initToolbar() {
        RelativeLayout toolbarLayout = (RelativeLayout)findViewById(R.id.rl_chapter_header);
        ThemeActivity.setViewBackgroundColor(toolbarLayout, ThemeActivity.blueColor);
        // Looks up the title view inside the header layout, not the whole window.
        titleView = (TextView)(toolbarLayout.findViewById(R.id.tv_toolbar_title));
        // A null or empty title extra falls back to a fixed title.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        else {
            titleView.setText("工程建设法规汇编");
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

        // The more button is hidden, its image is set and its listener is cleared, so taps on it
        // do nothing.
        ImageView moreButton = (ImageView)(findViewById(R.id.iv_toolbar_more));
        moreButton.setVisibility(View.INVISIBLE);
        moreButton.setImageResource(R.drawable.searchbar_icon_search);
        moreButton.setOnClickListener(null);
    }

    //从Intent携带的Bundle提取参数
    private void readIntentParams() {
        // Missing extras give null, and a null chapterId is still passed to the fragment and the
        // presenter.
        chapterId = getIntent().getStringExtra("chapterid");
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_page);
        ActivityStack.getInstance().push(this);

        context = this;

        readIntentParams();
        initToolbar();

        // Reuses a fragment the FragmentManager restored; a new one is built from chapterId only
        // when none exists.
        chapterFragment = (ChapterFragment)getSupportFragmentManager().findFragmentById(R.id.navigation_bar);
        if (chapterFragment == null) {
            chapterFragment = ChapterFragment.newInstance(chapterId);
        }
        FragmentSwitcher.showOrAddFragment(getSupportFragmentManager(), chapterFragment, R.id.navigation_bar);

        presenter = new KnotPresenter2(chapterId, PresenterFactory.getEnterpriseModel(NewArchitectureApplication.getAppContext()), chapterFragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // onCreate assigns presenter on every path that completes, so no null check is made here.
        presenter.detachView();
        ActivityStack.getInstance().remove(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
