/*
 * Shows one chapter's knots as a list made of a title row followed by one row per knot. The
 * presenter pushes results through showKnots, which packs the list into a Message for
 * ChapterHandler, so the adapter is updated on the main looper. Clicking a knot row opens the knot
 * page, asks for login, opens a PDF view, or asks the presenter to open the article, whose HTML
 * comes back through showArticleContent. The presenter must be set through accept before
 * onViewCreated, which starts the first refresh. setUserVisibleHint loads again only when the page
 * becomes visible, its view exists and no list has arrived yet.
 */
package cn.com.melnetia.asm.main.chapter;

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

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChapterFragment extends Fragment implements ChapterContract.ChapterView {


    /**
     * ChapterHandler acts on MSG_DATA, whose bundle may carry the knot list under "data".
     */
    public static int MSG_DATA = 0x100;
    public static int MSG_ERROR = 0x101;
    public static int MSG_EMPTY = 0x102;

    private Activity activity;
    private ChapterContract.ChapterPresenter presenter;
    private ChapterHandler handler;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * isViewCreated becomes true in onViewCreated. dataLoaded becomes true when showKnots delivers
     * and is reset before each refresh. Together they gate the visibility-triggered load.
     */
    private boolean isViewCreated;
    private boolean dataLoaded;

    private DataAdapter adapter;
    /**
     * Read from the "chapterid" argument in onCreate; it becomes the object of the title row.
     */
    private String chapterId;

    private ProgressDialog progressDialog;

    /**
     * Only type-32 rows react. With isArticle 0 the app routes to the knot page. With isArticle 1,
     * need_login 1 and no token, it starts login and stops. With is_pdf "1" (case-insensitive) it
     * opens the PDF view, and otherwise the presenter opens the article. Any other isArticle value
     * does nothing.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {
            DataModel model = (DataModel) adapter.getItems().get(pos);
            // 32: knot row
            if (model.type == 32) {
                RegulationKnot knot = (RegulationKnot) model.object;

                if (knot.isArticle == 0) {
                    knot.getChapterId();
                    ActivityUtils.prepareNavigation(activity);
                    ARouter.getInstance().build("/ui/knot_page").withSerializable("knot", knot).navigation();
                } else if (knot.isArticle == 1) {
                    String loginToken = UserSession.getToken();
                    if (knot.need_login == 1 && TextUtils.isEmpty(loginToken)) {
                        UserSession.startLogin(activity);
                        return;
                    }
                    if (!TextUtils.isEmpty(knot.is_pdf) && knot.is_pdf.equalsIgnoreCase("1")) {
                        openContent(knot);
                    } else {
                        presenter.openArticle(knot);
                    }
                }
            }
        }
    };


    private void handleKnotsMessage(Message msg) {
        // Message.getData creates an empty Bundle when none was set, so a message without data
        // yields a null list and shows only the title row.
        Bundle bundle = msg.getData();
        List<RegulationKnot> list = null;
        if (bundle != null) {
            list = (List<RegulationKnot>) bundle.getSerializable("data");
        }
        showKnotList(list);
    }

    /**
     * The PDF route carries the root knot, the knot itself and the PDF URL taken from UserSession
     * for the knot's articleId.
     */
    private void openContent(RegulationKnot knot) {
        ActivityUtils.prepareNavigation(activity);

        RegulationKnot ancestor = RegulationRepository.findRootKnot(knot);
        String pdfPath = UserSession.getPdfUrl(knot.articleId);
        ARouter.getInstance().build("/ui/content_view").withString("PARAMS_ENCODE", "utf-8").
                withInt("PARAMS_ORI", 1).
                withSerializable("PARAMS_ANCESTOR_KNOT", ancestor).
                withSerializable("PARAMS_KNOT", knot).
                withSerializable("PARAMS_PDF", pdfPath).
                navigation();
    }


    /**
     * Rebuilds the whole item list on every call and notifies a full data change; a null list
     * leaves just the title row.
     */
    private void showKnotList(List<RegulationKnot> list) {
        List<DataModel> items = new ArrayList<>();
        // 31: title row, 32: knot rows
        items.add(new DataModel.Builder().type(31).object(chapterId).builder());

        if (list != null) {
            for (RegulationKnot knot : list) {
                items.add(new DataModel.Builder().type(32).object(knot).builder());
            }
        }
        adapter.replaceItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * The id goes into the arguments Bundle so onCreate can read it, including after the system
     * recreates the fragment.
     */
    public static ChapterFragment newInstance(String chapterId) {

        Bundle args = new Bundle();
        args.putString("chapterid", chapterId);

        ChapterFragment fragment = new ChapterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new DataAdapter(activity);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerDecoration(activity, LinearLayoutManager.VERTICAL, 1));
        // Clicks are wired here, so item clicks depend on initRecyclerView having run in
        // onCreateView.
        adapter.setClickListener(itemClickListener);
    }


    private void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        refreshLayout.setDistanceToTriggerSync(100);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);// 设置下拉圆圈的大小
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
    }


    /**
     * The swipe spinner is stopped at once because loading is shown by the progress dialog.
     * dataLoaded is reset so that, if the refresh delivers nothing, a later visibility change can
     * load again.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshLayout.setRefreshing(false);
            dataLoaded = false;
            presenter.onRefresh();
        }
    };

    /**
     * Created in onViewCreated; showLoading and hideLoading check for null, so calls made before
     * then do nothing.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void showKnot(RegulationKnot knot) {
        presenter.openKnot(knot);
    }

    @Override
    public void showArticleContent(RegulationKnot knot, String content) {
        ActivityUtils.prepareNavigation(activity);

        // The root of the knot's tree travels with the knot as PARAMS_ANCESTOR_KNOT.
        RegulationKnot ancestor = RegulationRepository.findRootKnot(knot);
        // The content goes through KnotUtil.setHtmlContent, and the route extras carry only the knots.
        KnotUtil.setHtmlContent(content);
        ARouter.getInstance().build("/ui/content_view").withString("PARAMS_ENCODE", "utf-8").
                withInt("PARAMS_ORI", 1).
                withSerializable("PARAMS_ANCESTOR_KNOT", ancestor).
                withSerializable("PARAMS_KNOT", knot).
                navigation();
    }

    @Override
    public void accept(ChapterContract.ChapterPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Sends MSG_DATA without a bundle, so the list is reset to the title row alone; the message
     * text s is not shown.
     */
    @Override
    public void showEmpty(String s) {
        handler.obtainMessage(MSG_DATA).sendToTarget();
    }

    /**
     * Calls arriving while the fragment is detached are dropped. The list must be Serializable at
     * runtime or the cast below throws.
     */
    @Override
    public void showKnots(List<RegulationKnot> list) {
        if (!isActive())
            return;
        dataLoaded = true;
        Message msg = handler.obtainMessage(MSG_DATA);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) list);
        msg.setData(bundle);
        msg.sendToTarget();

    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    /**
     * Exceptions from showing the dialog are caught and printed, so a failed show does not crash
     * the caller.
     */
    @Override
    public void showLoading() {
        try {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showToast(String message) {
        ToastHelper.getInstance().showText(activity, message);
    }

    @Override
    public void hideLoading() {

        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLogin() {
        UserSession.startLogin(activity);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is stored here. onCreate relies on it for the handler's looper, and the
        // fragment lifecycle runs onAttach before onCreate.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new ChapterHandler(this);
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

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        initProgressDialog();
        dataLoaded = false;
        // Every new view starts a refresh, with dataLoaded reset so that the flag reflects only
        // this load.
        presenter.onRefresh();
    }

    /**
     * setUserVisibleHint can run before the view exists; isViewCreated keeps loadChapter from
     * running then.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !dataLoaded && isViewCreated) {
            presenter.loadChapter();
        }
    }

    /**
     * Bound to the main looper so that adapter updates run on the UI thread. It holds the fragment
     * weakly so queued messages do not keep it alive; once the fragment is gone, messages are
     * ignored.
     */
    static class ChapterHandler extends Handler {
        WeakReference<ChapterFragment> fragmentRef;

        public ChapterHandler(ChapterFragment fragment) {
            super(fragment.activity.getMainLooper());
            fragmentRef = new WeakReference<ChapterFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ChapterFragment fragment = fragmentRef.get();
            if (fragment == null)
                return;
            if (msg.what == MSG_DATA) {
                fragment.handleKnotsMessage(msg);
            }
        }
    }
}
