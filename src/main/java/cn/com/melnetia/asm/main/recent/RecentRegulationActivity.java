/*
 * Shows the recent-regulations list as an Android screen that implements RecentView. It creates a
 * RecentPresenter in onCreate and asks it for recent records on each onResume. Results and load
 * errors are posted as code-100 messages to a Handler made on the UI thread, which rebuilds the
 * adapter's rows there whatever thread the callback ran on. Clicking a result row checks login,
 * then calls the presenter's openArticle. The presenter's replies end in openContent or
 * openContentDirect, which route to "/ui/content_view" through ARouter, while a ProgressDialog
 * tracks loading.
 */
package cn.com.melnetia.asm.main.recent;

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
import cn.com.melnetia.asm.base.ThemeActivity;
import cn.com.melnetia.asm.bean.DataModel;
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

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/ui/recent_regulation")
public class RecentRegulationActivity extends ThemeActivity implements RecentContract.RecentView {
    private Context context;
    private RelativeLayout toolbarLayout;
    private TextView titleView;
    private RecyclerView recyclerView;
    private RecentContract.RecentPresenterContract presenter;
    private DataAdapter adapter;
    private ActivityHandler handler;
    private ProgressDialog progressDialog;

    /**
     * Only type-36 rows (built by toDataModels) react; the type-1000 no-data row falls to default
     * and does nothing. A result with need_login 1 and an empty token starts login instead; a
     * result with an empty articleId is ignored.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int postion) {
            DataModel dataModel = (DataModel) adapter.getItems().get(postion);
            switch (dataModel.type) {
                case 36:
                    RegulationSearchResult result = (RegulationSearchResult) dataModel.object;
                    String token = UserSession.getToken();
                    if (result.need_login == 1 && TextUtils.isEmpty(token)) {
                        UserSession.startLogin(RecentRegulationActivity.this);
                        break;
                    }
                    if (RecentRegulationActivity.this.presenter != null && !TextUtils.isEmpty(result.articleId)) {
                        RecentRegulationActivity.this.presenter.openArticle(result);
                    }
                    break;
                default:
            }
        }
    };

    /**
     * The bundle from showLoadError has no "data" key, so showResults gets null here and
     * shows the no-data row.
     */
    private void handleDataMessage(Message msg) {
        showResults((List<RegulationSearchResult>) msg.getData().getSerializable("data"));
    }

    /**
     * Removes the loading item, then replaces every row. Each result becomes one type-36 row,
     * while a null or empty list becomes a single type-1000 row with the no-data string.
     */
    private void showResults(List<RegulationSearchResult> results) {
        adapter.removeLoadingItem();
        List<DataModel> dataModels = null;
        if (results != null && results.size() > 0) {
            dataModels = toDataModels(results);
        } else {
            dataModels = new ArrayList<>();
            dataModels.add(new DataModel.Builder().type(1000)
                    .object(context.getResources().getString(R.string.str_no_datum)).builder());
        }
        adapter.replaceItems(dataModels);
        adapter.notifyDataSetChanged();
    }

    private List<DataModel> toDataModels(List<RegulationSearchResult> results) {
        List<DataModel> dataModels = new ArrayList<>();
        for (RegulationSearchResult result : results) {
            DataModel model = new DataModel.Builder()
                    .type(36).object(result).builder();
            dataModels.add(model);
        }
        return dataModels;
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_record);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.c(1);
        layoutManager.b(0);
        layoutManager.e(1);
        layoutManager.d(1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // adapter is first assigned here, and both showResults and the click listener read it.
        // onCreate calls this before onResume starts loading, so it exists before any data message
        // arrives.
        adapter = new DataAdapter(context);
        adapter.setClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerDecoration(context, 1, 1));
    }

    private void setupProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        // showLoading and hideLoading toggle this dialog, which stays up on touches outside it.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * PDF knots (is_pdf equal to "1", any case) navigate with the PDF address from UserSession and
     * ignore content. Other knots pass content to KnotUtil.setHtmlContent before navigating, and add the
     * ancestor knot only when one is found.
     */
    @Override
    public void openContent(RegulationKnot knot, String content) {
        if (!TextUtils.isEmpty(knot.is_pdf) && knot.is_pdf.equalsIgnoreCase("1")) {
            ActivityUtils.prepareNavigation(this);
            RegulationKnot ancestorKnot = RegulationRepository.findRootKnot(knot);
            String pdfUrl = UserSession.getPdfUrl(knot.articleId);
            ARouter.getInstance().build("/ui/content_view")
                    .withString("PARAMS_ENCODE", "utf-8")
                    .withInt("PARAMS_ORI", 1)
                    .withSerializable("PARAMS_ANCESTOR_KNOT", ancestorKnot)
                    .withSerializable("PARAMS_KNOT", knot)
                    .withSerializable("PARAMS_PDF", pdfUrl)
                    .navigation();
        } else {
            ActivityUtils.prepareNavigation(this);
            RegulationKnot ancestorKnot = RegulationRepository.findRootKnot(knot);
            // The route gets no content extra; the HTML is handed over only through
            // KnotUtil.setHtmlContent, which is called before navigation().
            KnotUtil.setHtmlContent(content);
            Postcard postcard = ARouter.getInstance().build("/ui/content_view");
            postcard.withString("PARAMS_ENCODE", "utf-8");
            postcard.withInt("PARAMS_ORI", 1);
            if (ancestorKnot != null) {
                postcard.withSerializable("PARAMS_ANCESTOR_KNOT", ancestorKnot);
            }
            postcard.withSerializable("PARAMS_KNOT", knot);
            postcard.navigation();
        }
    }

    @Override
    public void openArticle(RegulationSearchResult result) {
        // This depends on onCreate having set presenter; the call loops back into the presenter by
        // article id.
        presenter.openArticleById(result.articleId);
    }

    @Override
    public void accept(RecentContract.RecentPresenterContract recentPresenter) {

    }

    @Override
    public void showLoadError(String error) {
        // The error text is not put into the message; only an empty bundle is sent.
        Message message = handler.obtainMessage(100);
        message.setData(new Bundle());
        handler.sendMessage(message);
    }

    @Override
    public void showRecords(List<RegulationSearchResult> results) {
        Message message = handler.obtainMessage(100);
        Bundle bundle = new Bundle();
        // The cast holds for the ArrayList that RecentPresenter.loadRecentRecords builds; the list
        // reaches the UI thread inside the message bundle.
        bundle.putSerializable("data", (Serializable) results);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    @Override
    public void hideLoading() {
        try {
            // The isShowing check prevents a repeated dismiss. Exceptions are printed and
            // swallowed, so a dialog failure does not interrupt the presenter callback that called
            // this.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showEmptyState(String msg) {

    }

    @Override
    public void showSearchResults(List<RegulationSearchResult> results) {

    }

    public void readIntent() {
        getIntent();
    }

    @Override
    public void openContentDirect(String content) {
        // Same navigation as openContent's HTML branch, but with no knot or ancestor extras.
        ActivityUtils.prepareNavigation(this);
        KnotUtil.setHtmlContent(content);
        Postcard postcard = ARouter.getInstance().build("/ui/content_view");
        postcard.withString("PARAMS_ENCODE", "utf-8");
        postcard.withInt("PARAMS_ORI", 1);
        postcard.navigation();
    }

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
    public void onBackPressed() {
        // The back key finishes with the account_out_left exit animation; the toolbar back icon
        // calls finish without overriding the transition.
        finish();
        overridePendingTransition(0, R.anim.account_out_left);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        context = this;
        setupProgressDialog();
        readIntent();
        // Created here on the UI thread, before the presenter exists, so it is ready before any
        // result can be posted.
        handler = new ActivityHandler(this);
        toolbarLayout = (RelativeLayout) findViewById(R.id.layout_update_toolbar);
        ThemeActivity.setViewBackgroundColor(toolbarLayout, ThemeActivity.blueColor);
        titleView = (TextView) toolbarLayout.findViewById(R.id.tv_toolbar_title);
        ImageView tbIcon = (ImageView) findViewById(R.id.iv_toolbar_back);
        tbIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecentRegulationActivity.this.finish();
            }
        });
        tbIcon.setImageResource(R.drawable.ic_return);

        ImageView shareIcon = (ImageView) findViewById(R.id.iv_toolbar_more);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });
        shareIcon.setImageResource(R.drawable.icon_share);
        shareIcon.setVisibility(View.INVISIBLE);
        titleView.setText("最新法规");
        recyclerView = (RecyclerView) findViewById(R.id.rv_record);
        // The presenter calls accept from its constructor, but this assignment is what
        // the click listener and onResume use.
        presenter = new RecentPresenter(this);
        setupRecyclerView();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the content view, so the list reloads each
        // time.
        presenter.loadRecentRecords();
    }

    private static class ActivityHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while messages are still queued; once
         * it is gone, handleMessage drops them.
         */
        private final WeakReference<RecentRegulationActivity> activityRef;

        private ActivityHandler(RecentRegulationActivity owner) {
            activityRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecentRegulationActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // 100 is the only code sent, by both showRecords and showLoadError.
                    case 100:
                        activity.handleDataMessage(msg);
                        break;
                    default:
                }

            }
        }
    }
}
