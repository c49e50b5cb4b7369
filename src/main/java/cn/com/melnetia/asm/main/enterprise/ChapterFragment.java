/*
 * Lists the knots of one chapter and opens the one the user taps. onViewCreated asks the
 * presenter, which must already be wired in through accept, to load knots. The presenter answers
 * through showKnots or showEmpty, and both post a MSG_LOAD_DATA message to ChapterLoadHandler so
 * the adapter is rebuilt on the main looper. Tapping a directory knot routes to the knot page.
 * Tapping an article goes straight to the PDF viewer or through presenter.openArticle, which comes
 * back via onKnotSelected and showKnotContent. The dataLoaded and viewCreated flags decide whether
 * becoming visible starts another load.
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
import android.support.v7.widget.OrientationHelper;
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

public class ChapterFragment extends Fragment implements KnotContract.View2 {
    /**
     * This is the what code that ChapterLoadHandler acts on; both showKnots and showEmpty post it.
     */
    public static int MSG_LOAD_DATA = 0x100;
    public static int MSG_ERROR = 0x101;
    public static int MSG_EMPTY = 0x102;
    private ProgressDialog progressDialog;
    private ChapterLoadHandler handler;
    private Activity activity;
    private KnotContract.Presenter presenter;
    private DataAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set once in onViewCreated; it guards setUserVisibleHint, which can run before the view
     * exists.
     */
    private boolean viewCreated;
    /**
     * Cleared before each load request and set by showKnots; setUserVisibleHint reloads only while
     * it is false.
     */
    private boolean dataLoaded;
    /**
     * Read from the "chapterid" argument in onCreate.
     */
    private String chapterId;

    /**
     * Only type 32 rows respond. isArticle 0 opens the knot page for its children. isArticle 1 is
     * an article: it requires a login token when need_login is 1. is_pdf "1" opens the PDF viewer
     * directly; anything else goes to presenter.openArticle. Other isArticle values do nothing.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The position indexes the adapter's current items, which updateAdapter fills only
            // with type 32 models, so the casts hold for rows this fragment adds.
            DataModel dataModel = (DataModel) adapter.getItems().get(position);
            if(dataModel.type == 32){
                RegulationKnot knot = (RegulationKnot) dataModel.object;
                if(knot.isArticle == 0) {
                    String chapterId = knot.getChapterId();

                    ActivityUtils.prepareNavigation(activity);
                    ARouter.getInstance().build("/ui/enterprise_knot_page")
                            .withSerializable("knot", knot)
                            .navigation();
                } else if(knot.isArticle == 1){
                    String token = UserSession.getToken();
                    // Only articles that require login and have an empty token divert to login,
                    // and the return means this tap does not open the article.
                    if(knot.need_login == 1 && TextUtils.isEmpty(token)){
                        UserSession.startLogin(activity);
                        return;
                    }

                    // is_pdf is compared against "1" case-insensitively; a null or empty value
                    // falls through to the HTML path.
                    if(!TextUtils.isEmpty(knot.is_pdf) && knot.is_pdf.equalsIgnoreCase("1")){ //is_pdf - 1:pdf, 0:html
                        //start pdf viewer
                        openPdfViewer(knot);
                    } else {
                        presenter.openArticle(knot);
                    }
                }
            }
        }
    };

    /**
     * Android's Message.getData creates an empty Bundle when none was set. The data-less message
     * posted by showEmpty therefore yields a null list here, and updateAdapter empties the list.
     */
    private void onDataMessage(Message message) {
        Bundle data = message.getData();
        List<RegulationKnot> datas = data != null ? (List<RegulationKnot>) data.getSerializable("data") : null;
        updateAdapter(datas);
    }

    /**
     * The route carries the tapped knot, its topmost ancestor for the session's enterprise and the
     * PDF URL built from the article id. Unlike showKnotContent, no HTML is staged in KnotUtil.
     */
    private void openPdfViewer(RegulationKnot knot) {
        ActivityUtils.prepareNavigation(activity);

        RegulationKnot firstKnot = RegulationRepository.findTopKnot(knot, UserSession.getEnterpriseId());
        String pdf_url = UserSession.getPdfUrl(knot.articleId);

        ARouter.getInstance().build("/ui/enterprise/content_view")
                .withString("PARAMS_ENCODE", "utf-8")
                .withInt("PARAMS_ORI", 1)
                .withSerializable("PARAMS_ANCESTOR_KNOT", firstKnot)
                .withSerializable("PARAMS_KNOT", knot)
                .withSerializable("PARAMS_PDF", pdf_url)
                .navigation();
    }

    /**
     * Each knot is wrapped as a type 32 DataModel, the only type the click listener handles. The
     * adapter's whole list is then replaced, and all rows are redrawn. A null input clears the
     * list.
     */
    private void updateAdapter(List<RegulationKnot> datas) {
        List<DataModel> list = new ArrayList<>();

        if(datas != null) {
            for (RegulationKnot t : datas) {
                DataModel dataModel = new DataModel.Builder().type(32).object(t).builder();
                list.add(dataModel);
            }
        }

        adapter.replaceItems(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * The chapter id travels in the fragment arguments under "chapterid", so it survives fragment
     * re-creation; onCreate reads it back.
     */
    public static ChapterFragment newInstance(String chapterId) {
        Bundle bundle = new Bundle();
        bundle.putString("chapterid", chapterId);
        ChapterFragment knotMainFragment = new ChapterFragment();
        knotMainFragment.setArguments(bundle);
        return knotMainFragment;
    }

    /**
     * Called from onCreateView after recyclerView is found. Attaching itemClickListener here is
     * what routes row taps to the navigation logic.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DataAdapter(activity);
        recyclerView.setAdapter(adapter);
        DividerDecoration dividerDecoration = new DividerDecoration(activity, OrientationHelper.VERTICAL, 1);
        recyclerView.addItemDecoration(dividerDecoration);
        adapter.setClickListener(itemClickListener);
    }

    private void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        refreshLayout.setDistanceToTriggerSync(100);//设置手指在屏幕下拉多少距离会触发下拉刷新
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
    }

    /**
     * Runs in onViewCreated before loadKnots so that showLoading has a dialog; until then,
     * showLoading and hideLoading skip silently because of their null checks.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The swipe spinner is stopped at once, and the dialog from showLoading shows progress
     * instead. Clearing dataLoaded lets a later visibility change reload if this request brings no
     * knots.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshLayout.setRefreshing(false);
            dataLoaded = false;
            presenter.loadKnots();
        }
    };

    /**
     * Reached from KnotPresenter2.deliverKnot after openArticle, it passes the knot back to
     * openKnot, which downloads the article HTML.
     */
    @Override
    public void onKnotSelected(RegulationKnot knot) {
        presenter.openKnot(knot);
    }

    /**
     * The article HTML goes through KnotUtil.setHtmlContent, not as a route extra; the route carries
     * only the knots.
     */
    @Override
    public void showKnotContent(RegulationKnot knot, String htmlArticleContent) {
        ActivityUtils.prepareNavigation(activity);

        RegulationKnot firstKnot = RegulationRepository.findTopKnot(knot, UserSession.getEnterpriseId());

        KnotUtil.setHtmlContent(htmlArticleContent);
        ARouter.getInstance().build("/ui/enterprise/content_view")
                .withString("PARAMS_ENCODE", "utf-8")
                .withInt("PARAMS_ORI", 1)
                .withSerializable("PARAMS_ANCESTOR_KNOT", firstKnot)
                .withSerializable("PARAMS_KNOT", knot)
                .navigation();

    }

    @Override
    public void accept(KnotContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The message text is ignored. A MSG_LOAD_DATA without data is posted, which onDataMessage
     * turns into an empty list. Unlike showKnots, it neither checks isActive nor sets dataLoaded.
     */
    @Override
    public void showEmpty(String message) {
        Message msg = handler.obtainMessage(MSG_LOAD_DATA);
        msg.sendToTarget();
    }

    /**
     * Posting through the handler moves the adapter update onto the main looper, whatever thread
     * the presenter calls from. The list must be Serializable (an ArrayList is), or the cast
     * throws ClassCastException.
     */
    @Override
    public void showKnots(List<RegulationKnot> knots) {
        if(!isActive())
            return;

        dataLoaded = true;

        Message message = handler.obtainMessage(MSG_LOAD_DATA);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) knots);
        message.setData(bundle);
        message.sendToTarget();
    }

    /**
     * isAdded is the liveness test the presenter checks before most view calls.
     */
    @Override
    public boolean isActive() {
        return isAdded();
    }

    /**
     * Any exception from show is printed and swallowed, so a loading request cannot crash the
     * screen.
     */
    @Override
    public void showLoading() {
        try {
            if(progressDialog != null && !progressDialog.isShowing())
                progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showToast(String text) {
        ToastHelper.getInstance().showText(activity, text);
    }

    @Override
    public void hideLoading() {
        try {
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void navigateToLogin() {
        UserSession.startLogin(activity);
    }

    /**
     * The context is cast to Activity, and a non-Activity context throws here. The handler,
     * dialog, adapter, toasts and navigation all use this field.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity)context;
    }

    /**
     * Runs after onAttach, so activity is already set when ChapterLoadHandler reads its main
     * looper. getArguments must be non-null, which holds when the fragment is made through
     * newInstance.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new ChapterLoadHandler(this);
        chapterId = getArguments().getString("chapterid");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chapter, container, false);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        initRefreshLayout();

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_chapter);
        initRecyclerView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * presenter must have been set through accept before this point, or loadKnots throws
     * NullPointerException.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;

        initProgressDialog();

        dataLoaded = false;
        presenter.loadKnots();
    }

    /**
     * A pager may call this before onCreate, and the viewCreated check keeps presenter untouched
     * then. Becoming visible with no loaded data calls refreshKnots, the presenter's last fallback
     * step, rather than loadKnots.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser) {
            if(!dataLoaded && viewCreated)
                presenter.refreshKnots();
        }
    }

    /**
     * It dispatches on the activity's main looper and holds the fragment weakly, so queued
     * messages do not keep the fragment alive and are dropped once it is collected.
     */
    static class ChapterLoadHandler extends Handler {
        WeakReference<ChapterFragment> fragmentRef;

        public ChapterLoadHandler(ChapterFragment fragment) {
            super(fragment.activity.getMainLooper());

            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ChapterFragment fragment = fragmentRef.get();
            if(fragment != null) {
                // Messages with any other what code are ignored.
                if (msg.what == MSG_LOAD_DATA) {
                    fragment.onDataMessage(msg);
                }
            }
        }
    }
}
