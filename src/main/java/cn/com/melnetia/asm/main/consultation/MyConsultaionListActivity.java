/*
 * Shows a list of consultations in a RecyclerView and opens a consultation's detail or the new
 * consultation screen through ARouter routes. onResume, and onNewIntent after rereading the intent
 * extras, ask MyConsultationPresenter to load the list with the session token and the tag, section
 * and subject filters. Results come back through the view contract methods, which post a message
 * with what 100 to ActivityHandler. The handler calls handleDataMessage, which turns the list into
 * adapter rows. Adapter row actions can replace the tag and section filters used by the next load.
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
import cn.com.melnetia.asm.main.consultation.ConsultationListContract.ConsultationListViewContract;
import cn.com.melnetia.asm.main.consultation.ConsultationListContract.ListPresenterContract;
import cn.com.melnetia.asm.main.util.DividerDecoration;
import cn.com.melnetia.asm.main.util.OnSingleClickListener;
import cn.com.melnetia.asm.util.UserSession;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/ui/my_consultation")
public class MyConsultaionListActivity extends ThemeActivity implements ConsultationListViewContract {

    private Context context;
    private RecyclerView recyclerView;
    private TextView titleView;
    private RelativeLayout toolbarLayout;
    private DataAdapter adapter;
    private ProgressDialog progressDialog;
    private TextView newConsultationButton;

    private ListPresenterContract presenter;

    /**
     * Created in onCreate before any load starts and bound to the looper of the thread that
     * created it, so adapter changes made from its messages run on that thread.
     */
    private ActivityHandler handler;


    /**
     * Holds the activity only weakly, so a message still queued after the activity is collected is
     * dropped instead of touching it; only what 100 is handled and any other message is ignored.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<MyConsultaionListActivity> activityRef;

        private ActivityHandler(MyConsultaionListActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyConsultaionListActivity activity = this.activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 100:
                        activity.handleDataMessage(msg);
                        break;
                }
            }
        }
    }

    /**
     * Reads the list stored under the data key. Messages sent by showLoadError carry no such key,
     * so the list is null and showConsultations shows the no-data row.
     */
    private void handleDataMessage(Message msg) {
        Bundle data = msg.getData();
        List<ConsultationBean> list = (List<ConsultationBean>) data.getSerializable("data");

        showConsultations(list);
    }


    /**
     * Nothing is stored here; onCreate keeps the presenter returned by the constructor instead.
     */
    @Override
    public void accept(ListPresenterContract presenter) {
    }

    @Override
    public void showPark(ConsultationBeanPark park) {

    }

    /**
     * Hands the list to the handler rather than touching the adapter directly. The cast to
     * Serializable works for the ArrayList that MyConsultationPresenter builds, while a List type
     * that is not Serializable would throw ClassCastException.
     */
    @Override
    public void showConsultationList(List<ConsultationBean> list) {
        Message msg = handler.obtainMessage(100);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable)list);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Uses the same message code with an empty bundle, and the error string is not passed on.
     */
    @Override
    public void showLoadError(String error) {
        Message msg = handler.obtainMessage(100);
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
    

    @Override
    public void showLoading() {
        // Any exception thrown while showing the dialog is printed and swallowed rather than
        // propagated to the presenter callback.
        try {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Finishes with a custom exit animation and no enter animation for the screen underneath.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.account_out_left);
    }

    /**
     * Handles row actions from the adapter: id 0 takes the section_id of the bean at that
     * position, and id 1 takes the passed object as the tag. Both only change the filter fields,
     * which the next onResume load uses; readIntent overwrites them when a new intent arrives.
     */
    public ClickListener adapterClickListener = new ClickListener() {
        @Override
        public void onClick(int id, int position, Object object) {
            if (id == 0) {
                DataModel model = adapter.getItems().get(position);
                ConsultationBean bean = (ConsultationBean) model.object;
                if (bean != null) {
                    sectionId = bean.section_id;
                }
            }
            else if (1 == id) {
                tag = (String) object;
            }
        }
    };

    /**
     * Only rows of type 130, the consultation rows built by buildDataModels, open the detail
     * screen, with the bean under data and manager set to 1; the type 1000 no-data row does
     * nothing.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            DataModel model = adapter.getItems().get(position);
            if (model.type == 130) {
                ConsultationBean bean = (ConsultationBean) model.object;
                ARouter.getInstance().build("/ui/regulation_consultation_detial")
                        .withSerializable("data",bean).withInt("manager", 1).navigation();
            }
        }
    };

    /**
     * These start empty, but readIntent overwrites them with the intent extras, which
     * are null when an extra is absent.
     */
    String tag = "";
    String sectionId = "";
    String subject = "";
    /**
     * Fills the three filters from the current intent, so a caller must call setIntent first if a
     * newer intent should be read.
     */
    public void readIntent() {
        Intent intent = getIntent();
        tag = intent.getStringExtra("tag");
        sectionId = intent.getStringExtra("section_id");
        this.subject = intent.getStringExtra("subject");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_list);

        context = this;

        // The dialog must exist before the first load, because showLoading and hideLoading skip
        // their work while it is null.
        initProgressDialog();

        readIntent();

        // Created before the presenter and before the first onResume load, since
        // showConsultationList and showLoadError dereference it.
        handler = new ActivityHandler(this);
        toolbarLayout = (RelativeLayout) findViewById(R.id.layout_consultation_toolbar);

        setViewBackgroundColor(toolbarLayout, blueColor);
        titleView = (TextView) toolbarLayout.findViewById(R.id.tv_toolbar_title);
        ImageView backView = (ImageView) findViewById(R.id.iv_toolbar_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backView.setImageResource(R.drawable.ic_return);
        ImageView menuView = (ImageView) findViewById(R.id.iv_toolbar_more);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        menuView.setImageResource(R.drawable.icon_share);
        menuView.setVisibility(View.GONE);

        TextView action = (TextView) findViewById(R.id.tv_confirm);
        action.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
            }
        });
        action.setTextColor(Color.parseColor("#FFFFFF"));
        action.setText("全部");

        action.setVisibility(View.GONE);



        titleView.setText("我的咨询");

        // The constructor calls accept on this activity, which is empty, so this field is where
        // the activity keeps the presenter.
        presenter = new MyConsultationPresenter(this);

        // Sets up the adapter that showConsultations and both click listeners read, so it must run
        // before any result arrives.
        initRecyclerView();

        newConsultationButton = (TextView) findViewById(R.id.tv_consultation_new);
        newConsultationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/ui/consultation").navigation();
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_consultations);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.c(1);
        layoutManager.b(0);
        layoutManager.e(1);
        layoutManager.d(1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new DataAdapter(context);
        adapter.setClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new DividerDecoration(context, 1, 1));
        // Routes row actions to adapterClickListener, which updates the filters.
        adapter.setItemActionListener(adapterClickListener);
    }



    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that getIntent, and therefore readIntent, reads its
        // extras before the reload.
        setIntent(intent);
        readIntent();

        // Reloads with the new filters; onResume follows per the Activity lifecycle and loads
        // again.
        String token = UserSession.getToken();
        presenter.loadConsultations(token, tag, sectionId, subject);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity returns to the foreground, so the list refreshes after
        // coming back from the detail or new consultation screen, using the current filter fields.
        String token = UserSession.getToken();
        presenter.loadConsultations(token, tag, sectionId, subject);
    }

    /**
     * Removes the adapter's loading row, then replaces every item. For example, three beans give
     * three type 130 rows, while a null or empty list gives one type 1000 row holding the no-data
     * string.
     */
    private void showConsultations(List<ConsultationBean> list) {
        adapter.removeLoadingItem();

        List<DataModel> items;
        if (list != null && list.size() > 0) {
            items = buildDataModels(list);
        } else {
            items = new ArrayList<>();
            items.add(new DataModel.Builder().type(1000)
                    .object(context.getResources().getString(R.string.str_no_datum))
                    .builder());
        }

        adapter.replaceItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Wraps each bean in a DataModel of type 130, the type itemClickListener checks before opening
     * the detail screen.
     */
    private List<DataModel> buildDataModels(List<ConsultationBean> list) {
        List<DataModel> items = new ArrayList<>();

        for (ConsultationBean bean : list) {
            items.add(new DataModel.Builder().type(130).object(bean).builder());
        }

        return items;
    }
}
