/*
 * Shows update records in a RecyclerView and opens the article for a tapped record. onResume asks
 * ArticlePresenter to load records. Results come back through showRecordList, which does not touch
 * the adapter; it posts them as message 100 to a WeakHandler. That handler is created in onCreate,
 * so the main thread's looper runs showRecords. showRecords wraps each record as a type-37
 * DataModel, or puts in a single type-1000 no-data item when the list is null or empty. Tapping a
 * type-37 item passes its articleId to presenter.loadArticle; openKnot and openUrl then route to
 * /ui/content_view through ARouter.
 */
package cn.com.melnetia.asm.main.more;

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
import cn.com.melnetia.asm.adapter.PageScrollListener;
import cn.com.melnetia.asm.base.ThemeActivity;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.bean.UpdateRecordBean;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.main.util.DividerDecoration;
import cn.com.melnetia.asm.main.util.KnotUtil;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.util.ActivityUtils;
import cn.com.melnetia.asm.util.UserSession;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/ui/update_record")
public class UpdateRecordActivity extends ThemeActivity implements RecordContract.RecordView {

    private RelativeLayout toolbarLayout;
    private TextView titleView;

    private Context context;
    private RecyclerView recyclerView;

    /**
     * Created in onCreate before the presenter exists, so it is ready before any presenter
     * callback can reach showRecordList.
     */
    private WeakHandler handler;

    private DataAdapter adapter;

    /**
     * Built in onCreate with this view; the click listener still null-checks it because the
     * listener object exists from construction.
     */
    private ArticlePresenter presenter;

    private PageScrollListener most;

    /**
     * Finds the tapped DataModel by adapter position. Only type-37 items carry an
     * UpdateRecordBean, so the type-1000 no-data item and any other type return early instead of
     * failing the cast. A record with an empty articleId is ignored as well.
     */
    private OnItemClickListener clickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            List<DataModel> asset = adapter.getItems();
            DataModel model = asset.get(position);
            if (model.type != 37) {
                return;
            }
            UpdateRecordBean record = (UpdateRecordBean) model.object;
            if (null != presenter && !TextUtils.isEmpty(record.articleId)) {
                presenter.loadArticle(record.articleId);
            }
        }
    };


    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep a
     * finished activity alive; once it has been collected, handleMessage drops the message.
     */
    private static class WeakHandler extends Handler {
        private final WeakReference<UpdateRecordActivity> activityRef;

        private WeakHandler(UpdateRecordActivity activity) {
            activityRef = new WeakReference<UpdateRecordActivity>(activity);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UpdateRecordActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            // Only what 100 is handled, matching the code that showRecordList sends; any other
            // what is ignored.
            switch (msg.what) {
                case 100:
                    activity.showRecordsFromMessage(msg);
                    break;
            }
        }
    }

    /**
     * Reads the list back from the "data" key. If the key is absent, getSerializable yields null,
     * which showRecords renders as the no-data item.
     */
    private void showRecordsFromMessage(Message msg) {
        Bundle data = msg.getData();
        List<UpdateRecordBean> outData = (List<UpdateRecordBean>) data.getSerializable("data");
        showRecords(outData);
    }

    /**
     * Removes any loading placeholder first, then replaces the whole adapter contents. Example: 3
     * records become 3 type-37 items; null or an empty list becomes exactly one type-1000 item
     * holding the str_no_datum text.
     */
    private void showRecords(List<UpdateRecordBean> outData) {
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

        // The full list was swapped, so a whole-set refresh is used rather than ranged
        // notifications.
        adapter.replaceItems(out);
        adapter.notifyDataSetChanged();
    }

    /**
     * The HTML url is not put in the postcard; it is stored through KnotUtil.setHtmlContent before
     * navigating. The root knot from findRootKnot is attached only when one is found, while the
     * knot itself is always attached.
     */
    @Override
    public void openKnot(RegulationKnot knot, String url) {
        ActivityUtils.prepareNavigation(this);
        RegulationKnot ancestorKnot = RegulationRepository.findRootKnot(knot);
        KnotUtil.setHtmlContent(url);
        Postcard postcard = ARouter.getInstance().build("/ui/content_view");
        postcard.withString("PARAMS_ENCODE", "utf-8");
        postcard.withInt("PARAMS_ORI", 1);
        if (null != ancestorKnot) {
            postcard.withSerializable("PARAMS_ANCESTOR_KNOT", ancestorKnot);
        }
        postcard.withSerializable("PARAMS_KNOT", knot);
        postcard.navigation();

    }

    @Override
    public void accept(RecordContract.RecordPresenter presenter) {

    }

    @Override
    public void showLoadError(String error) {

    }

    /**
     * Packs the list into a Bundle under "data" and sends message 100, so the adapter is updated
     * on the handler's thread whatever thread calls this.
     */
    @Override
    public void showRecordList(List<UpdateRecordBean> data) {
        Message msg = handler.obtainMessage(100);
        Bundle bd = new Bundle();
        // The cast throws ClassCastException if the list implementation is not Serializable.
        bd.putSerializable("data", (Serializable) data);
        msg.setData(bd);
        handler.sendMessage(msg);
    }

    /**
     * Same route and extras as openKnot, but with no knot or ancestor knot attached; only the
     * stored HTML url travels.
     */
    @Override
    public void openUrl(String url) {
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

    @Override
    public void goToLogin() {
        UserSession.startLogin(this);
    }


    /**
     * System back finishes with the account_out_left exit animation; the toolbar back button calls
     * finish() without overriding the transition.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.account_out_left);
    }

    /**
     * Order matters: the handler is created before the presenter, and initRecycler creates the
     * adapter before onResume triggers loadRecords, because showRecords dereferences the adapter.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        context = this;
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
        titleView.setText("更新记录");
        recyclerView = (RecyclerView) findViewById(R.id.rv_record);
        presenter = new ArticlePresenter(this);
        initRecycler();
    }


    /**
     * Runs every time the screen returns to the foreground, so the list is reloaded and fully
     * replaced each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadRecords();

    }

    /**
     * Produces one type-37 DataModel per record in input order, which is the type the click
     * listener accepts.
     */
    private List<DataModel> buildItems(List<UpdateRecordBean> records) {
        List<DataModel> models = new ArrayList<DataModel>();
        for (UpdateRecordBean entry : records) {
            DataModel model =
                    new DataModel.Builder().type(37).object(entry).builder();
            models.add(model);
        }

        return models;
    }

    /**
     * Sets up a vertical linear list with the shared DataAdapter, the item click listener and a
     * DividerDecoration built with 10 as its last argument.
     */
    private void initRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_record);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new DataAdapter(context);
        adapter.setClickListener(clickListener);
        recyclerView.setAdapter(adapter);
        RecyclerView.ItemDecoration divider =
                new DividerDecoration(context, LinearLayout.VERTICAL, 10);
        recyclerView.addItemDecoration(divider);

        // Both callbacks post their adapter changes to the RecyclerView's queue instead of
        // applying them at once, because RecyclerView rejects adapter changes made while it is
        // scrolling or computing a layout.
        most = new PageScrollListener(linearLayoutManager, context, recyclerView, true) {
            @Override
            public void onLoadMore(int currentPage, int maxPage) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addLoadingItem();
                    }
                });
            }

            @Override
            public void onScrollEnd(final boolean hasMore) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.removeLoadingItem();
                        if (hasMore) {
                            adapter.addLoadFinishedWithText("没有更多课程");
                        }
                    }
                });

            }
        };
    }

}
