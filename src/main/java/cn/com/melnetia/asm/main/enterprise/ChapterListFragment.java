/*
 * Renders a foldable list of chapter and article rows from the knot list its presenter loads, and
 * passes row taps back to that presenter. Loaded knots reach onKnotsLoaded and pass through
 * FragmentHandler on the main looper. showKnots then rebuilds every row from scratch, placing each
 * child directly after its parent's visible subtree. Folding only flips unfold flags on the
 * presenter's knot list and rebuilds, so those flags decide what is open. The presenter must be
 * set through accept before onViewCreated calls presenter.start, and later visible hints reload
 * only while dataLoading is false.
 */
package cn.com.melnetia.asm.main.enterprise;

import android.app.Activity;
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

import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.adapter.DataAdapter;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.bean.RegProp;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.callback.ClickListener;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.main.util.DividerDecoration;
import cn.com.melnetia.asm.main.util.KnotUtil;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.util.ActivityUtils;
import cn.com.melnetia.asm.util.ToastHelper;
import cn.com.melnetia.asm.util.UserSession;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one knot's chapter tree as a flat list whose rows open and close in place. It implements
 * KnotView and is driven by the KnotPresenter stored in presenter.
 */
public class ChapterListFragment extends Fragment implements RegulationKnotContract.KnotView {
    /**
     * Message code the handler reacts to; handleMessage checks only this code, so a message with
     * any other what is dropped.
     */
    public static int MSG_DATA = 0x100;
    public static int MSG_LOAD_FAILED = 0x101;
    public static int MSG_REFRESH = 0x102;
    private RegulationKnotContract.KnotPresenter presenter;
    private FragmentHandler handler;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private RegulationKnot knot;
    private Activity activity;
    private DataAdapter adapter;
    /**
     * Set true once a loaded list has been posted for display, and cleared by a pull-to-refresh;
     * while it is true, becoming visible does not trigger another reload.
     */
    private boolean dataLoading;
    /**
     * Becomes true in onViewCreated and stays true; it keeps setUserVisibleHint from reloading
     * before presenter.start has run.
     */
    private boolean viewCreated;
    /**
     * Row tap handler. Rows of type 34, built from knots with isArticle 0, flip their fold state;
     * rows of type 35, built from all other knots, open the article.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            DataModel dataModel = (DataModel) adapter.getItems().get(position);
            if (dataModel.type == 34) {
                RegulationKnot regulationKnot = (RegulationKnot) dataModel.object;
                // Picks the opposite of the current state: an unfolded row sends 101, which folds
                // it.
                int type = regulationKnot.unfold ? 101 : 100;
                toggleFold(type, regulationKnot);
            } else if (dataModel.type == 35) {
                RegulationKnot regulationKnot = (RegulationKnot) dataModel.object;
                String token = UserSession.getToken();
                // A knot with need_login 1 opens only when the session token is non-empty;
                // otherwise the login screen starts instead.
                if (regulationKnot.need_login == 1 && TextUtils.isEmpty(token)) {
                    UserSession.startLogin(activity);
                } else {
                    presenter.openKnot(regulationKnot);
                }
            }
        }
    };
    /**
     * Handles actions from inside a row. The action code goes straight to toggleFold, so 100 and
     * 101 unfold or fold, and any other code only rebuilds the list; only type 34 rows with a
     * chapterId act.
     */
    private ClickListener itemChildClickListener = new ClickListener() {
        @Override
        public void onClick(int action, int position, Object data) {
            DataModel dataModel = (DataModel) adapter.getItems().get(position);
            RegulationKnot regulationKnot = null;
            if (dataModel.type == 34) {
                regulationKnot = (RegulationKnot) dataModel.object;
            }
            if (regulationKnot != null && !TextUtils.isEmpty(regulationKnot.chapterId)) {
                toggleFold(action, regulationKnot);
            }
        }
    };
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Stops the spinner without reloading. Clearing dataLoading lets the next visible hint
            // call presenter.reloadKnots again.
            refreshLayout.setRefreshing(false);
            dataLoading = false;
        }
    };
    // 插入位置 = 父节点下标 + 已显示的子孙数 + 1
    private int positionOf(RegulationKnot p, List<DataModel> models) {
        // Counts rows already in models that sit anywhere below p; isDescendant gets the row as
        // its first argument, so it walks up from that row looking for p. Example: with models [A,
        // B child of A, C], inserting another child of A gives offset 1, and A sits at index 0, so
        // the result is 0 + 1 + 1 = 2, after B and before C.
        int offset = 0;
        for (DataModel dataModel : models) {
            RegulationKnot knot = (RegulationKnot) dataModel.object;
            if (isDescendant(knot, p, models)) {
                offset += 1;
            }
        }
        // Relies on p's visible descendants following it contiguously, which showKnots keeps by
        // inserting every child through this method.
        for (int i = 0; i < models.size(); i++) {
            DataModel dataModel = models.get(i);
            if (dataModel.object == p) {
                return i + offset + 1;
            }
        }
        // If p has no row yet, for instance when a child comes before its parent in the knot list,
        // the new row is appended at the end.
        return models.size();
    }
    /**
     * Finds, among the rows in models, the knot whose chapterId matches child.fatherId ignoring
     * case. A child with an empty fatherId always gives null, which ends the upward walk in
     * isDescendant.
     */
    private RegulationKnot findFatherDataModel(List<DataModel> models, RegulationKnot child) {
        for (DataModel dataModel : models) {
            RegulationKnot parent = (RegulationKnot) dataModel.object;
            if (TextUtils.isEmpty(child.fatherId)) continue;
            if (child.fatherId.equalsIgnoreCase(parent.chapterId)) return parent;
        }
        return null;
    }
    /**
     * Stores the whole knot under the key chapterid, which onCreate reads back; a fragment created
     * any other way has no arguments for onCreate to read.
     */
    public static ChapterListFragment newInstance(RegulationKnot knot) {
        Bundle args = new Bundle();
        args.putSerializable("chapterid", knot);
        ChapterListFragment fragment = new ChapterListFragment();
        fragment.setArguments(args);
        return fragment;
    }
    // 100 展开, 101 收起
    private void toggleFold(int type, RegulationKnot knot) {
        // These are the knot objects the repository holds, so the unfold flag written here
        // persists into the next showKnots call and any later toggle.
        List<RegulationKnot> knots = presenter.getKnots();
        if (type == 100) {
            for (RegulationKnot k : knots) {
                // Matches by chapterId rather than by identity, so every knot sharing that id
                // changes together.
                if (k.chapterId.equalsIgnoreCase(knot.chapterId)) {
                    k.unfold = true;
                }
            }
        } else if (type == 101) {
            for (RegulationKnot k : knots) {
                if (k.chapterId.equalsIgnoreCase(knot.chapterId)) {
                    k.unfold = false;
                }
            }
        }
        // Any type other than 100 or 101 changes no flag and only redraws.
        showKnots(knots);
    }
    /**
     * Runs on the main looper of the attached activity, so it must be created after onAttach. The
     * weak reference lets a queued message outlive the fragment without keeping it alive; such a
     * message is then ignored.
     */
    static class FragmentHandler extends Handler {
        WeakReference<ChapterListFragment> fragmentRef;
        public FragmentHandler(ChapterListFragment fragment) {
            super(fragment.activity.getMainLooper());
            fragmentRef = new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChapterListFragment fragment = fragmentRef.get();
            if (fragment != null) {
                if (msg.what == MSG_DATA) {
                    fragment.handleData(msg);
                }
            }
        }
    }
    private void handleData(Message msg) {
        Bundle bundle = msg.getData();
        // The list arrives as the Serializable that onKnotsLoaded put in the bundle.
        List<RegulationKnot> knots = (List<RegulationKnot>) bundle.getSerializable("data");
        showKnots(knots);
    }
    /**
     * Walks fatherId links upward from parent through the rows in dataModels, returning true when
     * an ancestor's chapterId equals descendant.chapterId. The walk stops with false as soon as a
     * knot's father has no row.
     */
    private boolean isDescendant(RegulationKnot parent, RegulationKnot descendant, List<DataModel> dataModels) {
        while (true) {
            RegulationKnot knot = findFatherDataModel(dataModels, parent);
            if (knot == null) break;
            if (knot.chapterId.equalsIgnoreCase(descendant.chapterId)) return true;
            parent = knot;
        }
        return false;
    }
    /**
     * Must run before any showKnots call, because showKnots writes into adapter; onCreateView runs
     * it before onViewCreated starts the presenter.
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
    /**
     * Rebuilds the full row list in knot-list order and skips knots already added, comparing by
     * reference. Chapter knots with no parent in the list are appended, with extra 1 or 0 taken
     * from unfold. Nested chapters and articles are inserted after their parent's visible subtree
     * with extra 1, but only if no ancestor is folded; otherwise they are left out. Articles with
     * no parent are appended with extra 0.
     */
    private void showKnots(List<RegulationKnot> knots) {
        List<DataModel> models = new ArrayList<>();
        if (knots != null) {
            for (RegulationKnot k : knots) {
                boolean contains = containsKnot(k, models);
                if (contains) continue;
                DataModel dataModel;
                if (k.isArticle == 0) {
                    // findParentKnot searches the whole knot list, so a parent counts even before
                    // it has a row.
                    RegulationKnot fatherKnot = findParentKnot(knots, k);
                    boolean ancestorFolded = hasFoldedAncestor(knots, k);
                    int position;
                    if (fatherKnot == null) {
                        dataModel = new DataModel.Builder()
                                .type(34)
                                .object(k)
                                .builder();
                        dataModel.extra = k.unfold ? Integer.valueOf(1) : Integer.valueOf(0);
                        models.add(dataModel);
                    } else {
                        if (fatherKnot != null && !ancestorFolded) {
                            position = positionOf(fatherKnot, models);
                            dataModel = new DataModel.Builder()
                                    .type(34)
                                    .object(k)
                                    .extra(1)
                                    .builder();
                            models.add(position, dataModel);
                        }
                    }
                } else {
                    RegulationKnot fatherKnot = findParentKnot(knots, k);
                    boolean ancestorFolded = hasFoldedAncestor(knots, k);
                    int position;
                    dataModel = new DataModel.Builder()
                            .type(35)
                            .object(k)
                            .builder();
                    // Example: with A unfolded and its child chapter B folded, an article under B
                    // is skipped because hasFoldedAncestor reaches B, while an article directly
                    // under A is placed after A's visible rows.
                    if (fatherKnot != null && fatherKnot.unfold == true && !ancestorFolded) {
                        position = positionOf(fatherKnot, models);
                        dataModel.extra = 1;
                        models.add(position, dataModel);
                    } else {
                        if (fatherKnot == null) {
                            dataModel.extra = 0;
                            models.add(dataModel);
                        }
                    }
                }
            }
        }
        // Replaces all rows and redraws the whole list rather than notifying single insertions.
        adapter.replaceItems(models);
        adapter.notifyDataSetChanged();
    }
    /**
     * Compares by reference, so two distinct knot objects with equal chapterId both get rows.
     */
    private boolean containsKnot(RegulationKnot data, List<DataModel> models) {
        for (DataModel dataModel : models) {
            if (dataModel.object == data) {
                return true;
            }
        }
        return false;
    }
    // 任一祖先处于收起状态时返回 true
    private boolean hasFoldedAncestor(List<RegulationKnot> knots, RegulationKnot knot) {
        // Stops at the first knot whose fatherId matches no chapterId in knots, so a top-level
        // knot gives false.
        while (true) {
            RegulationKnot parent = findParentKnot(knots, knot);
            if (parent == null) return false;
            if (!parent.unfold) return true;
            knot = parent;
        }
    }
    /**
     * Returns the first knot in list order whose chapterId equals child.fatherId ignoring case, or
     * null when fatherId is empty or matches nothing.
     */
    private RegulationKnot findParentKnot(List<RegulationKnot> knots, RegulationKnot child) {
        for (RegulationKnot k : knots) {
            if (TextUtils.isEmpty(child.fatherId)) continue;
            if (child.fatherId.equalsIgnoreCase(k.chapterId)) {
                return k;
            }
        }
        return null;
    }
    /**
     * Requires the host activity to be an EnterpriseContentViewActivity, otherwise the casts below
     * throw ClassCastException; the whole prop is also passed on through applyRegProp.
     */
    @Override
    public void showProp(RegProp prop) {
        int isCollect = prop.isCollect;
        int isExchange = prop.isExchange;
        int points = prop.points;
        int user_points = prop.user_points;
        int activity = prop.activity;
        int activity_id = prop.activity_id;
        int activity_points = prop.activity_points;
        ((EnterpriseContentViewActivity) this.activity).setCollectionState(isCollect);
        ((EnterpriseContentViewActivity) this.activity).setExchangeState(isExchange);
        ((EnterpriseContentViewActivity) this.activity).setPoints(points);
        ((EnterpriseContentViewActivity) this.activity).applyRegProp(prop);
    }
    /**
     * Both branches open the same content_view route with the knot and its top-level knot from
     * RegulationRepository.findTopKnot. A PDF gets its URL from UserSession.getPdfUrl, while HTML
     * content is passed through KnotUtil.setHtmlContent instead of the route extras.
     */
    @Override
    public void openArticle(RegulationKnot knot, String content) {
        // is_pdf 为 "1" 时按 PDF 打开
        if (!TextUtils.isEmpty(knot.is_pdf) && knot.is_pdf.equalsIgnoreCase("1")) {
            ActivityUtils.prepareNavigation(activity);
            RegulationKnot ancestorKnot = RegulationRepository.findTopKnot(knot, UserSession.getEnterpriseId());
            String pdfPath = UserSession.getPdfUrl(knot.articleId);
            ARouter.getInstance().build("/ui/enterprise/content_view")
                    .withString("PARAMS_ENCODE", "utf-8")
                    .withInt("PARAMS_ORI", 1)
                    .withSerializable("PARAMS_ANCESTOR_KNOT", ancestorKnot)
                    .withSerializable("PARAMS_KNOT", knot)
                    .withSerializable("PARAMS_PDF", pdfPath)
                    .navigation();
        } else {
            ActivityUtils.prepareNavigation(activity);
            RegulationKnot ancestorKnot = RegulationRepository.findTopKnot(knot, UserSession.getEnterpriseId());
            KnotUtil.setHtmlContent(content);
            ARouter.getInstance()
                    .build("/ui/enterprise/content_view")
                    .withString("PARAMS_ENCODE", "utf-8")
                    .withInt("PARAMS_ORI", 1)
                    .withSerializable("PARAMS_ANCESTOR_KNOT", ancestorKnot)
                    .withSerializable("PARAMS_KNOT", knot)
                    .withSerializable("PARAMS_PDF", "")
                    .navigation();
        }
    }
    /**
     * KnotPresenter's constructor calls this with itself and release calls it with null; every
     * presenter call in this class assumes it is set.
     */
    @Override
    public void accept(RegulationKnotContract.KnotPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void showToast(String message) {
        ToastHelper.getInstance().showText(activity, message);
    }
    /**
     * Posts the list to FragmentHandler instead of drawing directly, so showKnots runs on the main
     * thread whatever thread delivers the list. Nothing happens once the fragment is no longer
     * added. The cast needs a Serializable list, which the ArrayList from
     * KnotRepository.deliverKnots is.
     */
    @Override
    public void onKnotsLoaded(List<RegulationKnot> data) {
        boolean loading = isActive();
        if (!loading) return;
        dataLoading = true;
        Message msg = handler.obtainMessage(MSG_DATA);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) data);
        msg.setData(bundle);
        msg.sendToTarget();
    }
    /**
     * The presenter checks this before each callback, so results that arrive after the fragment is
     * detached are dropped.
     */
    @Override
    public boolean isActive() {
        return isAdded();
    }
    @Override
    public void showArticleError(String message) {
        ToastHelper.getInstance().showText(activity, message);
    }
    @Override
    public void setCollected(String status) {
        // A non-numeric status prints the exception and leaves 0; for example "1" gives 1, but
        // "yes" gives 0.
        int s = 0;
        try {
            s = Integer.parseInt(status);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        ((EnterpriseContentViewActivity) activity).setCollectionState(s);
    }
    @Override
    public void showCollectError(String message) {
        ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), message);
    }
    @Override
    public void showPropError(String message) {
        ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), message);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The handler, the toasts and the casts to the host activity all read this field.
        activity = (Activity) context;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler reads activity, which onAttach has already set by the time onCreate runs.
        handler = new FragmentHandler(this);
        knot = (RegulationKnot) getArguments().getSerializable("chapterid");
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_content, container, false);
        recyclerView = (RecyclerView) root.findViewById(R.id.rv_knot);
        initRecyclerView();
        return root;
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // Starts the first load once the view and adapter exist; if no presenter has been set
        // through accept yet, this throws.
        presenter.start();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads when the page becomes visible, but only after onViewCreated and only while no
        // loaded list has been posted since the last refresh.
        if (isVisibleToUser && !dataLoading && viewCreated) {
            presenter.reloadKnots();
        }
    }
}
