/*
 * Shows the user's recently browsed regulation and enterprise records as a list, lets them open,
 * delete or clear records, and routes opened content to the matching viewer. onCreate builds the
 * views and a presenter, and each onResume asks the presenter to reload. Results come back through
 * onRecordsLoaded or onLoadFailed, which post message 100 to a handler that rebuilds the adapter
 * rows. Taps pick the regulation or enterprise presenter path by row type, and the open methods
 * put HTML into KnotUtil's static slot before routing with ARouter.
 */
package cn.com.melnetia.asm.main.browser;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.adapter.DataAdapter;
import cn.com.melnetia.asm.base.ThemeActivity;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.bean.RegulationSearchResult;
import cn.com.melnetia.asm.callback.ClickListener;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.util.DividerDecoration;
import cn.com.melnetia.asm.main.util.KnotUtil;
import cn.com.melnetia.asm.main.util.RegulationApi;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.util.ActivityUtils;
import cn.com.melnetia.asm.util.ToastHelper;
import cn.com.melnetia.asm.util.UserSession;
import cn.com.melnetia.asm.widget.SwipeMenuRecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
@Route(path = "/ui/recent_browser")
public class RecentBrowserActivity extends ThemeActivity implements BrowserContract.BrowserView {

    private RelativeLayout toolbarLayout;
    /**
     * Set to this in onCreate before the list is built; initRecyclerView and showRecords both read
     * it.
     */
    private Context context;
    private TextView titleView;
    private SwipeMenuRecyclerView recyclerView;
    private DataAdapter adapter;
    /**
     * Created in onCreate before the presenter, so presenter callbacks have a handler to post to.
     */
    private MessageHandler handler;
    private BrowserContract.BrowserPresenter presenter;
    private ProgressDialog progressDialog;

    /**
     * Routes a row tap by row type; a row with an empty articleId, or a tap before the presenter
     * exists, is ignored.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            DataModel model = (DataModel) adapter.getItems().get(position);

            RegulationSearchResult result = (RegulationSearchResult) model.object;
            // 38: regulation record, 39: enterprise record
            if (model.type == 38) {
                String token = UserSession.getToken();
                // A record with need_login 1 opens only when a token is stored; without one the
                // tap starts login and no article is requested.
                if (result.need_login == 1 && TextUtils.isEmpty(token)) {
                    UserSession.startLogin(RecentBrowserActivity.this);
                } else {
                    if (presenter != null && !TextUtils.isEmpty(result.articleId)) {
                        presenter.clickArticle(result);
                    }
                }
            } else if (model.type == 39) {
                if (presenter != null && !TextUtils.isEmpty(result.articleId)) {
                    presenter.clickEnterpriseArticle(result);
                }
            }

        }
    };

    /**
     * Type 0 from the swipe menu deletes one record by its articleId and enterprise_id. An Object
     * result is taken as success and reloads the list through the presenter; a String result is
     * only shown as a toast.
     */
    private ClickListener itemActionListener = new ClickListener() {

        @Override
        public void onClick(int type, int position, Object obj) {
            if (type == 0) {
                DataModel dataModel = (DataModel) adapter.getItems().get(position);
                RegulationSearchResult result = (RegulationSearchResult) dataModel.object;
                RegulationApi.deleteViews(NewArchitectureApplication.getAppContext(), result.articleId, result.enterprise_id, new ValueCallback2() {
                    @Override
                    public void onResult(Object o) {
                        ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), "操作成功");
                        presenter.loadRecords();
                    }

                    @Override
                    public void onResult(String json) {
                        ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), json);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }
    };


    /**
     * Unpacks the list that onRecordsLoaded put under "data". onLoadFailed puts nothing there, so
     * the lookup yields null and showRecords falls back to the no-data row.
     */
    private void handleLoadMessage(Message msg) {
        Bundle data = msg.getData();

        List<RegulationSearchResult> results = (List<RegulationSearchResult>) data.getSerializable("data");

        showRecords(results);
    }

    /**
     * Replaces all rows at once and redraws the whole list; a null or empty result becomes a
     * single tip row, so the list is never left blank.
     */
    private void showRecords(List<RegulationSearchResult> results) {
        List<DataModel> models;

        if (results != null && results.size() > 0) {
            models = buildDataModels(results);
        } else {
            models = new ArrayList<>();
            // 1000: "no data" tip row
            models.add(new DataModel.Builder().type(1000).object(context.getResources().getString(R.string.str_no_datum)).builder());
        }

        adapter.replaceItems(models);
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps the order of results. An empty or "0" enterprise_id marks a regulation row and any
     * other value an enterprise row: "0" gives type 38, "12" gives type 39.
     */
    private List<DataModel> buildDataModels(List<RegulationSearchResult> results) {
        List<DataModel> models = new ArrayList<>();
        for (RegulationSearchResult result : results) {
            DataModel.Builder builder;
            if (TextUtils.isEmpty(result.enterprise_id) || "0".contentEquals(result.enterprise_id)) {
                builder = new DataModel.Builder().type(38).object(result);
            } else {
                builder = new DataModel.Builder().type(39).object(result);
            }
            models.add(builder.builder());
        }


        return models;
    }

    /**
     * Needs context set first, and must run before any load message is handled, since showRecords
     * writes into the adapter.
     */
    private void initRecyclerView() {
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.rv_record);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new DataAdapter(context);
        adapter.setClickListener(itemClickListener);
        adapter.setItemActionListener(itemActionListener);

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerDecoration(context, 1, 1));

    }


    /**
     * Created once and reused by showLoading and hideLoading; touches outside it do not dismiss
     * it.
     */
    private void initProgressDialog(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void openEnterpriseKnot(RegulationKnot knot, String content) {
        // The enterprise id scopes the top-knot lookup in both branches.
        String pdfAT = UserSession.getEnterpriseId();
        // An is_pdf of "1" in any case opens the PDF by URL together with the top knot; any other
        // value, including null or empty, opens the stored HTML.
        if (!TextUtils.isEmpty(knot.is_pdf) && knot.is_pdf.equalsIgnoreCase("1")) {
            ActivityUtils.prepareNavigation(this);

            RegulationKnot ancestorKnot = RegulationRepository.findTopKnot(knot, pdfAT);

            String pdf = UserSession.getPdfUrl(knot.articleId);
            ARouter.getInstance().build("/ui/enterprise/content_view").withString("PARAMS_ENCODE", "utf-8").withInt("PARAMS_ORI", 1)
                    .withSerializable("PARAMS_ANCESTOR_KNOT", ancestorKnot)
                    .withSerializable("PARAMS_KNOT", knot)
                    .withSerializable("PARAMS_PDF", pdf)
                    .navigation();
        } else {
            ActivityUtils.prepareNavigation(this);

            RegulationKnot ancestorKnot = RegulationRepository.findTopKnot(knot, pdfAT);
            KnotUtil.setHtmlContent(content);

            Postcard postcard = ARouter.getInstance().build("/ui/enterprise/content_view");

            postcard.withString("PARAMS_ENCODE", "utf-8");
            postcard.withInt("PARAMS_ORI", 1);

            // The ancestor extra is added only when a top knot was found.
            if (ancestorKnot != null)
                postcard.withSerializable("PARAMS_ANCESTOR_KNOT", ancestorKnot);

            postcard.withSerializable("PARAMS_KNOT", knot);

            postcard.navigation();

        }
    }

    @Override
    public void onArticleClicked(RegulationSearchResult data) {
        // Passes only the articleId; loading is left to the presenter.
        presenter.loadArticle(data.articleId);
    }

    @Override
    public void accept(BrowserContract.BrowserPresenter presenter) {

    }

    @Override
    public void onLoadFailed(String content) {
        // Posts the same message 100 as a successful load, but with an empty bundle, so the
        // handler shows the no-data row.
        Message msg = handler.obtainMessage(100);
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void onRecordsLoaded(List<RegulationSearchResult> results) {
        // Posting through the handler moves the UI update onto the handler's thread, whatever
        // thread the presenter calls from.
        Message msg = handler.obtainMessage(100);
        Bundle bundle = new Bundle();
        // The cast throws ClassCastException unless the presenter passes a Serializable list such
        // as ArrayList.
        bundle.putSerializable("data", (Serializable) results);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void openKnot(RegulationKnot knot, String content) {
        UserSession.getToken();
        // Same is_pdf rule as openEnterpriseKnot, but routes to /ui/content_view and finds the
        // ancestor with findRootKnot, which takes no enterprise id.
        if (!TextUtils.isEmpty(knot.is_pdf) && knot.is_pdf.equalsIgnoreCase("1")) {
            ActivityUtils.prepareNavigation(this);

            RegulationKnot ancestorKnot = RegulationRepository.findRootKnot(knot);

            String pdf = UserSession.getPdfUrl(knot.articleId);
            ARouter.getInstance().build("/ui/content_view").withString("PARAMS_ENCODE", "utf-8").withInt("PARAMS_ORI", 1)
                    .withSerializable("PARAMS_ANCESTOR_KNOT", ancestorKnot)
                    .withSerializable("PARAMS_KNOT", knot)
                    .withSerializable("PARAMS_PDF", pdf)
                    .navigation();
        } else {
            ActivityUtils.prepareNavigation(this);

            RegulationKnot ancestorKnot = RegulationRepository.findRootKnot(knot);
            // Runs before navigation, so the HTML is already in KnotUtil's slot when the content
            // screen is launched.
            KnotUtil.setHtmlContent(content);

            Postcard postcard = ARouter.getInstance().build("/ui/content_view");

            postcard.withString("PARAMS_ENCODE", "utf-8");
            postcard.withInt("PARAMS_ORI", 1);

            if (ancestorKnot != null)
                postcard.withSerializable("PARAMS_ANCESTOR_KNOT", ancestorKnot);

            postcard.withSerializable("PARAMS_KNOT", knot);

            postcard.navigation();
        }
    }

    @Override
    public void onEnterpriseClicked(RegulationSearchResult data) {
        // Passes only the articleId; the presenter loads the enterprise article.
        presenter.loadEnterpriseArticle(data.articleId);
    }

    @Override
    public void openEnterpriseContentDirect(String content) {
        // Opens enterprise content from its HTML alone. The HTML travels only through KnotUtil's
        // token, with no knot extras.
        ActivityUtils.prepareNavigation(this);
        KnotUtil.setHtmlContent(content);
        Postcard postcard = ARouter.getInstance().build("/ui/enterprise/content_view");
        postcard.withString("PARAMS_ENCODE", "utf-8");
        postcard.withInt("PARAMS_ORI", 1);
        postcard.navigation();
    }

    public void readIntent() {
        getIntent();
    }

    @Override
    public void openContentDirect(String content) {
        // Opens regulation content from its HTML alone. The HTML travels only through KnotUtil's
        // token.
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
            // The isShowing check makes repeated calls harmless; any exception from the dialog is
            // printed, not thrown.
            if(progressDialog!=null&&!progressDialog.isShowing())
                progressDialog.show();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        try {
            // Dismisses only a showing dialog, so calling it without a matching showLoading does
            // nothing.
            if(progressDialog!=null&&progressDialog.isShowing())
                progressDialog.dismiss();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        this.finish();
        // Has to follow finish to replace the exit animation; 0 leaves no enter animation.
        overridePendingTransition(0, R.anim.account_out_left);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        // Set first because initRecyclerView and showRecords use it.
        context = this;
        initProgressDialog();
        readIntent();

        // Created on the thread running onCreate, the main thread, so handled messages update
        // views on the UI thread.
        handler = new MessageHandler(this);

        toolbarLayout = (RelativeLayout) findViewById(R.id.layout_update_toolbar);
        setViewBackgroundColor(toolbarLayout, ThemeActivity.blueColor);
        titleView = (TextView) toolbarLayout.findViewById(R.id.tv_toolbar_title);

        ImageView leftImage = (ImageView) findViewById(R.id.iv_toolbar_back);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        leftImage.setImageResource(R.drawable.ic_return);

        ImageView rightImage = (ImageView) findViewById(R.id.iv_toolbar_more);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        rightImage.setImageResource(R.drawable.icon_share);
        rightImage.setVisibility(View.GONE);

        TextView rightText = (TextView) findViewById(R.id.tv_confirm);
        rightText.setText("清空");
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears every record by sending articleId "all" with an empty enterprise_id;
                // results are handled as for a single delete.
                RegulationApi.deleteViews(NewArchitectureApplication.getAppContext(), "all", "", new ValueCallback2() {
                    @Override
                    public void onResult(Object o) {
                        ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), "操作成功");
                        presenter.loadRecords();
                    }

                    @Override
                    public void onResult(String json) {
                        ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), json);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });

        titleView.setText("最近浏览");

        initRecyclerView();

        // Created last, after the handler and adapter exist; onResume follows onCreate and
        // triggers the first load.
        presenter = new BrowserPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate on first start and again on each return to the screen, so the list
        // is reloaded every time it comes back.
        presenter.loadRecords();
    }

    /**
     * Static with a weak reference, so queued messages do not keep a destroyed activity reachable;
     * once it is collected, messages are dropped.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<RecentBrowserActivity> activityRef;

        private MessageHandler(RecentBrowserActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            RecentBrowserActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // 100: browse records loaded (or failed, with no data)
            int what = msg.what;
            if (what == 100) {
                activity.handleLoadMessage(msg);
            }
        }
    }
}
