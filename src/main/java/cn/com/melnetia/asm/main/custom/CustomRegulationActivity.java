/*
 * Shows a paged list of custom regulation documents and opens a chosen one in the content viewer.
 * onResume clears the list and asks the presenter for the first page. The presenter answers
 * through showRegulationPackage, which queues the package on ResultHandler, so handleResultMessage
 * appends it to resultList and refreshList rebuilds the adapter on the main thread. Scrolling near
 * the end makes PageScrollListener request further pages the same way. A tap goes to
 * presenter.loadArticle, which later calls back openSearchResult and then openKnot or openContent;
 * those navigate to the /ui/content_view route, with HTML content handed over through KnotUtil.
 */
package cn.com.melnetia.asm.main.custom;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.adapter.DataAdapter;
import cn.com.melnetia.asm.adapter.PageScrollListener;
import cn.com.melnetia.asm.base.ThemeActivity;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.bean.RegPakage;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.bean.RegulationSearchResult;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.main.util.DividerDecoration;
import cn.com.melnetia.asm.main.util.KnotUtil;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.util.ActivityUtils;
import cn.com.melnetia.asm.util.UserSession;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
@Route(path = "/ui/custom/regulation")
public class CustomRegulationActivity extends ThemeActivity implements CustomRegulationContract.View2 {
    /**
     * Set to this in onCreate; used to build views and to read resources.
     */
    private Context context;

    /**
     * Assigned only in onCreate. The presenter's constructor calls accept(this), but accept here
     * is empty, so this assignment is what stores it.
     */
    private CustomRegulationContract.Presenter presenter;

    /**
     * Created in onCreate with the no-argument Handler constructor, so it is bound to the main
     * looper and handleMessage runs on the UI thread whatever thread the presenter calls from.
     */
    private ResultHandler handler;

    private RecyclerView recyclerView;
    private DataAdapter adapter;
    private PageScrollListener scrollListener;

    private TextView toolbarTitle;
    private RelativeLayout toolbarLayout;

    private ProgressDialog progressDialog;

    /**
     * Holds every result received since the last onResume; refreshList rebuilds the whole adapter
     * from it, so pages accumulate rather than replace each other.
     */
    private List<RegulationSearchResult> resultList = new ArrayList<>();

    /**
     * Only items of type 36, the search-result rows built by convertToDataModels, react to taps;
     * the type 1000 placeholder and any other type fall through the switch.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Positions line up with resultList because refreshList makes one adapter item per
            // result in the same order.
            DataModel model = (DataModel) adapter.getItems().get(position);
            switch (model.type) {
                case 36: {
                    RegulationSearchResult result = (RegulationSearchResult) model.object;
                    String token = UserSession.getToken();
                    // A result with need_login 1 opens the login screen when no token is stored,
                    // and the presenter is not called; results without an articleId are ignored.
                    if (result.need_login == 1 && TextUtils.isEmpty(token)) {
                        UserSession.startLogin(CustomRegulationActivity.this);
                    } else {
                        if (presenter != null && !TextUtils.isEmpty(result.articleId)) {
                            presenter.loadArticle(result);
                        }
                    }

                }
                break;
            }
        }
    };

    /**
     * Wraps each result in a type 36 DataModel, keeping the order; an empty input gives an empty
     * list.
     */
    private List<DataModel> convertToDataModels(List<RegulationSearchResult> packageList) {
        List<DataModel> list = new ArrayList<>();
        for (RegulationSearchResult pkg : packageList) {
            list.add(new DataModel.Builder()
                    .type(36)
                    .object(pkg)
                    .builder());
        }
        return list;
    }

    /**
     * A message without a "data" entry, as sent by showLoadError, yields null here and leaves the
     * list untouched, as does a package whose list is null.
     */
    private void handleResultMessage(Message msg) {
        RegPakage pakage = (RegPakage) msg.getData().getSerializable("data");
        if (pakage != null) {
            if (pakage.list != null) {
                resultList.addAll(pakage.list);
                // Gives the scroll listener pakage.num as the total item count.
                scrollListener.setTotalItemCount(pakage.num);
                refreshList();
            }
        }
    }

    /**
     * 根据document列表更新列表显示
     */
    private void refreshList() {
        // Drops the loading footer that onLoadMore added before the items are replaced.
        adapter.removeLoadingItem();
        List<DataModel> dataModels;
        // With no results at all, a single type 1000 item carrying the no-data string is shown
        // instead of an empty list.
        if (resultList != null && resultList.size() > 0) {
            dataModels = convertToDataModels(resultList);
        } else {
            dataModels = new ArrayList<>();
            dataModels.add(new DataModel.Builder()
                    .type(1000)
                    .object(context.getResources().getString(R.string.str_no_datum))
                    .builder());
        }

        adapter.replaceItems(dataModels);
        // A full refresh is used because replaceItems swaps the whole item list.
        adapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_record);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.c(1);
        layoutManager.b(0);
        layoutManager.e(1);
        layoutManager.d(1);
        // The vertical LinearLayoutManager set on the list is also the one handed to
        // PageScrollListener, so its position checks match the displayed layout.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new DataAdapter(context);
        adapter.setClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);

        DividerDecoration divider = new DividerDecoration(context, 1, 1);
        recyclerView.addItemDecoration(divider);

        scrollListener = new PageScrollListener(linearLayoutManager, context, recyclerView, true) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Adapter changes are posted to run after the current scroll callback, since
                // RecyclerView does not allow adapter changes while it is scrolling or computing a
                // layout.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addLoadingItem();
                    }
                });
                // The next page's result comes back through showRegulationPackage and is appended
                // to resultList.
                presenter.loadPage(page, totalItemsCount);
            }

            @Override
            public void onScrollEnd(boolean end) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.removeLoadingItem();
                        // When the listener reports the end, a finished footer with the no-more
                        // text replaces the loading footer.
                        if (end) {
                            adapter.addLoadFinishedWithText("没有更多课程");
                        }
                    }
                });
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void initProgressDialog() {
        // The dialog can't be dismissed by touching outside it; showLoading and hideLoading
        // control it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void accept(CustomRegulationContract.Presenter presenter) {

    }

    @Override
    public void showRegulationPackage(RegPakage pkg) {
        // Code 100 is the only one ResultHandler handles, and "data" is the key
        // handleResultMessage reads back. Going through the handler moves the adapter update onto
        // the main thread.
        Message message = handler.obtainMessage(100);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", pkg);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    @Override
    public void openKnot(RegulationKnot knot, String content) {
        // is_pdf is compared to "1" ignoring case; a null or empty value takes the HTML branch.
        // The content argument is used only in the HTML branch.
        if (!TextUtils.isEmpty(knot.is_pdf) && knot.is_pdf.equalsIgnoreCase("1")) {
            ActivityUtils.prepareNavigation(CustomRegulationActivity.this);
            RegulationKnot root = RegulationRepository.findRootKnot(knot);
            // The PDF branch passes the PDF URL built from the knot's articleId instead of any
            // HTML content.
            String pdf_url = UserSession.getPdfUrl(knot.articleId);
            ARouter.getInstance().build("/ui/content_view")
                    .withString("PARAMS_ENCODE", "utf-8")
                    .withInt("PARAMS_ORI", 1)
                    .withSerializable("PARAMS_ANCESTOR_KNOT", root)
                    .withSerializable("PARAMS_KNOT", knot)
                    .withSerializable("PARAMS_PDF", pdf_url)
                    .navigation();
        } else {
            ActivityUtils.prepareNavigation(CustomRegulationActivity.this);
            RegulationKnot root = RegulationRepository.findRootKnot(knot);
            // The content is not put in the postcard. It is handed over through KnotUtil.setHtmlContent
            // before navigating.
            KnotUtil.setHtmlContent(content);
            Postcard postcard = ARouter.getInstance().build("/ui/content_view");
            postcard.withString("PARAMS_ENCODE", "utf-8");
            postcard.withInt("PARAMS_ORI", 1);
            // The ancestor knot is added only when findRootKnot finds one.
            if (root != null) {
                postcard.withSerializable("PARAMS_ANCESTOR_KNOT", root);
            }
            postcard.withSerializable("PARAMS_KNOT", knot);
            postcard.navigation();
        }
    }

    @Override
    public void openSearchResult(RegulationSearchResult article) {
        // Called by the presenter after loadArticle; it goes back into the presenter, which ends
        // in openKnot when a stored knot matches the id, or in openContent otherwise.
        presenter.loadArticleById(article.articleId);
    }

    @Override
    public void showLoadError(String error) {
        // Uses the same code 100 as a package but puts nothing in the bundle, so
        // handleResultMessage finds no package and the list stays as it was; the error text is not
        // passed on.
        Message message = handler.obtainMessage(100);
        Bundle bundle = new Bundle();
        message.setData(bundle);
        handler.sendMessage(message);
    }

    @Override
    public void openContent(String url) {
        // With no knot to describe, only the content is stored through KnotUtil and the route gets
        // the encoding and orientation extras.
        ActivityUtils.prepareNavigation(CustomRegulationActivity.this);
        KnotUtil.setHtmlContent(url);
        Postcard postcard = ARouter.getInstance().build("/ui/content_view");
        postcard.withString("PARAMS_ENCODE", "utf-8");
        postcard.withInt("PARAMS_ORI", 1);
        postcard.navigation();
    }

    public void readIntent() {
        getIntent();
    }

    @Override
    public void showLoading() {
        // The dialog is shown only when not already visible, and any exception from show, such as
        // one thrown when the window is no longer valid, is caught and printed.
        try {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void hideLoading() {
        try {
            // Dismissing only a visible dialog lets hideLoading be called several times for one
            // showLoading, as the presenter's callbacks do.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key finishes with the exit animation; the toolbar back arrow finishes without
        // overriding the transition.
        finish();
        overridePendingTransition(0, R.anim.account_out_left);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);

        context = this;
        initProgressDialog();

        readIntent();

        handler = new ResultHandler(this);

        toolbarLayout = findViewById(R.id.layout_update_toolbar);
        setViewBackgroundColor(toolbarLayout, blueColor);

        toolbarTitle = toolbarLayout.findViewById(R.id.tv_toolbar_title);
        ImageView backView = findViewById(R.id.iv_toolbar_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backView.setImageResource(R.drawable.ic_return);

        ImageView moreView = findViewById(R.id.iv_toolbar_more);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        moreView.setImageResource(R.drawable.icon_share);
        // INVISIBLE rather than GONE keeps the icon's space, so the toolbar layout does not shift.
        moreView.setVisibility(View.INVISIBLE);

        toolbarTitle.setText("上传法规");

        recyclerView = findViewById(R.id.rv_record);

        // The presenter must exist before initRecyclerView wires scroll loading and before
        // onResume requests the first page.
        presenter = new CustomRegulationPresenter(this);
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every return to the screen restarts from the first page: the listener's paging state is
        // reset, the collected results are cleared, and page pageIndex is requested with a size of
        // 10.
        scrollListener.reset();
        resultList.clear();
        presenter.loadPage(scrollListener.pageIndex, 10);
    }

    // Static inner class doesn't hold an implicit reference to the outer class
    private static class ResultHandler extends Handler {
        // WeakReference to the outer class's instance.
        private final WeakReference<CustomRegulationActivity> activityRef;

        private ResultHandler(CustomRegulationActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            CustomRegulationActivity activity = activityRef.get();
            // Once the activity has been collected the message is dropped without touching any
            // views.
            if (activity != null) {
                switch (msg.what) {
                    case 100: {
                        activity.handleResultMessage(msg);
                    }
                    break;
                }
            }
        }
    }
}
