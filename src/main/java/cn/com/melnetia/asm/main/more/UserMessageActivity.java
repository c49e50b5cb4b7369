/*
 * Lists the user's messages and drives opening a message through UserMessageContract.Presenter.
 * onResume calls loadMessages. showMessages and showLoadError both post message 100 to a
 * WeakHandler, which renders either type-60 message items or a single type-1000 no-data item.
 * Tapping a message sends the user to login when it needs login and no token exists; otherwise it
 * calls presenter.markRead. showReadMessage hands the message's article_id to loadArticle.
 * showArticle (PDF or HTML knot) or showArticleContent (plain url) then opens /ui/content_view. A
 * ProgressDialog created first in onCreate backs showLoading and hideLoading.
 */
package cn.com.melnetia.asm.main.more;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.adapter.DataAdapter;
import cn.com.melnetia.asm.base.ThemeActivity;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.bean.UserMessage;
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

@Route(path = "/ui/user_message")
public class UserMessageActivity extends ThemeActivity implements UserMessageContract.View2 {

    private RelativeLayout toolbarLayout;
    private TextView titleView;

    private Context context;
    private RecyclerView recyclerView;

    private WeakHandler handler;

    private DataAdapter adapter;

    /**
     * Held by interface type; onCreate assigns a UserMessagePresenter bound to this view.
     */
    private UserMessageContract.Presenter presenter;

    /**
     * Only type-60 items carry a UserMessage; other types return early. Example: need_login 1 with
     * an empty token opens login and skips markRead. need_login 0 with an empty token still
     * reaches markRead, provided message_id is non-empty.
     */
    private OnItemClickListener clickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            List<DataModel> asset = adapter.getItems();
            DataModel model = asset.get(position);
            if (model.type != 60) {
                return;
            }
            UserMessage message = (UserMessage) model.object;
            String token = UserSession.getToken();
            if (message.need_login == 1 && TextUtils.isEmpty(token)) {
                UserSession.startLogin(UserMessageActivity.this);
                return;
            }
            if (null != presenter && !TextUtils.isEmpty(message.message_id)) {
                presenter.markRead(message);
            }
        }
    };

    /**
     * Created by initLoadingDialog at the very start of onCreate; the null checks in showLoading
     * and hideLoading cover calls made before that.
     */
    private ProgressDialog loadingDialog;


    /**
     * Keeps only a weak reference, so a pending message cannot hold a destroyed activity; messages
     * arriving after collection are dropped.
     */
    private static class WeakHandler extends Handler {
        private final WeakReference<UserMessageActivity> activityRef;

        private WeakHandler(UserMessageActivity activity) {
            activityRef = new WeakReference<UserMessageActivity>(activity);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserMessageActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            // Both the success and error paths use what 100; the bundle contents decide what gets
            // shown.
            switch (msg.what) {
                case 100:
                    activity.showRecordsFromMessage(msg);
                    break;
            }
        }
    }

    private void showRecordsFromMessage(Message msg) {
        Bundle data = msg.getData();
        // When the message came from showLoadError the bundle has no "data" key, so this is null
        // and showRecords shows the no-data item.
        List<UserMessage> outData = (List<UserMessage>) data.getSerializable("data");
        showRecords(outData);
    }

    /**
     * Clears any loading placeholder, then replaces all items. Example: 2 messages become 2
     * type-60 items; null or empty becomes one type-1000 item with the str_no_datum text.
     */
    private void showRecords(List<UserMessage> outData) {
        adapter.removeLoadingItem();
        List<DataModel> out = null;
        if (null != outData && outData.size() > 0) {
            out = buildItems(outData);
        } else {
            out = new ArrayList<DataModel>();
            DataModel emptyModel =
                    new DataModel.Builder().type(1000)
                            .object(context.getResources().getString(R.string.str_no_datum)).builder();
            out.add(emptyModel);
        }

        adapter.replaceItems(out);
        adapter.notifyDataSetChanged();
    }

    /**
     * Chooses the PDF path when is_pdf equals "1" ignoring case, so "1" takes the PDF path while
     * null, empty or "0" take the HTML path.
     */
    @Override
    public void showArticle(RegulationKnot knot, String url) {
        if (!TextUtils.isEmpty(knot.is_pdf) && knot.is_pdf.equalsIgnoreCase("1")) {
            // 预览pdf文档
            ActivityUtils.prepareNavigation(this);
            // In this branch the url argument is unused. The PDF address comes from
            // UserSession.getPdfUrl(articleId), and the ancestor knot is attached even when
            // findRootKnot finds none.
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
            // HTML path: the url is stored through KnotUtil before navigating, and the ancestor
            // knot is attached only when one is found.
            ActivityUtils.prepareNavigation(this);
            RegulationKnot ancestorKnot = RegulationRepository.findRootKnot(knot);
            KnotUtil.setHtmlContent(url);
            Postcard postcard = ARouter.getInstance().build("/ui/content_view");
            postcard.withString("PARAMS_ENCODE", "utf-8");
            postcard.withInt("PARAMS_ORI", 1);
            if (null != ancestorKnot) {
                postcard.withSerializable("PARAMS_ANCESTOR_KNOT", ancestorKnot);
            }
            postcard.withSerializable("PARAMS_PDF", "");
            postcard.withSerializable("PARAMS_KNOT", knot);
            postcard.navigation();

        }
    }

    /**
     * Forwards straight to the presenter's openMessage.
     */
    @Override
    public void showMessage(UserMessage msg) {
        presenter.openMessage(msg);
    }

    @Override
    public void accept(UserMessageContract.Presenter presenter) {

    }

    /**
     * The error text is not used. An empty bundle is sent on what 100, so the list is replaced by
     * the no-data item.
     */
    @Override
    public void showLoadError(String error) {
        Message msg = handler.obtainMessage(100);
        Bundle bd = new Bundle();
        msg.setData(bd);
        handler.sendMessage(msg);
    }

    /**
     * Routes the list through the handler, so the adapter changes on the handler's thread; the
     * cast requires a Serializable list implementation.
     */
    @Override
    public void showMessages(List<UserMessage> messages) {
        Message msg = handler.obtainMessage(100);
        Bundle bd = new Bundle();
        bd.putSerializable("data", (Serializable) messages);
        msg.setData(bd);
        handler.sendMessage(msg);
    }

    /**
     * Continues from a read message to its article by asking the presenter to load article_id.
     */
    @Override
    public void showReadMessage(UserMessage message) {
        presenter.loadArticle(message.article_id);
    }

    /**
     * Opens the content route with only the stored HTML url, without knot or PDF extras.
     */
    @Override
    public void showArticleContent(String url) {
        ActivityUtils.prepareNavigation(this);
        KnotUtil.setHtmlContent(url);
        Postcard postcard = ARouter.getInstance().build("/ui/content_view");
        postcard.withString("PARAMS_ENCODE", "utf-8");
        postcard.withInt("PARAMS_ORI", 1);
        postcard.navigation();

    }

    public void readIntent() {
        getIntent();
    }

    /**
     * Shows the dialog only when it is not already showing, so repeated calls do not stack.
     * Exceptions from show, for example once the window is gone, are caught and printed.
     */
    @Override
    public void showLoading() {
        try {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only a dialog that is showing, so calling this while it is hidden does nothing;
     * exceptions are caught and printed.
     */
    @Override
    public void hideLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.account_out_left);
    }

    /**
     * The loading dialog is created first. The handler and presenter exist before initRecycler
     * builds the adapter, and all of these are in place before onResume starts loading.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        context = this;
        initLoadingDialog();
        readIntent();
        handler = new WeakHandler(this);
        toolbarLayout = (RelativeLayout) findViewById(R.id.layout_update_toolbar);
        ThemeActivity.setViewBackgroundColor(toolbarLayout, ThemeActivity.blueColor);
        titleView = (TextView) toolbarLayout.findViewById(R.id.tv_toolbar_title);

        ImageView backImg = (ImageView) findViewById(R.id.iv_toolbar_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backImg.setImageResource(R.drawable.ic_return);

        ImageView moreImg = (ImageView) findViewById(R.id.iv_toolbar_more);
        moreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        moreImg.setImageResource(R.drawable.icon_share);
        moreImg.setVisibility(View.INVISIBLE);
        titleView.setText("我的消息");
        recyclerView = (RecyclerView) findViewById(R.id.rv_record);
        presenter = new UserMessagePresenter(this);
        initRecycler();
    }


    /**
     * Reloads on every return to the foreground, replacing the whole list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadMessages();

    }

    /**
     * Builds one type-60 DataModel per message, in input order, which is the type the click
     * listener acts on.
     */
    private List<DataModel> buildItems(List<UserMessage> messages) {
        List<DataModel> models = new ArrayList<DataModel>();
        for (UserMessage entry : messages) {
            DataModel model =
                    new DataModel.Builder().type(60).object(entry).builder();
            models.add(model);
        }

        return models;
    }

    private void initRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_record);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.c(1);
        flexboxLayoutManager.b(0);
        flexboxLayoutManager.e(1);
        flexboxLayoutManager.d(1);

        // The RecyclerView is given a vertical LinearLayoutManager, and a DividerDecoration built
        // with 1 as its last argument.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new DataAdapter(context);
        adapter.setClickListener(clickListener);
        recyclerView.setAdapter(adapter);
        RecyclerView.ItemDecoration divider =
                new DividerDecoration(context, LinearLayout.VERTICAL, 1);
        recyclerView.addItemDecoration(divider);
    }

    /**
     * Touches outside the dialog do not dismiss it; it stays cancelable by the back key, which is
     * a ProgressDialog default.
     */
    private void initLoadingDialog() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("加载中...");
        loadingDialog.setCanceledOnTouchOutside(false);
    }
}
