/*
 * Screen that lists the user's exchanged documents and opens or downloads them. onResume calls the
 * presenter's loadData. Its saveRecords or showLoadError callback posts the list as message 100 to
 * MessageHandler, and onDataMessage then replaces results and rebuilds the adapter rows. Tapping a
 * row opens a cached copy: HTML goes through an ARouter route as a file URL, and PDF opens in
 * PDFViewActivity. A row with no cached copy goes to openDocument, which downloads only once
 * storage permission is held. When the launching intent carries a search key, every completed load
 * also tries to open that document.
 */
package cn.com.melnetia.asm.main.exchange;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.openlibrary.okhttputils.OkHttpUtils;
import cn.com.openlibrary.okhttputils.callback.FileCallback;
import cn.com.openlibrary.okhttputils.request.GetRequest;
import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.adapter.DataAdapter;
import cn.com.melnetia.asm.base.ThemeActivity;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.bean.RegulationSearchResult;
import cn.com.melnetia.asm.callback.ClickListener;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.pdfdreader.PDFViewActivity;
import cn.com.melnetia.asm.main.util.DividerDecoration;
import cn.com.melnetia.asm.main.util.RegulationApi;
import cn.com.melnetia.asm.main.util.RegulationApi2;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.util.Logger;
import cn.com.melnetia.asm.util.ToastHelper;
import cn.com.melnetia.asm.util.UserSession;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Registered with ARouter under this path, so other screens open it by path string rather than by
 * class.
 */
@Route(path = "/ui/exchange_document")
public class ExchangeRegulationActivity extends ThemeActivity implements ExchangeContract.ExchangeView,
        EasyPermissions.PermissionCallbacks {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 视图控件定义区域
     */
    private RelativeLayout toolbarLayout;

    private TextView titleView;

    private RecyclerView recyclerView;

    /**
     * Built in initProgressDialog before the presenter exists; showLoading and hideLoading still
     * guard against null.
     */
    private ProgressDialog progressDialog;

    /**
     * 定义变量区域
     */
    private ExchangeContract.ExchangePresenter presenter;

    /**
     * Created in onCreate; saveRecords and showLoadError post through it, so it must exist before
     * loadData runs in onResume.
     */
    private MessageHandler handler;

    /**
     * Latest loaded list. openDocument searches it and refreshAdapter turns it into rows, so until
     * the first data message arrives, neither finds anything.
     */
    List<RegulationSearchResult> results = new ArrayList<>();

    private DataAdapter adapter;

    /**
     * Comes from the ENTERPRISE extra and is paired with searchKey to pick the document opened
     * after each load.
     */
    private String enterpriseId;

    /**
     * Comes from the data extra and is compared with articleId; while it is non-empty, every data
     * message triggers openDocument.
     */
    private String searchKey;

    /**
     * Read from the type extra with a default of 0.
     */
    private int contentType;

    /**
     * Row taps split by model type. Type 120 rows have no enterprise id and type 121 rows have
     * one; they differ only in the cache file-name helpers and the content route they use.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            // Rows come from buildDataModels or from refreshAdapter's type 1000 placeholder, which
            // holds a String; the instanceof check below filters that placeholder out.
            DataModel model = (DataModel) adapter.getItems().get(position);
            if (model.object instanceof RegulationSearchResult) {
                RegulationSearchResult document = (RegulationSearchResult) model.object;
                String data = "";
                // buildDataModels assigns 120 when enterprise_id is empty.
                if (model.type == 120) {

                    // Passes an empty enterprise id, matching how type 120 rows were classified.
                    boolean isDownload = UserSession.isDocumentCached(context, document.articleId,
                            "", document.is_pdf);

                    if (isDownload) {

                        // is_pdf 0 means cached HTML text; is_pdf 1 means a cached PDF file.
                        if (document.is_pdf == 0) {

                            String relativePath =
                                    UserSession.getCacheRoot() +
                                            UserSession.getArticleFileName(document.articleId);

                            data = "file:///" + relativePath;

                            ARouter
                                    .getInstance()
                                    .build("/ui/content_view")
                                    .withString("PARAMS_CACHE_URL", data)
                                    .navigation();
                        } else if (document.is_pdf == 1) {

                            //打开pdf文件
                            String pdfPath = UserSession.getCacheRoot() +
                                    UserSession.getPdfFileName(document.articleId);

                            Intent intent = PDFViewActivity.createIntent(context, pdfPath);
                            startActivity(intent);
                        }
                    } else {

                        //下载文档
                        openDocument(document.articleId, document.enterprise_id);
                    }
                } else if (model.type == 121) {

                    // Type 121 rows pass their own enterprise_id, so the cache check looks for the
                    // enterprise-scoped file.
                    boolean isDownload = UserSession.isDocumentCached(context, document.articleId,
                            document.enterprise_id, document.is_pdf);
                    if (isDownload) {

                        if (document.is_pdf == 0) {

                            // Uses the enterprise-scoped article file name, matching what
                            // cacheEnterpriseArticle writes.
                            String relativePath =
                                    UserSession.getCacheRoot() +
                                            UserSession.getEnterpriseArticleFileName(document.articleId, document.enterprise_id);

                            data = "file:///" + relativePath;
                            ARouter
                                    .getInstance()
                                    .build("/ui/enterprise/content_view")
                                    .withString("PARAMS_CACHE_URL", data)
                                    .navigation();
                        } else if (document.is_pdf == 1) {

                            //打开pdf文件
                            String pdfPath = UserSession.getCacheRoot() +
                                    UserSession.getEnterprisePdfFileName(document.articleId, document.enterprise_id);

                            Intent intent = PDFViewActivity.createIntent(context, pdfPath);
                            startActivity(intent);
                        }
                    } else {

                        //下载文档
                        openDocument(document.articleId, document.enterprise_id);
                    }
                }
            }
        }
    };

    private String tag = ExchangeRegulationActivity.class.getSimpleName();

    /**
     * Handles per-row actions from the adapter. Action id 0 opens the enterprise-scoped cached
     * file, HTML through the /ui/web route or PDF in PDFViewActivity. Action id 1 starts a
     * download through openDocument.
     */
    private ClickListener actionListener = new ClickListener() {
        @Override
        public void onClick(int id, int position, Object object) {

            DataModel model = (DataModel) adapter.getItems().get(position);
            RegulationSearchResult document = (RegulationSearchResult) model.object;
            // Action ids other than 0 and 1 do nothing.
            if (id == 0) {

                if (document.is_pdf == 0) {

                    String relativePath =
                            UserSession.getCacheRoot() +
                                    UserSession.getEnterpriseArticleFileName(document.articleId, document.enterprise_id);

                    String data = "file:///" + relativePath;

                    ARouter
                            .getInstance()
                            .build("/ui/web")
                            .withString("WWW_URL", data)
                            .navigation();
                } else if (document.is_pdf == 1) {

                    String pdfPath = UserSession.getCacheRoot() +
                            UserSession.getEnterprisePdfFileName(document.articleId, document.enterprise_id);

                    Intent intent = PDFViewActivity.createIntent(context, pdfPath);
                    startActivity(intent);
                }
            } else if (id == 1) {

                openDocument(document.articleId, document.enterprise_id);
            }
        }
    };

    /**
     * 存储权限
     */
    String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * 消息处理类
     */
    private static class MessageHandler extends Handler {

        private final WeakReference<ExchangeRegulationActivity> activityRef;

        private MessageHandler(ExchangeRegulationActivity activity) {

            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            ExchangeRegulationActivity activity = activityRef.get();
            if (activity != null) {

                // Only what 100, sent by showLoadError and saveRecords, carries list data.
                if (msg.what == 100) {

                    activity.onDataMessage(msg);
                }
            }
        }
    }

    /**
     * Runs on the looper of the thread that created the handler; onCreate created it on the main
     * thread, so the adapter is touched there.
     */
    private void onDataMessage(Message msg) {

        Bundle bundle = msg.getData();
        // The list is expected under "data" as put there by saveRecords or showLoadError.
        List<RegulationSearchResult> data = (List<RegulationSearchResult>) bundle
                .getSerializable("data");

        // Clears before adding so the list mirrors the latest load instead of growing with each
        // onResume.
        results.clear();
        results.addAll(data);
        refreshAdapter();

        // searchKey is never cleared, so each reload tries again; once the document is cached,
        // openDocument returns early and opens nothing.
        if (!TextUtils.isEmpty(searchKey)) {

            openDocument(searchKey, enterpriseId);
        }
    }

    /**
     * Finds the matching entry in results and returns if none matches or a cached copy exists.
     * With storage permission, HTML is fetched by cacheArticle or cacheEnterpriseArticle, and a
     * PDF is downloaded with OkHttp and opened. Without permission it only requests it, so the
     * user must trigger the action again afterwards.
     */
    private void openDocument(String id, String enterpriseId) {

        RegulationSearchResult document = null;
        Iterator<RegulationSearchResult> iterator = results.iterator();
        while (iterator.hasNext()) {

            RegulationSearchResult result = iterator.next();
            // An empty enterpriseId accepts the first entry whose articleId matches
            // case-insensitively, whatever its enterprise. Otherwise both ids must match. For
            // example, id A1 with an empty enterpriseId matches A1/E9, while enterpriseId E2
            // matches only A1/E2.
            if (result.articleId.equalsIgnoreCase(id) &&
                    TextUtils.isEmpty(enterpriseId)) {

                document = result;
                break;
            } else if (result.articleId.
                    equalsIgnoreCase(id) && result.enterprise_id.equalsIgnoreCase(enterpriseId)) {

                document = result;
                break;
            }
        }

        // For example, the document is absent when the list has not loaded yet, or searchKey names
        // an entry not in it.
        if (document == null) {
            return;
        }

        //已下载的文档不再重复下载
        boolean isAvailable = UserSession.isDocumentCached(context, document.articleId,
                document.enterprise_id, document.is_pdf);
        if (isAvailable) {
            return;
        }

        if (EasyPermissions.hasPermissions(this, storagePermissions)) {

            // Any is_pdf value other than 0 or 1 downloads nothing.
            if (document.is_pdf == 0) {

                // HTML for a document without an enterprise id comes from RegulationApi; with an
                // enterprise id it comes from RegulationApi2.
                if (TextUtils.isEmpty(document.enterprise_id)) {

                    cacheArticle(id);
                } else {

                    cacheEnterpriseArticle(id, document.enterprise_id);
                }
            } else if (document.is_pdf == 1) {

                String fullPath = UserSession.getCacheRoot();
                String fileName = UserSession.getEnterprisePdfFileName(document.articleId, document.enterprise_id);
                // Builds a GET for the document's pdf_url, tagged with that same URL.
                GetRequest request = (GetRequest) OkHttpUtils.
                        get(document.pdf_url)
                        .tag(document.pdf_url);

                // Final copy so the anonymous callback can read the URL for its progress log.
                final RegulationSearchResult temp = document;
                // FileCallback saves the body into the cache root under the enterprise-scoped PDF
                // name.
                request.execute(new FileCallback(fullPath, fileName) {

                    @Override
                    public void onSuccess(File file, Call call, Response response) {

                        // Opens the viewer only when the download produced a regular file.
                        if (file.exists() && file.isFile()) {

                            Intent intent = PDFViewActivity
                                    .createIntent(context, file.getAbsolutePath());
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void downloadProgress(long currentSize,
                                                 long totalSize, float progress, long networkSpeed) {

                        Logger.logError("法规汇编_下载功能模块__", "downloadProgress : "
                                + temp.pdf_url + " currentSize : " + currentSize + " totalSize : "
                                + totalSize + " networkSpeed : " + networkSpeed);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {

                        // A failed download only prints the trace and shows a toast; nothing
                        // retries it.
                        e.printStackTrace();
                        ToastHelper
                                .getInstance()
                                .showText(NewArchitectureApplication.getAppContext(),
                                        "无法正确打开指定文档");
                    }
                });
            }
        } else {
            // Nothing is downloaded on this call, even if the user grants permission.
            requestStoragePermission();
        }
    }

    /**
     * Produces one model per result in the same order: type 121 when enterprise_id is non-empty,
     * otherwise 120. These types decide which branch the item click takes.
     */
    private List<DataModel> buildDataModels(List<RegulationSearchResult> results) {

        List<DataModel> temp = new ArrayList<>();
        for (RegulationSearchResult result : results) {

            DataModel model;
            if (!TextUtils.isEmpty(result.enterprise_id)) {

                model = new DataModel.Builder().
                        type(121).
                        object(result).
                        builder();
            } else {

                model = new DataModel.Builder().
                        type(120).
                        object(result).
                        builder();
            }

            temp.add(model);
        }

        return temp;
    }

    /**
     * Fetches HTML text through RegulationApi and writes it to the cache file that the tap handler
     * later reads. It does not open the document afterwards; a later tap finds it cached.
     */
    private void cacheArticle(String regArticalId) {

        RegulationApi.fetchResource(regArticalId, new ValueCallback2() {
            @Override
            public void onResult(Object object) {

                String value = (String) object;

                //保存到本地
                File file = new
                        File(UserSession.getCacheRoot() +
                        UserSession.
                                getArticleFileName(regArticalId));

                // Creates the cache directories so the first write does not fail; if they already
                // exist, mkdirs returns false and that result is ignored.
                file.getParentFile().mkdirs();

                FileOutputStream fos = null;

                try {

                    fos = new FileOutputStream(file);
                    // getBytes encodes with the platform default charset.
                    fos.write(value.getBytes());
                } catch (FileNotFoundException e) {

                    e.printStackTrace();
                } catch (IOException e) {

                    e.printStackTrace();
                } finally {

                    // Flushing and closing in finally releases the stream even when the write
                    // threw.
                    try {

                        if (fos != null) {

                            fos.flush();
                            fos.close();
                        }
                    } catch (IOException e) {

                        e.printStackTrace();
                    }
                }

                // Redraws rows after the write attempt, including when the write failed.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResult(String error) {

                // The error text from the API is shown unchanged.
                ToastHelper
                        .getInstance()
                        .showText(context, error);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Same flow as cacheArticle, but fetches through RegulationApi2 and writes under the
     * enterprise-scoped file name.
     */
    private void cacheEnterpriseArticle(String regArticalId, String enterpriseId) {

        RegulationApi2.loadRegulationDetail(regArticalId, enterpriseId,
                new ValueCallback2() {
                    @Override
                    public void onResult(Object object) {

                        String value = (String) object;

                        //保存到本地
                        File file = new
                                File(UserSession.getCacheRoot() +
                                UserSession.
                                        getEnterpriseArticleFileName(regArticalId, enterpriseId));

                        // Creates the cache directories so the first write does not fail.
                        file.getParentFile().mkdirs();

                        FileOutputStream fos = null;

                        try {

                            fos = new FileOutputStream(file);
                            fos.write(value.getBytes());
                        } catch (FileNotFoundException e) {

                            e.printStackTrace();
                        } catch (IOException e) {

                            e.printStackTrace();
                        } finally {

                            try {

                                if (fos != null) {

                                    fos.flush();
                                    fos.close();
                                }
                            } catch (IOException e) {

                                e.printStackTrace();
                            }
                        }

                        // Redraws rows once the write attempt ends.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onResult(String error) {

                        ToastHelper
                                .getInstance()
                                .showText(context, error);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Turns results into rows. An empty or null list yields a single type 1000 row holding the
     * no-data string, so the list is never blank.
     */
    private void refreshAdapter() {

        // Removes any loading row before the item set is replaced.
        adapter.removeLoadingItem();
        List<DataModel> temp;
        if (results != null && results.size() > 0) {

            temp = buildDataModels(results);
        } else {

            temp = new ArrayList<>();
            DataModel loadingModel = new DataModel.Builder()
                    .type(1000)
                    .object(context.getResources().getString(R.string.str_no_datum))
                    .builder();
            temp.add(loadingModel);
        }
        adapter.replaceItems(temp);
        adapter.notifyDataSetChanged();
    }

    /**
     * Looks up the list view and attaches a vertical LinearLayoutManager, the adapter, a divider,
     * and both listeners.
     */
    private void initRecyclerView() {

        recyclerView = (RecyclerView) findViewById(R.id.rv_record);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.c(1);
        flexboxLayoutManager.b(0);
        flexboxLayoutManager.e(1);
        flexboxLayoutManager.d(1);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter is created here in onCreate; the first data message only arrives after
        // loadData in onResume, so refreshAdapter always finds it.
        adapter = new DataAdapter(context);
        adapter.setClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerDecoration(context, 1, 1));
        adapter.setItemActionListener(actionListener);
    }

    private void initProgressDialog() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        // Touching outside does not dismiss the dialog; the back key can still cancel it.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void onStoragePermissionReady() {


    }

    @Override
    public void accept(ExchangeContract.ExchangePresenter presenter) {

    }

    /**
     * Does not use the error text. Instead it posts the results the repository holds from the last
     * saveRecords as message 100, so the list shows the stored copy.
     */
    @Override
    public void showLoadError(String error) {

        List<RegulationSearchResult> temp = RegulationRepository.querySearchResults();
        Message msg = handler.obtainMessage();
        msg.what = 100;
        Bundle bundle = new Bundle();
        // The Bundle needs a Serializable, so the repository's list is cast to one.
        bundle.putSerializable("data", (Serializable) temp);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Clears the repository and then saves, so it holds only this list, which showLoadError later
     * reads back.
     */
    @Override
    public void saveRecords(List<RegulationSearchResult> records) {

        RegulationRepository.clearSearchResults();
        RegulationRepository.saveSearchResults(records);
        Message msg = handler.obtainMessage();
        msg.what = 100;
        Bundle bundle = new Bundle();
        // The presenter passes an ArrayList, which is Serializable, so this cast holds for its
        // calls.
        bundle.putSerializable("data", (Serializable) records);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Called once from onCreate; the extras stay fixed for the life of the activity.
     */
    public void readIntent() {

        Intent intent = getIntent();
        searchKey = intent.getStringExtra("data");
        enterpriseId = intent.getStringExtra("ENTERPRISE");
        contentType = intent.getIntExtra("type", 0);
    }

    @Override
    public void showLoading() {

        // Exceptions from showing the dialog are printed and ignored.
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

            if (progressDialog != null && progressDialog.isShowing()) {

                progressDialog.dismiss();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Request code 101 here is the one onPermissionsDenied checks before showing its toast.
     */
    public void requestStoragePermission() {

        if (EasyPermissions.hasPermissions(this, storagePermissions)) {

            onStoragePermissionReady();
        } else {

            EasyPermissions.requestPermissions(this, "需要设备读写权限",
                    101, storagePermissions);
        }
    }

    /**
     * 系统返回处理
     */
    @Override
    public void onBackPressed() {

        finish();
        overridePendingTransition(0, R.anim.account_out_left);
    }

    /**
     * 页面创建
     *
     * @param savedInstanceState 持久化数据
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_exchage);

        context = this;

        // The dialog is built before the presenter, so the first showLoading in onResume has one
        // to show.
        initProgressDialog();
        readIntent();

        // The handler must exist before onResume, because saveRecords and showLoadError post to
        // it.
        handler = new MessageHandler(this);
        toolbarLayout = (RelativeLayout) findViewById(R.id.layout_exchange_toolbar);
        setViewBackgroundColor(toolbarLayout, blueColor);
        titleView = (TextView) toolbarLayout.findViewById(R.id.tv_toolbar_title);
        ImageView backward = (ImageView) findViewById(R.id.iv_toolbar_back);
        backward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        backward.setImageResource(R.drawable.ic_return);

        ImageView forward = (ImageView) findViewById(R.id.iv_toolbar_more);
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });
        forward.setImageResource(R.drawable.icon_share);
        forward.setVisibility(View.INVISIBLE);
        titleView.setText("我兑换的文档");

        recyclerView = (RecyclerView) findViewById(R.id.rv_record);

        // The presenter's constructor calls this activity's accept.
        presenter = new ExchangePresenterImpl(this);
        initRecyclerView();

        // Asks for storage access at launch so that later downloads in openDocument can proceed.
        requestStoragePermission();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        try {

            // If the user chose not to be asked again, this opens the app settings dialog instead
            // of prompting.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {

                new AppSettingsDialog.Builder(this).build().show();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        // The toast shows only for request code 101, the storage request made by
        // requestStoragePermission.
        if (requestCode == 101) {

            Toast.makeText(this, "存储权限被拒绝", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        onStoragePermissionReady();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Reloads on every resume, including on return from a document viewer; each load replaces
        // results and the stored repository copy.
        presenter.loadData();
    }
}
