/*
 * Shows the home tab's list of regulation homepage entries and routes the user to chapter, content
 * and search screens. A presenter set through accept pushes pages into showHomePage, which posts
 * them to UpdateHandler so that updateList rebuilds the adapter on the activity's main looper.
 * Loading is triggered by onResume, pull-to-refresh and the first time the tab becomes visible,
 * and the viewCreated and dataLoaded flags gate that last path. A broadcast receiver lives from
 * onAttach to onDetach and refreshes the avatar and red point, while the toolbar fades with the
 * list's summed scroll distance.
 */
package cn.com.melnetia.asm.main.homepage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.openlibrary.asimplecache.ACache;
import cn.com.openlibrary.transparent.OnTransparentListener;
import cn.com.openlibrary.transparent.widget.TransparentRelativeLayout;
import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.adapter.DataAdapter;
import cn.com.melnetia.asm.bean.AccountBean;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.bean.NoticeBean;
import cn.com.melnetia.asm.bean.RegulationHomePageBean;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.imageloader.ImageLoader2;
import cn.com.melnetia.asm.main.util.KnotUtil;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.util.ActivityUtils;
import cn.com.melnetia.asm.util.Logger;
import cn.com.melnetia.asm.util.ToastHelper;
import cn.com.melnetia.asm.util.UserSession;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomePageFragment2 extends Fragment implements HomePageContract.View2 {
    /**
     * The only message code UpdateHandler acts on, and the one showHomePage tags its message with.
     */
    public static int MSG_LOAD_DATA = 0x100;

    private HomePageContract.Presenter presenter;

    private Activity activity;
    private DataAdapter adapter;
    /**
     * 加载等待框
     */
    private ProgressDialog loadingDialog;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Set in onViewCreated; setUserVisibleHint needs it before it will ask the presenter for
     * stored pages.
     */
    private boolean viewCreated;
    /**
     * Set when pages reach showHomePage and cleared by pull-to-refresh, so setUserVisibleHint
     * loads stored pages only while nothing has been shown.
     */
    private boolean dataLoaded;
    /**
     * Created in onCreate, which relies on activity already having been set by onAttach.
     */
    private UpdateHandler handler;
    private TransparentRelativeLayout toolbar;
    private ImageView searchButton;
    private CircleImageView avatarView;
    private ImageView redPoint;
    private StateReceiver stateReceiver;

    /**
     * Running sum of vertical scroll deltas passed to the toolbar; for example, scrolling down 30
     * and then up 10 leaves 20.
     */
    private int scrollOffset;

    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Positions index the adapter's items, which updateList fills with one type-30
            // DataModel per homepage bean.
            DataModel item = (DataModel) adapter.getItems().get(position);
            int type = item.type;

            // Only type-30 rows react to clicks; their object is the RegulationHomePageBean that
            // supplies the chapter id sent as the "chapterid" extra.
            if (type == 30) {
                String chapterId = ((RegulationHomePageBean) item.object).getChapterId();

                ActivityUtils.checkLogin(activity);
                Postcard postcard = ARouter.getInstance().build("/ui/chapter_page");
                postcard.withString("chapterid", chapterId);
                postcard.navigation();
            }
        }
    };

    @Override
    public void showNotice(NoticeBean notice) {
        // notice_business_id is used as the article key. The presenter does the lookup and calls
        // back into openKnot or openContentDirect.
        presenter.openArticleById(notice.notice_business_id);
    }

    @Override
    public void openKnot(RegulationKnot knot, String token) {
        // A knot counts as a PDF only when is_pdf equals "1", ignoring case; a null, empty or
        // other value takes the HTML branch.
        if (!TextUtils.isEmpty(knot.is_pdf) && knot.is_pdf.equalsIgnoreCase("1")) {
            RegulationKnot ancestor = RegulationRepository.findRootKnot(knot);
            // The PDF location comes from UserSession by article id and travels as the PARAMS_PDF
            // extra next to the knot and its root knot.
            String filepath = UserSession.getPdfUrl(knot.articleId);

            Postcard postcard = ARouter.getInstance().build("/ui/content_view");
            postcard.withString("PARAMS_ENCODE", "utf-8");
            postcard.withInt("PARAMS_ORI", 1);
            postcard.withSerializable("PARAMS_ANCESTOR_KNOT", ancestor);
            postcard.withSerializable("PARAMS_KNOT", knot);
            postcard.withSerializable("PARAMS_PDF", filepath);
            postcard.navigation();
        } else {
            RegulationKnot ancestor = RegulationRepository.findRootKnot(knot);

            // The HTML is stored through KnotUtil rather than put in the route extras; only the
            // knot and, when one was found, its root knot travel with the postcard.
            KnotUtil.setHtmlContent(token);

            Postcard postcard = ARouter.getInstance().build("/ui/content_view");
            postcard.withString("PARAMS_ENCODE", "utf-8");
            postcard.withInt("PARAMS_ORI", 1);
            if (ancestor != null) postcard.withSerializable("PARAMS_ANCESTOR_KNOT", ancestor);
            postcard.withSerializable("PARAMS_KNOT", knot);
            postcard.navigation();
        }

    }

    @Override
    public void accept(HomePageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMessage(String message) {
        ToastHelper.getInstance().showText(activity, message);
    }

    @Override
    public void showHomePage(List<RegulationHomePageBean> pages) {
        // Results that arrive after the fragment has been removed from its activity are dropped
        // here.
        if (!isActive()) return;

        dataLoaded = true;

        // Handing the pages to the handler makes updateList run on the main looper whichever
        // thread the callback arrived on; the cast needs a Serializable list, such as the
        // ArrayList that deliverPages builds.
        Message msg = handler.obtainMessage(MSG_LOAD_DATA);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) pages);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void showLoading() {
        // loadingDialog stays null until onViewCreated, so earlier calls do nothing; any exception
        // from show is printed and the dialog stays hidden.
        try {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void openContentDirect(String content) {
        // Opens the content screen with HTML alone, without a knot or root knot.
        KnotUtil.setHtmlContent(content);

        Postcard postcard = ARouter.getInstance().build("/ui/content_view");
        postcard.withString("PARAMS_ENCODE", "utf-8");
        postcard.withInt("PARAMS_ORI", 1);
        postcard.navigation();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void handleDataMessage(Message msg) {
        Bundle bundle = msg.getData();
        // Reads back the list that showHomePage stored under "data".
        List<RegulationHomePageBean> pages = (List<RegulationHomePageBean>) bundle.getSerializable("data");
        updateList(pages);
    }

    private void initToolbar(View view) {
        Logger.logError("法规汇编_主界面__", "MainFragmetn :: initToolbar");

        toolbar = (TransparentRelativeLayout) view.findViewById(R.id.rl_layout_top_toolbar_new);
        // The toolbar's transparency follows setOffset values up to the dimen.offset maximum.
        toolbar.setColorToBackGround(getResources().getColor(R.color.colorPrimary));
        toolbar.setMaxOffset(getResources().getDimension(R.dimen.offset));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down, so the sum grows as the list moves further
                // from its top.
                scrollOffset = (scrollOffset + dy);
                toolbar.setOffset(scrollOffset);
            }
        });

        // The toolbar is hidden when its transparency starts and shown again when it ends or
        // whenever a fraction of at most 1 is reported.
        toolbar.addOnScrollStateListener(new OnTransparentListener() {
            @Override
            public void onTransparentEnd(float v) {
                toolbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTransparentStart(float v) {
                toolbar.setVisibility(View.GONE);
            }

            @Override
            public void onTransparentUpdateFraction(float v) {
                if (v < 1 || v == 1) {
                    toolbar.setVisibility(View.VISIBLE);
                }
            }
        });

        searchButton = (ImageView) view.findViewById(R.id.iv_main_search_action);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search action opens the more_regulation screen with region "SORT_DEFAULT".
                ActivityUtils.checkLogin(activity);

                Postcard postcard = ARouter.getInstance().build("/ui/more_regulation");
                postcard.withString("region", "SORT_DEFAULT");
                postcard.navigation();
            }
        });

        avatarView = (CircleImageView) view.findViewById(R.id.iv_main_setting_action);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomePageActivity) activity).selectUserTab();
                // The avatar click switches the host activity, which must be a HomePageActivity,
                // to the user tab; redPoint is assigned below, before any click can run this line.
                redPoint.setVisibility(View.INVISIBLE);
            }
        });

        redPoint = (ImageView) view.findViewById(R.id.redpoint_read);
        // The red point and the avatar both start hidden.
        redPoint.setVisibility(View.INVISIBLE);
        avatarView.setVisibility(View.INVISIBLE);
    }

    /**
     * Each bean becomes one type-30 row; a null list leaves models empty, so the adapter is
     * cleared.
     */
    private void updateList(List<RegulationHomePageBean> datas) {
        List<DataModel> models = new ArrayList<>();
        DataModel line = new DataModel.Builder().builder();
        line.object = new Object();
        line.type = 10;
        DataModel space = new DataModel.Builder().object(new Object()).type(2).builder();

        if (datas != null) {
            for (RegulationHomePageBean entity : datas) {
                models.add(new DataModel.Builder().type(30).object(entity).builder());
            }
        }

        // Replaces every item and then redraws the whole list.
        adapter.replaceItems(models);
        adapter.notifyDataSetChanged();
    }

    public static HomePageFragment2 newInstance() {
        Bundle args = new Bundle();
        HomePageFragment2 fragment = new HomePageFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    private void initLoadingDialog() {
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage("加载中...");
        // Touches outside the loading dialog do not close it.
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new DataAdapter(activity);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(itemClickListener);
    }

    private void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
    }

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The swipe spinner is cleared at once instead of when data arrives, and dataLoaded is
            // reset so a later visibility change can load stored pages again.
            refreshLayout.setRefreshing(false);
            dataLoaded = false;
            if (presenter != null) presenter.refresh();
        }
    };

    /**
     * Handles three actions: "user" reloads the avatar from the cached account, "normal" hides the
     * red point and "redpoint" does nothing here.
     */
    public class StateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.com.melnetia.asm.redpoint".equalsIgnoreCase(intent.getAction())) {

            } else if ("cn.com.melnetia.asm.user".equalsIgnoreCase(intent.getAction())) {
                // With no cached account, or one without a picture, the avatar falls back to the
                // icon_unlogin drawable.
                AccountBean account = (AccountBean) ACache.get(NewArchitectureApplication.getAppContext()).getAsObject("account");
                if (account != null && !TextUtils.isEmpty(account.user_picture)) {
                    ImageLoader2.getInstance().load(avatarView, account.user_picture);
                } else {
                    ImageLoader2.getInstance().load(avatarView, R.drawable.icon_unlogin);
                }
            } else if ("cn.com.melnetia.asm.normal".equalsIgnoreCase(intent.getAction())) {
                redPoint.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void registerStateReceiver() {
        // The null check keeps the receiver from being registered twice, and unregister nulls the
        // field so it can be registered again.
        if (stateReceiver == null) {
            stateReceiver = new StateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("cn.com.melnetia.asm.redpoint");
            filter.addAction("cn.com.melnetia.asm.user");
            filter.addAction("cn.com.melnetia.asm.normal");
            activity.registerReceiver(stateReceiver, filter);
        }
    }

    public void unregisterStateReceiver() {
        if (stateReceiver != null) {
            activity.unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is kept for dialogs, toasts, the handler's looper and receiver
        // registration, so these all depend on this running first.
        activity = (Activity) context;
        registerStateReceiver();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new UpdateHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // recyclerView must be found before initToolbar runs, because initToolbar adds a scroll
        // listener to it.
        View view = inflater.inflate(cn.com.melnetia.asm.R.layout.fragment_homepage, container, false);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        initRefreshLayout();

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_homepage);
        initRecyclerView();

        initToolbar(view);

        return view;
    }

    @Override
    public void onDetach() {
        unregisterStateReceiver();
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume asks the presenter for a network refresh, if one has been set.
        if (presenter != null) presenter.refresh();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewCreated = true;

        // The loading dialog is built only after the view exists, so showLoading and hideLoading
        // do nothing before this point.
        initLoadingDialog();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Stored pages load when the tab becomes visible only if the view exists, nothing has
            // been shown yet and a presenter is set.
            if (!dataLoaded && viewCreated && presenter != null) {
                presenter.loadStoredPages();
            }
        }
    }

    /**
     * Holds the fragment through a WeakReference, so a queued message does not keep it alive; if
     * the fragment has been collected, the message is ignored.
     */
    static class UpdateHandler extends Handler {
        WeakReference<HomePageFragment2> fragmentRef;

        public UpdateHandler(HomePageFragment2 fragment) {
            // Bound to the main looper of the host activity, which onAttach has stored by the time
            // onCreate builds this handler.
            super(fragment.activity.getMainLooper());
            fragmentRef = new WeakReference<HomePageFragment2>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomePageFragment2 fragment = fragmentRef.get();
            if (fragment != null) {
                if (msg.what == MSG_LOAD_DATA) {
                    fragment.handleDataMessage(msg);
                }
            }
        }
    }
}
