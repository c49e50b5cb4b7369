/*
 * Shows the documents returned by the presenter in a pull-to-refresh list and routes each tap
 * according to the document's review state. The presenter reloads on every onResume and on each
 * pull. It answers through the view callbacks. showDocumentList and showLoadError both post
 * message 100 to MessageHandler, which calls dispatchResult and then showDocuments to rebuild the
 * adapter. showDocument forwards an article id to the presenter, while showArticle and
 * showArticleContent open the content screen by router path. The toolbar's new-document area and
 * the floating button both open the upload screen.
 */
package cn.com.melnetia.asm.main.trans;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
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
import cn.com.melnetia.asm.bean.DocumentTransBean;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.main.util.DividerDecoration;
import cn.com.melnetia.asm.main.util.KnotUtil;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.util.ActivityUtils;
import cn.com.melnetia.asm.util.ToastHelper;
import cn.com.melnetia.asm.util.UserSession;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/ui/document_trans_list")
public class DocumentTransListActivity extends ThemeActivity implements DocumentTransContract.DocumentTransView {

    /**
     * Set to this in onCreate; the adapter, the layout managers and the toasts all use it.
     */
    private Context context;
    private RelativeLayout toolbarLayout;
    private RelativeLayout newDocumentLayout;

    private TextView titleView;
    private RecyclerView recyclerView;
    private DataAdapter adapter;

    /**
     * Created in onCreate with this activity as its view, before initRecyclerView wires the click
     * listener that calls it.
     */
    private DocumentTransContract.DocumentTransPresenter presenter;

    private ProgressDialog progressDialog;

    private ImageView fabButton;

    /**
     * Created in onCreate before any load starts, so presenter callbacks always find a handler to
     * post to.
     */
    private MessageHandler handler;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Hides the spinner at once rather than when results arrive, then asks the presenter to
     * reload. An exception from loadDocuments is printed and swallowed, so a failed refresh leaves
     * the current list on screen.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshLayout.setRefreshing(false);
            try {
                presenter.loadDocuments();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Reads the list that showDocumentList stored under "data". For a message from showLoadError
     * the Bundle is empty, so beans is null and showDocuments shows the placeholder row. The
     * unchecked cast relies on only DocumentTransBean lists being stored under that key.
     */
    private void dispatchResult(Message msg) {
        List<DocumentTransBean> beans = (List<DocumentTransBean>) msg.getData().getSerializable("data");
        showDocuments(beans);
    }

    private void showDocuments(List<DocumentTransBean> documentTransBeanList) {
        // The loading row goes first so it cannot remain above the new content.
        adapter.removeLoadingItem();
        List<DataModel> modelList;
        // A null or empty list becomes one type 1000 item holding a text message.
        // itemClickListener acts only on type 110, so tapping the placeholder does nothing.
        if (null != documentTransBeanList && documentTransBeanList.size() > 0) {
            modelList = toDataModels(documentTransBeanList);
        } else {
            modelList = new ArrayList<>();
            DataModel emptyModel = new DataModel.Builder().type(1000).object("您还没有提交文档").builder();
            modelList.add(emptyModel);
        }
        // The whole item list is replaced rather than appended, so each load or refresh shows only
        // the latest result.
        adapter.replaceItems(modelList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Wraps each bean as a type 110 DataModel, keeping the order. itemClickListener checks for 110
     * before casting model.object back to DocumentTransBean, so both places must use the same
     * value.
     */
    private List<DataModel> toDataModels(List<DocumentTransBean> documentTransBeanList) {
        List<DataModel> modelList = new ArrayList<>();
        for (DocumentTransBean bean : documentTransBeanList) {
            DataModel model = new DataModel.Builder().type(110).object(bean).builder();
            modelList.add(model);
        }
        return modelList;
    }

    /**
     * Must run after refreshLayout has been found in onCreate. It enables the pull gesture and
     * connects onRefreshListener.
     */
    private void setupRefresh() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(onRefreshListener);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
    }

    /**
     * Rows are laid out vertically by the LinearLayoutManager. The adapter must exist before
     * onResume triggers the first load, because showDocuments calls it directly.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_document_trans);
        // configured but not attached; the list uses the linear manager below
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.c(1);
        layoutManager.b(0);
        layoutManager.e(1);
        layoutManager.d(1);
        LinearLayoutManager borderLayoutManager = new LinearLayoutManager(context);
        borderLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(borderLayoutManager);
        adapter = new DataAdapter(context);
        adapter.setClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerDecoration(context, 1, 10));
    }

    /**
     * Built once in onCreate and toggled by showLoading and hideLoading; a touch outside the
     * dialog does not dismiss it.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void showDocument(DocumentTransBean document) {
        // Only the article id is passed on; resolving the article is left to the presenter.
        presenter.openArticle(document.articleId);
    }

    @Override
    public void showArticle(RegulationKnot knot, String cacheKey) {
        // An is_pdf of "1", in any letter case, takes the PDF branch; null, empty or any other
        // value takes the HTML branch. The PDF branch passes a URL built from articleId as
        // PARAMS_PDF and always puts the root knot in the extras, even when findRootKnot returns
        // null. The HTML branch adds the root knot only when it is non-null. Both branches hide
        // the soft keyboard before navigating.
        if (!TextUtils.isEmpty(knot.is_pdf) && knot.is_pdf.equalsIgnoreCase("1")) {
            ActivityUtils.hideSoftInput(DocumentTransListActivity.this);
            RegulationKnot pKont = RegulationRepository.findRootKnot(knot);
            String path = UserSession.getPdfUrl(knot.articleId);
            ARouter.getInstance().build("/ui/content_view")
                    .withString("PARAMS_ENCODE", "utf-8")
                    .withInt("PARAMS_ORI", 1)
                    .withSerializable("PARAMS_ANCESTOR_KNOT", pKont)
                    .withSerializable("PARAMS_KNOT", knot)
                    .withSerializable("PARAMS_PDF", path)
                    .navigation();
        } else {
            ActivityUtils.hideSoftInput(DocumentTransListActivity.this);
            RegulationKnot pKont = RegulationRepository.findRootKnot(knot);
            // The content screen receives no cache key as an extra, so htmlContent is set on
            // KnotUtil before navigating.
            KnotUtil.setHtmlContent(cacheKey);
            Postcard postcard = ARouter.getInstance().build("/ui/content_view")
                    .withString("PARAMS_ENCODE", "utf-8")
                    .withInt("PARAMS_ORI", 1);
            if (pKont != null) {
                postcard.withSerializable("PARAMS_ANCESTOR_KNOT", pKont);
            }
            postcard.withSerializable("PARAMS_KNOT", knot)
                    .navigation();
        }
    }

    /**
     * Acts only on type 110 rows. review_state 0 shows a wait toast. State 1 opens the document
     * through the presenter, but only if articleId is non-empty and the presenter exists. State 2
     * opens the upload screen with the bean under "data". Any other state does nothing.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // position indexes adapter.getItems(), so it lines up with the list last given to
            // replaceItems.
            DataModel model = (DataModel) adapter.getItems().get(position);

            if (model.type == 110) {
                DocumentTransBean bean = (DocumentTransBean) model.object;
                if (bean.review_state == 0) {
                    ToastHelper.getInstance().showText(context, "请等待审核");
                } else if (bean.review_state == 1) {
                    if (!TextUtils.isEmpty(bean.articleId) && null != presenter) {
                        presenter.openDocument(bean);
                    }
                } else if (bean.review_state == 2) {
                    ARouter.getInstance()
                            .build("/ui/document_trans")
                            .withSerializable("data", bean)
                            .navigation();
                }
            }
        }
    };

    @Override
    public void accept(DocumentTransContract.DocumentTransPresenter presenter) {

    }

    @Override
    public void showLoadError(String error) {
        // The error text is not put in the Bundle, and the message uses the same 100 as
        // showDocumentList. A failed load therefore ends as an empty list showing the placeholder
        // row.
        Message msg = handler.obtainMessage(100);
        Bundle data = new Bundle();

        msg.setData(data);
        handler.sendMessage(msg);
    }

    @Override
    public void showDocumentList(List<DocumentTransBean> documents) {
        // Posting through the handler means the adapter is changed on the thread that built the
        // handler, the main thread here, whichever thread the presenter calls from. The cast to
        // Serializable holds only if the list implementation is serializable, as ArrayList is.
        Message msg = handler.obtainMessage(100);
        Bundle data = new Bundle();
        data.putSerializable("data", (Serializable) documents);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    @Override
    public void hideLoading() {
        // Dismisses only while the dialog is showing; any exception is printed and ignored.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showArticleContent(String cacheKey) {
        ActivityUtils.hideSoftInput(DocumentTransListActivity.this);
        KnotUtil.setHtmlContent(cacheKey);
        ARouter.getInstance().build("/ui/content_view")
                .withString("PARAMS_ENCODE", "utf-8")
                .withInt("PARAMS_ORI", 1)
                .navigation();
    }

    @Override
    public void applyStatusBarPadding() {
        UserSession.refreshStatusBar(this);
    }

    public void readIntent() {
        getIntent();
    }

    @Override
    public void showLoading() {
        // Shows the dialog only when it is not already showing, so repeated calls do not stack.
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
        // finish comes first, so that overridePendingTransition applies the exit animation to this
        // closing. The toolbar back button finishes without the animation.
        this.finish();
        overridePendingTransition(0, R.anim.account_out_left);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters here. The progress dialog and handler exist before any presenter callback
        // can arrive. The presenter is created before the click listener that uses it is attached.
        // setupRefresh runs only after refreshLayout has been found. Loading itself waits until
        // onResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_trans_list);
        context = this;

        initProgressDialog();
        readIntent();

        handler = new MessageHandler(this);

        toolbarLayout = (RelativeLayout) findViewById(R.id.layout_document_trans_toolbar);
        ThemeActivity.setViewBackgroundColor(toolbarLayout, ThemeActivity.blueColor);
        titleView = (TextView) toolbarLayout.findViewById(R.id.tv_toolbar_title);

        ImageView backButton = (ImageView) findViewById(R.id.iv_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DocumentTransListActivity.this.finish();
            }
        });
        backButton.setImageResource(R.drawable.ic_return);

        ImageView moreButton = (ImageView) findViewById(R.id.iv_toolbar_more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        moreButton.setImageResource(R.drawable.icon_share);
        // The share button is hidden and its listener does nothing.
        moreButton.setVisibility(View.INVISIBLE);

        titleView.setText("我上传的文档");
        presenter = new DocumentTransPresenterImpl(this);
        this.initRecyclerView();

        newDocumentLayout = (RelativeLayout) findViewById(R.id.rl_new_document_tools);
        // Opens the upload screen with no data, unlike the review_state 2 path, which passes the
        // existing bean.
        newDocumentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/ui/document_trans")
                        .navigation();

            }
        });

        fabButton = (ImageView) findViewById(R.id.fab_document_trans);
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/ui/document_trans")
                        .navigation();
            }
        });

        refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.refreshLayout);
        this.setupRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            presenter.loadDocuments();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep a finished activity
     * alive. If the activity has already been collected, the message is dropped. It is built
     * without a Looper argument, so it delivers on the thread that constructed it, which is the
     * main thread in onCreate.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<DocumentTransListActivity> activityRef;

        private MessageHandler(DocumentTransListActivity activity) {
            activityRef = new WeakReference<DocumentTransListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DocumentTransListActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // 100 carries the loaded document list
                    case 100:
                        activity.dispatchResult(msg);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
