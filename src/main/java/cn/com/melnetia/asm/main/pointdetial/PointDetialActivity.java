/*
 * Fetches the user's points history once in onCreate and fills a DataAdapter with one row per
 * entry. InteractionApi.getPointDetails answers through three ValueCallback2 methods:
 * onResult(Object) carries the list, onResult(String) a message that is shown as a toast followed
 * by the empty row, and onComplete opens the login page. Every callback moves to the UI thread,
 * returns early if the activity has been destroyed, and otherwise closes the progress dialog that
 * loadPoints opened.
 */
package cn.com.melnetia.asm.main.pointdetial;

import android.app.ProgressDialog;
import android.os.Bundle;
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
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.bean.PointBean;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.util.DividerDecoration;
import cn.com.melnetia.asm.main.util.InteractionApi;
import cn.com.melnetia.asm.util.ToastHelper;
import cn.com.melnetia.asm.util.UserSession;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's points history (InteractionApi.getPointDetails), one type-150 row per entry.
 */
@Route(path = "/ui/point_detial")
public class PointDetialActivity extends ThemeActivity {
    private DataAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Set in onDestroy and read by the posted runnables, so a reply that arrives after the screen
     * is gone neither touches the dialog and adapter nor opens the login page.
     */
    private boolean destroyed;

    private void loadPoints() {
        // Skips the dialog while the activity is finishing; the request is sent either way.
        if (!isFinishing()) {
            progressDialog.show();
        }
        InteractionApi.getPointDetails(new ValueCallback2() {
            @Override
            public void onResult(final Object points) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        hideLoading();
                        showPoints((List<PointBean>) points);
                    }
                });
            }

            @Override
            public void onResult(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        hideLoading();
                        ToastHelper.getInstance().showText(PointDetialActivity.this, msg);
                        showPoints(null);
                    }
                });
            }

            @Override
            public void onComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        hideLoading();
                        UserSession.startLogin(PointDetialActivity.this);
                    }
                });
            }
        });
    }

    private void hideLoading() {
        // Dismisses only a visible dialog, so calling this from any callback and again from
        // onDestroy is harmless.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showPoints(List<PointBean> points) {
        List<DataModel> dataModels = new ArrayList<>();
        // A null list and an empty list both fall to the else branch, which shows a single
        // type-1000 row carrying the no-data string.
        if (points != null && points.size() > 0) {
            for (PointBean point : points) {
                dataModels.add(new DataModel.Builder().type(150).object(point).builder());
            }
        } else {
            dataModels.add(new DataModel.Builder().type(1000)
                    .object(getResources().getString(R.string.str_no_datum)).builder());
        }
        adapter.replaceItems(dataModels);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        // Touching outside does not dismiss the dialog; it stays until a callback or onDestroy
        // hides it or the user presses back.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(false);

        RelativeLayout toolbarLayout = (RelativeLayout) findViewById(R.id.layout_update_toolbar);
        setViewBackgroundColor(toolbarLayout, blueColor);
        ((TextView) toolbarLayout.findViewById(R.id.tv_toolbar_title)).setText("积分明细");
        ImageView backView = (ImageView) findViewById(R.id.iv_toolbar_back);
        backView.setImageResource(R.drawable.ic_return);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The more button is made invisible rather than gone, so it keeps its space in the toolbar
        // layout.
        findViewById(R.id.iv_toolbar_more).setVisibility(View.INVISIBLE);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DataAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerDecoration(this, 1, 1));
        // The request starts last, after the adapter and dialog exist, since its callbacks use
        // both.
        loadPoints();
    }

    @Override
    protected void onDestroy() {
        // The flag is set before the dialog is dismissed and before super.onDestroy, so any
        // runnable that runs later sees it and returns.
        destroyed = true;
        hideLoading();
        super.onDestroy();
    }
}
