/*
 * Displays a document in a WebView, loaded from a URL or from an HTML string passed in the intent.
 * The toolbar title comes from the intent's knot or search result, and later from the page's own
 * title. In landscape, once the page finishes loading, injected JavaScript lays the body out as
 * side-by-side columns one window wide. The prev and next buttons then move the shared static
 * pageIndex and scroll to that column. readIntentParams must run before initToolbar and before the
 * page loads, because both read the fields it sets.
 */
package cn.com.melnetia.asm.main.document;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.base.ThemeActivity;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.bean.RegulationSearchResult;
import cn.com.melnetia.asm.util.ActivityStack;
import cn.com.melnetia.asm.widget.WebViewEx;

import com.alibaba.android.arouter.facade.annotation.Route;

@SuppressLint("JavascriptInterface")
@Route(path = "/ui/paginate_view")
public class PaginateViewActivity extends ThemeActivity implements View.OnClickListener {
    /**
     * Static, so every instance shares it. onCreate sets it back to 1, and prevPage never lowers
     * it below 1.
     */
    static int pageIndex = 1;
    private String htmlData;
    private RegulationKnot knot;
    private RegulationSearchResult searchResult;
    private Context context;
    private WebViewEx webView;
    private Button prevButton;
    private Button nextButton;
    private TextView titleView;

    /**
     * Holds a Configuration orientation constant; readIntentParams replaces anything other than
     * portrait or landscape with portrait.
     */
    private int orientation = 1;
    private String url = "file:///android_asset/htlp.html";

    private void initToolbar() {
        RelativeLayout toolbarLayout = (RelativeLayout)findViewById(R.id.rl_paginate_header);
        ThemeActivity.setViewBackgroundColor(toolbarLayout, ThemeActivity.blueColor);
        titleView = (TextView)(findViewById(R.id.tv_toolbar_title));
        // A knot title wins over a search result title. If neither has text, the layout's title
        // stays until TitleChromeClient sets the page title.
        if (knot != null
                && !TextUtils.isEmpty(knot.title)) {
            titleView.setText(knot.title);
        }
        else if (searchResult != null
                && !TextUtils.isEmpty(searchResult.title)) {
            titleView.setText(searchResult.title);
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
    }

    //从Intent携带的Bundle提取参数
    private void readIntentParams() {
        // A missing PARAMS_URL extra leaves url null, and onCreate then falls back to htmlData. An
        // orientation of 0 (ORIENTATION_UNDEFINED), or any other value, becomes portrait.
        orientation = getIntent().getIntExtra("PARAMS_ORI", 1);
        url = getIntent().getStringExtra("PARAMS_URL");
        htmlData = getIntent().getStringExtra("PARAMS_DATA");
        knot = (RegulationKnot)getIntent().getSerializableExtra("PARAMS_KNOT");
        searchResult = (RegulationSearchResult)getIntent().getSerializableExtra("PARAMS_RESULT");

        if (orientation != Configuration.ORIENTATION_LANDSCAPE
                && orientation != Configuration.ORIENTATION_PORTRAIT)
            orientation = Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Defines the paging functions in the page and then runs initialize(). It is only called from
     * onPageFinished in landscape. pageCount = floor(bodyHeight/windowHeight)+1. For example, a
     * 2500px body in an 800px window gives 4 columns, and the body width becomes 4 window widths.
     * gotoNext and gotoPrev take the current pageIndex as an argument on each call.
     */
    protected void injectPaginationScript() {
        // gotoNext and gotoPrev share one formula, x = innerWidth*(p-1). Page 1 is x = 0, and page
        // 3 in a 400px window is x = 800. The 2px column gap and zero margin are set inline on the
        // body.
        String js_function = "javascript:function initialize() { " +
                "var d = document.getElementsByTagName('body')[0];" +
                "var ourH = window.innerHeight; var ourW = window.innerWidth; " +
                "var fullH = d.offsetHeight; " +
                "var pageCount = Math.floor(fullH/ourH)+1;" +
                "var currentPage = 0; " +
                "var newW = pageCount*ourW; " +
                "d.style.height = ourH+'px';" +
                "d.style.width = newW+'px';" +
                "d.style.webkitColumnGap = '2px'; " +
                "d.style.margin = 0; " +
                "d.style.webkitColumnCount = pageCount;" +
                "}" +
                "javascript:function gotoNext(p) {" +
                "var d = document.getElementsByTagName('body')[0];" +
                "window.scrollTo(window.innerWidth*(p-1), 0);" +
                "}" +
                "javascript:function gotoPrev(p) {" +
                "var d = document.getElementsByTagName('body')[0];" +
                "window.scrollTo(window.innerWidth*(p-1), 0);" +
                "}";
        webView.loadUrl(js_function);
        // This second load calls initialize only after the first load has defined it; swapping the
        // two would call a function that does not exist yet.
        String newUrl = "javascript:initialize()";
        webView.loadUrl(newUrl);
    }

    /**
     * There is no upper bound here. The script scrolls to the column for the current index.
     */
    public void nextPage() {
        // Going from 1 to 2 scrolls to x = one window width.
        pageIndex++;
        webView.loadUrl("javascript:gotoNext(" + pageIndex + ")");
    }

    public void prevPage() {
        // On page 1 a prev click neither changes pageIndex nor scrolls.
        if (pageIndex <= 1)
            return;

        pageIndex--;
        // Going from 3 to 2 scrolls to x = innerWidth.
        webView.loadUrl("javascript:gotoPrev(" + pageIndex + ")");
    }

    @Override
    public void onClick(View view) {
        // Both buttons get this listener in onCreate; clicks from any other id are ignored.
        switch (view.getId()) {
            case R.id.bt_prev:
                prevPage();
                break;
            case R.id.bt_next:
                nextPage();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paginate);
        ActivityStack.getInstance().push(this);

        pageIndex = 1;
        context = this;
        webView = (WebViewEx)findViewById(R.id.wv_paginate);
        prevButton =(Button)findViewById(R.id.bt_prev);
        nextButton =(Button)findViewById(R.id.bt_next);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Read before initToolbar, which needs knot and searchResult for the title.
        readIntentParams();
        initToolbar();

        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        // 调整为适合移动端设备
        setting.setUseWideViewPort(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setLoadWithOverviewMode(true);
        // Set again below by SDK level, and the later call decides the value used.
        setting.setLoadsImagesAutomatically(true);
        setting.setBuiltInZoomControls(true);
        setting.setSupportMultipleWindows(false);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        setting.setAllowFileAccess(true);
        // These two setters exist only from API 16 (JELLY_BEAN), so the check keeps the calls off
        // older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setting.setAllowFileAccessFromFileURLs(false);
            setting.setAllowUniversalAccessFromFileURLs(false);
        }
        setting.setNeedInitialFocus(true);

        setting.setSupportZoom(true);
        // 低版本先不加载图片，页面加载完成后再加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setting.setLoadsImagesAutomatically(true);
        } else {
            setting.setLoadsImagesAutomatically(false);
        }

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);



        webView.setWebChromeClient(new TitleChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                WebSettings setting = webView.getSettings();
                // Only flips the flag when it is off, which happens just on pre-KitKat devices as
                // set in onCreate.
                if (!setting.getLoadsImagesAutomatically()) {
                    setting.setLoadsImagesAutomatically(true);
                }

                // Portrait pages are left to scroll vertically; only landscape gets the column
                // layout and paging.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                    injectPaginationScript();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Replaces the failing page with an empty HTML document.
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            }
        });

        // url takes priority. htmlData is rendered only when url is null or empty, and if both are
        // empty nothing is loaded.
        if (!TextUtils.isEmpty(url))   {
            webView.loadUrl(url);
        }
        else if (!TextUtils.isEmpty(htmlData))
            webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);

        webView.requestFocus();
    }

    /**
     * Keeps the toolbar title in step with the page. A non-empty page title replaces the one set
     * by initToolbar, and an empty one shows str_material_detial.
     */
    private class TitleChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // 显示网页标题
            if (!TextUtils.isEmpty(title))
                titleView.setText(title);
            else
                titleView.setText(R.string.str_material_detial);
        }
    }
}
