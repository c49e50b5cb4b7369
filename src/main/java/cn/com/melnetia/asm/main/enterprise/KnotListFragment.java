/*
 * Shows one chapter's knot tree as a flat, foldable RecyclerView list and opens articles from it,
 * as the view side of KnotListContract. A presenter is bound through accept. Once the view exists,
 * onViewCreated asks it for a network refresh, and becoming visible with nothing loaded asks it
 * for the local cache. Knot lists arriving through showKnots are posted to a main-looper handler,
 * which turns them into adapter rows with rebuildItems. Taps on chapter rows flip the unfold flag
 * on the knots that presenter.getKnots returns and rebuild; taps on article rows start login, open
 * a PDF directly, or ask the presenter to fetch HTML, which returns through showArticle.
 */
package cn.com.melnetia.asm.main.enterprise;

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

import com.alibaba.android.arouter.launcher.ARouter;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.adapter.DataAdapter;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.callback.ClickListener;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.main.util.DividerDecoration;
import cn.com.melnetia.asm.main.util.KnotUtil;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.util.ActivityUtils;
import cn.com.melnetia.asm.util.ToastHelper;
import cn.com.melnetia.asm.util.UserSession;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class KnotListFragment extends Fragment implements KnotListContract.KnotListView {

    private ProgressDialog progressDialog;
    private RegulationKnot parentKnot;
    private RecyclerView recyclerView;
    private KnotListContract.KnotListPresenter presenter;
    private Activity activity;
    private DataAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set once showKnots accepts a list and cleared by pull-to-refresh; while it is false,
     * becoming visible triggers a cache load.
     */
    private boolean dataLoaded;
    /**
     * Set in onViewCreated so setUserVisibleHint loads only once the adapter and the progress
     * dialog exist.
     */
    private boolean viewCreated;
    /**
     * The message code ListHandler acts on; such messages carry the knot list under the "data"
     * key.
     */
    public static int MSG_LOAD_KNOTS = 0x100;
    public static int MSG_REFRESH_KNOTS = 0x101;
    public static int MSG_COMPLETE = 0x102;
    /**
     * Created in onCreate; it delivers knot lists to the main looper so rebuildItems touches the
     * adapter there.
     */
    private ListHandler handler;


    /**
     * Row taps: chapter rows (type 34) fold or unfold, article rows (type 35) open, and rows of
     * any other type are ignored.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            int viewType = 0;
            DataModel dataModel = (DataModel) adapter.getItems().get(position);
            if (dataModel.type == 34) {
                RegulationKnot knot = (RegulationKnot) dataModel.object;
                // An unfolded knot passes 101, so toggleFold folds it; a folded knot passes 100,
                // so it unfolds.
                viewType = knot.unfold ? 101 : 100;
                toggleFold(viewType, knot);
            } else if (dataModel.type == 35) {
                RegulationKnot article = ((RegulationKnot) dataModel.object);
                //打开Activity
                String userToken = UserSession.getToken();
                // Articles with need_login equal to 1 go to the login screen when no token is
                // stored; all other articles open even without a token.
                if (article.need_login == 1 && TextUtils.isEmpty(userToken)) {
                    UserSession.startLogin(activity);
                } else {
                    // An is_pdf value of "1", in any case, opens the PDF route directly. An empty
                    // or other value asks the presenter to fetch HTML, which comes back through
                    // showArticle.
                    if (!TextUtils.isEmpty(article.is_pdf)) {
                        if (article.is_pdf.equalsIgnoreCase("1")) {
                            openContent(article);
                        } else {
                            if (presenter != null) {
                                presenter.openArticle(article);
                            }
                        }
                    } else {
                        if (presenter != null) {
                            presenter.openArticle(article);
                        }
                    }
                }
            }
        }
    };


    /**
     * 事件监听器
     */
    private ClickListener itemChildClickListener = new ClickListener() {
        // The adapter supplies clickEvent itself, and toggleFold changes state only for 100 and
        // 101, so any other event just rebuilds the rows. Only chapter rows with a non-empty
        // chapterId react.
        @Override
        public void onClick(int clickEvent, int position, Object extra) {
            DataModel dataModel = (DataModel) adapter.getItems().get(position);
            RegulationKnot knot = null;
            if (dataModel.type == 34) {
                knot = (RegulationKnot) dataModel.object;
            }
            if (knot != null) {
                if (!TextUtils.isEmpty(knot.chapterId)) {
                    //无论是否展开，都需要切换状态
                    toggleFold(clickEvent, knot);
                }
            }
        }
    };

    /**
     * Fragments must be created here, because onCreate reads parentKnot back from the "chapterid"
     * argument.
     */
    public static KnotListFragment newInstance(RegulationKnot knot) {
        Bundle args = new Bundle();
        args.putSerializable("chapterid", knot);
        KnotListFragment fragment = new KnotListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets unfold on every knot in the presenter's list whose chapterId matches the clicked one,
     * ignoring case, so duplicates change together. It then rebuilds the rows from that same list.
     * Any exception, such as one from a knot with a null chapterId, is printed and leaves the rows
     * as they were.
     */
    private void toggleFold(int clickEvent, RegulationKnot knot) {
        try {
            List<RegulationKnot> list = presenter.getKnots();
            if (clickEvent == 100) {
                //当前操作是展开
                for (RegulationKnot k : list) {
                    if (k.chapterId.equalsIgnoreCase(knot.chapterId)) {
                        k.unfold = true;
                    }
                }
            } else if (clickEvent == 101) {
                //当前操作是收起
                for (RegulationKnot k : list) {
                    if (k.chapterId.equalsIgnoreCase(knot.chapterId)) {
                        k.unfold = false;
                    }
                }
            }

            //重新构建Knottree并显示

            rebuildItems(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The swipe spinner stops at once, because the presenter's refresh shows the progress dialog
     * instead. Clearing dataLoaded lets a later visibility change load the cache if the refresh
     * never delivers a list.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshLayout.setRefreshing(false);
            dataLoaded = false;
            if (presenter != null) {
                presenter.refresh();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for dialogs, toasts, navigation and the handler's looper; the cast assumes the host
        // context is an Activity.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after onAttach, because ListHandler reads activity to get the main looper.
        handler = new ListHandler(this);
        // Set by newInstance; the reader receives the top-level ancestor of this chapter.
        parentKnot = (RegulationKnot) getArguments().getSerializable("chapterid");

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_knot, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        initRefreshLayout();

        // The adapter created in initRecyclerView must exist before any knot message is handled,
        // since rebuildItems writes to it unconditionally.
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_knot);
        initRecyclerView();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Holds the fragment weakly so a queued message does not keep it alive. Messages for a
     * collected fragment, and codes other than MSG_LOAD_KNOTS, are dropped.
     */
    static class ListHandler extends Handler {

        WeakReference<KnotListFragment> fragmentRef;

        public ListHandler(KnotListFragment fragment) {
            super(fragment.activity.getMainLooper());
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final KnotListFragment fragment = fragmentRef.get();
            if (fragment != null) {
                if (msg.what == MSG_LOAD_KNOTS) {
                    fragment.handleDataMessage(msg);
                }
            }
        }
    }

    /**
     * Reads back the list that showKnots stored under "data" and rebuilds the rows on the main
     * thread.
     */
    private void handleDataMessage(Message msg) {
        Bundle bundle = msg.getData();
        List<RegulationKnot> knots = (List<RegulationKnot>) bundle.getSerializable("data");
        rebuildItems(knots);
    }

    /**
     * Walks up through findParent starting from the knot's parent. It returns true at the first
     * ancestor whose unfold is false, and false once it reaches a knot with no parent in data. The
     * knot's own unfold flag is never checked. For A (top, unfolded), B (child of A, folded) and C
     * (child of B), it returns true for C and false for B.
     */
    private boolean hasFoldedAncestor(List<RegulationKnot> data, RegulationKnot knot) {
        //逐级向上查找knot的父级，遇到非展开的父级返回true，直到根级都处于展开状态则返回false
        do {
            RegulationKnot p = findParent(data, knot);
            if (p != null) {
                if (!p.unfold) {
                    //如果父级处于非展开状态，直接退出循环
                    break;
                } else if (p.unfold) {
                    knot = p;
                    //父级处于展开状态，必须继续向上查找
                    continue;
                }
            } else {
                return false;
            }
        } while (true);
        return true;
    }

    /**
     * Returns the first knot whose chapterId equals knot.fatherId, ignoring case. It returns null
     * when fatherId is empty or nothing matches, and each call scans the whole list.
     */
    private RegulationKnot findParent(List<RegulationKnot> data, RegulationKnot knot) {
        for (RegulationKnot k : data) {
            if (!TextUtils.isEmpty(knot.fatherId)) {
                if (knot.fatherId.equalsIgnoreCase(k.chapterId)) {
                    return k;
                }
            }
        }
        return null;
    }

    /**
     * 打开内容
     *
     * @param knot 数据
     */
    private void openContent(RegulationKnot knot) {
        // Opens an article as a PDF: the URL is looked up from UserSession by articleId and
        // travels in PARAMS_PDF, together with the clicked knot and the top knot found for
        // parentKnot in the current enterprise.
        ActivityUtils.prepareNavigation(activity);
        String enterpriseId = UserSession.getEnterpriseId();
        //查找当前章节的根级节点,传给阅读器
        RegulationKnot superKnot = RegulationRepository.findTopKnot(parentKnot, enterpriseId);

        String pdf = UserSession.getPdfUrl(knot.articleId);
        ARouter.getInstance().build("/ui/enterprise/content_view")
                .withString("PARAMS_ENCODE", "utf-8")
                .withInt("PARAMS_ORI", 1)
                .withSerializable("PARAMS_ANCESTOR_KNOT", superKnot)
                .withSerializable("PARAMS_KNOT", knot)
                .withSerializable("PARAMS_PDF", pdf)
                .navigation();

    }

    /**
     * Flattens the knots into adapter rows in the list's own order, without sorting: articles
     * become type 35 rows and other knots type 34. A knot with no parent in the list is always
     * shown, with extra 0 for articles and its own unfold state (1 or 0) for chapters. A knot with
     * a parent is shown, with extra 1, only when its parent and every higher ancestor are
     * unfolded. A null list clears the adapter.
     */
    private void rebuildItems(List<RegulationKnot> knots) {
        List<DataModel> items = new ArrayList<>();
        if (knots != null) {
            for (RegulationKnot knot : knots) {
                //判断是否属于文章
                if (knot.isArticle == 1) {
                    //查找knot所属的父级节点
                    RegulationKnot parent = findParent(knots, knot);
                    //判断knot是否可见
                    boolean ancestorFolded = hasFoldedAncestor(knots, knot);
                    if (parent != null) {
                        // ancestorFolded is true when a folded ancestor exists, so this hides
                        // articles under a collapsed higher level.
                        if (parent.unfold && !ancestorFolded) {
                            items.add(new DataModel.Builder().type(35).object(knot).extra(1).builder());
                        }
                    } else {
                        items.add(new DataModel.Builder().type(35).object(knot).extra(0).builder());
                    }
                } else {
                    //查找knot所属的父级节点
                    RegulationKnot parent = findParent(knots, knot);
                    //判断knot是否可见
                    if (parent != null) {
                        // With A (top, unfolded), then B (child of A, folded), then article C
                        // under B, both A and B become rows with extra 1, and C is skipped because
                        // B is folded.
                        if (parent.unfold && !hasFoldedAncestor(knots, knot)) {
                            items.add(new DataModel.Builder().type(34).object(knot).extra(1).builder());
                        }
                    } else {
                        items.add(new DataModel.Builder().type(34).object(knot).extra(knot.unfold ? 1 : 0).builder());
                    }
                }
            }
        }
        // Rows are replaced as a whole and fully redrawn, so the fold state on screen always
        // follows the unfold flags rather than earlier rows.
        adapter.replaceItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Created only in onViewCreated, so showLoading and hideLoading do nothing before then;
     * touches outside the dialog do not dismiss it.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Both listeners look rows up by position in adapter.getItems(), so they see whatever
     * rebuildItems last supplied.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DataAdapter(activity);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerDecoration(activity, 1, 1));
        adapter.setClickListener(itemClickListener);
        adapter.setItemActionListener(itemChildClickListener);
    }

    private void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        refreshLayout.setDistanceToTriggerSync(100);// 转圈圈的距离
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);// 设置圈圈的大小
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
    }

    /**
     * 展示文章
     */
    @Override
    public void showArticle(RegulationKnot item, String content) {
        // Opens the HTML reader for an article the presenter fetched. The content is stored
        // through KnotUtil.setHtmlContent before navigation, and the route carries only the knot
        // and the top knot of parentKnot, with no PDF extra.
        ActivityUtils.prepareNavigation(activity);
        String enterpriseId = UserSession.getEnterpriseId();
        //查找当前章节的根级节点,传给阅读器
        RegulationKnot superKnot = RegulationRepository.findTopKnot(parentKnot, enterpriseId);

        KnotUtil.setHtmlContent(content);

        ARouter.getInstance().build("/ui/enterprise/content_view")
                .withString("PARAMS_ENCODE", "utf-8")
                .withInt("PARAMS_ORI", 1)
                .withSerializable("PARAMS_ANCESTOR_KNOT", superKnot)
                .withSerializable("PARAMS_KNOT", item)
                .navigation();
    }

    /**
     * Called by KnotListPresenterImpl's constructor, and with null from its detachView.
     */
    @Override
    public void accept(KnotListContract.KnotListPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void showToast(String message) {
        ToastHelper.getInstance().showText(activity, message);
    }

    /**
     * Ignored when the fragment is not added. Otherwise it marks data as loaded and posts the list
     * to ListHandler, so rebuilding runs on the main looper whatever thread the presenter calls
     * from. The cast requires a Serializable list, such as the ArrayList that KnotRepository2
     * delivers.
     */
    @Override
    public void showKnots(List<RegulationKnot> knots) {
        if (!isActive()) {
            return;
        }
        this.dataLoaded = true;
        Message msg1 = handler.obtainMessage(MSG_LOAD_KNOTS);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) knots);
        msg1.setData(bundle);
        msg1.sendToTarget();
    }

    /**
     * The presenter checks this before its screen updates, so a detached fragment receives none.
     */
    @Override
    public boolean isActive() {
        return this.isAdded();
    }

    /**
     * Shows the dialog only once. The null check covers calls before onViewCreated, and an
     * exception from show() is printed rather than thrown.
     */
    @Override
    public void showLoading() {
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
    public void showError(String error) {
        ToastHelper.getInstance().showText(activity, error);
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void navigateToLogin() {
        UserSession.startLogin(activity);
    }

    /**
     * The first network refresh starts here, so a presenter bound later has nothing loaded until
     * the user swipes or the page becomes visible.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewCreated = true;
        initProgressDialog();
        if (presenter != null) {
            presenter.refresh();
        }
    }

    /**
     * Loads the local cache when the page becomes visible, its view exists and no list has been
     * shown yet. Once showKnots sets dataLoaded, visibility changes load nothing until a swipe
     * clears it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !dataLoaded && viewCreated) {
            if (presenter != null) {
                presenter.loadCached();
            }
        }
    }
}
