/*
 * Shows a regulation document in a MyWebView and surrounds it with a toolbar, a chapter drawer,
 * in-page search and a bottom bar for font size, collection, sharing and exchange. onCreate reads
 * the intent extras and configures the WebView and its touch handling. It then builds the toolbar,
 * the drawer fragment, the tap zones, the progress dialog and the bottom tools, and calls
 * loadContent last, so the views those steps bind already exist. With PARAMS_ORI 2, flings move
 * whole pages by animating scrollX; otherwise raw touches go through ActivityHandler for press
 * timing and pinch zoom. Page scripts call back through JsBridge, which injects helper scripts one
 * after another, and onPagesCounted closes the loading dialog, reruns the search and asks
 * KnotPresenter to load the knot's properties.
 */
package cn.com.melnetia.asm.main.enterprise;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.openlibrary.asimplecache.ACache;
import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.base.FragmentSwitcher;
import cn.com.melnetia.asm.base.PresenterFactory;
import cn.com.melnetia.asm.base.ThemeActivity;
import cn.com.melnetia.asm.bean.AccountBean;
import cn.com.melnetia.asm.bean.RegProp;
import cn.com.melnetia.asm.bean.RegulationFontCacheBean;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.bean.ShareBean;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.html.MyWebView;
import cn.com.melnetia.asm.main.util.InteractionApi;
import cn.com.melnetia.asm.main.util.KnotUtil;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.share.BottomShareActivity;
import cn.com.melnetia.asm.util.ActivityStack;
import cn.com.melnetia.asm.util.ActivityUtils;
import cn.com.melnetia.asm.util.ShareUtils;
import cn.com.melnetia.asm.util.ToastHelper;
import cn.com.melnetia.asm.util.UserSession;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 此Activity承载了在线阅读的展示功能。
 *
 * @see FragmentSwitcher
 * @see PresenterFactory
 */
@SuppressLint("SetJavaScriptEnabled")
@Route(path = "/ui/enterprise/content_view")
public class EnterpriseContentViewActivity extends ThemeActivity implements MyWebView.PageLoadListener, EasyPermissions.PermissionCallbacks {

    /**
     * Bound in initFragment whether or not ancestorKnot exists; onBackPressed, loadContent and the
     * category button all read it, so they depend on initFragment having run first.
     */
    DrawerLayout drawerLayout;

    /**
     * Starts as the PARAMS_KEYWORD extra and is replaced by the trimmed search input on each
     * submit; findInPage starts a search only while it is non-empty.
     */
    public String searchKeyword;
    RelativeLayout navigationBar;
    /**
     * Created only when ancestorKnot is non-null, and also handed to KnotPresenter as the view it
     * reports to.
     */
    ChapterListFragment contentFragment;
    /**
     * chapter的父knot，由上一级传递
     */
    RegulationKnot ancestorKnot;
    /**
     * The document being read, taken from PARAMS_KNOT and possibly null; zoom caching, exchange,
     * download, collection and share each check it for null before use.
     */
    RegulationKnot knot;
    /**
     * First choice of content source in loadContent; cacheUrl is the second, and the HTML from
     * KnotUtil is the third.
     */
    String pdfUrl;
    String cacheUrl;
    /**
     * 添加/取消收藏以及显示RegulationKnot是否被收藏的Presenter
     */
    KnotPresenter collectionPresenter;
    /**
     * Finger distance in pixels, recorded when a second pointer goes down and compared with
     * pinchEndSpan when a pointer lifts, to choose between zooming in and out.
     */
    int pinchStartSpan;
    int pinchEndSpan;
    private MyWebView webView;
    private RelativeLayout rootLayout;
    /**
     * Reread from KnotUtil on every loadContent call, so a new intent picks up whatever HTML
     * KnotUtil holds at that moment.
     */
    private String htmlData;
    /**
     * Read from the PARAMS_ENCODE extra and passed as the encoding to loadDataWithBaseURL for the
     * HTML source.
     */
    private String paramsEncode;
    /**
     * Receives every touch event in paginated mode; its FlingListener turns flings and edge taps
     * into page turns.
     */
    private GestureDetector flingDetector;
    private GestureDetector tapDetector;
    /**
     * These four are filled by applyRegProp; activityType, activityId and activityPoints are sent
     * along with the exchange request in exchangeDocument.
     */
    private int activityType;
    private int activityId;
    private int activityPoints;
    private int userPoints;
    private RelativeLayout bottomToolsLayout;
    private LinearLayout collectionButton;
    private LinearLayout shareButton;
    private LinearLayout originalFontButton;
    private LinearLayout increaseFontButton;
    private LinearLayout decreaseFontButton;
    private LinearLayout downloadButton;

    /**
     * Shows the one-based page number only while the seek bar is being dragged; hidden again on
     * release.
     */
    private TextView pageLabel;
    private TextView pageIntro;
    private PopupWindow popupWindow;
    private View decorView;
    private String fatherId;
    /**
     * Shown by onLoadStart and dismissed by onPagesCounted; onDestroy dismisses it and sets it to
     * null so later load callbacks skip it.
     */
    private ProgressDialog progressDialog;
    private Context context;
    private TextView titleText;
    private ImageView backButton;
    private ImageView categoryButton;
    private boolean isTouching;
    private ImageView searchIcon;
    private ImageView clearSearchButton;
    private EditText searchInput;
    private LinearLayout searchResultLayout;
    private ImageView nextMatchButton;
    private ImageView prevMatchButton;
    private TextView searchProgress;
    /**
     * 1 by default; the value 2 selects paginated mode, where flings turn pages and onPagesCounted
     * scrolls back to currentPage.
     */
    private int orientation = 1;
    /**
     * Zero-based page index; nextPage and previousPage keep it inside the page range, and
     * onPagesCounted clamps it when the count changes.
     */
    private int currentPage = 0;
    private int chapterNo = 0;
    /**
     * Set to true while the system UI reports the fullscreen flag, and false otherwise.
     */
    private boolean systemUiVisible = false;
    /**
     * 四个点击区域（上下左右）
     */
    private Rect[] nextZones = new Rect[]{new Rect(), new Rect()};
    /**
     * Two rectangles each, filled by initPageZones in screen pixels; in paginated mode a tap
     * inside a prev zone goes back a page and inside a next zone goes forward.
     */
    private Rect[] prevZones = new Rect[]{new Rect(), new Rect()};
    /**
     * Middle half of the screen in both directions; a tap here toggles the popup instead of
     * turning a page.
     */
    private Rect centerZone = new Rect();// 中间区域，弹出 popup
    /**
     * 长按倒计时用的变量
     */
    private int pressTicks = 0;
    /**
     * Set on touch down and cleared on touch up; clearing it ends the loop of the thread started
     * by startPressTimer.
     */
    private boolean isLongPressing = false;
    /**
     * Created during construction on the main thread, so touch down and up messages queued to it
     * are handled there in order.
     */
    private ActivityHandler handler = new ActivityHandler(this);
    /**
     * 1 means the knot is collected; it selects the pressed or normal collection icon in
     * initBottomTools and setCollectionState.
     */
    private int collectionState = 0;
    /**
     * 1 means the document is already exchanged; the download click then opens it directly instead
     * of requesting an exchange.
     */
    private int exchangeState = 0;
    private int viewMode = 1;
    /**
     * Both permissions must be held before exchangeDocument proceeds; checkStoragePermission
     * requests the pair together.
     */
    String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Touch positions in view pixels from the last down and up events; handleTouchUp uses them to
     * measure how far the finger moved.
     */
    int downX = 0;
    int downY = 0;
    int upX = 0;
    int upY = 0;
    /**
     * Set by onPagesCounted and used there to clamp currentPage into the valid range.
     */
    public int pageCount = 1;
    /**
     * Seek bar progress is a zero-based page index: the label adds one for display, and releasing
     * the thumb scrolls to that page, so progress 3 on a 1080-pixel-wide view ends at scrollX
     * 3240.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Only drags by the user update the label; progress set from code leaves it unchanged.
            if (fromUser == true) {
                pageLabel.setText("" + (progress + 1));
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            pageLabel.setVisibility(View.VISIBLE);

        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            int page = seekBar.getProgress();
            scrollToPage(page);
            pageLabel.setVisibility(View.GONE);
        }
    };

    /**
     * Raises the text zoom by 10 percent while it is below 150; starting from 100 it runs 110, 120
     * and so on up to 150, where further calls keep 150 but still pass it to setTextZoom2, which
     * saves it again.
     */
    private void zoomIn() {
        int currentZoom = webView.getSettings().getTextZoom();
        if (currentZoom < 150) {
            currentZoom = currentZoom + 10;
        }
        setTextZoom2(currentZoom);
    }

    /**
     * 初始化点击区域，主要是初始化nextZones&prevZones
     *
     * @see #nextZones
     * @see #prevZones
     */
    private void initPageZones() {
        // Each call empties and recomputes all five rectangles from the current display size, so
        // it can be run again after a size change. On a 1080x1920 screen the center is
        // (270,480)-(810,1440), the left strip is x 0-270 at full height, the top strip is x 0-810
        // and y 0-480, the right strip is x 810-1080 at full height, and the bottom strip is x
        // 270-1080 from y 1440 down.
        try {
            if (centerZone == null) {
                centerZone = new Rect();
            }
            centerZone.setEmpty();
            if (prevZones == null) {
                prevZones = new Rect[2];
            }
            prevZones[0].setEmpty();
            prevZones[1].setEmpty();
            if (nextZones == null) {
                nextZones = new Rect[2];
            }
            nextZones[0].setEmpty();
            nextZones[1].setEmpty();

            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;

            // A quarter of each dimension gives the width of the side strips and the height of the
            // top and bottom strips.
            int xOffset = width / 4;
            int yOffset = height / 4;

            centerZone.left = width / 2 - width / 4;
            centerZone.right = width / 2 + width / 4;
            centerZone.top = height / 2 - height / 4;
            centerZone.bottom = height / 2 + height / 4;

            // 左侧
            prevZones[0].left = 0;
            prevZones[0].top = 0;
            prevZones[0].right = prevZones[0].left + xOffset;
            prevZones[0].bottom = height;
            // 上方
            prevZones[1].left = 0;
            prevZones[1].top = 0;
            prevZones[1].right = width - xOffset;
            prevZones[1].bottom = yOffset;
            // 右侧
            nextZones[0].left = width - xOffset;
            nextZones[0].right = width;
            nextZones[0].top = 0;
            nextZones[0].bottom = height;

            // 下方
            nextZones[1].left = xOffset;
            nextZones[1].top = height - yOffset;
            nextZones[1].right = width;
            nextZones[1].bottom = height;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from ActivityHandler after ACTION_UP. Clearing isLongPressing stops the timer thread,
     * and a pressTicks of at most 1 means the press lasted under roughly 200 ms. The distance is
     * the straight line between down and up points: a move of 6 by 8 pixels gives 10, which is not
     * below the threshold of 10. pressTicks is reset so the next press counts from zero.
     */
    private void handleTouchUp(MotionEvent event) {
        isLongPressing = false;
        if (pressTicks <= 1) {
            upX = (int) event.getX();
            upY = (int) event.getY();
            float x = upX - downX;
            float y = upY - downY;
            int l = (int) Math.sqrt(x * x + y * y);
            if (centerZone.contains(upX, upY) && l < 10) {
                bottomToolsLayout.getVisibility();
            }
        }
        pressTicks = 0;
    }

    /**
     * 在页面中查找关键字，并显示匹配进度
     */
    private void findInPage(boolean next) {
        // Starts an asynchronous search for a non-empty keyword and reflectively calls setFindIsUp
        // so the matches are highlighted; any failure of that reflective call is ignored. The
        // listener installed afterwards receives the results and updates the counter and the next
        // and previous buttons.
        try {
            if (!TextUtils.isEmpty(searchKeyword)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    webView.findAllAsync(searchKeyword);
                    try {
                        Method md = WebView.class.getMethod("setFindIsUp", Boolean.TYPE);
                        md.invoke(webView, true);
                    } catch (Throwable e) {
                    }
                } else {
                    webView.findAllAsync(searchKeyword);
                    try {
                        Method md = WebView.class.getMethod("setFindIsUp", Boolean.TYPE);
                        md.invoke(webView, true);
                    } catch (Throwable e) {
                    }
                }
            }
            if (!next) {
                webView.setFindListener(new WebView.FindListener() {
                    @Override
                    public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                        // An empty result is treated as final only once counting is done; then a
                        // toast appears and the result bar is hidden.
                        if (numberOfMatches == 0 && isDoneCounting) {
                            ToastHelper.getInstance().showText(context, "没有搜索到相关结果。");
                            searchResultLayout.setVisibility(View.GONE);
                        } else {
                            // Shows a one-based position over the total: ordinal 2 of 5 matches
                            // displays 3/5 with both buttons enabled, the first match disables
                            // previous, the last disables next, and a single match disables both.
                            searchProgress.setText((activeMatchOrdinal + 1) + "/" + numberOfMatches);
                            searchResultLayout.setVisibility(View.VISIBLE);
                            prevMatchButton.setEnabled(true);
                            nextMatchButton.setEnabled(true);
                            if (activeMatchOrdinal == 0) {
                                prevMatchButton.setEnabled(false);
                                nextMatchButton.setEnabled(true);
                            }
                            if ((activeMatchOrdinal + 1) == numberOfMatches) {
                                prevMatchButton.setEnabled(true);
                                nextMatchButton.setEnabled(false);
                            }
                            if (activeMatchOrdinal == 0 && (activeMatchOrdinal + 1) == numberOfMatches) {
                                prevMatchButton.setEnabled(false);
                                nextMatchButton.setEnabled(false);
                            }
                        }
                    }
                });
            } else {
                webView.setFindListener(new WebView.FindListener() {
                    @Override
                    public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                        if (numberOfMatches == 0 && isDoneCounting) {
                            ToastHelper.getInstance().showText(context, "没有搜索到相关结果。");
                            searchResultLayout.setVisibility(View.GONE);
                        } else {
                            searchProgress.setText((activeMatchOrdinal + 1) + "/" + numberOfMatches);
                            searchResultLayout.setVisibility(View.VISIBLE);
                            prevMatchButton.setEnabled(true);
                            nextMatchButton.setEnabled(true);
                            if (activeMatchOrdinal == 0) {
                                prevMatchButton.setEnabled(false);
                                nextMatchButton.setEnabled(true);
                            }
                            if ((activeMatchOrdinal + 1) == numberOfMatches) {
                                prevMatchButton.setEnabled(true);
                                nextMatchButton.setEnabled(false);
                            }
                            if (activeMatchOrdinal == 0 && (activeMatchOrdinal + 1) == numberOfMatches) {
                                prevMatchButton.setEnabled(false);
                                nextMatchButton.setEnabled(false);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按下标识符，用于长按倒计时
     */
    private void handleTouchDown(MotionEvent event) {
        // Records where the finger went down and starts the press timer; handleTouchUp later
        // compares these coordinates with the release point.
        isLongPressing = true;
        downX = (int) event.getX();
        downY = (int) event.getY();
        startPressTimer();
    }

    /**
     * Coordinates are relative to the view, so inside means 0 <= x < width and 0 <= y < height; a
     * 200-pixel-wide button released at x 200 counts as outside and its action is not run.
     */
    private boolean isTouchInside(View view, MotionEvent event) {
        return event.getX() >= 0 && event.getX() < view.getWidth()
                && event.getY() >= 0 && event.getY() < view.getHeight();
    }

    /**
     * Straight-line distance between pointers 0 and 1, so the event must carry at least two
     * pointers; fingers at (0,0) and (300,400) give 500.
     */
    private float computePinchSpan(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Called once permission is confirmed, either right away from checkStoragePermission or from
     * onPermissionsGranted after the request.
     */
    private void exchangeWhenPermitted() {
        exchangeDocument();
    }

    /**
     * Applies the zoom to the WebView and, when the knot has an articleId, saves it as that
     * article's font cache, which onCreate and onNewIntent read back through queryFontCache.
     */
    private void setTextZoom2(int zoom) {
        webView.getSettings().setTextZoom(zoom);
        if (knot != null) {
            if (!TextUtils.isEmpty(knot.articleId)) {
                RegulationFontCacheBean regulationFontCacheBean = new RegulationFontCacheBean.Builder()
                        .articleId(knot.articleId)
                        .zoom(zoom)
                        .builder();

                RegulationRepository.saveFontCache(regulationFontCacheBean);
            }
        }
    }

    /**
     * Each loop pass sleeps 100 ms and then counts a tick, so pressTicks measures tenths of a
     * second held; an interrupt is only logged and the loop keeps going. The returned value is
     * read right after start, before the thread has counted, and handleTouchDown does not use it.
     */
    private int startPressTimer() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                while (isLongPressing) {
                    try {
                        Thread.sleep(100);
                        pressTicks++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        thread.start();
        return pressTicks;
    }

    /**
     * Each page is one view width, so page n sits at scrollX = width * n; the animator drives the
     * WebView's scrollX property over 400 ms.
     */
    private void scrollToPage(int page) {
        ObjectAnimator ScrollAnim = ObjectAnimator.ofInt(webView, "scrollX",
                webView.getMeasuredWidth() * page);
        ScrollAnim.setDuration(400);
        ScrollAnim.start();
    }

    /**
     * An empty trimmed input skips the search and leaves earlier matches in place. Clearing focus
     * triggers the focus listener set in onCreate, which hides the keyboard.
     */
    private void submitSearch() {
        searchKeyword = searchInput.getText().toString().trim();
        if (!TextUtils.isEmpty(searchKeyword)) {
            findInPage(true);
            // hide the keyboard
            searchInput.clearFocus();
        }
    }

    private void onPageChanged(int currentPage) {
    }

    /**
     * Needs context, so it must run after onCreate has assigned it.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * A fragment already in content_frame, such as one the fragment manager restored, is reused
     * before a new one is built from ancestorKnot. KnotPresenter is created only here, so without
     * ancestorKnot collectionPresenter stays null and the collection button does nothing.
     */
    private void initFragment() {

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationBar = (RelativeLayout) findViewById(R.id.navigation_bar);

        if (ancestorKnot != null) {
            contentFragment = (ChapterListFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);

            if (contentFragment == null) {
                contentFragment = ChapterListFragment.newInstance(ancestorKnot);
            }
            if (contentFragment != null) {
                FragmentSwitcher.showOrAddFragment(getSupportFragmentManager(), contentFragment, R.id.content_frame);
                // The presenter is built around the parent knot, a presenter from PresenterFactory
                // using the application context, and the chapter list fragment.
                collectionPresenter = new KnotPresenter(ancestorKnot, PresenterFactory.getEnterpriseDetailPresenter(NewArchitectureApplication.getAppContext()), contentFragment);
            }
        }
    }

    /**
     * Sources are tried in this order: pdfUrl, then cacheUrl, then the value of
     * KnotUtil.getHtmlContent(), which is loaded as HTML. That HTML gets a base URL, so relative paths
     * resolve against the site, and uses the encoding from PARAMS_ENCODE. If all three are empty,
     * nothing is loaded. An intent without extras throws at getString; the exception is only
     * logged, and the drawer is left as it was.
     */
    private void loadContent() {
        try {
            Bundle params = getIntent().getExtras();
            htmlData = KnotUtil.getHtmlContent();
            paramsEncode = params.getString("PARAMS_ENCODE");
            if (!TextUtils.isEmpty(pdfUrl)) {
                webView.loadUrl(pdfUrl);
                // The PDF branch does not call showBottomTools itself; initBottomTools has already
                // made the bar visible during onCreate.
                onPdfLoaded();
            } else if (!TextUtils.isEmpty(cacheUrl)) {
                webView.loadUrl(cacheUrl);
                showBottomTools();
            } else if (!TextUtils.isEmpty(htmlData)) {
                webView.loadDataWithBaseURL("https://docs.example//hjms/desktop/", htmlData, "text/html", paramsEncode, null);
                showBottomTools();
            }
            // When loadContent runs from onNewIntent with the drawer still open, this closes it so
            // the newly loaded content is in view.
            if (drawerLayout.isDrawerOpen(navigationBar)) {
                drawerLayout.closeDrawer(navigationBar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setTitleText first writes a fixed label, and the lines right after replace it with
     * knot.title when that is present or with a default label otherwise.
     */
    private void initToolbar() {
        RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.rl_paginate_header);
        this.titleText = (TextView) findViewById(R.id.tv_toolbar_title);
        setTitleText();
        if (knot != null && !TextUtils.isEmpty(knot.title)) {
            titleText.setText(knot.title);
        } else {
            titleText.setText("文档详情");
        }

        this.backButton = (ImageView) findViewById(R.id.iv_toolbar_back);
        backButton.setImageResource(R.drawable.ic_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EnterpriseContentViewActivity.this.finish();
            }
        });

        this.categoryButton = (ImageView) findViewById(R.id.iv_category);
        categoryButton.setImageResource(R.drawable.icon_drawer);
        categoryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(navigationBar)) {
                    drawerLayout.closeDrawer(navigationBar);
                } else {
                    drawerLayout.openDrawer(navigationBar);
                }
            }
        });

        TextView mRightFontView = (TextView) findViewById(R.id.tv_confirm);
        mRightFontView.setText(R.string.exit);
        mRightFontView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The share icon in the toolbar is given an image but then hidden; sharing goes through
        // the bottom bar instead.
        ImageView shareMoreView = (ImageView) findViewById(R.id.iv_toolbar_more);
        shareMoreView.setImageResource(R.drawable.icon_share);
        shareMoreView.setVisibility(View.GONE);
    }

    /**
     * Injects a script that appends a script tag for the bundled jQuery asset to head, or to body
     * when there is no head, and once it loads calls jsInterface.callNativeMethod with a jstoobjc:
     * JSON message naming onJQueryJSLoaded. With neither head nor body, the callback fires at once
     * without loading. The other load script methods use the same template with another asset and
     * callback name.
     */
    private void loadJQueryScript() {
        String cmd = "function includeJSFile(){" +
                "function loadScript(url, callback){" +
                "var script = document.createElement('script');" +
                "script.type = 'text/javascript';" +
                "script.onload = function () {" +
                "callback();" +
                "};" +
                "script.src = url;" +
                "if(document.getElementsByTagName('head')[0] || document.getElementsByTagName('body')[0]){" +
                "(document.getElementsByTagName('head')[0] || document.getElementsByTagName('body')[0]).appendChild(script);" +
                "}else { callback(); }" +
                "}" +
        "loadScript('file:///android_asset/JSLibrariesx/jquery.min.js', function (){" +
        " jsInterface.callNativeMethod('jstoobjc:" + "{\"MethodName\":\"onJQueryJSLoaded\",\"MethodArguments\":{}}" + "');" +
        "});" +
        "} ; includeJSFile();";
        // A javascript: URL runs the code inside the current page instead of navigating away from
        // it.
        webView.loadUrl("javascript: " + cmd);
    }

    /**
     * Third step of the script chain, after the highlight manager; its onJSJavaUtilsLoaded reply
     * makes JsBridge inject the answer script.
     */
    private void loadJsUtilsScript() {
        String cmd = "function includeJSFile(){" +
                "function loadScript(url, callback){" +
                "var script = document.createElement('script');" +
                "script.type = 'text/javascript';" +
                "script.onload = function () {" +
                "callback();" +
                "};" +
                "script.src = url;" +
                "if(document.getElementsByTagName('head')[0] || document.getElementsByTagName('body')[0]){" +
                "(document.getElementsByTagName('head')[0] || document.getElementsByTagName('body')[0]).appendChild(script);" +
                "}else { callback(); }" +
                "}" +
                "loadScript('file:///android_asset/JSLibrariesx/js.java.utils.js', function (){" + " jsInterface.callNativeMethod('jstoobjc:" + "{\"MethodName\":\"onJSJavaUtilsLoaded\",\"MethodArguments\":{}}" + "');" +
                "});" +
                "} ; includeJSFile();";
        webView.loadUrl("javascript: " + cmd);
    }

    /**
     * Last step of the script chain; JsBridge takes no action on the onAnswerJSLoaded reply.
     */
    private void loadAnswerScript() {
        String cmd = "function includeJSFile(){" +
                "function loadScript(url, callback){" +
                "var script = document.createElement('script');" +
                "script.type = 'text/javascript';" +
                "script.onload = function () {" +
                "callback();" +
                "};" +
                "script.src = url;" +
                "if(document.getElementsByTagName('head')[0] || document.getElementsByTagName('body')[0]){" +
                "(document.getElementsByTagName('head')[0] || document.getElementsByTagName('body')[0]).appendChild(script);" +
                "}else { callback(); }" +
                "}" +
                "loadScript('file:///android_asset/JSLibrariesx/answer.src.js', function (){" + " jsInterface.callNativeMethod('jstoobjc:" + "{\"MethodName\":\"onAnswerJSLoaded\",\"MethodArguments\":{}}" + "');" +
                "});" +
                "} ; includeJSFile();";
        webView.loadUrl("javascript: " + cmd);
    }

    /**
     * Second step of the script chain, after jQuery; its onWordHighlightManagerJS reply makes
     * JsBridge load the java utils script.
     */
    private void loadHighlightScript() {
        String cmd = "function includeJSFile(){" +
                "function loadScript(url, callback){" +
                "var script = document.createElement('script');" +
                "script.type = 'text/javascript';" +
                "script.onload = function () {" +
                "callback();" +
                "};" +
                "script.src = url;" +
                "if(document.getElementsByTagName('head')[0] || document.getElementsByTagName('body')[0]){" +
                "(document.getElementsByTagName('head')[0] || document.getElementsByTagName('body')[0]).appendChild(script);" +
                "}else { callback(); }" +
                "}" +
                "loadScript('file:///android_asset/JSLibrariesx/word.highlights.manager.js', function (){" + " jsInterface.callNativeMethod('jstoobjc:" + "{\"MethodName\":\"onWordHighlightManagerJS\",\"MethodArguments\":{}}" + "');" +
                "});" +
                "} ; includeJSFile();";
        webView.loadUrl("javascript: " + cmd);
    }

    /**
     * Writes the fixed body label whatever the knot holds; initToolbar overrides it with the knot
     * title, while onNewIntent leaves it as is.
     */
    private void setTitleText() {
        String title = "";
        if (knot != null && !TextUtils.isEmpty(knot.title)) {
            title = knot.title;
        }
        titleText.setText("正文");
    }

    /**
     * The bound is the static MyWebView.pageCount. currentPage is incremented while the target is
     * computed, before the scroll finishes, so quick repeated calls each advance one page: with 5
     * pages and currentPage 3 it becomes 4 and targets 4 times the width, and at 4 nothing moves.
     */
    private void nextPage() {
        if (currentPage < MyWebView.pageCount - 1) {
            ObjectAnimator scrollAnim = ObjectAnimator.ofInt(webView, "scrollX",
                    webView.getMeasuredWidth() * ++currentPage);
            scrollAnim.setDuration(400);
            scrollAnim.start();
            scrollAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // onPageChanged has an empty body, so the page change needs no further work
                    // once the animation ends.
                    onPageChanged(currentPage);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        Log.d("PAGE", "Current Page = " + currentPage);
    }

    /**
     * Goes back one page while currentPage is above zero and leaves page 0 unchanged.
     */
    private void previousPage() {
        if (0 < currentPage) {
            ObjectAnimator scrollAnim = ObjectAnimator.ofInt(webView, "scrollX",
                    webView.getMeasuredWidth() * currentPage-- - webView.getMeasuredWidth());
            scrollAnim.setDuration(400);
            scrollAnim.start();
            scrollAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    onPageChanged(currentPage);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        Log.d("PAGE", "Current Page = " + currentPage);
    }

    private void dismissPopup() {
    }

    private void showPopup() {

    }

    private void initBottomTools() {
        bottomToolsLayout = (RelativeLayout) findViewById(R.id.rl_bottom_tools);
        collectionButton = (LinearLayout) findViewById(R.id.ll_coursedetial_collection);
        shareButton = (LinearLayout) findViewById(R.id.ll_coursedetial_share);
        originalFontButton = (LinearLayout) findViewById(R.id.btn_original_font);
        increaseFontButton = (LinearLayout) findViewById(R.id.btn_increase_font);
        decreaseFontButton = (LinearLayout) findViewById(R.id.btn_decrease_font);
        downloadButton = (LinearLayout) findViewById(R.id.btn_download);
        // These touch listeners consume every event and call click only on an ACTION_UP inside
        // the button. A gesture cancelled by a parent, or released outside the button, does not
        // run the action. Where a pressed image exists, it is restored on ACTION_UP and
        // ACTION_CANCEL.
        downloadButton.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each button swaps to its pressed image on ACTION_DOWN; this one and
                        // share and the three font buttons follow the same pattern.
                        ImageView downloadView = (ImageView) downloadButton.findViewById(R.id.iv_btn_download);
                        downloadView.setImageResource(R.drawable.icon_regulation_exchange_press);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        downloadView = (ImageView) downloadButton.findViewById(R.id.iv_btn_download);
                        downloadView.setImageResource(R.drawable.icon_regulation_exchange_normal);
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP && isTouchInside(view, motionEvent)) {
                            click(downloadButton);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Unlike the others, this button has no pressed image; its icon reflects collectionState
        // instead.
        collectionButton.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP && isTouchInside(view, motionEvent)) {
                            click(collectionButton);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // Sets the starting icon from collectionState, which stays 0 until setCollectionState is
        // called.
        if (collectionState == 1) {
            ((ImageView) collectionButton.findViewById(R.id.iv_coursedetial_collection)).setImageResource(R.drawable.icon_read_collect_press);
        } else {
            ((ImageView) collectionButton.findViewById(R.id.iv_coursedetial_collection)).setImageResource(R.drawable.icon_read_collect);
        }
        shareButton.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ((ImageView) shareButton.findViewById(R.id.iv_coursedetial_share)).setImageResource(R.drawable.icon_read_share_press);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        ((ImageView) shareButton.findViewById(R.id.iv_coursedetial_share)).setImageResource(R.drawable.icon_read_share);
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP && isTouchInside(view, motionEvent)) {
                            click(shareButton);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        originalFontButton.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ((ImageView) originalFontButton.findViewById(R.id.iv_coursedetial_font)).setImageResource(R.drawable.icon_read_restore_press);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        ((ImageView) originalFontButton.findViewById(R.id.iv_coursedetial_font)).setImageResource(R.drawable.icon_read_restore);
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP && isTouchInside(view, motionEvent)) {
                            click(originalFontButton);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        increaseFontButton.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ((ImageView) increaseFontButton.findViewById(R.id.iv_coursedetial_font_plus)).setImageResource(R.drawable.icon_read_font_increase_press);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        ((ImageView) increaseFontButton.findViewById(R.id.iv_coursedetial_font_plus)).setImageResource(R.drawable.icon_read_font_increase);
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP && isTouchInside(view, motionEvent)) {
                            click(increaseFontButton);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        decreaseFontButton.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ((ImageView) decreaseFontButton.findViewById(R.id.iv_coursedetial_font_blus)).setImageResource(R.drawable.icon_read_font_decrease_press);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        ((ImageView) decreaseFontButton.findViewById(R.id.iv_coursedetial_font_blus)).setImageResource(R.drawable.icon_read_font_decrease);
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP && isTouchInside(view, motionEvent)) {
                            click(decreaseFontButton);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // Makes the bar visible straight away, before any content has loaded.
        showBottomTools();
    }

    /**
     * Without both storage permissions, this hands over to checkStoragePermission, which requests
     * them, and onPermissionsGranted later comes back here. It does nothing without a knot or an
     * articleId. An already exchanged knot opens directly. Otherwise the exchange is requested
     * with the activity values from applyRegProp, and success opens the document.
     */
    private void exchangeDocument() {
        if (!EasyPermissions.hasPermissions(this, storagePermissions)) {
            checkStoragePermission();
            return;
        }
        if (knot != null) {
            if (TextUtils.isEmpty(knot.articleId)) {
                return;
            }
        } else {
            return;
        }
        if (knot.is_exchange == 1) {
            openExchangedDocument();
        } else {
            // The reply comes through ValueCallback2: onResult with an object means success and
            // opens the document, while onResult with a string carries a reason that is shown as a
            // toast.
            InteractionApi.exchangeRegulation(knot.articleId, knot.enterprise_id, activityType, activityId, activityPoints, new ValueCallback2() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onResult(Object o) {
                    ToastHelper.getInstance().showText(context, "兑换成功");
                    openExchangedDocument();
                }

                @Override
                public void onResult(String reason) {
                    ToastHelper.getInstance().showText(context, reason);
                    // The already-exchanged reason is treated like success, so the document still
                    // opens.
                    if (reason.equalsIgnoreCase("文档已兑换")) {//你已经掉换过这篇文档了
                        openExchangedDocument();
                    }
                }
            });
        }

    }

    /**
     * Does nothing without a login token. The is_pdf text is parsed into the type passed to the
     * exchange document route, with 0 for an empty value; '1' gives 1, while an unparsable value
     * is logged and leaves 0. articleId and enterprise_id come from knot.
     */
    private void openExchangedDocument() {
        if (!TextUtils.isEmpty(UserSession.getToken())) {
            ActivityUtils.prepareNavigation(context);

            int type = 0;
            try {
                if (knot != null) {
                    if (!TextUtils.isEmpty(knot.is_pdf)) {
                        type = Integer.parseInt(knot.is_pdf);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            Postcard postcard = ARouter.getInstance()
                    .build("/ui/exchange_document");
            postcard.withString("data", knot.articleId);
            postcard.withString("ENTERPRISE", knot.enterprise_id);
            postcard.withInt("type", type);
            postcard.navigation();
        }
    }

    private void onPdfLoaded() {
    }

    private void showBottomTools() {
        bottomToolsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Lowers the text zoom by 10 percent while it is above 50; from 100 it runs 90, 80 and down to
     * 50, where further calls keep 50.
     */
    private void zoomOut() {
        int currentZoom = webView.getSettings().getTextZoom();
        if (currentZoom > 50) {
            currentZoom = currentZoom - 10;
        }

        setTextZoom2(currentZoom);
    }

    /**
     * Public so other code can push the collection result in; it also writes into knot, so the
     * next collection tap reads it to choose between del and add. knot must not be null.
     */
    public void setCollectionState(int collectionState) {
        this.collectionState = collectionState;
        knot.is_collection = this.collectionState;
        if (this.collectionState == 1) {
            ((ImageView) collectionButton.findViewById(R.id.iv_coursedetial_collection)).setImageResource(R.drawable.icon_read_collect_press);
        } else {
            ((ImageView) collectionButton.findViewById(R.id.iv_coursedetial_collection)).setImageResource(R.drawable.icon_read_collect);
        }
    }

    /**
     * Copies the activity values that exchangeDocument sends with the request; until this is
     * called they keep their default of 0.
     */
    public void applyRegProp(RegProp prop) {
        userPoints = prop.user_points;
        activityType = prop.activity;
        activityId = prop.activity_id;
        activityPoints = prop.activity_points;
    }

    /**
     * Keeps the field and knot.is_exchange in step; both are read by the download click, and knot
     * must not be null.
     */
    public void setExchangeState(int exchangeState) {
        this.exchangeState = exchangeState;
        knot.is_exchange = this.exchangeState;
    }

    /**
     * 已有存储权限时执行兑换，否则申请存储权限
     */
    public void checkStoragePermission() {
        // Request code 101 is the one onPermissionsDenied checks before showing its toast; the
        // rationale text is shown by EasyPermissions when it decides an explanation is needed.
        String[] perms = storagePermissions;
        if (EasyPermissions.hasPermissions(this, perms)) {
            exchangeWhenPermitted();
        } else {
            EasyPermissions.requestPermissions(this, "需要设备读写权限", 101, perms);
        }
    }

    public void setPoints(int points) {
        knot.points = points;
    }

    /**
     * Shared action for the bottom buttons, chosen by view id. Paths that return are finished;
     * paths that break reach the failure toast at the end. The break paths are download with no
     * knot or with a type of 1, collection with no knot, and share when knot is null or has a
     * non-empty enterprise_id.
     */
    public void click(View v) {
        switch ((v.getId())) {
            case R.id.btn_decrease_font://缩小字体
                zoomOut();
                return;
            case R.id.btn_download://下载
                if (knot == null) {
                    break;
                }
                int type = 0;
                try {
                    if (knot != null) {
                        if (!TextUtils.isEmpty(knot.is_pdf)) {
                            type = Integer.parseInt(knot.is_pdf);
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // A type of 1 means is_pdf parsed as 1; such documents get the failure toast
                // instead of an exchange.
                if (type == 1) {
                    break;
                }
                // Without a login token the login flow starts and the tap ends here.
                if (TextUtils.isEmpty(UserSession.getToken())) {
                    UserSession.startLogin(this);
                    return;
                }
                // A cached account under the key account must exist in ACache; without it the tap
                // is dropped with no message.
                AccountBean accountBean = (AccountBean) ACache.get(NewArchitectureApplication.getAppContext()).getAsObject("account");
                if (accountBean == null) return;

                // Either the field or the knot's own flag marks the document as exchanged;
                // otherwise an exchange is tried only when enterprise_id is set.
                if (exchangeState == 1 || (knot != null && knot.is_exchange == 1)) {
                    openExchangedDocument();
                } else {
                    if (!TextUtils.isEmpty(knot.enterprise_id)) {
                        exchangeDocument();
                    }
                }
                return;
            case R.id.btn_increase_font://放大字号
                zoomIn();
                return;
            case R.id.btn_original_font://原始字号
                setTextZoom2(100);
                return;
            case R.id.ll_coursedetial_collection://收藏
                if (knot == null) {
                    break;
                }
                // The current knot.is_collection decides between removing and adding; with no
                // presenter, which happens when there was no ancestorKnot, the tap does nothing.
                if (knot.is_collection == 1) {//已收藏，这时候需要移除
                    if (collectionPresenter != null) {
                        collectionPresenter.changeCollect("del", knot.articleId, knot.enterprise_id);
                    }
                } else {
                    if (collectionPresenter != null) {
                        collectionPresenter.changeCollect("add", knot.articleId, knot.enterprise_id);
                    }
                }
                return;
            case R.id.ll_coursedetial_share://转发
            {
                if (knot == null || !TextUtils.isEmpty(knot.enterprise_id)) {
                    break;
                }
                String title = "";
                String desc = "";
                if (knot != null) {
                    if (!TextUtils.isEmpty(knot.title)) {
                        title = knot.title;
                    }
                } else {
                    title = "";
                }
                if (!TextUtils.isEmpty(knot.title)) {
                    desc = knot.title;
                } else {
                    desc = "";
                }
                // The share link carries the knot's articleId as the parentId query value.
                String activityUrl = "https://docs.example/hjms/desktop/test.php?do=view&parentId=" + knot.articleId;
                ShareBean shareBean = ShareUtils.buildShareBean(context, title, desc, activityUrl, null);
                Intent intent = BottomShareActivity.createIntent(context, shareBean);
                // When canStartActivity refuses the intent, a toast is shown instead of starting
                // the share screen.
                if (!UserSession.canStartActivity(context, intent, false)) {
                    ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(),
                            context.getString(R.string.str_cant_start_activity));
                } else {
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
                }
                return;
            }
            default:
                return;
        }
        // Reached only through the break paths above.
        ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), "无法执行此操作");
    }

    /**
     * 实现 PageLoadListener 接口的方法
     */

    @Override
    public void onLoadStart() {
        // The dialog is null after onDestroy, and the check keeps a late load callback from using
        // it.
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * Clamps currentPage into 0..totalPages-1: page 7 with 5 pages becomes 4, and with 0 pages the
     * first step gives -1 and the second sets 0. In paginated mode it then scrolls to that page.
     * Any exception is logged and the remaining steps are skipped.
     */
    @Override
    public void onPagesCounted(int totalPages) {
        try {
            pageCount = totalPages;
            if (currentPage > pageCount - 1) {
                currentPage = pageCount - 1;
            }
            if (currentPage < 0) {
                currentPage = 0;
            }
            if (orientation == 2) {
                scrollToPage(currentPage);
            }

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // runOnUiThread runs the search at once when already on the main thread and posts it
            // otherwise; false installs the listener for a fresh search.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    findInPage(false);
                }
            });

            // Asks the presenter to load properties for this knot; collectionPresenter exists only
            // when initFragment had an ancestorKnot.
            if (knot != null) {
                collectionPresenter.loadProp(knot.articleId, knot.enterprise_id);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first back press closes an open drawer; only a press with the drawer closed leaves the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(navigationBar)) {
            drawerLayout.closeDrawer(navigationBar);
            return;
        }
        super.onBackPressed();
    }

    /**
     * The intent must carry extras, since getExtras() returns null otherwise and reading
     * PARAMS_CHAPTER_NO then throws. ActivityStack.push here is matched by remove in onDestroy.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comtent);
        ActivityStack.getInstance().push(this);
        context = this;
        chapterNo = getIntent().getExtras().getInt("PARAMS_CHAPTER_NO");
        ancestorKnot = (RegulationKnot) getIntent().getSerializableExtra("PARAMS_ANCESTOR_KNOT");
        knot = (RegulationKnot) getIntent().getSerializableExtra("PARAMS_KNOT");
        pdfUrl = getIntent().getStringExtra("PARAMS_PDF");
        cacheUrl = getIntent().getStringExtra("PARAMS_CACHE_URL");

        // 由ancestorKnot分解而来
        if (ancestorKnot != null) {
            fatherId = ancestorKnot.fatherId;
        }
        // Defaults to 1, scrolling mode, when the extra is absent.
        orientation = getIntent().getIntExtra("PARAMS_ORI", 1);
        searchKeyword = getIntent().getStringExtra("PARAMS_KEYWORD");
        /**
         * 初始化手势变量
         */
        flingDetector = new GestureDetector(this, new FlingListener());
        tapDetector = new GestureDetector(this, new TapListener());
        webView = (MyWebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // File and content access stay on for bundled assets, while scripts in file URLs may not
        // read other files or other origins.
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // LOAD_NO_CACHE makes every load go to the network rather than use cached copies.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.getSettings().setLoadsImagesAutomatically(true); //设置自动加载图片

        /** 字号*/
        List<RegulationFontCacheBean> cache = null;
        // The first cached entry for this knot sets the zoom; with no entry or no knot it stays at
        // 100 percent.
        if (knot != null) {
            cache = RegulationRepository.queryFontCache(knot);
        }
        int textZoom = 100;
        if (cache != null && cache.size() > 0) {
            textZoom = cache.get(0).zoom;
        }

        // Applying the zoom also saves it back to the font cache when the knot has an articleId.
        setTextZoom2(textZoom);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // The literal 00000000 is octal zero, which is a fully transparent color.
        webView.setBackgroundColor(00000000);
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);
        webView.setPageLoadListener(this);
        // Paginated mode: every event goes to the fling detector and is consumed, so the WebView
        // never scrolls by itself and only page turns move it.
        if (orientation == 2) {
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    flingDetector.onTouchEvent(event);
                    return true;
                }
            });
            webView.setPaginating(true);
        } else {
            // Scrolling mode returns false, so the WebView still scrolls while events are only
            // watched. Down and up are sent to ActivityHandler as messages 101 and 102. A pinch
            // compares the span from the second finger's down with the span when a finger lifts:
            // 200 to 350 zooms in, 350 to 200 zooms out, and an equal span also zooms out.
            webView.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent event) {
                    Message msg;
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            isTouching = true;
                            msg = handler.obtainMessage(101);
                            msg.obj = event;
                            msg.sendToTarget();
                            break;
                        case MotionEvent.ACTION_UP:
                            isTouching = false;
                            msg = handler.obtainMessage(102);
                            msg.obj = event;
                            msg.sendToTarget();
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            pinchStartSpan = (int) computePinchSpan(event);
                            break;
                        case MotionEvent.ACTION_POINTER_UP:
                            pinchEndSpan = (int) computePinchSpan(event);
                            if (pinchEndSpan > pinchStartSpan) {
                                zoomIn();
                            } else {
                                zoomOut();
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

            webView.setPaginating(false);
        }

        // The name jsInterface must match the object the injected scripts call for their
        // callbacks.
        webView.addJavascriptInterface(new JsBridge(), "jsInterface");

        pageLabel = (TextView) findViewById(R.id.txt_page_label);
        pageIntro = (TextView) findViewById(R.id.txt_page_intro);
        pageLabel.setVisibility(View.GONE);
        rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.white));

        decorView = getWindow().getDecorView();
        // Tracks the fullscreen flag so systemUiVisible follows changes made by the system as well
        // as by the app.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    systemUiVisible = false;

                } else {
                    systemUiVisible = true;
                }
            }
        });
        /**
         * 初始化Toolbar，Fragment，PageZone#1
         */
        initToolbar();
        initFragment();
        initPageZones();
        /**
         * 加载内容
         */
        initProgressDialog();
        initBottomTools();
        loadContent();
        searchIcon = (ImageView) findViewById(R.id.iv_search_magnifier);
        clearSearchButton = (ImageView) findViewById(R.id.iv_search_delete);
        searchInput = (EditText) findViewById(R.id.et_search_input);
        if (!TextUtils.isEmpty(searchKeyword)) {
            searchInput.setText(searchKeyword);
        } else {
            searchInput.setText("");
        }
        searchResultLayout = (LinearLayout) findViewById(R.id.ll_search_right);
        searchProgress = (TextView) findViewById(R.id.tv_search_progress);
        nextMatchButton = (ImageView) findViewById(R.id.iv_search_next);
        prevMatchButton = (ImageView) findViewById(R.id.iv_search_prev);
        // findNext moves the active match, and the listener installed by findInPage updates the
        // counter and the enabled buttons.
        nextMatchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                webView.findNext(true);
            }
        });
        prevMatchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                webView.findNext(false);
            }
        });
        // Clearing removes the text, the highlights and the result bar, but searchKeyword keeps
        // its previous value.
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                searchInput.setText("");
                webView.clearMatches();
                searchResultLayout.setVisibility(View.GONE);
            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitSearch();
            }
        });
        // Only the keyboard's search action submits; other actions fall back to default handling.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch();
                    return true;
                }
                return false;
            }
        });

        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Showing the keyboard is posted so it runs after the focus change has been
                    // applied; the cursor is then moved to the end of the text.
                    searchInput.post(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(searchInput, 0);
                        }
                    });
                    searchInput.setSelection(searchInput.getText().length());
                } else {
                    InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Dismisses the dialog so the window is not leaked, releases the presenter and takes the
     * activity off ActivityStack, matching the push in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (collectionPresenter != null) {
                collectionPresenter.release();
            }

            ActivityStack.getInstance().remove(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Volume keys turn pages in either mode and are consumed, so the volume does not change: down
     * goes back, up goes forward.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            previousPage();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            nextPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * setIntent makes later getIntent calls, including the one in loadContent, see the new extras.
     * The keyword extra is blanked before being read back, so searchKeyword is empty here and the
     * else branch clears any matches and hides the result bar.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getIntent().putExtra("PARAMS_KEYWORD", "");
        chapterNo = getIntent().getExtras().getInt("PARAMS_CHAPTER_NO");
        ancestorKnot = (RegulationKnot) getIntent().getSerializableExtra("PARAMS_ANCESTOR_KNOT");
        knot = (RegulationKnot) getIntent().getSerializableExtra("PARAMS_KNOT");
        pdfUrl = getIntent().getStringExtra("PARAMS_PDF");
        cacheUrl = getIntent().getStringExtra("PARAMS_CACHE_URL");

        // Only the fixed body label is written here, so the knot title set by initToolbar is
        // replaced.
        setTitleText();
        // 由ancestorKnot分解而来
        if (ancestorKnot != null) {
            fatherId = ancestorKnot.fatherId;
        }

        /** 字号*/
        List<RegulationFontCacheBean> cache = null;
        if (knot != null) {
            cache = RegulationRepository.queryFontCache(knot);
        }
        int textZoom = 100;
        if (cache != null && cache.size() > 0) {
            textZoom = cache.get(0).zoom;
        }
        setTextZoom2(textZoom);

        // The new orientation is stored, but the touch listener and pagination chosen in onCreate
        // are not changed.
        orientation = getIntent().getIntExtra("PARAMS_ORI", 1);
        searchKeyword = getIntent().getStringExtra("PARAMS_KEYWORD");
        if (!TextUtils.isEmpty(searchKeyword)) {
            searchInput.setText(searchKeyword);
        } else {
            searchInput.setText("");
            webView.clearMatches();
            searchResultLayout.setVisibility(View.GONE);
        }
        loadContent();
    }

    /**
     * EasyPermissions calls this after the request from checkStoragePermission is granted, which
     * resumes the exchange.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        exchangeWhenPermitted();
    }

    /**
     * A permanent denial leaves the app settings screen as the only way to grant access, so the
     * settings dialog is offered; the toast is shown only for request code 101.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        try {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this).build().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (requestCode == 101) {
            Toast.makeText(this, "存储权限被拒绝", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes the system result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Holds the activity only through a weak reference, so queued touch messages do not keep a
     * destroyed activity in memory; messages that arrive after it has been collected are dropped.
     */
    private static class ActivityHandler extends Handler {

        private final WeakReference<EnterpriseContentViewActivity> activityRef;

        private ActivityHandler(EnterpriseContentViewActivity activity) {
            activityRef = new WeakReference<EnterpriseContentViewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EnterpriseContentViewActivity activity = activityRef.get();
            if (activity != null) {
                if (msg.what == 101) {
                    activity.handleTouchDown((MotionEvent) msg.obj);
                } else if (msg.what == 102) {
                    activity.handleTouchUp((MotionEvent) msg.obj);
                }
            }
        }
    }

    /**
     * 供页面脚本回调原生方法的桥接对象
     */
    private class JsBridge {

        /**
         * Removes the jstoobjc: prefix and parses the rest as JSON with MethodName and
         * MethodArguments. Bridge calls arrive off the main thread, so the dispatch is posted to
         * the UI thread. Malformed JSON or a missing MethodName throws and is only logged.
         */
        @JavascriptInterface
        public void callNativeMethod(String cmd) {
            String json = cmd.replace("jstoobjc:", "");
            try {
                JsonObject root = new com.google.gson.GsonBuilder().disableHtmlEscaping().create().fromJson(json, JsonElement.class).getAsJsonObject();
                final String methodName = root.get("MethodName").getAsString();
                final JsonObject methodArguments = root.getAsJsonObject("MethodArguments");
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each script reports when it has loaded and the next one is injected:
                        // paginationDone starts jQuery, then the word highlight manager, then the
                        // java utils script, then the answer script, whose reply ends the chain.
                        if (methodName.equals("paginationDone")) {
                            loadJQueryScript();
                        } else if (methodName.equals("onJQueryJSLoaded")) {
                            injectHighlightScript();
                        } else if (methodName.equals("onJSJavaUtilsLoaded")) {
                            injectAnswerScript();
                        } else if (methodName.equals("onWordHighlightManagerJS")) {
                            loadJsUtilsScript();
                        } else if (methodName.equalsIgnoreCase("onAnswerJSLoaded")) {

                        } else if (methodName.equalsIgnoreCase("openImage")) {
                            // Every occurrence of .. in the image source is replaced with the site
                            // prefix, so relative paths become full addresses before the image
                            // viewer opens.
                            String imgUrl = methodArguments.get("src").getAsString();
                            imgUrl = imgUrl.replace("..", "https://docs.example/hjms");
                            ActivityUtils.prepareNavigation(context);
                            ARouter.getInstance().build("/ui/image_view")
                                    .withString("imageview.url", imgUrl)
                                    .navigation();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void injectHighlightScript() {
            loadHighlightScript();
        }

        private void injectAnswerScript() {
            loadAnswerScript();
        }
    }

    /**
     * A fling counts only with a single pointer, over 100 pixels of travel and above 800 pixels
     * per second on that axis. Horizontal checks come first: a right-to-left swipe of 150 pixels
     * at 1200 pixels per second calls nextPage, and left-to-right calls previousPage. An upward
     * fling is consumed only at the bottom of the scaled content, a downward fling is always
     * consumed, and any other gesture returns false.
     */
    private class FlingListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            int pixelOffset = 100;
            float velocityOffset = 800;
            // Check for multitouch
            if (e1 != null && e2 != null
                    && e1.getPointerCount() <= 1 && e2.getPointerCount() <= 1) {
                try {
                    Log.d("PAGE", "Current Page = " + currentPage + " ToTAL = " + MyWebView.pageCount);
                    if (e1.getX() - e2.getX() > pixelOffset
                            && Math.abs(velocityX) > velocityOffset) {
                        nextPage();
                        return true;
                    } else if (e2.getX() - e1.getX() > pixelOffset
                            && Math.abs(velocityX) > velocityOffset) {
                        previousPage();
                        return true;
                    } else if (e1.getY() - e2.getY() > pixelOffset
                            && Math.abs(velocityY) > velocityOffset) {
                        if (webView.getScrollY() >= (webView.getScale() * (webView.getContentHeight() - webView.getHeight()))) {
                            return true;
                        }
                    } else if (e2.getY() - e1.getY() > pixelOffset
                            && Math.abs(velocityY) > velocityOffset) {
                        return true;
                    }
                } catch (Exception e) {
                    // nothing
                }
            }
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int w = dm.widthPixels;
            int h = dm.heightPixels;
            int x = (int) e.getX();
            int y = (int) e.getY();
            int i = 0;
            // Zones are checked in order: center, previous, next. The center toggles the popup,
            // and a side or edge zone turns the page and returns false. On a 1080x1920 screen a
            // tap at (100,1000) goes back, (1000,100) goes forward, and (500,100) lands in the top
            // strip and goes back.
            if (centerZone.contains(x, y)) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    dismissPopup();
                } else {
                    showPopup();
                }
            } else {
                for (i = 0; i < prevZones.length; i++) {
                    if (prevZones[i].contains(x, y)) {
                        previousPage();
                        dismissPopup();
                        return false;
                    }
                }
                for (i = 0; i < nextZones.length; i++) {
                    if (nextZones[i].contains(x, y)) {
                        nextPage();
                        dismissPopup();
                        return false;
                    }
                }
            }

            return super.onSingleTapUp(e);
        }
    }

    /**
     * Handles only the center zone, toggling the popup; no tap here turns a page.
     */
    private class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int w = dm.widthPixels;
            int h = dm.heightPixels;
            int x = (int) e.getX();
            int y = (int) e.getY();
            int i = 0;
            if (centerZone.contains(x, y)) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    dismissPopup();
                } else {
                    showPopup();
                }
            }
            return super.onSingleTapUp(e);
        }
    }

}
