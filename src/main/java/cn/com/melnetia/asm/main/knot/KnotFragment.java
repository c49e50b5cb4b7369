/*
 * Shows a chapter's knots as a foldable tree in a RecyclerView and opens articles or PDFs when
 * they are tapped. Data arrives from the presenter through showKnots, which posts it to a
 * main-looper MessageHandler, so buildItems rebuilds the adapter on that thread. Folding flips the
 * unfold flag on the presenter's knot list and rebuilds from it, and buildItems hides any knot
 * that has a folded ancestor. Loads start on refresh from onViewCreated or the swipe gesture, and
 * as a lazy load when the page becomes visible before any data has arrived.
 */
package cn.com.melnetia.asm.main.knot;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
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

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.adapter.DataAdapter;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.callback.ClickListener;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.main.util.DividerDecoration;
import cn.com.melnetia.asm.main.util.KnotUtil;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.util.ToastHelper;
import cn.com.melnetia.asm.util.ActivityUtils;
import cn.com.melnetia.asm.util.UserSession;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class KnotFragment extends Fragment implements KnotContract.KnotView {
    public static int          MSG_DATA     = 0x0100;
    public static int          MSG_UPDATE   = 0x0101;
    public static int          MSG_RETRY    = 0x0102;
    /**
     * Together with isDataLoaded, this gates setUserVisibleHint so a lazy load runs only once the
     * view exists and before showKnots has delivered data.
     */
    private boolean            isViewCreated;
    private boolean            isDataLoaded;

    private MessageHandler             handler;
    private SwipeRefreshLayout         refreshLayout;
    private RecyclerView               recyclerView;
    private KnotContract.KnotPresenter presenter;
    private Activity                   activity;
    private DataAdapter                adapter;
    private ProgressDialog             progressDialog;

    private RegulationKnot knot;

    /**
     * Type 34 rows are folders and type 35 rows are articles. A tapped folder toggles: it sends
     * the fold value 0x0065 when it is unfolded and the unfold value otherwise.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            DataModel item = adapter.getItems().get(position);
            if (item.type == 34) {
                RegulationKnot knot = (RegulationKnot) (item.object);
                int action = (knot.unfold) ? 0x0065 : 0x0064;
                updateUnfold(action, knot);
            } else if (item.type == 35) {
                RegulationKnot knot = (RegulationKnot) (item.object);
                final String token = UserSession.getToken();
                // A knot with need_login 1 opens login instead of loading when no session token is
                // stored.
                if (knot.need_login == 1 && TextUtils.isEmpty(token)) {
                    UserSession.startLogin(activity);
                    return;
                }
                // PDF knots open straight from a URL built by UserSession. All others go through
                // presenter.loadArticle, which fetches HTML and calls back into openArticle.
                if (!TextUtils.isEmpty(knot.is_pdf) && knot.is_pdf.equalsIgnoreCase("1")) {
                    openPdf(knot);
                    return;
                }
                if (null != presenter) {
                    presenter.loadArticle(knot);
                }
            }
        }
    };

    /**
     * Unlike a row tap, here the adapter supplies the action value itself. Rows that are not
     * folders, or that have an empty chapterId, are ignored.
     */
    private ClickListener childClickListener = new ClickListener() {
        @Override
        public void onClick(int what, int position, Object object) {
            DataModel item = adapter.getItems().get(position);
            RegulationKnot knot = null;
            if (item.type == 34) {
                knot = (RegulationKnot) (item.object);
            }
            if (null != knot && !TextUtils.isEmpty(knot.chapterId)) {
                updateUnfold(what, knot);
            }
        }
    };

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The swipe spinner stops at once because presenter.refresh shows the progress dialog
            // instead. Clearing isDataLoaded lets a later visibility change lazy load again.
            refreshLayout.setRefreshing(false);
            isDataLoaded = false;
            if (null != presenter) {
                presenter.refresh();
            }
        }
    };

    /**
     * The knot is stored under the key chapterid, which onCreate reads back, so the fragment
     * expects to be built this way.
     */
    public static KnotFragment newInstance(RegulationKnot knot) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("chapterid", knot);
        KnotFragment fragment = new KnotFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The flag is edited in place on the list the data manager owns, so fold state survives
     * rebuilds until the next load replaces that list. Every knot whose chapterId matches,
     * ignoring case, is changed; any other action value leaves flags alone but still rebuilds. An
     * exception, such as one from a null presenter or chapterId, is printed and the rows stay as
     * they were.
     */
    private void updateUnfold(int what, RegulationKnot targetKnot) {
        try {
            List<RegulationKnot> knots = presenter.getKnots();
            if (what == KnotDataManager.UNFOLD_ACTION) {
                for (RegulationKnot currkot : knots) {
                    if (currkot.chapterId.equalsIgnoreCase(targetKnot.chapterId)) {
                        currkot.unfold = true;
                    }
                }
            } else if (what == 0x0065) {
                for (RegulationKnot currkot : knots) {
                    if (currkot.chapterId.equalsIgnoreCase(targetKnot.chapterId)) {
                        currkot.unfold = false;
                    }
                }
            }
            buildItems(knots);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the fragment weakly and handles only MSG_DATA, so data arriving after the fragment is
     * collected is dropped. It binds to the activity's main looper, which needs onAttach to have
     * run before onCreate builds it.
     */
    static class MessageHandler extends Handler {
        WeakReference<KnotFragment> fragmentRef;

        public MessageHandler(KnotFragment fragment) {
            super(fragment.activity.getMainLooper());
            fragmentRef = new WeakReference<KnotFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            KnotFragment fragment = fragmentRef.get();
            if (null != fragment && msg.what == KnotFragment.MSG_DATA) {
                fragment.handleData(msg);
            }
        }
    }

    private void handleData(Message msg) {
        // The list arrives as the Serializable that showKnots put under the key data.
        List<RegulationKnot> knots = (List<RegulationKnot>) (msg.getData().getSerializable("data"));
        buildItems(knots);
    }

    /**
     * Walks up through findFather until it reaches a knot with no father in the list. Example:
     * folder A is unfolded and holds folder B, which is folded and holds C. For C the first father
     * is B, which is folded, so the result is true. For B the father A is unfolded and A has no
     * father, so the result is false.
     */
    private boolean hasFoldedAncestor(List<RegulationKnot> knots, RegulationKnot target) {
        RegulationKnot father;
        while (null != (father = findFather(knots, target))) {
            if (father.unfold) {
                target = father;
                continue;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * A linear scan returns the first knot whose chapterId equals target.fatherId, ignoring case.
     * An empty fatherId, or one not found in the list, gives null, which makes the target a
     * top-level entry.
     */
    private RegulationKnot findFather(List<RegulationKnot> knots, RegulationKnot target) {
        for (RegulationKnot currknot : knots) {
            if (!TextUtils.isEmpty(target.fatherId) && target.fatherId.equalsIgnoreCase(currknot.chapterId)) {
                return currknot;
            }
        }
        return null;
    }

    private void openPdf(RegulationKnot knot) {
        ActivityUtils.prepareNavigation(activity);
        // The ancestor passed on is the root of this page's knot, not of the tapped one.
        RegulationKnot ancestorKnot = RegulationRepository.findRootKnot(this.knot);
        String pdf = UserSession.getPdfUrl(knot.articleId);
        ARouter.getInstance().build("/ui/content_view").withString("PARAMS_ENCODE", "utf-8").withInt("PARAMS_ORI", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).withSerializable("PARAMS_ANCESTOR_KNOT", ancestorKnot).withSerializable("PARAMS_KNOT", knot).withSerializable("PARAMS_PDF", pdf).navigation();
    }

    /**
     * Articles with no father are always shown with extra 0. Nested articles are shown with extra
     * 1 only when the father is unfolded and no higher ancestor is folded. Nested folders follow
     * the same rule. Top-level folders are always shown, with extra 1 when unfolded. A
     * null list clears the adapter.
     */
    private void buildItems(List<RegulationKnot> knots) {
        // Rows keep the order of the input list, so a child shows wherever it sits in the list,
        // not necessarily right after its father. Example: top folder F is unfolded, its folder G
        // is folded, and article X sits in G. The rows are F with extra 1 and G with extra 1, and
        // X is left out.
        List<DataModel> items = new ArrayList<DataModel>();
        if (null != knots) {
            DataModel.Builder modelBuilder;
            for (RegulationKnot knot : knots) {
                if (1 == knot.isArticle) {
                    RegulationKnot father = findFather(knots, knot);
                    boolean ancestorFolded = hasFoldedAncestor(knots, knot);
                    if (null == father) {
                        modelBuilder = new DataModel.Builder().type(35).object(knot).extra(0);
                        items.add(modelBuilder.builder());
                    } else if (father.unfold && !ancestorFolded) {
                        modelBuilder = new DataModel.Builder().type(35).object(knot).extra(1);
                        items.add(modelBuilder.builder());
                    }
                } else {
                    RegulationKnot father = findFather(knots, knot);
                    // A nested folder whose father is folded, or that has any folded ancestor,
                    // matches neither branch and gets no row.
                    if (null != father && father.unfold && !hasFoldedAncestor(knots, knot)) {
                        modelBuilder = new DataModel.Builder().type(34).object(knot).extra(1);
                        items.add(modelBuilder.builder());
                    } else if (null == father) {
                        modelBuilder = new DataModel.Builder().type(34).object(knot);
                        DataModel m = modelBuilder.builder();
                        if (knot.unfold) {
                            m.extra = 1;
                        } else {
                            m.extra = 0;
                        }
                        items.add(m);
                    }
                }
            }
        }
        // adapter is only set in onCreateView, so this rebuild relies on the view having been
        // created.
        adapter.replaceItems(items);
        adapter.notifyDataSetChanged();
    }

    private void initProgressDialog() {
        // The dialog is created in onViewCreated, so before that showLoading and hideLoading do
        // nothing through their null checks.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void initRecyclerView() {
        LinearLayoutManager li = new LinearLayoutManager(activity);
        li.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(li);

        adapter = new DataAdapter(activity);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerDecoration(activity, 1, 1));
        // Row taps go to itemClickListener and in-row actions go to childClickListener.
        adapter.setClickListener(itemClickListener);
        adapter.setItemActionListener(childClickListener);
    }

    private void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        refreshLayout.setDistanceToTriggerSync(100);// 改变刷新最小距离
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);// 改变refreshlayout的大小
        refreshLayout.setEnabled(true);// 默认可以刷新
        refreshLayout.setOnRefreshListener(refreshListener);
        // 设置进度条动画颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
    }

    @Override
    public void openArticle(RegulationKnot knot, String webText) {
        ActivityUtils.prepareNavigation(activity);
        // As in openPdf, the root comes from this page's knot rather than the opened one.
        RegulationKnot ancestorKnot = RegulationRepository.findRootKnot(this.knot);
        // The article content goes to KnotUtil.setHtmlContent. The route itself carries only the two
        // knots.
        KnotUtil.setHtmlContent(webText);
        ARouter.getInstance().build("/ui/content_view").withString("PARAMS_ENCODE", "utf-8").withInt("PARAMS_ORI", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).withSerializable("PARAMS_ANCESTOR_KNOT", ancestorKnot).withSerializable("PARAMS_KNOT", knot).navigation();
    }

    @Override
    public void accept(KnotContract.KnotPresenter knotPresenter) {
        presenter = knotPresenter;
    }

    @Override
    public void showToast(String content) {
        ToastHelper.getInstance().showText(activity, content);
    }

    @Override
    public void showKnots(List<RegulationKnot> knots) {
        if (!isActive()) {
            return;
        }
        isDataLoaded = true;
        Message msg = handler.obtainMessage(MSG_DATA);
        Bundle data = new Bundle();
        data.putSerializable("data", (Serializable) knots);
        msg.setData(data);
        msg.sendToTarget();
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void showLoading() {
        // Any exception from showing the dialog is printed and ignored.
        try {
            if (null != progressDialog && !progressDialog.isShowing()) {
                progressDialog.show();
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
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void goToLogin() {
        UserSession.startLogin(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is stored for the dialog, adapter, toasts and navigation, and
        // MessageHandler reads it in onCreate.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new MessageHandler(this);
        // This is the page's knot, from which openPdf and openArticle resolve a root.
        knot = (RegulationKnot) (getArguments().getSerializable("chapterid"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_knot, container, false);
        refreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.refreshLayout);
        initRefreshLayout();
        recyclerView = (RecyclerView) layout.findViewById(R.id.rv_knot);
        initRecyclerView();
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        initProgressDialog();
        // With no presenter accepted yet, nothing loads here.
        if (null != presenter) {
            presenter.refresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A lazy load reads only the local repository. It runs when the page is shown, the view
        // exists, no data has come through showKnots, and a presenter is set.
        if (isVisibleToUser && !isDataLoaded && isViewCreated && null != presenter) {
            presenter.lazyLoad();
        }
    }
}
