/*
 * Shows an intro screen with a themed toolbar, an image scaled to a 16:9 box after layout, and a
 * highlighted text that routes to the about page. onCreate registers the activity with
 * ActivityStack, finds the views, builds the toolbar and loads the image. A click on the enter
 * view calls ActivityUtils.prepareNavigation and routes to the home page through ARouter. It then
 * stops the countdown and finishes the activity.
 */
package cn.com.melnetia.asm.main.document;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.base.ThemeActivity;
import cn.com.melnetia.asm.imageloader.ImageLoader2;
import cn.com.melnetia.asm.main.util.TextHelper;
import cn.com.melnetia.asm.util.ActivityStack;
import cn.com.melnetia.asm.util.ActivityUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/ui/intro")
public class IntroActivity extends ThemeActivity implements View.OnClickListener {
    private TextView enterView;
    private ImageView introImage;
    private TextView counterView;
    private ScrollView scrollView;
    private RelativeLayout headerLayout;
    private TextView titleView;

    private CountDownTimer countDownTimer;
    private SpannableStringBuilder skipText = new SpannableStringBuilder("跳过<font color=#FF0000> {second} </font>秒");
    private Context context;

    /**
     * Must run after setContentView, because every view here is looked up by id in the current
     * layout. The confirm text is hidden with INVISIBLE, not GONE, so it still takes its space in
     * the toolbar.
     */
    private void initToolbar() {
        headerLayout = (RelativeLayout) findViewById(R.id.rl_intro_header);
        ThemeActivity.setViewBackgroundColor(headerLayout, ThemeActivity.blueColor);
        titleView = (TextView)(findViewById(R.id.tv_toolbar_title));
        titleView.setText("关于示例科技");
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
     * Can be called whether or not a timer exists: the null check skips cancel, and clearing the
     * field makes a second call only hide the view again.
     */
    public void stopCountdown() {
        counterView.setVisibility(View.GONE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())  {
            case R.id.tv_enter:
                    // prepareNavigation runs before the route is built, the same order the about
                    // link uses below. stopCountdown runs before finish, so any timer is cancelled
                    // before the screen goes away.
                    ActivityUtils.prepareNavigation(context);
                     ARouter.getInstance().build("/ui/home_page").navigation();
                    stopCountdown();
                    finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        ActivityStack.getInstance().push(this);

        // Keeps this activity for the anonymous listeners below, where this would mean the
        // listener.
        context = this;

        enterView = (TextView)findViewById(R.id.tv_enter);
        introImage = (ImageView)findViewById(R.id.iv_intro);
        String login = String.format("互联网产品");
        // The whole string, from index 0 to its length, is highlighted in colorPrimary and made
        // clickable on enterView. The click routes to /ui/about.
        TextHelper.highlightRange(login, 0, login.length(),
                 R.color.colorPrimary, true, enterView, new TextHelper.OnSpanClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityUtils.prepareNavigation(context);
                        ARouter.getInstance().build("/ui/about").navigation();
                    }
                });
        counterView = (TextView)findViewById(R.id.tv_counter_down);
        scrollView = (ScrollView)findViewById(R.id.sv_scrollView);
        // The counter starts hidden, and stopCountdown hides it again.
        counterView.setVisibility(View.GONE);
        initToolbar();
        // The same drawable is passed for the image, the placeholder and the error image.
        ImageLoader2.getInstance().load(context, introImage, R.drawable.intro, R.drawable.intro, R.drawable.intro);
        // Posted so it runs after the first layout pass, when getMeasuredWidth is no longer 0.
        introImage.post(new Runnable(){
            @Override
            public void run() {
                // 图片按16:9的比例显示
                LinearLayout.LayoutParams imgLayout = (LinearLayout.LayoutParams) introImage.getLayoutParams();
                // The cast needs the image's parent to be a LinearLayout, or it throws
                // ClassCastException. The width is multiplied by 9 before dividing by 16 to keep
                // integer precision: 1080 px wide gives 9720 / 16 = 607 px high, with the .5
                // dropped.
                imgLayout.width = introImage.getMeasuredWidth();
                imgLayout.height = imgLayout.width * 9 / 16;
                introImage.setLayoutParams(imgLayout);
            }
        });
    }
}
