/*
 * Screen listing hot regulations in a RecyclerView. onCreate builds the toolbar, adapter and
 * presenter, then loadHotRecords fetches data from RegulationApi and switches every callback onto
 * the UI thread. Results become type-36 rows, and no results or an error become a single type-1000
 * "no data" row. Tapping a row may trigger a login, or delegate to the presenter to open the
 * article. The openContent methods then move to the content viewer through ARouter. The fields
 * adapter, presenter and progressDialog are set in onCreate and must exist before any loading or
 * click handling.
 */
package cn.com.melnetia.asm.main.hot;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.recent.RecentContract;
import cn.com.melnetia.asm.main.recent.RecentPresenter;
import cn.com.melnetia.asm.main.util.DividerDecoration;
import cn.com.melnetia.asm.main.util.KnotUtil;
import cn.com.melnetia.asm.main.util.RegulationApi;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.util.ActivityUtils;
import cn.com.melnetia.asm.util.UserSession;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot regulations (RegulationApi.getHotDocuments), laid out like the latest-regulations list. A
 * tapped row opens the article through RecentPresenter.openArticleById.
 */
@Route(path = "/ui/hot_regulation")
public class HotRegulationActivity extends ThemeActivity implements RecentContract.RecentView {
    private DataAdapter adapter;
    private RecentContract.RecentPresenterContract presenter;
    private ProgressDialog progressDialog;

    /**
     * Uses the adapter's current items, so position must refer to the list last given to
     * replaceItems.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            DataModel dataModel = (DataModel) adapter.getItems().get(position);
            // Only type-36 rows carry a RegulationSearchResult; the type-1000 placeholder row
            // ignores taps.
            if (dataModel.type != 36) {
                return;
            }
            RegulationSearchResult result = (RegulationSearchResult) dataModel.object;
            // A result marked need_login == 1 opens the login flow instead when there is no token;
            // the article is not opened afterwards.
            if (result.need_login == 1 && TextUtils.isEmpty(UserSession.getToken())) {
                UserSession.startLogin(HotRegulationActivity.this);
                return;
            }
            // Rows without an articleId do nothing.
            if (!TextUtils.isEmpty(result.articleId)) {
                openArticle(result);
            }
        }
    };

    /**
     * The ValueCallback2 methods may run off the main thread, so each one posts its UI work
     * through runOnUiThread. All three call hideLoading, which checks isShowing first, so repeated
     * calls are harmless.
     */
    private void loadHotRecords() {
        showLoading();
        RegulationApi.getHotDocuments(NewArchitectureApplication.getAppContext(), new ValueCallback2() {
            @Override
            public void onResult(final Object records) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // Unchecked cast: the success callback is assumed to deliver a List of
                        // RegulationSearchResult.
                        showRecords((List<RegulationSearchResult>) records);
                    }
                });
            }

            @Override
            public void onResult(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showEmptyState(msg);
                    }
                });
            }

            @Override
            public void onComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
            }
        });
    }

    @Override
    public void showRecords(List<RegulationSearchResult> results) {
        // Removes the adapter's loading row before the new items are set.
        adapter.removeLoadingItem();
        List<DataModel> dataModels = new ArrayList<>();
        // Null and empty lists are treated alike: both give exactly one type-1000 row holding the
        // no-data string.
        if (results != null && results.size() > 0) {
            for (RegulationSearchResult result : results) {
                dataModels.add(new DataModel.Builder().type(36).object(result).builder());
            }
        } else {
            dataModels.add(new DataModel.Builder().type(1000)
                    .object(getResources().getString(R.string.str_no_datum)).builder());
        }
        // replaceItems swaps the whole list, and notifyDataSetChanged redraws every row.
        adapter.replaceItems(dataModels);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyState(String msg) {
        // The message is discarded; an empty result shows the same no-data row as an empty list.
        showRecords(null);
    }

    @Override
    public void showLoadError(String error) {
        // Load errors are also shown as the no-data row; the error text is not displayed.
        showRecords(null);
    }

    @Override
    public void showSearchResults(List<RegulationSearchResult> results) {
        // Search results use the same rendering as hot records.
        showRecords(results);
    }

    @Override
    public void openArticle(RegulationSearchResult result) {
        // Only the article id is passed; the presenter decides what to open.
        presenter.openArticleById(result.articleId);
    }

    @Override
    public void openContent(RegulationKnot knot, String content) {
        // Runs before building the route to the content screen.
        ActivityUtils.prepareNavigation(this);
        RegulationKnot ancestorKnot = RegulationRepository.findRootKnot(knot);
        Postcard postcard = ARouter.getInstance().build("/ui/content_view")
                .withString("PARAMS_ENCODE", "utf-8")
                .withInt("PARAMS_ORI", 1)
                .withSerializable("PARAMS_KNOT", knot);
        // The ancestor knot is added only when findRootKnot finds one.
        if (ancestorKnot != null) {
            postcard.withSerializable("PARAMS_ANCESTOR_KNOT", ancestorKnot);
        }
        // If is_pdf is "1" (in any letter case), the viewer gets a PDF URL and content is not
        // stored. Otherwise the HTML goes into KnotUtil rather than into the route extras, and
        // must be set before navigation.
        if (!TextUtils.isEmpty(knot.is_pdf) && knot.is_pdf.equalsIgnoreCase("1")) {
            postcard.withString("PARAMS_PDF", UserSession.getPdfUrl(knot.articleId));
        } else {
            KnotUtil.setHtmlContent(content);
        }
        postcard.navigation();
    }

    @Override
    public void openContentDirect(String content) {
        ActivityUtils.prepareNavigation(this);
        // The HTML is stored in KnotUtil before navigating, because this route carries only the
        // encoding and orientation extras.
        KnotUtil.setHtmlContent(content);
        ARouter.getInstance().build("/ui/content_view")
                .withString("PARAMS_ENCODE", "utf-8")
                .withInt("PARAMS_ORI", 1)
                .navigation();
    }

    /**
     * Does the same as attachPresenter: both replace the presenter that article taps use.
     */
    public void accept(RecentContract.RecentPresenterContract presenter) {
        this.presenter = presenter;
    }

    public void attachPresenter(RecentContract.RecentPresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        // Skips showing the dialog on a finishing activity and avoids showing it twice.
        if (progressDialog != null && !progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        // Created before loadHotRecords runs, because showLoading does nothing while
        // progressDialog is null.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(false);

        RelativeLayout toolbarLayout = (RelativeLayout) findViewById(R.id.layout_update_toolbar);
        // blueColor and setViewBackgroundColor come from ThemeActivity.
        setViewBackgroundColor(toolbarLayout, blueColor);
        ((TextView) toolbarLayout.findViewById(R.id.tv_toolbar_title)).setText("热门法规");
        ImageView backView = (ImageView) findViewById(R.id.iv_toolbar_back);
        backView.setImageResource(R.drawable.ic_return);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // INVISIBLE rather than GONE, so the hidden button still takes up its space in the toolbar
        // layout.
        findViewById(R.id.iv_toolbar_more).setVisibility(View.INVISIBLE);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DataAdapter(this);
        // The listener reads adapter.getItems(), so it works only through this adapter.
        adapter.setClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerDecoration(this, 1, 1));

        // The presenter is created before loading starts, so openArticle has a presenter by the
        // time any row can be tapped.
        presenter = new RecentPresenter(this);
        loadHotRecords();
    }

    @Override
    public void onBackPressed() {
        // Finishes first, then replaces the default exit animation with account_out_left; 0 means
        // no enter animation for the screen underneath.
        finish();
        overridePendingTransition(0, R.anim.account_out_left);
    }
}
