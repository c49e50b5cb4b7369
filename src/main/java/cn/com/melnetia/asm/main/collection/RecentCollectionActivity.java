/*
 * Shows the user's collected regulation items in a vertical list and opens them on tap. onCreate
 * builds the toolbar, progress dialog, handler, presenter and list, and each onResume asks the
 * presenter to load. The presenter's results arrive through showCollections or showLoadError,
 * which post message 100 to ActivityHandler. The handler turns the results into DataModel rows of
 * type 36 or 39, or a type 1000 placeholder when there are none, and replaces the adapter's items.
 * The open methods navigate through ARouter to the regular or enterprise content routes.
 */
package cn.com.melnetia.asm.main.collection;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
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

/**
 * Registers this screen under the route path, so ARouter can open it by that string.
 */
@Route(path = "/ui/recent_collection")
public class RecentCollectionActivity extends ThemeActivity implements CollectionContract.CollectionView {

    private Context context;
    private DataAdapter adapter;
    private ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    private RelativeLayout toolbarLayout;
    private TextView titleView;
    private CollectionContract.CollectionPresenter presenter;
    /**
     * Carries presenter results to the thread that created the activity before the adapter is
     * touched.
     */
    private ActivityHandler handler;
    /**
     * Type 36 rows open a regular article, and type 39 rows open an enterprise article. Both need
     * a presenter and a non-empty articleId.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener(){
        @Override
        public void onItemClick(View view, int position) {
            DataModel dataModel = (DataModel) adapter.getItems().get(position);
            RegulationSearchResult item = (RegulationSearchResult) dataModel.object;

            if (dataModel.type == 36) {

                String token = UserSession.getToken();
                // A row with need_login 1 and no stored token starts the login flow instead of
                // opening the article.
                if(item.need_login ==1 && TextUtils.isEmpty(token)){
                    UserSession.startLogin(RecentCollectionActivity.this);
                    return;
                }

                if(null!=presenter&&!TextUtils.isEmpty(item.articleId)){
                    presenter.clickArticle(item);
                }

            } else if (dataModel.type == 39) {
                if(null!=presenter&&!TextUtils.isEmpty(item.articleId)){
                    presenter.clickEnterpriseArticle(item);
                }
            }
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        context = this;
        initProgressDialog();
        readIntent();
        // Created on the thread running onCreate, so posted messages are handled on that thread's
        // looper.
        handler = new ActivityHandler(this);

        toolbarLayout = (RelativeLayout) findViewById(R.id.layout_update_toolbar);
        ThemeActivity.setViewBackgroundColor(toolbarLayout, ThemeActivity.blueColor);

        titleView = (TextView) toolbarLayout.findViewById(R.id.tv_toolbar_title);
        ImageView backView = (ImageView) findViewById(R.id.iv_toolbar_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        backView.setImageResource(R.drawable.ic_return);

        ImageView shareView = (ImageView) findViewById(R.id.iv_toolbar_more);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        shareView.setImageResource(R.drawable.icon_share);
        shareView.setVisibility(View.INVISIBLE);

        titleView.setText("我的收藏");

        recyclerView = (RecyclerView) findViewById(R.id.rv_record);
        // The presenter field is set here because accept does nothing.
        presenter = new RecentCollectionPresenter(this);
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate, so the list is reloaded each
        // time the screen returns to the foreground.
        presenter.load();
    }

    /**
     * Reads the list stored under "data". A message from showLoadError has an empty bundle, so
     * this yields null and the placeholder row is shown.
     */
    private void dispatchMessage(Message msg) {
        Bundle bundle = msg.getData();
        Serializable serializable = bundle.getSerializable("data");
        showResults((List)serializable);
    }

    private void showResults(List<RegulationSearchResult> results) {
        // Removes the adapter's loading item before the new rows replace the contents.
        adapter.removeLoadingItem();
        List<DataModel> models;
        if (results != null && results.size()>0) {
            models = toDataModels(results);
        } else {
            models = new ArrayList<DataModel>();
            // A single type 1000 row carrying the no-data string stands in for an empty or null
            // result.
            models.add(new DataModel.Builder().type(1000).object(context.getResources().getString(R.string.str_no_datum)).builder());
        }

        adapter.replaceItems(models);

        adapter.notifyDataSetChanged();
    }

    private List<DataModel> toDataModels(List<RegulationSearchResult> results) {
        List<DataModel> models = new ArrayList<>();
        for (RegulationSearchResult result : results) {
            DataModel dataModel;
            // An enterprise_id that is empty or exactly "0" makes a regular row (type 36); any
            // other value makes an enterprise row (type 39). For example, "0" gives 36 and "12"
            // gives 39.
            if(TextUtils.isEmpty(result.enterprise_id)||"0".contentEquals(result.enterprise_id)){
                dataModel = new DataModel.Builder().type(36).object(result).builder();
            }else{
                dataModel = new DataModel.Builder().type(39).object(result).builder();
            }
            models.add(dataModel);
        }

        return models;
    }

    @Override
    public void onBackPressed() {
        finish();
        // Applies an exit animation with no enter animation for the screen underneath.
        overridePendingTransition(0, R.anim.account_out_left);
    }

    public void readIntent() {
        getIntent();
    }



    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        // A touch outside the dialog does not dismiss it, so it stays up until hideProgress.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager;
        recyclerView = (RecyclerView) this.findViewById(R.id.rv_record);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.c(1);
        flexboxLayoutManager.b(0);
        flexboxLayoutManager.e(1);
        flexboxLayoutManager.d(1);

        // The list uses a vertical linear layout manager.
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new DataAdapter(context);
        adapter.setClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        // Adds a vertical divider between rows.
        recyclerView.addItemDecoration(new DividerDecoration(context, DividerItemDecoration.VERTICAL, 1));
    }

    @Override
    public void accept(CollectionContract.CollectionPresenter presenter) {

    }

    @Override
    public void showLoadError(String error) {
        // The error text is not passed on. The empty bundle makes the handler render the same
        // no-data placeholder as an empty result.
        Message message = handler.obtainMessage(100);
        Bundle bundle = new Bundle();
        message.setData(bundle);
        handler.sendMessage(message);
    }

    @Override
    public void showCollections(List<RegulationSearchResult> items) {
        Message message = handler.obtainMessage(100);
        Bundle bundle = new Bundle();
        // The list is cast to Serializable to fit in the bundle, so callers must pass a
        // serializable list implementation such as ArrayList.
        bundle.putSerializable("data", (Serializable) items);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    @Override
    public void openContent(RegulationKnot knot, String token) {

        // An is_pdf of "1", in any case, opens the PDF variant with the article's PDF URL. Any
        // other value stores the token through KnotUtil.setHtmlContent and opens the HTML view.
        if (!TextUtils.isEmpty(knot.is_pdf) && knot.is_pdf.equalsIgnoreCase("1")) {
            ActivityUtils.prepareNavigation(this);
            RegulationKnot topKnot = RegulationRepository.findRootKnot(knot);
            String data = UserSession.getPdfUrl(knot.articleId);
            Postcard postcard = ARouter.getInstance().build("/ui/content_view");
            postcard.withString("PARAMS_ENCODE", "utf-8");
            postcard.withInt("PARAMS_ORI", 1);
            postcard.withSerializable("PARAMS_ANCESTOR_KNOT", topKnot);
            postcard.withSerializable("PARAMS_KNOT", knot);
            postcard.withSerializable("PARAMS_PDF", data);
            postcard.navigation();
        } else {
            ActivityUtils.prepareNavigation(this);
            RegulationKnot topKnot = RegulationRepository.findRootKnot(knot);
            KnotUtil.setHtmlContent(token);
            Postcard postcard = ARouter.getInstance().build("/ui/content_view");
            postcard.withString("PARAMS_ENCODE", "utf-8");
            postcard.withInt("PARAMS_ORI", 1);
            // In the HTML branch, the ancestor knot extra is added only when findRootKnot returns
            // a knot.
            if (topKnot != null) {
                postcard.withSerializable("PARAMS_ANCESTOR_KNOT", topKnot);
            }
            postcard.withSerializable("PARAMS_KNOT", knot);
            postcard.navigation();
        }
    }

    @Override
    public void onArticleClicked(RegulationSearchResult item) {
        // Forwards only the article id to the presenter.
        presenter.loadArticle(item.articleId);
    }

    @Override
    public void onEnterpriseClicked(RegulationSearchResult item) {
        presenter.loadEnterpriseArticle(item.articleId);
    }

    @Override
    public void showProgress() {
        try {
            // The dialog is shown only when it is not already visible. Exceptions from show are
            // printed and swallowed.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openEnterpriseContent(RegulationKnot knot, String token) {
        // The enterprise id from the session is used to look up the top knot for both branches.
        String pdfPrefix = UserSession.getEnterpriseId();
        if(!TextUtils.isEmpty(knot.is_pdf)&&knot.is_pdf.equalsIgnoreCase("1")){
            ActivityUtils.prepareNavigation(this);
            // Same as openContent, except that the top knot comes from findTopKnot with the
            // enterprise id and the enterprise content route is used.
            RegulationKnot topKnot = RegulationRepository.findTopKnot(knot, pdfPrefix);
            String data = UserSession.getPdfUrl(knot.articleId);
            Postcard postcard = ARouter.getInstance().build("/ui/enterprise/content_view");
            postcard.withString("PARAMS_ENCODE", "utf-8");
            postcard.withInt("PARAMS_ORI", 1);
            postcard.withSerializable("PARAMS_ANCESTOR_KNOT", topKnot);
            postcard.withSerializable("PARAMS_KNOT", knot);
            postcard.withSerializable("PARAMS_PDF", data);
            postcard.navigation();
        }else{
            ActivityUtils.prepareNavigation(this);
            RegulationKnot topKnot = RegulationRepository.findTopKnot(knot, pdfPrefix);
            KnotUtil.setHtmlContent(token);
            Postcard postcard = ARouter.getInstance().build("/ui/enterprise/content_view");
            postcard.withString("PARAMS_ENCODE", "utf-8");
            postcard.withInt("PARAMS_ORI", 1);
            if (topKnot != null) {
                postcard.withSerializable("PARAMS_ANCESTOR_KNOT", topKnot);
            }
            postcard.withSerializable("PARAMS_KNOT", knot);
            postcard.navigation();
        }

    }



    @Override
    public void openEnterpriseArticle(String articleId) {
        ActivityUtils.prepareNavigation(this);
        // The given string is handed to KnotUtil.setHtmlContent, and the content view opens
        // without knot extras.
        KnotUtil.setHtmlContent(articleId);
        Postcard postcard = ARouter.getInstance().build("/ui/enterprise/content_view");
        postcard.withString("PARAMS_ENCODE", "utf-8");
        postcard.withInt("PARAMS_ORI", 1);
        postcard.navigation();
    }

    @Override
    public void hideProgress() {
        try {
            // The dialog is dismissed only while it is showing, so repeated calls do nothing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openArticle(String token) {
        ActivityUtils.prepareNavigation(this);
        // Same as openEnterpriseArticle, but it opens the regular content route.
        KnotUtil.setHtmlContent(token);
        Postcard postcard = ARouter.getInstance().build("/ui/content_view");
        postcard.withString("PARAMS_ENCODE", "utf-8");
        postcard.withInt("PARAMS_ORI", 1);
        postcard.navigation();
    }

    /**
     * Static and holding only a weak reference, so pending messages do not keep a finished
     * activity alive. Messages that arrive after the activity is collected are dropped.
     */
    private static class ActivityHandler extends Handler {

        private final WeakReference<RecentCollectionActivity> activityRef;

        private ActivityHandler(RecentCollectionActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecentCollectionActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            // Only message 100 is handled; any other code is ignored.
            switch (msg.what) {
                case 100:
                    activity.dispatchMessage(msg);
                    break;
            }
        }
    }
}
