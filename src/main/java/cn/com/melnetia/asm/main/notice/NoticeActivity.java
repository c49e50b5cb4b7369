/*
 * Shows the system notices in a RecyclerView and reloads them every time the activity resumes.
 * loadNotices asks RegulationApi for notices and falls back to the notices stored in
 * RegulationRepository on failure. Either list is put into a Bundle and posted through
 * NoticeHandler, whose handleMessage calls showNotices to replace the adapter items. The handler
 * is created in onCreate, so the adapter is updated on the main thread. Tapping a notice opens its
 * detail page through the /ui/web route, but only for notice types 6, 3 and 4.
 */
package cn.com.melnetia.asm.main.notice;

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

import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.adapter.DataAdapter;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.bean.NoticeBean;
import cn.com.melnetia.asm.base.ThemeActivity;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.main.util.DividerDecoration;
import cn.com.melnetia.asm.main.util.RegulationApi;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.util.Logger;
import cn.com.melnetia.asm.util.UserSession;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/ui/notice_activity")
public class NoticeActivity extends ThemeActivity {
    /**
     * This is the only message code that NoticeHandler acts on.
     */
    public static int MSG_LOAD_NOTICES = 0x0100;

    private TextView titleView;
    private RelativeLayout toolbarLayout;

    private RecyclerView recyclerView;
    private DataAdapter adapter;
    private Context context;
    /**
     * Created in onCreate before any load. sendNotices depends on it being set.
     */
    private NoticeHandler handler;

    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Items are cast to DataModel. Only type 80 items, which showNotices builds around a
            // NoticeBean, react to clicks, so the empty-list placeholder does nothing.
            DataModel model = (DataModel) adapter.getItems().get(position);
            switch (model.type) {
                case 80:
                    NoticeBean notice = (NoticeBean) model.object;
                    openNotice(notice);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The class is static and holds only a weak reference, so a queued message does not keep a
     * finished activity alive. A message that arrives after the activity has been collected is
     * dropped.
     */
    private static class NoticeHandler extends Handler {
        private final WeakReference<NoticeActivity> activityRef;

        private NoticeHandler(NoticeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final NoticeActivity activity = activityRef.get();
            if (activity != null) {
                int msgWhat = msg.what;
                if (msgWhat == MSG_LOAD_NOTICES) {
                    activity.showNotices(msg);
                }
            }
        }
    }

    private void showNotices(Message msg) {
        Bundle b1 = msg.getData();
        // The list is read back under "data", the key sendNotices writes.
        List<NoticeBean> notices = (List<NoticeBean>) b1.getSerializable("data");
        List<DataModel> items = new ArrayList<>();
        // A null or empty list shows a single type 1000 item with placeholder text in place of
        // notices.
        if (notices != null && notices.size() > 0) {

            for (NoticeBean notice : notices) {
                items.add(new DataModel.Builder().type(80).object(notice).builder());
            }
        } else {
            items.add(new DataModel.Builder().type(1000).object("暂无数据").builder());
        }
        // replaceItems swaps the whole list, and a full refresh then redraws it.
        adapter.replaceItems(items);
        adapter.notifyDataSetChanged();
    }

    private void sendNotices(List<NoticeBean> notices) {
        // obtainMessage binds the message to this handler, so sendToTarget delivers it to
        // handleMessage.
        Message msg = handler.obtainMessage(MSG_LOAD_NOTICES);
        Bundle b = new Bundle();
        // Bundle only takes Serializable values, so the list is passed through that cast.
        b.putSerializable("data", (Serializable) notices);
        msg.setData(b);
        msg.sendToTarget();
    }

    private void loadNotices() {
        RegulationApi.getNotices(NewArchitectureApplication.getAppContext(), new ValueCallback2() {

            @Override
            public void onResult(String errorMessage) {
                // On failure the locally stored notices are shown instead, so the screen can still
                // fill without a network result.
                List<NoticeBean> notices = RegulationRepository.queryNotices();
                sendNotices(notices);
            }

            @Override
            public void onResult(Object obj) {
                List<NoticeBean> notices = (List<NoticeBean>) obj;
                sendNotices(notices);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_record);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.c(1);
        layoutManager.b(0);
        layoutManager.e(1);
        layoutManager.d(1);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);


        adapter = new DataAdapter(context);
        adapter.setClickListener(itemClickListener);

        recyclerView.setAdapter(adapter);

        DividerDecoration decoration = new DividerDecoration(context, DividerItemDecoration.VERTICAL, 1);
        recyclerView.addItemDecoration(decoration);
    }

    public void openNotice(NoticeBean notice) {
        // The type is compared ignoring case. Any type other than 6, 3 or 4 leaves url empty, and
        // the method then returns before navigating.
        String type = notice.notice_type;
        String token = UserSession.getToken();
        String url = "";
        String title = "";
        String protol = "get";
        if (notice.notice_type.equalsIgnoreCase("6")
                || notice.notice_type.equalsIgnoreCase("3")
                || notice.notice_type.equalsIgnoreCase("4")) {
            // The detail URL carries the current session token and the notice id.
            url = "https://api.example/hjms/desktop/test.php?do=getNoticeDetail&token=" + token + "&newsid=" + notice.notice_id;

            // the token is masked so it never reaches the log
            Logger.logError("法规汇编_接口调用__", "url : " + url.replace("token=" + token, "token=***"));
            Logger.logError("法规汇编_接口调用__", "protol : " + protol);

        } else if (notice.notice_type.equalsIgnoreCase("1")) {

        }
        // A notice with an empty title is not opened either.
        title = notice.notice_title;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title)) {
            return;
        }
        // The URL and title reach the /ui/web route as the WWW_URL and WWW_TITLE extras.
        ARouter.getInstance().build("/ui/web")
                .withString("WWW_URL", url)
                .withString("WWW_TITLE", title)
                .navigation();
    }


    public void readIntent() {
        getIntent();

    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish, this gives no enter animation and account_out_left as the exit
        // animation.
        overridePendingTransition(0, R.anim.account_out_left);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        context = this;
        // The handler must exist before onResume calls loadNotices, whose results are posted
        // through it.
        handler = new NoticeHandler(this);
        readIntent();
        toolbarLayout = (RelativeLayout) findViewById(R.id.layout_update_toolbar);
        ThemeActivity.setViewBackgroundColor(toolbarLayout, ThemeActivity.blueColor);
        titleView = (TextView) toolbarLayout.findViewById(R.id.tv_toolbar_title);
        ImageView backButton = (ImageView) findViewById(R.id.iv_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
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
        // The more button keeps its layout space but is hidden, and its click handler does
        // nothing.
        moreButton.setVisibility(View.INVISIBLE);

        titleView.setText("系统公告");

        recyclerView = (RecyclerView) findViewById(R.id.rv_record);
        initRecyclerView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Notices reload on every resume, not only the first, so coming back from a notice page
        // fetches the list again.
        loadNotices();
    }
}
