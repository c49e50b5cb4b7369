/*
 * Hosts a WebView for a URL passed in the intent, with a toolbar title and an optional share
 * button. readIntent reads WWW_URL, WWW_TITLE (with a fixed fallback when empty) and an optional
 * RegulationProjectItemBean under DATA. onCreate enables JavaScript, installs PageClient and
 * ChromeClient, loads the URL and registers JsBridge under the name java_obj. After every page
 * finishes, PageClient runs script that passes the body HTML to JsBridge.getSource, which parses
 * it as JSON and starts login when the result code is 201. The lifecycle methods pause, resume and
 * destroy the WebView along with the activity.
 */
package cn.com.melnetia.asm.main.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.base.ThemeActivity;
import cn.com.melnetia.asm.bean.RegulationProjectItemBean;
import cn.com.melnetia.asm.bean.ShareBean;
import cn.com.melnetia.asm.json.JsonUtils;
import cn.com.melnetia.asm.share.BottomShareActivity;
import cn.com.melnetia.asm.util.ActivityStack;
import cn.com.melnetia.asm.util.ShareUtils;
import cn.com.melnetia.asm.util.ToastHelper;
import cn.com.melnetia.asm.util.UserSession;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/ui/web")
public class WebLocalActivity extends ThemeActivity {

    private RelativeLayout toolbarLayout;
    private TextView titleView;
    private WebView webView;
    /**
     * Taken straight from the WWW_URL extra, so it is null when the extra is missing.
     */
    private String pageUrl;
    private String pageTitle;

    /**
     * Optional; the share button is shown only when it is present and its url is non-empty.
     */
    private RegulationProjectItemBean projectItem;

    /**
     * Must run before the toolbar is set up, because onCreate reads pageTitle from it; the
     * fallback title means pageTitle is never empty afterwards.
     */
    public void readIntent() {
        Intent in = getIntent();
        pageUrl = in.getStringExtra("WWW_URL");
        pageTitle = in.getStringExtra("WWW_TITLE");
        projectItem = (RegulationProjectItemBean) in.getSerializableExtra("DATA");
        if (TextUtils.isEmpty(pageTitle)) {
            pageTitle = "详情";
        }
    }


    /**
     * Steps back through WebView history when possible, otherwise finishes with the exit
     * animation. PageClient.doUpdateVisitedHistory clears history on each visit, so what canGoBack
     * sees depends on that.
     */
    @Override
    public void onBackPressed() {
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
            overridePendingTransition(0, R.anim.account_out_left);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weblocal);
        ActivityStack.getInstance().push(this);
        readIntent();
        toolbarLayout = (RelativeLayout) findViewById(R.id.layout_webmlocal_toolbar);
        ThemeActivity.setViewBackgroundColor(toolbarLayout, ThemeActivity.blueColor);
        webView = (WebView) findViewById(R.id.wv_local);
        titleView = (TextView) toolbarLayout.findViewById(R.id.tv_toolbar_title);
        if (!TextUtils.isEmpty(pageTitle)) {
            titleView.setText(pageTitle);
        }

        ImageView backImg = (ImageView) findViewById(R.id.iv_toolbar_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backImg.setImageResource(R.drawable.ic_return);

        ImageView moreImg = (ImageView) findViewById(R.id.iv_toolbar_more);
        moreImg.setVisibility(View.INVISIBLE);
        // The share button stays invisible unless a project item with a url came in; only then do
        // it get its icon and click handler.
        if (null != projectItem && !TextUtils.isEmpty(projectItem.url)) {
            moreImg.setVisibility(View.VISIBLE);
            moreImg.setImageResource(R.drawable.icon_share);
            moreImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share content is the project item's name, desc and url, with null as the
                    // last argument.
                    ShareBean bean = ShareUtils.buildShareBean(WebLocalActivity.this, projectItem.name, projectItem.desc, projectItem.url, null);

                    Intent in = BottomShareActivity.createIntent(WebLocalActivity.this, bean);
                    // Starts the bottom share sheet with a slide-up transition only when
                    // UserSession.canStartActivity allows it; otherwise a toast with
                    // str_cant_start_activity is shown.
                    if (UserSession.canStartActivity(WebLocalActivity.this, in, false)) {
                        startActivity(in);
                        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
                    } else {
                        ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(),
                                WebLocalActivity.this.getString(R.string.str_cant_start_activity));
                    }
                }
            });
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.loadUrl(pageUrl);
        webView.requestFocus();

        // The name "java_obj" must match window.java_obj in the script that
        // PageClient.onPageFinished injects.
        webView.addJavascriptInterface(new JsBridge(), "java_obj");
    }


    /**
     * webView is set to null after destroy, which is why onBackPressed null-checks it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
        webView = null;
    }

    /**
     * pauseTimers pauses JavaScript timers for every WebView in the process, not just this one;
     * onResume calls resumeTimers to undo it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.resumeTimers();
        webView.onResume();
    }

    /**
     * Its methods are called from JavaScript on a WebView background thread, not the main thread.
     */
    final class JsBridge {
        /*js提供的接口*/
        @JavascriptInterface
        public void getSource(String html) {
            try {
                // The body HTML is parsed as JSON. Content that is not JSON throws, and the
                // exception is caught and printed, so ordinary pages do nothing here; only a
                // parsed result of 201 starts login.
                if (JsonUtils.getJsonBaseBo(html).result == 201) {
                    UserSession.startLogin(WebLocalActivity.this);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            TextUtils.isEmpty(title);
        }
    }

    /**
     * Keeps all link navigation inside this WebView, clears history after each visit, and pushes
     * page content back to JsBridge.
     */
    private class PageClient extends WebViewClient {


        // 每次更新访问记录时都清空历史记录
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReLoad) {
            super.doUpdateVisitedHistory(view, url, isReLoad);
            view.clearHistory();

        }


        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs on every page finish and passes the innerHTML of the first body element to
            // JsBridge.getSource.
            view.loadUrl("javascript:window.java_obj.getSource(document.getElementsByTagName('body')[0].innerHTML);");
            super.onPageFinished(view, url);
        }


        /**
         * URLs that contain the listed host substring and end in "html" return false, so the
         * WebView loads them itself. Every other URL, including an empty one, is loaded explicitly
         * with view.loadUrl and returns true. Either way the navigation stays in this WebView
         * rather than leaving for another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url) && url.contains("eqxiu.com") && url.endsWith("html")) {
                return false;
            } else {
                view.loadUrl(url);
                return true; // 表示我已经处理好了
            }
        }


    }
}
