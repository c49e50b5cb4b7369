/*
 * Shows a fixed list of section markers and fills three sections with data from two presenters.
 * The recent presenter arrives through accept, and the enterprise search presenter arrives through
 * callback.accept. Each presenter callback wraps its list in a Bundle under "data" and posts it to
 * dataHandler. MessageHandler passes the message to dispatchMessage, which rebuilds one section of
 * the DataAdapter. onResume and pull-to-refresh start the same three loads. Item clicks go to
 * login, to a presenter or to an ARouter path, chosen by the row's type.
 */
package cn.com.melnetia.asm.main.homepage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.adapter.DataAdapter;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.bean.RegulationSearchResult;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.main.enterprise.KnotSearchContract;
import cn.com.melnetia.asm.main.recent.RecentContract;
import cn.com.melnetia.asm.main.util.DividerDecoration;
import cn.com.melnetia.asm.main.util.KnotUtil;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.util.ActivityUtils;
import cn.com.melnetia.asm.util.UserSession;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends Fragment implements RecentContract.RecentView {
    private Activity activity;
    private DataAdapter adapter;
    private RelativeLayout headerLayout;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecentContract.RecentPresenterContract recentListener;
    private MessageHandler viewHandler;
    /**
     * dataHandler is created in onCreate, and every presenter callback posts through it, so no
     * callback may arrive before onCreate.
     */
    private MessageHandler dataHandler;

    /**
     * Both showLoading and hideLoading check this for null and do nothing while it is unset.
     */
    private ProgressDialog progressDialog;
    /**
     * Until callback.accept runs this is null; the loads in refresh and onResume then throw inside
     * their try blocks and are only printed.
     */
    private KnotSearchContract.SearchPresenter enterprisePresenter;

    // 用户点击列表中的某一项进行的操作
    private OnItemClickListener itemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            // position indexes the adapter's current list, which the handlers replace one section
            // at a time, so the model is read when the click happens.
            DataModel model = adapter.getItems().get(position);
            // Type 36 rows come from both the highlight and the recent sections. A result with
            // need_login 1 sends a user with no token to login instead, and a result with an empty
            // articleId is ignored.
            if (model.type == 36) {
                RegulationSearchResult result = (RegulationSearchResult) model.object;
                String userToken = UserSession.getToken();
                if ((result.need_login == 1) && TextUtils.isEmpty(userToken)) {
                    UserSession.startLogin(activity);
                } else {
                    if (recentListener != null && !TextUtils.isEmpty(result.articleId)) {
                        recentListener.openArticle(result);
                    }
                }
            } else if (model.type == 102) {
                // Types 102 and 104 are the header rows built for the search and recent sections;
                // each opens a fixed route and passes no data.
                ActivityUtils.prepareNavigation(activity);
                ARouter.getInstance().build("/ui/enterprise/home_page").navigation();
            } else if (model.type == 104) {
                ActivityUtils.prepareNavigation(activity);
                ARouter.getInstance().build("/ui/custom/regulation").navigation();
            } else if (model.type == 39) {

                // Type 39 rows come only from buildSearchModels and follow the same login rule,
                // but they open through the enterprise presenter. Any other type, such as the
                // default markers, does nothing on click.
                RegulationSearchResult result = (RegulationSearchResult) model.object;
                String userToken = UserSession.getToken();
                if ((result.need_login == 1) && TextUtils.isEmpty(userToken)) {
                    UserSession.startLogin(activity);
                } else {
                    if (enterprisePresenter != null && !TextUtils.isEmpty(result.articleId)) {
                        enterprisePresenter.openSearchResult(result);
                    }
                }
            }
        }
    };

    /**
     * Search view for the enterprise presenter; accept stores the presenter used by type 39
     * clicks, refresh and onResume.
     */
    public KnotSearchContract.SearchView callback = new KnotSearchContract.SearchView() {

        @Override
        public void showError(String message) {
            // Posts an empty Bundle, so dispatchMessage reads a null list and showSearchResults2
            // builds no items for the search section.
            Message msg = dataHandler.obtainMessage(SHOW_SEARCH_RESULTS);
            msg.setData(new Bundle());
            dataHandler.sendMessage(msg);
        }

        @Override
        public void openContentDirect(String content) {
            ActivityUtils.prepareNavigation(activity);
            // The HTML goes to KnotUtil before navigation because the postcard carries only the
            // encoding and orientation, not the content.
            KnotUtil.setHtmlContent(content);
            Postcard postcard = ARouter.getInstance().build("/ui/enterprise/content_view");
            postcard.withString("PARAMS_ENCODE", "utf-8");
            postcard.withInt("PARAMS_ORI", 1);
            postcard.navigation();
        }

        @Override
        public void showArticle(RegulationKnot knot, String token) {
            // findTopKnot receives the enterprise id from UserSession, not the user token.
            String userToken = UserSession.getEnterpriseId();
            // An is_pdf of "1", in any letter case, selects the PDF extras with a URL from
            // UserSession. A null, empty or other value stores token as HTML instead.
            if (!TextUtils.isEmpty(knot.is_pdf) && knot.is_pdf.equalsIgnoreCase("1")) {
                ActivityUtils.prepareNavigation(activity);
                RegulationKnot ancestors = RegulationRepository.findTopKnot(knot, userToken);
                String pdfPath = UserSession.getPdfUrl(knot.articleId);
                Postcard postcard = ARouter.getInstance().build("/ui/enterprise/content_view");
                postcard.withString("PARAMS_ENCODE", "utf-8");
                postcard.withInt("PARAMS_ORI", 1);
                postcard.withSerializable("PARAMS_ANCESTOR_KNOT", ancestors);
                postcard.withSerializable("PARAMS_KNOT", knot);
                postcard.withSerializable("PARAMS_PDF", pdfPath);
                postcard.navigation();
            } else {
                ActivityUtils.prepareNavigation(activity);
                RegulationKnot ancestors = RegulationRepository.findTopKnot(knot, userToken);
                KnotUtil.setHtmlContent(token);
                Postcard postcard = ARouter.getInstance().build("/ui/enterprise/content_view");
                postcard.withString("PARAMS_ENCODE", "utf-8");
                postcard.withInt("PARAMS_ORI", 1);
                // Only this HTML branch skips a null ancestor; the PDF branch always puts it.
                if (ancestors != null) {
                    postcard.withSerializable("PARAMS_ANCESTOR_KNOT", ancestors);
                }
                postcard.withSerializable("PARAMS_KNOT", knot);
                postcard.navigation();
            }
        }

        @Override
        public void showSearchResult(RegulationSearchResult result) {
            // A chosen search result starts a new search keyed by its articleId.
            enterprisePresenter.search(result.articleId);
        }

        @Override
        public void showLoading() {
            HomePageFragment.this.showLoading();
        }

        @Override
        public void hideLoading() {
            HomePageFragment.this.hideLoading();
        }

        @Override
        public void showResults(List<RegulationSearchResult> results) {
            Message msg = dataHandler.obtainMessage(SHOW_SEARCH_RESULTS);
            Bundle bundle = new Bundle();
            // The cast needs the presenter's list to be Serializable, as ArrayList is; any other
            // List type throws ClassCastException here.
            bundle.putSerializable("data", (Serializable) results);
            msg.setData(bundle);
            dataHandler.sendMessage(msg);
        }

        @Override
        public void accept(KnotSearchContract.SearchPresenter presenter) {
            enterprisePresenter = presenter;
        }
    };

    // 下拉刷新监听
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // The spinner is stopped at once rather than after loading, because nothing else in
            // this class calls setRefreshing.
            refreshLayout.setRefreshing(false);
            try {
                // The three loads run in this order. An exception in one, such as one caused by an
                // unset presenter, skips the loads after it.
                recentListener.loadRecentRecords();
                enterprisePresenter.loadRecentDocuments();
                recentListener.loadSavedRecords();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void accept(RecentContract.RecentPresenterContract presenter) {
        recentListener = presenter;
    }

    public HomePageFragment() {

    }

    /**
     * The argument Bundle is empty; the fragment reads no arguments.
     */
    public static HomePageFragment newInstance() {
        Bundle args = new Bundle();
        HomePageFragment fragment = new HomePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showSearchResults(List<RegulationSearchResult> results) {
        // SEARCH_RESULTS makes dispatchMessage call showRecent, so this list fills the type 103
        // section, not the enterprise search section.
        Message msg = dataHandler.obtainMessage(SEARCH_RESULTS);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) results);
        msg.setData(bundle);
        dataHandler.sendMessage(msg);
    }

    @Override
    public void showRecords(List<RegulationSearchResult> records) {
        // HIGHLIGHTS sends these records to showHighlights, which fills the section after the type
        // 99 marker.
        Message msg = dataHandler.obtainMessage(HIGHLIGHTS);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) records);
        msg.setData(bundle);
        dataHandler.sendMessage(msg);
    }

    @Override
    public void showEmptyState(String message) {
        // An empty Bundle gives a null list, which buildRecentModels turns into no items, so the
        // recent section is emptied.
        Message msg = dataHandler.obtainMessage(SEARCH_RESULTS);
        msg.setData(new Bundle());
        dataHandler.sendMessage(msg);
    }

    @Override
    public void showLoading() {
        // Any exception from showing the dialog is printed and swallowed, so a loading request can
        // never crash the caller.
        try {
            if (progressDialog != null) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These are the message what codes. MessageHandler ignores any other value, and each code
     * picks one builder and one replaceAfterType call.
     */
    private static final int HIGHLIGHTS = 100;
    private static final int SHOW_SEARCH_RESULTS = 101;
    private static final int SEARCH_RESULTS = 102;

    /**
     * Each branch reads the list under "data", which is null when the sender posted an empty
     * Bundle, and rebuilds one adapter section.
     */
    private void dispatchMessage(Message msg) {
        if (msg.what == HIGHLIGHTS) {
            Bundle bundle = msg.getData();
            List<RegulationSearchResult> Records = (List<RegulationSearchResult>) bundle.getSerializable("data");
            showHighlights(Records);
        } else if (msg.what == SHOW_SEARCH_RESULTS) {
            Bundle bundle = msg.getData();
            List<RegulationSearchResult> results = (List<RegulationSearchResult>) bundle.getSerializable("data");
            showSearchResults2(results);
        } else if (msg.what == SEARCH_RESULTS) {
            Bundle bundle = msg.getData();
            List<RegulationSearchResult> Records = (List<RegulationSearchResult>) bundle.getSerializable("data");
            showRecent(Records);
        }
    }

    // 以弱引用持有Fragment，在主线程中处理数据消息
    static class MessageHandler extends Handler {
        WeakReference<HomePageFragment> activityRef;

        public MessageHandler(HomePageFragment activity) {
            // Reads the fragment's activity field, so construction needs onAttach to have run.
            // Messages are handled on that main looper no matter which thread posted them.
            super(activity.activity.getMainLooper());
            this.activityRef = new WeakReference<HomePageFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomePageFragment activity = activityRef.get();
            // A pending message for a fragment that has been garbage collected is dropped rather
            // than keeping the fragment alive.
            if (activity != null) {
                if (msg.what == HIGHLIGHTS || msg.what == SHOW_SEARCH_RESULTS || msg.what == SEARCH_RESULTS) {
                    activity.dispatchMessage(msg);
                }
            }
        }
    }

    @Override
    public void showLoadError(String error) {
        // An empty Bundle reaches showHighlights as null, which leaves only the type 100 header in
        // that section.
        Message msg = dataHandler.obtainMessage(HIGHLIGHTS);
        msg.setData(new Bundle());
        dataHandler.sendMessage(msg);
    }

    @Override
    public void openContent(RegulationKnot knot, String token) {
        // Follows the same PDF and HTML rules as callback.showArticle, but uses findRootKnot on
        // the knot alone and the /ui/content_view route.
        if (!TextUtils.isEmpty(knot.is_pdf) && knot.is_pdf.equalsIgnoreCase("1")) {
            ActivityUtils.prepareNavigation(activity);
            RegulationKnot ancestors = RegulationRepository.findRootKnot(knot);
            String pdfPath = UserSession.getPdfUrl(knot.articleId);
            Postcard postcard = ARouter.getInstance().build("/ui/content_view");
            postcard.withString("PARAMS_ENCODE", "utf-8");
            postcard.withInt("PARAMS_ORI", 1);
            postcard.withSerializable("PARAMS_ANCESTOR_KNOT", ancestors);
            postcard.withSerializable("PARAMS_KNOT", knot);
            postcard.withSerializable("PARAMS_PDF", pdfPath);
            postcard.navigation();
        } else {
            ActivityUtils.prepareNavigation(activity);
            RegulationKnot ancestors = RegulationRepository.findRootKnot(knot);
            KnotUtil.setHtmlContent(token);
            Postcard postcard = ARouter.getInstance().build("/ui/content_view");
            postcard.withString("PARAMS_ENCODE", "utf-8");
            postcard.withInt("PARAMS_ORI", 1);
            if (ancestors != null) {
                postcard.withSerializable("PARAMS_ANCESTOR_KNOT", ancestors);
            }
            postcard.withSerializable("PARAMS_KNOT", knot);
            postcard.navigation();
        }
    }

    @Override
    public void openContentDirect(String token) {
        ActivityUtils.prepareNavigation(activity);
        KnotUtil.setHtmlContent(token);
        Postcard postcard = ARouter.getInstance().build("/ui/content_view");
        postcard.withString("PARAMS_ENCODE", "utf-8");
        postcard.withInt("PARAMS_ORI", 1);
        postcard.navigation();
    }

    @Override
    public void openArticle(RegulationSearchResult result) {
        // Only the articleId is passed on; the rest of result is not used.
        recentListener.openArticleById(result.articleId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity, or this cast throws. The activity is later used for
        // navigation, the adapter, the divider and the handler's looper.
        this.activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, after onAttach has set activity, so the handler can read activity's main
        // looper.
        this.dataHandler = new MessageHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // initRefreshLayout and initRecyclerView must run only after their views are found, and
        // initRecyclerView also needs activity from onAttach.
        View view = inflater.inflate(R.layout.fragment_discovery, container, false);
        headerLayout = (RelativeLayout) view.findViewById(R.id.rl_discovery_header);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        initRefreshLayout();
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_homepage);
        initRecyclerView();

        // The shared header hides the back and confirm buttons and turns the "more" icon into a
        // search button.
        headerLayout.findViewById(R.id.iv_toolbar_back).setVisibility(View.INVISIBLE);
        headerLayout.findViewById(R.id.tv_confirm).setVisibility(View.INVISIBLE);
        TextView tvTitle = (TextView) headerLayout.findViewById(R.id.tv_toolbar_title);
        tvTitle.setText("首页");
        ImageView ivMore = (ImageView) headerLayout.findViewById(R.id.iv_toolbar_more);
        ivMore.setVisibility(View.VISIBLE);
        ivMore.setImageResource(R.drawable.searchbar_icon_search);
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.prepareNavigation(activity);
                // The search button opens the regulation list route with region SORT_DEFAULT.
                ARouter.getInstance().build("/ui/more_regulation").withString("region", "SORT_DEFAULT").navigation();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // These are the same three loads as pull-to-refresh, so every return to the fragment
        // reloads all sections.
        try {
            recentListener.loadRecentRecords();
            enterprisePresenter.loadRecentDocuments();
            recentListener.loadSavedRecords();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Navigation calls made after detach pass a null activity to
        // ActivityUtils.prepareNavigation.
        activity = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewHandler = new MessageHandler(this);

        // Runs after onCreateView has built the adapter and puts in the marker rows that
        // replaceAfterType99, 101 and 103 are named for.
        showDefaultItems();
    }

    /**
     * 初始化下拉刷新控件
     */
    private void initRefreshLayout() {
        // 设置刷新动画的颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        // 设置触发刷新的下拉距离
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setEnabled(true);
        // The listener stops the spinner immediately, so a pull gives only a brief indicator while
        // the loads continue in the presenters.
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
    }

    private void initRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new DataAdapter(activity);
        recyclerView.setAdapter(adapter);

        // 设置分割线
        recyclerView.addItemDecoration(new DividerDecoration(activity, 1, 1));
        // The click listener reads rows from this adapter, so it is attached only after the
        // adapter exists.
        adapter.setClickListener(itemClickListener);
    }

    /**
     * Five placeholder rows are set here, of types 2, 81, 99, 101 and 103, each carrying a bare
     * Object; a click on any of them does nothing.
     */
    private void showDefaultItems() {
        List<DataModel> defaultList = new ArrayList<>();
        defaultList.add(new DataModel.Builder().object(new Object()).type(2).builder());
        defaultList.add(new DataModel.Builder().object(new Object()).type(81).builder());
        defaultList.add(new DataModel.Builder().object(new Object()).type(99).builder());
        defaultList.add(new DataModel.Builder().object(new Object()).type(101).builder());
        defaultList.add(new DataModel.Builder().object(new Object()).type(103).builder());

        adapter.resetItems(defaultList);
        adapter.notifyDataSetChanged();
    }

    /**
     * A header of type 100 is always added. For example, null gives one item, and two results give
     * three items, all with subtype 99.
     */
    private List<DataModel> buildHighlightModels(List<RegulationSearchResult> results) {
        List<DataModel> items = new ArrayList<>();
        items.add(new DataModel.Builder().object(new Object()).type(100).subtype(99).builder());
        if (results != null && results.size() > 0) {
            for (RegulationSearchResult result : results) {
                items.add(new DataModel.Builder().type(36).subtype(99).object(result).builder());
            }
        }
        return items;
    }

    private void showHighlights(List<RegulationSearchResult> results) {
        // The loading row is removed before the section is replaced and the whole list is redrawn.
        adapter.removeLoadingItem();
        List<DataModel> items = buildHighlightModels(results);
        adapter.replaceAfterType99(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Gives nothing for a null or empty list. For three results it gives five items: the type 169
     * spacer, the type 104 header and three type 36 rows, all with subtype 103.
     */
    private List<DataModel> buildRecentModels(List<RegulationSearchResult> results) {
        List<DataModel> items = new ArrayList<>();
        if (results != null && results.size() > 0) {
            DataModel split = new DataModel.Builder()
                    .object(Integer.valueOf(60))
                    .type(169)
                    .extra("#00D8D8D8")
                    .subtype(103)
                    .builder();
            items.add(split);
            items.add(new DataModel.Builder().object(new Object()).type(104).subtype(103).builder());
            if (results != null && results.size() > 0) {
                for (RegulationSearchResult result : results) {
                    items.add(new DataModel.Builder().type(36).subtype(103).object(result).builder());
                }
            }
        }
        return items;
    }

    /**
     * Has the same remove, replace and notify order as showHighlights, but for the section after
     * type 103.
     */
    private void showRecent(List<RegulationSearchResult> results) {
        adapter.removeLoadingItem();
        List<DataModel> items = buildRecentModels(results);
        adapter.replaceAfterType103(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Gives nothing for a null or empty list. For two results it gives four items: spacer 169,
     * header 102 and two type 39 rows, all with subtype 101.
     */
    private List<DataModel> buildSearchModels(List<RegulationSearchResult> results) {
        List<DataModel> items = new ArrayList<>();
        if (results != null && results.size() > 0) {
            DataModel split = new DataModel.Builder()
                    .object(Integer.valueOf(60))
                    .type(169)
                    .extra("#00D8D8D8")
                    .subtype(101)
                    .builder();
            items.add(split);
            items.add(new DataModel.Builder().object(new Object()).type(102).subtype(101).builder());
            for (RegulationSearchResult result : results) {
                items.add(new DataModel.Builder().type(39).subtype(101).object(result).builder());
            }
        }
        return items;
    }

    /**
     * Fills the section after type 101 from the enterprise presenter's results; an empty Bundle
     * empties it.
     */
    private void showSearchResults2(List<RegulationSearchResult> results) {
        adapter.removeLoadingItem();
        List<DataModel> items = buildSearchModels(results);
        adapter.replaceAfterType101(items);
        adapter.notifyDataSetChanged();
    }
}
