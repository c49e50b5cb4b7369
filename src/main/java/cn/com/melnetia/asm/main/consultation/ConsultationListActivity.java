/*
 * Lists consultations filtered by tag, section and subject, which are read from the launching
 * intent's extras. On each onResume and onNewIntent, the activity asks the presenter to load
 * consultations with the current filters. Results arrive through showConsultationList and are
 * posted through ActivityHandler as message 100, with the list in a Bundle. The handler then
 * rebuilds the adapter rows. Tapping a row opens the detail route, row actions of type 0 or 1
 * relaunch this route with an updated section or tag, and the confirm button relaunches it with
 * all filters empty.
 */
package cn.com.melnetia.asm.main.consultation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.adapter.DataAdapter;
import cn.com.melnetia.asm.base.ThemeActivity;
import cn.com.melnetia.asm.bean.ConsultationBean;
import cn.com.melnetia.asm.bean.ConsultationBeanPark;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.callback.ClickListener;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.main.util.DividerDecoration;
import cn.com.melnetia.asm.main.util.OnSingleClickListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 留言列表模块
 */

@Route(path = "/ui/regulation_consultation")
public class ConsultationListActivity extends ThemeActivity implements ConsultationListContract.ConsultationListViewContract {

    private Context context;

    private RecyclerView recyclerView;
    private DataAdapter adapter;
    private ConsultationListContract.ListPresenterContract presenter;
    private ProgressDialog progressDialog;

    /**
     * Created in onCreate before any load starts. The handler keeps only a weak reference, so a
     * message that arrives after the activity is gone is ignored.
     */
    private ActivityHandler handler;

    private RelativeLayout toolbarLayout;
    private TextView titleView;
    private TextView newConsultationButton;

    /**
     * The current filters. readIntent overwrites all three, so a missing extra leaves the field
     * null, since getStringExtra returns null when the key is absent.
     */
    String tag = "";
    String sectionId = "";
    String subject = "";
    /**
     * Type 0 takes the section from the consultation at the given position, and type 1 takes the
     * tag from data; other types are ignored. The other filters keep their current values, so a
     * section filter keeps the active tag, and the other way round.
     */
    public ClickListener filterListener = new ClickListener()
    {
        @Override
        public void onClick(int type, int position, Object data)
        {
            if(type == 0){
                DataModel model = (DataModel) adapter.getItems().get(position);
                ConsultationBean bean = (ConsultationBean)model.object;
                // A row without a bean leaves the filters unchanged and does not navigate.
                if(bean == null){
                    return;
                }
                sectionId = bean.section_id;
            }else if(1 == type){
                tag = (String) data;
            }else{
                return;
            }
            ARouter.getInstance().build("/ui/regulation_consultation")
                    .withString("tag", tag)
                    .withString("section_id", sectionId)
                    .withString("subject", subject)
                    .navigation();
        }
    };

    /**
     * Passes message 100 to its activity, if the activity still exists; every other message code
     * is ignored.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<ConsultationListActivity> activityRef;

        private ActivityHandler(ConsultationListActivity activity) {
            this.activityRef = new WeakReference<ConsultationListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ConsultationListActivity activity = activityRef.get();
            if (activity != null) {
                switch(msg.what){
                    case 100:
                        activity.onMessageData(msg);
                        break;
                }

            }
        }
    }

    /**
     * Only consultation rows (type 130, built in buildItems) react to taps. They open the detail
     * route with the bean serialized and manager set to 0. The no-data row (type 1000) does
     * nothing.
     */
    private OnItemClickListener itemListener = new OnItemClickListener()
    {
        @Override
        public void onItemClick(View view, int position)
        {
            final DataModel dataModel = (DataModel) adapter.getItems().get(position);
            switch (dataModel.type)
            {
                case 130:
                    ConsultationBean consultation = (ConsultationBean) dataModel.object;
                    ARouter.getInstance().build("/ui/regulation_consultation_detial")
                            .withSerializable("data", consultation)
                            .withInt("manager", 0)
                            .navigation();
                    break;
            }
        }
    };

    private void onMessageData(Message msg){
        // When the Bundle carries no "data", as with the message from showLoadError, the list is
        // null and refreshList shows the no-data row.
        List<ConsultationBean> consultations = (List<ConsultationBean>)msg.getData().getSerializable("data");
        refreshList(consultations);
    }

    private void refreshList(List<ConsultationBean> consultations)
    {
        // The loading row is removed first, so it never stays above the new rows.
        adapter.removeLoadingItem();

        List<DataModel> items;
        // A null or empty list becomes a single type 1000 row showing str_no_datum.
        if (consultations != null && consultations.size() > 0)
        {
            items = buildItems(consultations);
        }
        else
        {
            items = new ArrayList<>();
            items.add(new DataModel.Builder()
                    .type(1000)
                    .object(context.getResources().getString(R.string.str_no_datum))
                    .builder());
        }
        // The full row set is replaced, so every row is redrawn rather than a changed range.
        adapter.replaceItems(items);
        adapter.notifyDataSetChanged();
    }

    private List<DataModel> buildItems(List<ConsultationBean> consultations)
    {
        List<DataModel> items = new ArrayList<>();
        for (ConsultationBean consultation : consultations)
        {
            items.add(new DataModel.Builder()
                    .type(130)
                    .object(consultation)
                    .builder());
        }

        return items;
    }

    private void initRecyclerView()
    {
        recyclerView = (RecyclerView) findViewById(R.id.rv_consultations);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
        manager.c(1);
        manager.b(0);

        manager.e(1);
        manager.d(1);

        LinearLayoutManager manager2 = new LinearLayoutManager(context);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager2);

        // Taps on rows go to itemListener, and actions inside rows go to filterListener.
        adapter = new DataAdapter(context);
        adapter.setClickListener(itemListener);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new DividerDecoration(context, 1, 1));
        adapter.setItemActionListener(this.filterListener);
    }

    private void initProgressDialog(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        // The dialog cannot be closed by touching outside it; only hideLoading closes it.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void accept(ConsultationListContract.ListPresenterContract p) {
    }

    @Override
    public void showLoadError(final String error){
        // Sends message 100 with an empty Bundle, so the list falls back to the no-data row. The
        // error string does not reach the screen.
        Message msg = handler.obtainMessage(100);
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void showConsultationList(final List<ConsultationBean> consultations) {
        Message msg = handler.obtainMessage(100);
        Bundle bundle = new Bundle();
        // The list must be Serializable at runtime, or this cast throws. Sending it through the
        // handler makes the rows rebuild on the thread that created the handler in onCreate.
        bundle.putSerializable("data", (Serializable) consultations);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void showPark(final ConsultationBeanPark consultationBeanPark) {

    }

    @Override
    public void hideLoading() {
        try{
            // Dismisses only when the dialog is showing; any exception is printed and ignored.
            if(this.progressDialog != null && this.progressDialog.isShowing()){
                this.progressDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void readIntent() {
        Intent intent = getIntent();
        tag = intent.getStringExtra("tag");
        sectionId = intent.getStringExtra("section_id");
        subject = intent.getStringExtra("subject");
    }

    @Override
    public void showLoading() {
        try{
            // Shows only when the dialog is not already showing; any exception is printed and
            // ignored.
            if(this.progressDialog != null && !this.progressDialog.isShowing()){
                this.progressDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        ConsultationListActivity.this.finish();
        // The back key finishes with the account_out_left exit animation. The toolbar back button
        // finishes without it.
        overridePendingTransition(0, R.anim.account_out_left);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_list);
        this.context = this;
        initProgressDialog();
        readIntent();
        this.handler = new ActivityHandler(this);
        toolbarLayout = (RelativeLayout) findViewById(R.id.layout_consultation_toolbar);
        ThemeActivity.setViewBackgroundColor(toolbarLayout, ThemeActivity.blueColor);
        titleView = (TextView) toolbarLayout.findViewById(R.id.tv_toolbar_title);

        ImageView backButton = (ImageView) findViewById(R.id.iv_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsultationListActivity.this.finish();
            }
        });
        backButton.setImageResource(R.drawable.ic_return);

        TextView confirmButton = (TextView) findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ARouter.getInstance().build("/ui/regulation_consultation")
                        .withString("tag", "")
                        .withString("section_id", "")
                        .withString("subject", "")
                        .navigation();
            }
        });
        confirmButton.setTextColor(Color.parseColor("#FFFFFF"));
        confirmButton.setText("全部");
        confirmButton.setVisibility(View.VISIBLE);

        ImageView moreButton = (ImageView) findViewById(R.id.iv_toolbar_more);
        moreButton.setVisibility(View.INVISIBLE);

        titleView.setText("咨询");
        // The presenter receives this activity in its constructor. Loading starts only in
        // onResume, after the handler and the list exist.
        this.presenter = new ConsultationListPresenter(this);

        initRecyclerView();

        newConsultationButton = (TextView) findViewById(R.id.tv_consultation_new);
        newConsultationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/ui/consultation").navigation();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 记得更新intent
        setIntent(intent);
        // Reads the extras of the intent set just above, so the reload uses the new filters.
        readIntent();
        presenter.loadConsultations(null, tag, sectionId, subject);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads with the current filters each time the activity resumes, including the first
        // start after onCreate. The first argument is always null here.
        presenter.loadConsultations(null, tag, sectionId, subject);
    }
}
