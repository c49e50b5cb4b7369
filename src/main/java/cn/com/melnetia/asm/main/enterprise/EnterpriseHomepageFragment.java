/*
 * Shows the enterprise's chapter list and opens a chapter page on tap. HomepagePresenter attaches
 * itself through accept and pushes lists into showKnotList. showKnotList posts them to
 * HomepageLoadHandler, which updates the adapter on the main looper, and also writes them to
 * ACache under "chapters". Each resume and each pull-to-refresh start a refresh through
 * refreshChapters, and becoming visible without loaded data rereads the local copy. Every
 * presenter call here checks for null, since HomepagePresenter.detachView hands in null through
 * accept.
 */
package cn.com.melnetia.asm.main.enterprise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.com.openlibrary.asimplecache.ACache;
import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.adapter.DataAdapter;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.bean.RegulationHomePageBean;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.main.util.DividerDecoration;
import cn.com.melnetia.asm.util.ActivityUtils;
import cn.com.melnetia.asm.util.ToastHelper;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EnterpriseHomepageFragment extends Fragment implements EnterpriseContract.ContractView {
    /**
     * The only message code here; showKnotList posts it and HomepageLoadHandler handles it.
     */
    public static int MSG_LOAD_DATA = 0x100;
    private ProgressDialog progressDialog;
    private HomepageLoadHandler handler;
    private Activity activity;
    private DataAdapter adapter;
    private RecyclerView recyclerView;
    private EnterpriseContract.ContractPresenter presenter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set in onViewCreated; together with dataLoaded it gates the reload in setUserVisibleHint.
     */
    private boolean viewCreated;
    /**
     * Set by showKnotList and cleared on pull-to-refresh.
     */
    private boolean dataLoaded;

    /**
     * Only type 40 rows, which are the home page beans added by updateAdapter, respond. The
     * chapter id and title go out as the route extras "chapterid" and "title".
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            DataModel dataModel = (DataModel) adapter.getItems().get(position);
            if(dataModel.type == 40){
                RegulationHomePageBean homePageBean = (RegulationHomePageBean) dataModel.object;
                String chapterId = homePageBean.getChapterId();
                ActivityUtils.prepareNavigation(activity);
                ARouter.getInstance().build("/ui/enterprise_chapter_page")
                        .withString("chapterid", chapterId)
                        .withString("title", homePageBean.title)
                        .navigation();
            }
        }
    };

    /**
     * The list arrives under "data", as showKnotList puts it; a null list empties the adapter.
     */
    private void onDataMessage(Message message) {
        List<RegulationHomePageBean> datas = (List<RegulationHomePageBean>) message.getData().getSerializable("data");
        updateAdapter(datas);
    }

    /**
     * The swipe spinner is hidden immediately rather than when results arrive. Clearing dataLoaded
     * lets a later visibility change fall back to the local copy if the refresh delivers nothing.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshLayout.setRefreshing(false);
            dataLoaded = false;
            if(presenter != null)
                presenter.refreshChapters();
        }
    };

    /**
     * Each bean becomes a type 40 DataModel, matching the click listener's check. The whole list
     * is replaced, and a null input clears it.
     */
    private void updateAdapter(List<RegulationHomePageBean> datas) {
        List<DataModel> list = new ArrayList<>();
        if(datas != null) {
            for (RegulationHomePageBean regulationHomePage : datas) {
                DataModel dataModel = new DataModel.Builder().type(40).object(regulationHomePage).builder();
                list.add(dataModel);
            }
        }

        adapter.replaceItems(list);
        adapter.notifyDataSetChanged();
    }

    public EnterpriseHomepageFragment() {
    }

    /**
     * The arguments bundle is empty, because the fragment needs no parameters.
     */
    public static EnterpriseHomepageFragment newInstance() {
        Bundle bundle = new Bundle();
        EnterpriseHomepageFragment enterpriseMainFragment = new EnterpriseHomepageFragment();
        enterpriseMainFragment.setArguments(bundle);
        return enterpriseMainFragment;
    }

    /**
     * Built in onViewCreated; while the field is still null, showLoading and hideLoading do
     * nothing.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DataAdapter(activity);
        recyclerView.setAdapter(adapter);
        DividerDecoration dividerDecoration = new DividerDecoration(activity, OrientationHelper.VERTICAL, 1);
        recyclerView.addItemDecoration(dividerDecoration);
        adapter.setClickListener(itemClickListener);
    }

    private void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        refreshLayout.setDistanceToTriggerSync(100);//设置手指在屏幕下拉多少距离会触发下拉刷新
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
    }

    @Override
    public void accept(EnterpriseContract.ContractPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String message) {
        ToastHelper.getInstance().showText(activity, message);
    }

    /**
     * Returns early when the fragment is detached, so neither the list nor the cache is updated.
     * The handler keeps the adapter change on the main looper. The cache is written through the
     * application context, so it does not depend on this activity.
     */
    @Override
    public void showKnotList(List<RegulationHomePageBean> datas) {
        if(!isActive())
            return;

        dataLoaded = true;

        Message message = handler.obtainMessage(MSG_LOAD_DATA);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) datas);
        message.setData(bundle);
        message.sendToTarget();

        //save file to cached
        ACache.get(NewArchitectureApplication.getAppContext()).put("chapters", (Serializable)datas);
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void showLoading() {
        try {
            if(progressDialog != null && !progressDialog.isShowing())
                progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The context must be an Activity. The handler, dialog, adapter and toasts all use this field.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity)context;
    }

    /**
     * onAttach has already run, so HomepageLoadHandler can take the activity's main looper.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new HomepageLoadHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enterprise_homepage, container, false);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        initRefreshLayout();

        this.recyclerView = (RecyclerView) view.findViewById(R.id.rv_homepage);
        initRecyclerView();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Every resume, the first one included, asks for a fresh list through refreshChapters; results
     * replace the list through showKnotList.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(presenter != null)
            presenter.refreshChapters();
    }

    /**
     * No load starts here; loading comes from onResume and the presenter.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;

        initProgressDialog();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Becoming visible with no data and a built view reloads chapters from the local database
        // through presenter.reloadCachedChapters.
        if(isVisibleToUser) {
            if(!dataLoaded && viewCreated) {
                if (presenter != null)
                    presenter.reloadCachedChapters();
            }
        }
    }

    /**
     * It dispatches on the activity's main looper and holds the fragment weakly, so a queued
     * message neither keeps the fragment alive nor reaches it after it is collected.
     */
    static class HomepageLoadHandler extends Handler {
        WeakReference<EnterpriseHomepageFragment> fragmentRef;

        public HomepageLoadHandler(EnterpriseHomepageFragment fragment) {
            super(fragment.activity.getMainLooper());

            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            EnterpriseHomepageFragment fragment = fragmentRef.get();
            if(fragment != null) {
                if (msg.what == MSG_LOAD_DATA) {
                    fragment.onDataMessage(msg);
                }
            }
        }
    }
}
