/*
 * Shows one regulation document in a MyWebView with paging, text zoom, in-page search and a bottom
 * toolbar for collecting, sharing and point-based exchange. onCreate reads the launch extras into
 * knot, ancestorKnot, pdfUrl, cacheUrl, paginationMode and keyword. It then configures the
 * WebView, picks a touch strategy from paginationMode and builds the toolbar, drawer fragment, tap
 * zones, loading dialog and bottom tools before loadContent picks what to load. MyWebView reports
 * back through onLoadStart and onPagesCounted, which clamp currentPage, rerun the search and ask
 * the presenter for properties. JsBridge receives messages from page scripts and injects helper
 * scripts one after another. onNewIntent repeats the extras reading and reloads into the same
 * instance.
 */
package cn.com.melnetia.asm.main.html;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import cn.com.melnetia.asm.main.util.InteractionApi;
import cn.com.melnetia.asm.main.util.KnotUtil;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.main.util.TextHelper;
import cn.com.melnetia.asm.share.BottomShareActivity;
import cn.com.melnetia.asm.util.ActivityStack;
import cn.com.melnetia.asm.util.ActivityUtils;
import cn.com.melnetia.asm.util.AlertDialogUtils;
import cn.com.melnetia.asm.util.Logger;
import cn.com.melnetia.asm.util.ShareUtils;
import cn.com.melnetia.asm.util.ToastHelper;
import cn.com.melnetia.asm.util.UserSession;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mob.moblink.ActionListener;
import com.mob.moblink.MobLink;
import com.mob.moblink.Scene;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * WebView核心页面
 */

@SuppressLint("SetJavaScriptEnabled")
@Route(path = "/ui/content_view")
public class ContentViewActivity extends ThemeActivity implements MyWebView.PageLoadListener, EasyPermissions.PermissionCallbacks {

    /**
     * Minimum fling speed, in pixels per second as GestureDetector reports it, that
     * PageTurnListener.onFling requires on the same axis as the travel before it acts.
     */
    private static final int PAGE_TURN_VELOCITY_THRESHOLD = 800; // 丝滑滑动速度阈值
    /**
     * Minimum travel in pixels between the down and up events of a fling. A drag from x=500 to
     * x=350 covers 150 px, which passes, so a fast enough leftward swipe turns to the next page.
     */
    private static final int PAGE_TURN_DISTANCE_THRESHOLD = 100; // 滑动距离阈值

    DrawerLayout drawerLayout;
    RelativeLayout navigationBar;
    ContentFragment contentFragment;
    /**
     * Root node taken from PARAMS_ANCESTOR_KNOT. The drawer ContentFragment and the presenter are
     * created only when it is non-null.
     */
    RegulationKnot ancestorKnot;
    /**
     * Set from PARAMS_KNOT and may be null. Zoom persistence, collection, sharing, exchange and
     * property loading all read its articleId, title and flags.
     */
    RegulationKnot knot; // 当前节点
    /**
     * Loading priority in loadContent is pdfUrl first, then cacheUrl, then the HTML content; the
     * first non-empty one wins.
     */
    String pdfUrl;
    String cacheUrl;
    /**
     * Built in initContentFragment only when ancestorKnot exists, so it stays null otherwise; the
     * collection branch of click checks for that before calling it.
     */
    KnotPresenterImpl presenter;
    /**
     * Distance between the two fingers when the second one lands (startSpacing) and when it lifts
     * (endSpacing); the non-paginated touch listener compares them to choose zoom in or out.
     */
    int startSpacing;
    int endSpacing;
    // -------------------- 视图相关成员 --------------------
    private MyWebView webView;
    private View decorView;
    private RelativeLayout rootLayout;
    private TextView pageLabel;
    private TextView pageIntro;
    private PopupWindow popupWindow;

    // -------------------- 分页相关成员 --------------------
    private Rect[] nextZones = {new Rect(), new Rect()};
    private Rect[] prevZones = {new Rect(), new Rect()};
    private Rect centerZone = new Rect();
    /**
     * Number of 100 ms ticks counted by the startPressTimer thread while pressing stays true.
     * onTouchUp treats at most one tick as a short press.
     */
    private int pressTicks = 0;
    private boolean pressing = false;
    /**
     * Receives the down (101) and up (102) messages posted by the non-paginated touch listener and
     * forwards them to onTouchDown and onTouchUp.
     */
    private TouchHandler touchHandler = new TouchHandler(this);
    private int chapterNo = 0;             // 章节索引
    /**
     * Read from PARAMS_ORI with default 1. The value 2 switches to fling paging with horizontal
     * scroll offsets; any other value leaves normal scrolling with pinch zoom.
     */
    private int paginationMode = 1;
    private int scrollMode = 1;
    /**
     * Zero-based page index. onPagesCounted clamps it into [0, pageCount - 1] and nextPage and
     * previousPage step it by one.
     */
    private int currentPage = 0;           //  当前页索引
    /**
     * Mirrors the SYSTEM_UI_FLAG_FULLSCREEN bit reported by the decor view's visibility listener.
     */
    private boolean fullscreen = false;
    private ProgressDialog loadingDialog;
    private Context context;
    boolean fullscreenFlag;
    private TextView titleView;        // 标题
    private ImageView backButton;      // 返回上一页
    private ImageView categoryButton;  // 目录
    private boolean touching;
    /**
     * HTML read from KnotUtil in loadContent. Besides being rendered, it supplies the text
     * abstract when sharing.
     */
    private String htmlContent;
    private String encoding;

    // -------------------- 底部工具栏与字体控制相关成员 --------------------
    private RelativeLayout bottomTools;
    private LinearLayout collectionButton;
    private LinearLayout shareButton;
    private LinearLayout originalFontButton;
    private LinearLayout increaseFontButton;
    private LinearLayout decreaseFontButton;
    private LinearLayout downloadButton;
    private Dialog exchangeDialog;
    /**
     * A value of 1 means the document is collected and selects the pressed collection icon; every
     * other value shows the normal icon.
     */
    private int collectionState;
    /**
     * MobLink id of the current article, appended to share links. mobIdCache maps articleId to an
     * id already fetched, so later shares of the same article skip the network call.
     */
    private String mobId;
    private HashMap<String, String> mobIdCache;
    /**
     * A value of 1 means the document has already been exchanged. The download branch of click
     * checks it together with knot.is_exchange.
     */
    private int exchangeState;
    /**
     * Filled by setPointsInfo from a RegProp. When activityType is 1, activityPoints replaces
     * knot.points as the price shown in the exchange dialog.
     */
    private int activityType;
    private int activityId;
    private int activityPoints;
    private int userPoints;
    // -------------------- 搜索相关成员 --------------------
    private View cachedView;
    public String keyword;
    private LinearLayout searchBar;
    private TextView searchProgress;
    private EditText searchInput;
    private ImageView nextButton;
    private ImageView prevButton;
    private ImageView searchIcon;
    private ImageView clearButton;
    private GestureDetector pageTurnDetector;
    private GestureDetector tapDetector;
    /**
     * Storage permissions that exchangeDocument requires before it does anything; they are
     * requested under request code 101.
     */
    String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Coordinates of the last touch down and up, in view pixels. onTouchUp uses them to measure
     * how far the finger moved.
     */
    int downX = 0;
    int downY = 0;
    int upX = 0;
    int upY = 0;
    /**
     * Total page count from the last onPagesCounted, defaulting to 1 before any count arrives.
     */
    public int pageCount = 1;

    private String parentId;

    /**
     * Lowers the zoom by 10 only while it is above 50. From 100 it steps 90, 80, 70, 60, 50 and
     * then stays at 50; a value of 55 would still drop to 45. The new value is saved through
     * applyTextZoom.
     */
    private void decreaseTextZoom() {
        int zoom = webView.getSettings().getTextZoom();
        int tempZoom = zoom > 50 ? zoom - 10 : zoom;
        applyTextZoom(tempZoom);
    }

    /**
     * Raises the zoom by 10 only while it is below 150. From 100 it steps 110 up to 150 and then
     * stays; a value of 145 would still rise to 155. The new value is saved through applyTextZoom.
     */
    private void increaseTextZoom() {
        int zoom = webView.getSettings().getTextZoom();
        int tempZoom = zoom < 150 ? zoom + 10 : zoom;
        applyTextZoom(tempZoom);
    }

    /**
     * Splits the screen into tap zones from the display metrics. For 1080x1920 (quarters 270 and
     * 480): center is (270,480)-(810,1440); prevZones are the left strip x<270 and the top band
     * x<810,y<480; nextZones are the right strip x>=810 and the bottom band x>=270,y>=1440. Errors
     * are caught and printed.
     */
    private void initZones() {
        try {
            if (centerZone == null) {
                centerZone = new Rect();
            }
            // Each Rect is emptied before its edges are rewritten, so nothing from an earlier
            // layout survives.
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

            // Sizes come from the whole display, while touch positions are relative to the view,
            // so the zones line up only when the view starts at the screen origin.
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            int widthRatio = width / 4;
            int heightRatio = height / 4;

            centerZone.left = width / 2 - (width / 4);
            centerZone.right = width / 2 + (width / 4);
            centerZone.top = height / 2 - (height / 4);
            centerZone.bottom = height / 2 + (height / 4);

            prevZones[0].left = 0;
            prevZones[0].top = 0;
            prevZones[0].right = prevZones[0].left + widthRatio;
            prevZones[0].bottom = height;

            prevZones[1].left = 0;
            prevZones[1].top = 0;
            prevZones[1].right = width - widthRatio;
            prevZones[1].bottom = heightRatio;

            nextZones[0].left = width - widthRatio;
            nextZones[0].right = width;
            nextZones[0].top = 0;
            nextZones[0].bottom = height;

            nextZones[1].left = widthRatio;
            nextZones[1].top = height - heightRatio;
            nextZones[1].right = width;
            nextZones[1].bottom = height;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread through TouchHandler. A release with at most one press tick counts
     * as a short tap, and the straight-line distance from the down point is measured. For example,
     * down at (540,960) and up at (545,963) gives sqrt(25+9) ≈ 5 px, under the 10 px limit.
     */
    private void onTouchUp(MotionEvent event) {
        pressing = false;
        if (pressTicks <= 1) {
            upX = (int) event.getX();
            upY = (int) event.getY();

            float tx = upX - downX;
            float ty = upY - downY;
            int distance = (int) Math.sqrt(tx * tx + ty * ty);

            if (centerZone.contains(upX, upY) && distance < 10) {
                bottomTools.getVisibility();
            }
        }
        // Reset here so the next press starts counting from zero.
        pressTicks = 0;
    }

    /**
     * Appends the cached mobId as a "mobid" query parameter only when both the share link and
     * mobId are non-empty. It then opens the bottom share sheet with slide animations, or shows a
     * toast if UserSession reports that the intent cannot be started.
     */
    private void startShare(ShareBean shareBean) {
        if (!TextUtils.isEmpty(shareBean.getModeUrl()) && !TextUtils.isEmpty(mobId)) {
            String modeUrl = shareBean.getModeUrl() + "&mobid=" + mobId;
            shareBean.setModeUrl(modeUrl);
        }
        Intent intent = BottomShareActivity.createIntent(context, shareBean);
        if (UserSession.canStartActivity(context, intent, false)) {
            startActivity(intent);
            overridePendingTransition(cn.com.melnetia.asm.R.anim.slide_in_from_bottom, cn.com.melnetia.asm.R.anim.slide_out_to_top);

        } else {
            ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), context.getString(cn.com.melnetia.asm.R.string.str_cant_start_activity));
        }
    }

    /**
     * Reuses the cached id for articleId when it is non-empty and shares at once. Otherwise it
     * asks MobLink through fetchMobId, which shares whether or not an id comes back.
     */
    private void shareWithMobId(String articleId, ShareBean shareBean) {
        if (mobIdCache.containsKey(articleId)) {
            mobId = String.valueOf(mobIdCache.get(articleId));
            if (!TextUtils.isEmpty(mobId)) {
                startShare(shareBean);
                return;
            }
        }
        fetchMobId(articleId, shareBean);
    }

    /**
     * Starts an asynchronous find of keyword in the page, skipped when the keyword is empty, and
     * installs a FindListener that drives the search bar. Both version branches make the same
     * calls, and the reflective setFindIsUp call has its failures ignored. The reverse flag only
     * chooses which listener object is installed; both follow the same rules. Errors are caught
     * and printed.
     */
    private void findInPage(boolean reverse) {
        try {
            if (!TextUtils.isEmpty(keyword)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    webView.findAllAsync(keyword);

                    try {
                        Method md;
                        md = WebView.class.getMethod("setFindIsUp", Boolean.TYPE);
                        md.invoke(webView, true);
                    } catch (Throwable ignored) {
                    }
                } else {
                    webView.findAllAsync(keyword);
                    try {
                        Method md;
                        md = WebView.class.getMethod("setFindIsUp", Boolean.TYPE);
                        md.invoke(webView, true);
                    } catch (Throwable ignored) {
                    }
                }
            }
            if (!reverse) {
                webView.setFindListener(new WebView.FindListener() {
                    @Override
                    public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                        // The search bar is hidden only once counting has finished with zero
                        // matches; partial results while counting keep the bar visible.
                        if (numberOfMatches == 0 && isDoneCounting) {
                            ToastHelper.getInstance().showText(context, "没有搜索到相关结果。");
                            searchBar.setVisibility(View.GONE);
                        } else {
                            // activeMatchOrdinal is zero-based, so the third of five matches shows
                            // as "3/5".
                            searchProgress.setText((activeMatchOrdinal + 1) + "/" + numberOfMatches);
                            searchBar.setVisibility(View.VISIBLE);
                            prevButton.setEnabled(true);
                            nextButton.setEnabled(true);

                            // The first match disables "previous" and the last match disables
                            // "next". A single match (ordinal 0 of 1) meets both tests, so the
                            // final check disables both buttons.
                            if (activeMatchOrdinal == 0) {
                                prevButton.setEnabled(false);
                                nextButton.setEnabled(true);
                            }
                            if (activeMatchOrdinal + 1 == numberOfMatches) {
                                prevButton.setEnabled(true);
                                nextButton.setEnabled(false);
                            }
                            if (activeMatchOrdinal == 0 && (activeMatchOrdinal + 1 == numberOfMatches)) {
                                prevButton.setEnabled(false);
                                nextButton.setEnabled(false);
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
                            searchBar.setVisibility(View.GONE);
                        } else {
                            searchProgress.setText((activeMatchOrdinal + 1) + "/" + numberOfMatches);
                            searchBar.setVisibility(View.VISIBLE);
                            prevButton.setEnabled(true);
                            nextButton.setEnabled(true);

                            if (activeMatchOrdinal == 0) {
                                prevButton.setEnabled(false);
                                nextButton.setEnabled(true);
                            }
                            if (activeMatchOrdinal + 1 == numberOfMatches) {
                                prevButton.setEnabled(true);
                                nextButton.setEnabled(false);
                            }
                            if (activeMatchOrdinal == 0 && (activeMatchOrdinal + 1 == numberOfMatches)) {
                                prevButton.setEnabled(false);
                                nextButton.setEnabled(false);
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
     * Records where the finger went down and starts the background tick counter that runs until
     * onTouchUp clears pressing.
     */
    private void onTouchDown(MotionEvent event) {
        pressing = true;
        downX = (int) event.getX();
        downY = (int) event.getY();

        startPressTimer();
    }

    /**
     * Asks MobLink for an id for an "/article" scene, adding articleId as a parameter when
     * present. A non-null result becomes mobId and is cached under articleId. The share goes ahead
     * on success and on error, so a failure only means the link has no mobid parameter.
     */
    private void fetchMobId(String articleId, ShareBean shareBean) {
        com.mob.moblink.Scene scene = new Scene();
        HashMap<String, Object> paramMap = new HashMap<>();
        if (!TextUtils.isEmpty(articleId)) {
            paramMap.put("articleId", articleId);
        }
        scene.path = "/article";
        scene.params = paramMap;
        MobLink.getMobID(scene, new ActionListener() {
            @Override
            public void onResult(Object result) {
                handleMobId((String) result);
            }

            private void handleMobId(String mobID) {
                if (mobID != null) {
                    mobId = mobID;
                    mobIdCache.put(articleId, mobId);
                    Logger.logError("MobLink", "ContentViewActivity  mobId = " + mobId);
                }
                startShare(shareBean);
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.logError("MobLink", "ContentViewActivity onError  mobId = " + throwable.toString());
                startShare(shareBean);
            }
        });
    }

    /**
     * Euclidean distance between pointers 0 and 1, such as (100,100) and (400,500) giving 500. It
     * needs at least two pointers, which holds in the POINTER_DOWN and POINTER_UP cases that call
     * it.
     */
    private float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 根据 articleId 保存字体大小
     */
    private void applyTextZoom(int textZoom) {
        webView.getSettings().setTextZoom(textZoom);
        if (knot != null && !TextUtils.isEmpty(knot.articleId)) {
            RegulationFontCacheBean fontCacheBean = new RegulationFontCacheBean.Builder()
                    .articleId(knot.articleId)
                    .zoom(textZoom)
                    .builder();
            RegulationRepository.saveFontCache(fontCacheBean);
        }
    }

    /**
     * Goes through exchangeDocument, which checks storage permission first. This is also where
     * onPermissionsGranted and checkStoragePermission resume.
     */
    private void startDownload() {
        exchangeDocument();
    }

    /**
     * Animates scrollX to page × measured width over 400 ms. With a 1080 px wide view, page 3
     * scrolls to x=3240. currentPage is not changed here.
     */
    private void scrollToPage(int page) {
        int offset = webView.getMeasuredWidth() * page;
        ObjectAnimator animator = ObjectAnimator.ofInt(webView, "scrollX", offset);
        animator.setDuration(400); // 设置滑动动画的持续时间
        animator.start();
    }

    /**
     * Starts a thread that adds one tick every 100 ms while pressing is true. The returned count
     * is read before the thread has run, and onTouchDown ignores it.
     */
    private int startPressTimer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (pressing) {
                    try {
                        Thread.sleep(100);
                        pressTicks++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        return pressTicks;
    }

    /**
     * Called from nextPage and previousPage when their scroll animation ends, with the updated
     * index.
     */
    private void onPageChanged(int currentPage) {
        // 页码变化时的回调处理
    }

    /**
     * Trims the input and searches only when something is left, so an empty box leaves the current
     * highlights and bar as they are. Clearing focus lets the focus listener hide the keyboard.
     */
    private void performSearch() {
        keyword = searchInput.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            findInPage(true);
            searchInput.clearFocus();
        }
    }

    /**
     * Shown by onLoadStart and dismissed by onPagesCounted. A touch outside does not cancel it, so
     * it stays up until the page count arrives.
     */
    private void initLoadingDialog() {
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage("加载中...");
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Finds the drawer views, which loadContent, onBackPressed and the category button need. If
     * ancestorKnot is set, it reuses a fragment already in content_frame (as after recreation) or
     * creates one for ancestorKnot, then builds the presenter with that fragment as its view.
     */
    private void initContentFragment() {
        drawerLayout = findViewById(cn.com.melnetia.asm.R.id.drawer_layout);
        navigationBar = findViewById(cn.com.melnetia.asm.R.id.navigation_bar);

        if (ancestorKnot != null) {
            contentFragment = (ContentFragment) this.getSupportFragmentManager().findFragmentById(cn.com.melnetia.asm.R.id.content_frame);
            if (contentFragment == null) {
                contentFragment = ContentFragment.newInstance(ancestorKnot);
            }

            if (contentFragment != null) {
                FragmentSwitcher.showOrAddFragment(getSupportFragmentManager(), contentFragment, R.id.content_frame);
                presenter = new KnotPresenterImpl(ancestorKnot, PresenterFactory.getHtmlPresenter(NewArchitectureApplication.getAppContext()), contentFragment);
            }
        }
    }

    /**
     * Clears the extra views, reads the HTML from KnotUtil and the encoding from the extras, and
     * loads the first available source: PDF URL, then cache URL, then HTML. If all three are
     * empty, the WebView keeps what it showed before. Any exception, such as missing extras, is
     * caught and printed.
     */
    private void loadContent() {
        try {
            resetPageViews();
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();

            htmlContent = KnotUtil.getHtmlContent();
            encoding = bundle.getString("PARAMS_ENCODE");

            if (!TextUtils.isEmpty(pdfUrl)) {
                webView.loadUrl(pdfUrl);
                // Only the non-PDF branches call showBottomTools here. The toolbar is still
                // visible in the PDF case because initBottomTools already showed it.
                onPdfLoaded();
            } else if (!TextUtils.isEmpty(cacheUrl)) {
                webView.loadUrl(cacheUrl);
                showBottomTools();
            } else if (!TextUtils.isEmpty(htmlContent)) {
                // The HTML is loaded with a fixed base URL so relative links and image paths in
                // the content resolve against it. The encoding comes from PARAMS_ENCODE.
                webView.loadDataWithBaseURL("https://docs.example//hjms/desktop/", htmlContent, "text/html", encoding, null);
                showBottomTools();
            }


            // Closes the chapter drawer after a new chapter is loaded, so the content is not left
            // covered.
            if (drawerLayout.isDrawerOpen(navigationBar)) {
                drawerLayout.closeDrawer(navigationBar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the header: the title comes from knot or falls back to a default, back and exit both
     * finish the activity, the category icon toggles the drawer, and the share-styled "more" icon
     * stays hidden. resetTitle runs first and its text is replaced right away.
     */
    private void initToolbar() {
        /*工具栏*/
        RelativeLayout toolbar = findViewById(cn.com.melnetia.asm.R.id.rl_paginate_header);

        /*标题*/
        titleView = findViewById(cn.com.melnetia.asm.R.id.tv_toolbar_title);
        resetTitle();
        if (knot != null && !TextUtils.isEmpty(knot.title)) {
            titleView.setText(knot.title);
        } else {
            titleView.setText("文档详情");
        }

        /*返回*/
        backButton = findViewById(cn.com.melnetia.asm.R.id.iv_toolbar_back);
        backButton.setImageResource(cn.com.melnetia.asm.R.drawable.ic_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /*目录*/
        categoryButton = findViewById(cn.com.melnetia.asm.R.id.iv_category);
        categoryButton.setImageResource(cn.com.melnetia.asm.R.drawable.icon_drawer);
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

        /*退出*/
        TextView confirmButton = findViewById(cn.com.melnetia.asm.R.id.tv_confirm);
        confirmButton.setText(cn.com.melnetia.asm.R.string.exit);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /*更多*/
        ImageView moreButton = findViewById(cn.com.melnetia.asm.R.id.iv_toolbar_more);
        moreButton.setImageResource(cn.com.melnetia.asm.R.drawable.icon_share);
        moreButton.setVisibility(View.GONE);
    }

    /**
     * Injects a loader that adds a script tag for the bundled jQuery asset to head, or to body if
     * there is no head. When that script's onload fires, it sends an onJQueryJSLoaded message to
     * jsInterface. If neither element exists, the callback fires at once without loading anything.
     */
    private void loadJQueryScript() {
        String javascript = "function includeJSFile(){"
                + "function loadScript(url, callback){var script = document.createElement('script');"
                + "script.type = 'text/javascript';"
                + "script.onload = function () {callback();};"
                + "script.src = url;if(document.getElementsByTagName('head')[0] "
                + "|| document.getElementsByTagName('body')[0])"
                + "{(document.getElementsByTagName('head')[0] "
                + "|| document.getElementsByTagName('body')[0]).appendChild(script);"
                + "}else { callback(); }}"
                + "loadScript('" + "file:///android_asset/JSLibrariesx/jquery.min.js" + "', function ()"
                + "{"
                + " jsInterface.callNativeMethod('jstoobjc:"
                + "{\"MethodName\":\"onJQueryJSLoaded\","
                + "\"MethodArguments\":{}}');"
                + "});"
                + "}"
                + " ; includeJSFile();";

        // A javascript: URL runs the code in the page currently loaded rather than navigating
        // away.
        webView.loadUrl("javascript: " + javascript);
    }

    /**
     * Same loader for the utils asset. Its onload reports onJSJavaUtilsLoaded, which JsBridge
     * answers by loading the answer script.
     */
    private void loadJavaUtilsScript() {
        String javascript = "function includeJSFile(){"
                + "function loadScript(url, callback){var script = document.createElement('script');"
                + "script.type = 'text/javascript';"
                + "script.onload = function () {callback();};"
                + "script.src = url;if(document.getElementsByTagName('head')[0] "
                + "|| document.getElementsByTagName('body')[0])"
                + "{(document.getElementsByTagName('head')[0] "
                + "|| document.getElementsByTagName('body')[0]).appendChild(script);"
                + "}else { callback(); }}"
                + "loadScript('" + "file:///android_asset/JSLibrariesx/js.java.utils.js" + "', function ()"
                + "{"
                + " jsInterface.callNativeMethod('jstoobjc:"
                + "{\"MethodName\":\"onJSJavaUtilsLoaded\","
                + "\"MethodArguments\":{}}');"
                + "});"
                + "}"
                + " ; includeJSFile();";
        webView.loadUrl("javascript: " + javascript);
    }

    /**
     * Same loader for the answer asset. Its onJSJavaUtilsLoaded-triggered load ends the chain by
     * reporting onAnswerJSLoaded, which JsBridge takes no action on.
     */
    private void loadAnswerScript() {
        String javascript = "function includeJSFile(){"
                + "function loadScript(url, callback){var script = document.createElement('script');"
                + "script.type = 'text/javascript';"
                + "script.onload = function () {callback();};"
                + "script.src = url;if(document.getElementsByTagName('head')[0] "
                + "|| document.getElementsByTagName('body')[0])"
                + "{(document.getElementsByTagName('head')[0] "
                + "|| document.getElementsByTagName('body')[0]).appendChild(script);"
                + "}else { callback(); }}"
                + "loadScript('" + "file:///android_asset/JSLibrariesx/answer.src.js" + "', function ()"
                + "{"
                + " jsInterface.callNativeMethod('jstoobjc:"
                + "{\"MethodName\":\"onAnswerJSLoaded\","
                + "\"MethodArguments\":{}}');"
                + "});"
                + "}"
                + " ; includeJSFile();";

        webView.loadUrl("javascript: " + javascript);
    }

    /**
     * Same loader for the highlight manager asset. Its onload reports onWordHighlightManagerJS,
     * which JsBridge answers by loading the utils script. The full order is paginationDone,
     * jQuery, highlight, utils, answer, and each file starts only after the previous one has
     * loaded.
     */
    private void loadHighlightScript() {
        String javascript = "function includeJSFile(){"
                + "function loadScript(url, callback){var script = document.createElement('script');"
                + "script.type = 'text/javascript';"
                + "script.onload = function () {callback();};"
                + "script.src = url;if(document.getElementsByTagName('head')[0] "
                + "|| document.getElementsByTagName('body')[0])"
                + "{(document.getElementsByTagName('head')[0] "
                + "|| document.getElementsByTagName('body')[0]).appendChild(script);"
                + "}else { callback(); }}"
                + "loadScript('" + "file:///android_asset/JSLibrariesx/word.highlights.manager.js" + "', function ()"
                + "{"
                + " jsInterface.callNativeMethod('jstoobjc:"
                + "{\"MethodName\":\"onWordHighlightManagerJS\","
                + "\"MethodArguments\":{}}');"
                + "});"
                + "}"
                + " ; includeJSFile();";

        webView.loadUrl("javascript: " + javascript);
    }

    /**
     * Always ends with the fixed body title whatever knot holds. initToolbar overwrites it right
     * after, but onNewIntent leaves it in place.
     */
    private void resetTitle() {
        if (knot != null) {
            TextUtils.isEmpty(knot.title);
        }
        titleView.setText("正文");
    }

    /**
     * Moves forward only while currentPage is below the static MyWebView.pageCount minus one. The
     * new offset is index × measured width. With pageCount 5 and currentPage 4, nothing moves. The
     * listener is attached after start() but still receives onAnimationEnd, which reports the
     * page.
     */
    private void nextPage() {
        if (currentPage < MyWebView.pageCount - 1) {
            currentPage++;
            int offset = webView.getMeasuredWidth() * currentPage;
            ObjectAnimator animator = ObjectAnimator.ofInt(webView, "scrollX", offset);
            animator.setDuration(400); // 设置滑动动画的持续时间
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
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

    /**
     * Moves back only while currentPage is above 0, animating to the lower offset over the same
     * 400 ms and reporting the page when the animation ends. The log line runs whether or not the
     * page changed.
     */
    private void previousPage() {
        if (currentPage > 0) {
            currentPage--;
            int offset = webView.getMeasuredWidth() * currentPage;
            ObjectAnimator animator = ObjectAnimator.ofInt(webView, "scrollX", offset);
            animator.setDuration(400); // 设置滑动动画的持续时间
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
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

    private void hidePopup() {

    }

    private void showPopup() {

    }

    /**
     * Event coordinates are relative to the view, so the test is 0 <= x < width and 0 <= y <
     * height. On a 200 px wide button, a release at x=-5 or x=200 is outside and does not trigger
     * the click.
     */
    private boolean isTouchInside(View view, MotionEvent event) {
        return event.getX() >= 0 && event.getX() < view.getWidth()
                && event.getY() >= 0 && event.getY() < view.getHeight();
    }

    /**
     * Every toolbar button uses an OnTouchListener instead of an OnClickListener. On DOWN it shows
     * the pressed icon; on UP or CANCEL it restores the icon and calls click only for an UP that
     * ends inside the button. Returning true consumes the whole gesture, so sliding off a button
     * cancels it.
     */
    private void initBottomTools() {
        bottomTools = findViewById(cn.com.melnetia.asm.R.id.rl_bottom_tools);
        collectionButton = findViewById(R.id.ll_coursedetial_collection);
        shareButton = findViewById(R.id.ll_coursedetial_share);
        originalFontButton = findViewById(R.id.btn_original_font);
        increaseFontButton = findViewById(R.id.btn_increase_font);
        decreaseFontButton = findViewById(R.id.btn_decrease_font);
        downloadButton = findViewById(R.id.btn_download);

        downloadButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageView iconDownloadPress = downloadButton.findViewById(R.id.iv_btn_download);
                        iconDownloadPress.setImageResource(R.drawable.icon_regulation_exchange_press);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        ImageView iconDownloadNormal = downloadButton.findViewById(R.id.iv_btn_download);
                        iconDownloadNormal.setImageResource(R.drawable.icon_regulation_exchange_normal);
                        if (event.getAction() == MotionEvent.ACTION_UP && isTouchInside(v, event)) {
                            click(downloadButton);
                        }
                        break;
                }
                return true;
            }
        });

        collectionButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (event.getAction() == MotionEvent.ACTION_UP && isTouchInside(v, event)) {
                            click(collectionButton);
                        }
                        break;
                }
                return true;
            }
        });

        ImageView iconCollect;

        // The collection icon reflects collectionState as it is when the toolbar is built;
        // setCollected redraws it later.
        if (collectionState == 1) {
            iconCollect = collectionButton.findViewById(R.id.iv_coursedetial_collection);
            iconCollect.setImageResource(R.drawable.icon_read_collect_press);
        } else {
            iconCollect = collectionButton.findViewById(R.id.iv_coursedetial_collection);
            iconCollect.setImageResource(R.drawable.icon_read_collect);
        }

        shareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageView iconSharePress = shareButton.findViewById(R.id.iv_coursedetial_share);
                        iconSharePress.setImageResource(R.drawable.icon_read_share_press);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        ImageView iconShareNormal = shareButton.findViewById(R.id.iv_coursedetial_share);
                        iconShareNormal.setImageResource(R.drawable.icon_read_share);
                        if (event.getAction() == MotionEvent.ACTION_UP && isTouchInside(v, event)) {
                            click(shareButton);
                        }
                        break;
                }
                return true;
            }
        });

        originalFontButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageView iconFontPress = originalFontButton.findViewById(R.id.iv_coursedetial_font);
                        iconFontPress.setImageResource(R.drawable.icon_read_restore_press);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        ImageView iconFontNormal = originalFontButton.findViewById(R.id.iv_coursedetial_font);
                        iconFontNormal.setImageResource(R.drawable.icon_read_restore);
                        if (event.getAction() == MotionEvent.ACTION_UP && isTouchInside(v, event)) {
                            click(originalFontButton);
                        }
                        break;
                }
                return true;
            }
        });

        increaseFontButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageView iconIncreasePress = increaseFontButton.findViewById(R.id.iv_coursedetial_font_plus);
                        iconIncreasePress.setImageResource(R.drawable.icon_read_font_increase_press);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        ImageView iconIncreaseNormal = increaseFontButton.findViewById(R.id.iv_coursedetial_font_plus);
                        iconIncreaseNormal.setImageResource(R.drawable.icon_read_font_increase);
                        if (event.getAction() == MotionEvent.ACTION_UP && isTouchInside(v, event)) {
                            click(increaseFontButton);
                        }
                        break;
                }
                return true;
            }
        });

        decreaseFontButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageView icoDecreasePress = decreaseFontButton.findViewById(R.id.iv_coursedetial_font_blus);
                        icoDecreasePress.setImageResource(R.drawable.icon_read_font_decrease_press);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        ImageView icoDecreaseNormal = decreaseFontButton.findViewById(R.id.iv_coursedetial_font_blus);
                        icoDecreaseNormal.setImageResource(R.drawable.icon_read_font_decrease);
                        if (event.getAction() == MotionEvent.ACTION_UP && isTouchInside(v, event)) {
                            click(decreaseFontButton);
                        }
                        break;
                }
                return true;
            }
        });
        showBottomTools();
    }

    /**
     * Without storage permission it only asks for it, and the grant callback re-enters through
     * startDownload. It does nothing when there is no knot or articleId. An already exchanged
     * document opens directly; otherwise the exchange API is called with the activity parameters
     * from setPointsInfo.
     */
    private void exchangeDocument() {
        if (!EasyPermissions.hasPermissions(ContentViewActivity.this, storagePermissions)) {
            checkStoragePermission();
            return;
        }

        if (knot == null || TextUtils.isEmpty(knot.articleId)) {
            return;
        }

        if (knot.is_exchange == 1) {
            openExchangePage();
        } else {
            InteractionApi.exchangeRegulation(knot.articleId, "", activityType, activityId, activityPoints, new ValueCallback2() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onResult(Object result) {
                    // The object result marks the document as exchanged, so the next download tap
                    // opens the page without asking again.
                    ToastHelper.getInstance().showText(context, "兑换成功");
                    setExchanged(1);
                    openExchangePage();
                }

                @Override
                public void onResult(String result) {
                    ToastHelper.getInstance().showText(context, result);
                    // A text result is shown as a toast; the page opens only when the text matches
                    // the server's already-exchanged message, compared ignoring case.
                    if (result.equalsIgnoreCase("文档已兑换")) {
                        openExchangePage();
                    }
                }
            });
        }
    }

    /**
     * Does nothing unless a user id is present. is_pdf is parsed from the knot, and a non-numeric
     * value leaves it at 0 after printing the error. The exchange_document route receives
     * articleId as "data" and that number as "type".
     */
    private void openExchangePage() {
        if (!TextUtils.isEmpty(UserSession.getUserId())) {
            ActivityUtils.prepareNavigation(context);
            int is_pdf = 0;
            try {
                if (knot != null && !TextUtils.isEmpty(knot.is_pdf)) {
                    is_pdf = Integer.parseInt(knot.is_pdf);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            ARouter.getInstance().build("/ui/exchange_document")
                    .withString("data", knot.articleId)
                    .withInt("type", is_pdf)
                    .navigation();
        }
    }

    private void onPdfLoaded() {

    }

    private void showBottomTools() {
        bottomTools.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the field and knot.is_collection in step, because the collection branch of click reads
     * knot.is_collection to choose between add and del. It then swaps the icon to match.
     */
    public void setCollected(int collected) {
        collectionState = collected;
        knot.is_collection = collected;
        ImageView iconCollectBtn;
        if (collectionState == 1) {
            iconCollectBtn = collectionButton.findViewById(R.id.iv_coursedetial_collection);
            iconCollectBtn.setImageResource(R.drawable.icon_read_collect_press);
        } else {
            iconCollectBtn = collectionButton.findViewById(R.id.iv_coursedetial_collection);
            iconCollectBtn.setImageResource(R.drawable.icon_read_collect);
        }


    }

    /**
     * Copies the user's balance and the activity pricing. The download confirmation dialog and the
     * exchange API call read them later.
     */
    public void setPointsInfo(RegProp regProp) {
        userPoints = regProp.user_points;
        activityType = regProp.activity;
        activityId = regProp.activity_id;
        activityPoints = regProp.activity_points;
    }

    /**
     * Keeps both copies of the exchanged flag set; the download branch of click opens the page
     * when either one is 1.
     */
    public void setExchanged(int exchanged) {
        exchangeState = exchanged;
        knot.is_exchange = exchanged;
    }

    /**
     * If the permission is already granted, it goes straight to startDownload. Otherwise it
     * requests with a rationale under code 101, which onPermissionsDenied matches for its toast.
     */
    public void checkStoragePermission() {
        if (EasyPermissions.hasPermissions(this, storagePermissions)) {
            // 已经获得存储权限，可以访问外部存储
            startDownload();
        } else {
            // 申请存储权限
            EasyPermissions.requestPermissions(this, "需要设备读写权限", 101, storagePermissions);
        }
    }

    /**
     * Stores the document's price on knot; the confirmation dialog uses it unless activityType is
     * 1.
     */
    public void setPoints(int points) {
        knot.points = points;
    }

    /**
     * Dispatches on the tapped view's id; it is reached from the bottom toolbar's touch listeners.
     */
    public void click(View v) {
        switch (v.getId()) {
            // Sends "del" when the knot is already collected and "add" otherwise. Without a
            // presenter the tap does nothing, and without a knot only a toast appears.
            case R.id.ll_coursedetial_collection:
                if (knot != null) {
                    if (knot.is_collection == 1) {
                        if (presenter == null) return;
                        presenter.updateCollect("del", knot.articleId);
                    } else {
                        if (presenter == null) return;
                        presenter.updateCollect("add", knot.articleId);
                    }
                } else {
                    ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), "无法执行此操作");
                }
                break;
            case R.id.ll_coursedetial_share:
                if (knot != null) {
                    String title = "";
                    if (knot != null && !TextUtils.isEmpty(knot.title)) {
                        title = knot.title;
                    }

                    // Strips a short numbering prefix: when the first dot is at index 1 to 5 and
                    // is not the last character, only the text after it is kept. "12.Rules"
                    // becomes "Rules", while ".x", "A." and "abcdefg.h" stay as they are.
                    int index = title.indexOf(".");
                    if (!TextUtils.isEmpty(title) && index > 0 && index < 6 && index < title.length() - 1) {
                        title = title.substring(index + 1);
                    }

                    // The share summary is the plain text taken from htmlContent and shortened by
                    // TextHelper.truncate with limit 100. Without HTML it falls back to the title,
                    // and with neither it stays empty.
                    String abstractContent = "";
                    if (!TextUtils.isEmpty(htmlContent)) {
                        abstractContent = TextHelper.truncate(TextHelper.extractText(htmlContent), 100);
                    } else if (!TextUtils.isEmpty(knot.title)) {
                        abstractContent = knot.title;
                    }

                    // The share link is a fixed page with articleId passed as parentId;
                    // shareWithMobId may still add a mobid parameter.
                    String shareUrl = "https://docs.example/hjms/desktop/test.php" + "?do=view&parentId=" + knot.articleId;
                    ShareBean shareDataContent = ShareUtils.buildShareBean(context, title, abstractContent, shareUrl, null);

                    shareWithMobId(knot.articleId, shareDataContent);
                } else {
                    ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), "无法执行此操作");
                }
                break;
            case R.id.btn_original_font:
                applyTextZoom(100);
                break;
            case R.id.btn_increase_font:
                increaseTextZoom();
                break;
            case R.id.btn_decrease_font:
                decreaseTextZoom();
                break;
            // Checks run in order: no knot gives a toast; is_pdf equal to 1 refuses; no user id
            // starts login; no cached "account" object returns silently. An already exchanged
            // document opens directly; otherwise a confirmation dialog shows the balance and the
            // price.
            case R.id.btn_download:
                if (knot == null) {
                    ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), "无法执行此操作");
                    return;
                }
                int is_pdf = 0;
                try {
                    if (knot != null && !TextUtils.isEmpty(knot.is_pdf)) {
                        is_pdf = Integer.parseInt(knot.is_pdf);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (is_pdf == 1) {
                    ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), "无法执行此操作");
                    return;
                }
                if (TextUtils.isEmpty(UserSession.getUserId())) {
                    UserSession.startLogin(this);
                    return;
                }
                AccountBean accountBean = (AccountBean) ACache.get(NewArchitectureApplication.getAppContext()).getAsObject("account");
                if (accountBean == null) return;
                if (exchangeState == 1 || (knot != null && knot.is_exchange == 1)) {
                    openExchangePage();
                } else {
                    // Picks the price. With knot.points 20 and activityType 1 with activityPoints
                    // 10, the dialog shows 10; with any other activityType it shows 20.
                    int points = knot.points;
                    if (activityType == 1) {
                        points = activityPoints;
                    }

                    String message = String.format("您的账号有%1$s积分，当前兑换的法规需要%2$s积分，是否兑换？", userPoints, points);
                    // Confirming dismisses the dialog and runs exchangeDocument, which checks
                    // storage permission again before calling the API; cancel only dismisses.
                    exchangeDialog = AlertDialogUtils.showDialog(context, null, R.drawable.popup_icon_hint, message, "兑换", getString(cn.com.melnetia.asm.R.string.str_cancel),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    exchangeDialog.dismiss();
                                    exchangeDocument();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    exchangeDialog.dismiss();
                                }
                            }, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callback from MyWebView when loading begins; the dialog exists once initLoadingDialog has
     * run in onCreate.
     */
    @Override
    public void onLoadStart() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Callback from MyWebView with the page total. It dismisses the loading dialog, stores the
     * total and clamps currentPage: with 3 pages and currentPage 5 it becomes 2, and with 0 pages
     * it goes to -1 and then 0. Paginated mode then scrolls to that page, the search is rerun on
     * the new content and the presenter loads the article's properties.
     */
    @Override
    public void onPagesCounted(int totalPages) {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            pageCount = totalPages;
            if (currentPage > pageCount - 1) {
                currentPage = pageCount - 1;
            }
            if (currentPage < 0) currentPage = 0;

            if (paginationMode == 2) {
                scrollToPage(currentPage);
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Posted to the UI thread because the WebView find methods must be called
                    // there.
                    findInPage(false);
                }
            });


            if (knot != null) {
                presenter.loadProp(knot.articleId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes children from the front of the WebView's parent LinearLayout until one is left, so
     * the WebView must be the parent's last child. With three children, the first two are removed.
     */
    protected void resetPageViews() {
        LinearLayout parentView = (LinearLayout) webView.getParent();
        fullscreenFlag = false;

        while (parentView.getChildCount() > 1) {
            parentView.removeViewAt(0);
        }
        cachedView = null;
    }

    /**
     * The first back press only closes an open drawer; the next one falls through to the normal
     * back handling.
     */
    @Override
    /*点击回退按钮*/
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(navigationBar)) {
            drawerLayout.closeDrawer(navigationBar);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Order matters here: extras are read before the WebView setup because the restored zoom needs
     * knot. initContentFragment must find the drawer views and initBottomTools must find
     * bottomTools before loadContent, since loadContent uses both. The search views are looked up
     * afterwards, because they are only touched in callbacks that arrive later.
     */
    @SuppressLint("NewApi")

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.com.melnetia.asm.R.layout.comtent);

        ActivityStack.getInstance().push(this);
        context = this;
        mobIdCache = new HashMap<>();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras() is used without a null check here, so the launching intent must carry
        // extras.
        chapterNo = bundle.getInt("PARAMS_CHAPTER_NO");
        ancestorKnot = (RegulationKnot) getIntent().getSerializableExtra("PARAMS_ANCESTOR_KNOT");
        knot = (RegulationKnot) getIntent().getSerializableExtra("PARAMS_KNOT");
        pdfUrl = getIntent().getStringExtra("PARAMS_PDF");
        cacheUrl = getIntent().getStringExtra("PARAMS_CACHE_URL");
        if (ancestorKnot != null) {
            parentId = ancestorKnot.fatherId;
        }
        paginationMode = getIntent().getIntExtra("PARAMS_ORI", 1);
        keyword = getIntent().getStringExtra("PARAMS_KEYWORD");

        pageTurnDetector = new GestureDetector(this, new PageTurnListener());
        tapDetector = new GestureDetector(this, new TapToggleListener());
        webView = (MyWebView) findViewById(cn.com.melnetia.asm.R.id.webview);

        // 设置 WebView 属性
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // The zoom comes from the first cached entry for this knot, or 100 when there is no knot
        // or no entry.
        List<RegulationFontCacheBean> fontCacheBeans = null;
        if (knot != null) {
            fontCacheBeans = RegulationRepository.queryFontCache(knot);
        }
        int textZoom = 100;
        if (fontCacheBeans != null && fontCacheBeans.size() > 0) {
            textZoom = fontCacheBeans.get(0).zoom;
        }
        applyTextZoom(textZoom);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);

        webView.setPageLoadListener(this); // 设置页面加载监听回调

        // 根据加载方式设置 WebView
        if (paginationMode == 2) {
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    pageTurnDetector.onTouchEvent(event);
                    return true;
                }
            });
            webView.setPaginating(true);
        } else {
            // In scrolling mode, down and up events are posted to touchHandler with the event
            // attached. A pinch changes the zoom by exactly one 10-point step, in when the fingers
            // ended farther apart and out otherwise, whatever the distance. Returning false lets
            // the WebView keep handling its own scrolling.
            View.OnTouchListener onTouchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    TouchHandler handler = touchHandler;
                    Message msg;
                    int eventAction = event.getActionMasked();
                    switch (eventAction) {
                        case MotionEvent.ACTION_DOWN:
                            touching = true;
                            msg = handler.obtainMessage(101);
                            break;
                        case MotionEvent.ACTION_UP:
                            touching = false;
                            msg = handler.obtainMessage(102);
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            startSpacing = (int) getFingerSpacing(event);
                            return false;
                        case MotionEvent.ACTION_POINTER_UP:
                            endSpacing = (int) getFingerSpacing(event);
                            if (endSpacing > startSpacing) {
                                increaseTextZoom();
                            } else {
                                decreaseTextZoom();
                            }
                            return false;
                        default:
                            return false;
                    }
                    msg.obj = event;
                    msg.sendToTarget();

                    return false;
                }
            };

            webView.setOnTouchListener(onTouchListener);
            webView.setPaginating(false);
        }

        // The name "jsInterface" must match the object the injected loader scripts call.
        webView.addJavascriptInterface(new JsBridge(), "jsInterface");

        // 查找 pageLable 控件并设置初始状态
        pageLabel = (TextView) findViewById(cn.com.melnetia.asm.R.id.txt_page_label);
        pageIntro = (TextView) findViewById(cn.com.melnetia.asm.R.id.txt_page_intro);
        // The page label stays hidden except while a seek bar is being dragged through
        // seekListener.
        pageLabel.setVisibility(View.GONE);

        rootLayout = (RelativeLayout) findViewById(cn.com.melnetia.asm.R.id.layout_root);
        rootLayout.setBackgroundColor(getResources().getColor(cn.com.melnetia.asm.R.color.white));

        // 获取根 View
        decorView = getWindow().getDecorView();
        // 添加系统 UI 可见性监听器
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // The flag is set only when the reported visibility includes the fullscreen bit.
                fullscreen = (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
            }
        });
        initToolbar();
        initContentFragment();

        // 初始化翻页区域
        initZones();

        // 创建加载对话框
        initLoadingDialog();

        // 初始化底部工具栏
        initBottomTools();

        // 加载内容
        loadContent();

        searchIcon = findViewById(R.id.iv_search_magnifier);
        clearButton = findViewById(R.id.iv_search_delete);
        searchInput = findViewById(R.id.et_search_input);
        // A keyword from the launch intent is placed in the box; the search itself runs when
        // onPagesCounted calls findInPage.
        if (!TextUtils.isEmpty(keyword)) {
            searchInput.setText(keyword);
        } else {
            searchInput.setText("");
        }
        searchBar = findViewById(R.id.ll_search_right);
        searchProgress = findViewById(R.id.tv_search_progress);
        nextButton = findViewById(R.id.iv_search_next);
        prevButton = findViewById(R.id.iv_search_prev);

        // findNext(true) moves to the next match and findNext(false) to the previous one; the
        // installed FindListener updates the counter and the button states.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.findNext(true);
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.findNext(false);
            }
        });

        // Empties the box, removes the highlights and hides the bar. The keyword field keeps its
        // last value, so a later onPagesCounted searches for it again.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
                webView.clearMatches();
                searchBar.setVisibility(View.GONE);
            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs the search; other editor actions go on to
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }

        });

        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The keyboard is shown in a posted Runnable so the request runs after the focus
                // change has finished, and the cursor is put at the end of the text. Losing focus
                // hides the keyboard.
                if (hasFocus) {
                    searchInput.post(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(searchInput, 0);
                        }
                    });
                    int textLength = searchInput.getText().length();
                    searchInput.setSelection(textLength);
                } else {
                    InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Releases the presenter if one was built, removes this activity from the ActivityStack and
     * drops the dialog reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.release();
        }
        ActivityStack.getInstance().remove(this);

        loadingDialog = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume down turns back and volume up turns forward. Both are consumed so the volume does
        // not change, and they work in either mode because the page methods only use currentPage.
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
     * setIntent makes getIntent() return this same intent, so writing an empty PARAMS_KEYWORD into
     * it means the keyword read below is always empty. As a result, a new intent always clears the
     * search box, the highlights and the bar. The other extras, the fixed title and the cached
     * zoom are then re-read before the content reloads.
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
        resetTitle();
        if (ancestorKnot != null) {
            parentId = ancestorKnot.fatherId;
        }
        List<RegulationFontCacheBean> fontCacheBeans = null;
        if (knot != null) {
            fontCacheBeans = RegulationRepository.queryFontCache(knot);
        }
        int textZoom = 100;
        if (fontCacheBeans != null && fontCacheBeans.size() > 0) {
            textZoom = fontCacheBeans.get(0).zoom;
        }
        applyTextZoom(textZoom);
        paginationMode = intent.getIntExtra("PARAMS_ORI", 1);
        keyword = intent.getStringExtra("PARAMS_KEYWORD");
        if (!TextUtils.isEmpty(keyword)) {
            searchInput.setText(keyword);
        } else {
            searchInput.setText("");
            webView.clearMatches();
            searchBar.setVisibility(View.GONE);
        }
        loadContent();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 权限被拒绝
        try {
            // When the user has chosen never to be asked again, it offers the app settings screen,
            // since a new request would not show a prompt. Errors are caught and printed.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this).build().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (requestCode == 101) {
            // 处理存储权限被拒绝的情况
            Toast.makeText(this, "存储权限被拒绝", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any granted request resumes the download flow, whatever the request code.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 权限被允许
        startDownload();
    }

    /**
     * Passes the result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Object exposed to page scripts. Its replies drive the script loading chain and open tapped
     * images.
     */
    private class JsBridge {

        /**
         * Continues the chain after the utils script by loading the answer script.
         */
        private void onJavaUtilsLoaded() {
            loadAnswerScript();
        }

        /**
         * Continues the chain after jQuery by loading the highlight manager.
         */
        private void onJQueryLoaded() {
            loadHighlightScript();
        }

        /**
         * Messages arrive from JavaScript as a "jstoobjc:" prefix followed by JSON with MethodName
         * and MethodArguments. The prefix is removed and the JSON parsed here, and the actual work
         * is posted to the UI thread because the WebView may only be touched there. Malformed JSON
         * or a missing MethodName throws and is caught.
         */
        @JavascriptInterface
        public void callNativeMethod(String message) {
            String formattedMessage = message.replace("jstoobjc:", "");

            try {
                JsonObject jsonObject = new GsonBuilder().disableHtmlEscaping().create().fromJson(formattedMessage, JsonElement.class).getAsJsonObject();

                String methodName = jsonObject.get("MethodName").getAsString();
                JsonObject methodArguments = jsonObject.getAsJsonObject("MethodArguments");

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (methodName.equals("paginationDone")) {
                            loadJQueryScript();
                        } else if (methodName.equals("onJQueryJSLoaded")) {
                            onJQueryLoaded();
                        } else if (methodName.equals("onJSJavaUtilsLoaded")) {
                            onJavaUtilsLoaded();
                        } else if (methodName.equals("onWordHighlightManagerJS")) {
                            loadJavaUtilsScript();
                        } else if (methodName.equalsIgnoreCase("onAnswerJSLoaded")) {

                        } else if (methodName.equalsIgnoreCase("openImage")) {
                            // For openImage, every ".." in src is replaced with a fixed site
                            // prefix, so a relative image path becomes an absolute URL. The result
                            // is then opened through the image_view route.
                            String src = methodArguments.get("src").getAsString();
                            src = src.replace("..", "https://docs.example/hjms");

                            ActivityUtils.prepareNavigation(context);
                            ARouter.getInstance()
                                    .build("/ui/image_view")
                                    .withString("imageview.url", src)
                                    .navigation();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Handles flings only in paginated mode. A leftward fling goes to the next page and a
     * rightward one to the previous page. Vertical flings change no page; they can only be
     * consumed. Multi-touch flings are ignored.
     */
    private class PageTurnListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null || (e1.getPointerCount() > 1 || e2.getPointerCount() > 1)) {
                return false;
            }

            try {
                Log.d("PAGE", "Current Page = " + currentPage + " ToTAL = " + MyWebView.pageCount);
                // For example, e1.x=800, e2.x=600 and velocityX=-1500 give a travel of 200 > 100
                // and a speed of 1500 > 800, so nextPage runs.
                if (e1.getX() - e2.getX() > PAGE_TURN_DISTANCE_THRESHOLD &&
                        Math.abs(velocityX) > PAGE_TURN_VELOCITY_THRESHOLD) {
                    nextPage();
                    return true;
                } else if (e2.getX() - e1.getX() > PAGE_TURN_DISTANCE_THRESHOLD &&
                        Math.abs(velocityX) > PAGE_TURN_VELOCITY_THRESHOLD) {
                    previousPage();
                    return true;
                } else if (e1.getY() - e2.getY() > PAGE_TURN_DISTANCE_THRESHOLD &&
                        Math.abs(velocityY) > PAGE_TURN_VELOCITY_THRESHOLD) {

                    // An upward fling is consumed only when the scroll position has reached the
                    // bottom computed from content height, view height and scale; otherwise it
                    // falls through and returns false.
                    if (webView.getScrollY() >= ((webView.getContentHeight() - webView.getHeight()) * webView.getScale())) {
                        return true;
                    }
                } else if (e2.getY() - e1.getY() > PAGE_TURN_DISTANCE_THRESHOLD &&
                        Math.abs(velocityY) > PAGE_TURN_VELOCITY_THRESHOLD) {
                    return true;
                }
            } catch (Exception ignored) {

            }

            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;

            int touchX = (int) e.getX();
            int touchY = (int) e.getY();

            if (centerZone.contains(touchX, touchY)) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    hidePopup();
                } else {
                    showPopup();
                }
            } else {
                boolean clickTouch = false;
                for (Rect rect : prevZones) {
                    if (rect.contains(touchX, touchY)) {
                        clickTouch = true;
                        previousPage();
                        break;
                    }
                }

                if (!clickTouch) {
                    for (Rect rect : nextZones) {
                        if (rect.contains(touchX, touchY)) {
                            nextPage();
                            break;
                        }
                    }
                }
                hidePopup();
            }

            return super.onSingleTapUp(e);
        }
    }

    /**
     * Reacts only to taps in the center zone, toggling the popup; it never turns pages.
     */
    private class TapToggleListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;

            int touchX = (int) e.getX();
            int touchY = (int) e.getY();

            if (centerZone.contains(touchX, touchY)) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    hidePopup();
                } else {
                    showPopup();
                }
            }

            return super.onSingleTapUp(e);
        }

    }

    /**
     * Static class with a weak reference, so messages still queued do not keep a finished activity
     * in memory; messages arriving after it is gone are dropped. It is created while the activity
     * is constructed, so its messages are handled on the main thread.
     */
    private static class TouchHandler extends Handler {
        private final WeakReference<ContentViewActivity> activityRef;

        private TouchHandler(ContentViewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ContentViewActivity activity = activityRef.get();
            if (activity != null) {
                if (msg.what == 101) {
                    activity.onTouchDown((MotionEvent) msg.obj);
                } else if (msg.what == 102) {
                    activity.onTouchUp((MotionEvent) msg.obj);
                }
            }
        }
    }

    /**
     * Updates the page label with the one-based page while the user drags (progress 0 shows "1").
     * On release it scrolls to the page equal to the progress and hides the label again.
     */
    SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                pageLabel.setText((progress + 1) + "");
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            pageLabel.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int pageNumber = seekBar.getProgress();
            scrollToPage(pageNumber);
            pageLabel.setVisibility(View.GONE);
        }
    };
}
