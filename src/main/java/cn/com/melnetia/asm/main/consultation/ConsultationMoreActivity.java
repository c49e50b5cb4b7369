/*
 * Shows a paged, filterable list of consultations with a search box, a saved-search history panel
 * and two filter panels, one for sections and one for tags. A search starts in submitSearch or
 * doSearch, which reset paging and send the SEARCH broadcast; SearchReceiver then calls loadPage,
 * the presenter answers through showPark or showConsultationList, and MainHandler applies the
 * result on its looper before refreshList rebuilds the adapter rows. The fields tags, sectionId
 * and subject hold the filter state read by every page load, and consultations accumulates rows
 * across pages. sortType and sortPanelShown drive the filter labels, which are redrawn whenever
 * message 101 is handled. onCreate must build all views and the handler before onResume starts the
 * first search.
 */
package cn.com.melnetia.asm.main.consultation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.adapter.DataAdapter;
import cn.com.melnetia.asm.adapter.PageScrollListener;
import cn.com.melnetia.asm.adapter.SearchHistoryAdapter;
import cn.com.melnetia.asm.base.ThemeActivity;
import cn.com.melnetia.asm.bean.ConsultationBean;
import cn.com.melnetia.asm.bean.ConsultationBeanPark;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.bean.SectionBean;
import cn.com.melnetia.asm.bean.TagBean;
import cn.com.melnetia.asm.callback.ClickListener;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.data.history.SearchBean;
import cn.com.melnetia.asm.database.SearchHistoryHelper;
import cn.com.melnetia.asm.greendao.SectionBeanDao;
import cn.com.melnetia.asm.main.util.DividerDecoration;
import cn.com.melnetia.asm.main.util.InteractionApi;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.util.UserSession;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/ui/regulation_consultation_more")
public class ConsultationMoreActivity extends ThemeActivity implements View.OnClickListener, ConsultationListContract.ConsultationListViewContract {
    private Context context;
    private RecyclerView consultationRecycler;
    private TextView newConsultationText;
    private ImageView newConsultationButton;
    private ConsultationListContract.ListPresenterContract presenter;
    private RelativeLayout sortSectionLayout;
    private TextView sortSectionSelect;
    private GridView sectionGrid;
    private RelativeLayout sortScoreLayout;
    private TextView sortScoreSelect;
    private GridView scoreGrid;
    private EditText searchEdit;
    private RelativeLayout searchBar;
    private RelativeLayout historyMoreLayout;
    private ConsultationChangedReceiver changedReceiver;
    private TextView searchSectionText;
    private RelativeLayout searchTagLayout;
    private TagAdapter tagAdapter;
    private SectionAdapter sectionAdapter;
    /**
     * Names which filter panel is active: "SORT_TYPE_SECTION" for sections, "SORT_TYPE_SCORE" for
     * tags, "SORT_TYPE_EMPTY" for none. refreshFilterLabels compares it ignoring case to choose
     * colors and arrow icons.
     */
    public String sortType = "SORT_TYPE_EMPTY";
    private List<ConsultationBean> consultations = new ArrayList<>();
    /**
     * Becomes true or false only at the end of the show or hide animation, not when it starts, so
     * during the 100 ms animation it still reports the old state.
     */
    public boolean sortPanelShown = false;
    /**
     * Filter values sent with every page request; they start empty, are overwritten by readIntent
     * (null when an extra is missing) and later by the filter panels and the search box.
     */
    String tags = "";
    String sectionId = "";
    String subject = "";
    public ClickListener itemActionListener = new ClickListener() {
        @Override
        public void onClick(int action, int position, Object object) {
        }
    };
    /**
     * Opens the detail screen only for rows of type 130, which buildDataModels creates with a
     * ConsultationBean as the object; the no-data row and loading rows are ignored.
     */
    private OnItemClickListener consultationClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The position indexes the adapter's own item list, so it must match the list set by
            // refreshList, not the consultations field.
            DataModel model = (DataModel)dataAdapter.getItems().get(position);

            if(model.type == 130){
                ConsultationBean bean = (ConsultationBean)model.object;

                ARouter.getInstance().build("/ui/regulation_consultation_detial")
                        .withSerializable("data", bean)
                        .withInt("manager", 0)
                        .navigation();
            }
        }
    };
    /**
     * Created in onCreate, so its messages run on the main looper; presenter results and label
     * refreshes are all routed through it.
     */
    private MainHandler handler;
    private DataAdapter dataAdapter;
    private PageScrollListener scrollListener;
    private TextView searchAction;
    private SearchReceiver searchReceiver;
    private ImageView searchTagIcon;
    /**
     * Replaces the whole list with the given beans via message 100, then records the current
     * search key in the saved history.
     */
    @Override
    public void showConsultationList(List<ConsultationBean> conConsultationBeans) {
        Message message = handler.obtainMessage(100);
        Bundle datas = new Bundle();
        datas.putSerializable("data", (Serializable) conConsultationBeans);
        message.setData(datas);
        handler.sendMessage(message);

        //更新SearchHistory
        SearchHistoryHelper.addSavedSearch(null, searchKey);

        // Tells ConsultationChangedReceiver to reload the saved searches, so the history panel
        // shows the key just added.
        Intent msg = new Intent("cn.com.melnetia.asm.MESSAGE_SEARCH_CONSULTATION_ACTION");
        context.sendBroadcast(msg);
    }

    /**
     * Delivers one page of results via message 102, which appends to the rows already loaded
     * instead of replacing them.
     */
    @Override
    public void showPark(ConsultationBeanPark conConsultationBeanPark) {
        // The park object travels in the message Bundle as a Serializable under "data_park";
        // handleParkResult reads the same key.
        Message message = handler.obtainMessage(102);
        Bundle datas = new Bundle();
        datas.putSerializable("data_park", conConsultationBeanPark);
        message.setData(datas);
        handler.sendMessage(message);

        //更新SearchHistory
        SearchHistoryHelper.addSavedSearch(null, searchKey);

        // Same history reload as after a full list result, so each successful page load refreshes
        // the history panel.
        Intent msg = new Intent("cn.com.melnetia.asm.MESSAGE_SEARCH_CONSULTATION_ACTION");
        context.sendBroadcast(msg);
    }

    @Override
    public void showLoadError(String error) {
        // Error path: sends code 102 with an empty Bundle. handleParkResult then reads a null park
        // and, when no rows are loaded yet, shows the empty list.
        Message message = handler.obtainMessage(102);
        Bundle datas = new Bundle();
        message.setData(datas);
        handler.sendMessage(message);
    }

    @Override
    public void accept(ConsultationListContract.ListPresenterContract conListPresenterContract) {
    }

    /**
     * 读取Intent中的筛选参数
     */
    public void readIntent() {
        // getStringExtra returns null for an absent extra, so any filter missing from the intent
        // becomes null rather than empty; later checks use TextUtils.isEmpty or equals, which
        // accept null.
        final Intent intent = getIntent();

        tags = intent.getStringExtra("tag");
        sectionId = intent.getStringExtra("section_id");
        subject = intent.getStringExtra("subject");
    }

    /**
     * Turns the SEARCH broadcast into a page load, decoupling the code that resets filters from
     * the actual request.
     */
    public class SearchReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if ("cn.com.melnetia.asm.SEARCH".equals(intent.getAction())) {
                // After doSearch has reset the scroll listener this loads from the listener's
                // current page index; the second argument 10 is passed straight to the presenter.
                loadPage(scrollListener.pageIndex, 10);
            }
        }
    }
    /**
     * 缓存用于搜索的EditText的值
     */
    private String searchKey;
    private ProgressDialog progressDialog;

    /**
     * Static so it holds no implicit reference to the activity; the weak reference lets a
     * destroyed activity be collected while messages are still queued.
     */
    private static class MainHandler extends Handler {
        private final WeakReference<ConsultationMoreActivity> activityRef;

        private MainHandler(ConsultationMoreActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ConsultationMoreActivity activity = activityRef.get();

            // If the activity has been collected, the message is dropped silently.
            if (activity != null) {
                // Codes: 100 replaces the list, 101 redraws the filter labels and icons, 102
                // appends a page; any other code is ignored.
                if(msg.what == 100) {
                    activity.handleSearchResult(msg);
                }else if(msg.what == 101) {
                    activity.refreshFilterLabels();
                }else if(msg.what == 102) {
                    activity.handleParkResult(msg);
                }
            }
        }
    }


    private void handleSearchResult(Message msg) {
        // The list arrives as a Serializable and is cast back; a null list here would make addAll
        // throw.
        List<ConsultationBean> datas = (List<ConsultationBean>) msg.getData().getSerializable("data");

        // Clearing first makes this a full replacement, unlike the append in handleParkResult.
        consultations.clear();
        consultations.addAll(datas);

        refreshList();
    }

    private void handleParkResult(Message msg) {
        // A Bundle without the "data_park" key yields null, which is how the error path is
        // recognised below.
        ConsultationBeanPark datas = (ConsultationBeanPark) msg.getData().getSerializable("data_park");

        if(datas != null) {
            // Gives the scroll listener the server total so it can tell when every page is loaded.
            scrollListener.setTotalItemCount(datas.total_num);

            // Appends, so for page two the rows from page one stay; doSearch clears the list
            // before a new search so results of different searches are not mixed.
            for (ConsultationBean item : datas.consultationBeanList) {
                consultations.add(item);
            }
        } else if (consultations.isEmpty()) {
            // A message without a park (as showLoadError sends) for the first page sets the
            // total to 0 and empties the list, so refreshList shows the no-data row. Rows already
            // loaded from earlier pages are kept.
            scrollListener.setTotalItemCount(0);
            consultations.clear();
        }

        refreshList();
    }


    private void  refreshList(){
        // Any loading footer added by onLoadMore is removed before the rows are replaced,
        // otherwise it would stay under the new rows.
        dataAdapter.removeLoadingItem();

        List<DataModel> models = null;

        // With no consultations a single row of type 1000 carrying the no-data string is shown
        // instead of an empty list, so the adapter always ends up with at least one item after
        // this runs.
        if(consultations != null && consultations.size() > 0){
            models = buildDataModels(consultations);
        }else{
            models = new ArrayList<>();
            models.add(new DataModel.Builder()
                    .type(1000)
                    .object(context.getResources().getString(R.string.str_no_datum))
                    .builder());
        }

        dataAdapter.replaceItems(models);
        dataAdapter.notifyDataSetChanged();
    }

    /**
     * Wraps each bean in a type-130 row; the click listener and the adapter rely on that type to
     * cast the object back.
     */
    private List<DataModel> buildDataModels(List<ConsultationBean> consultations) {
        List<DataModel> models = new ArrayList<>();
        for (ConsultationBean consultation: consultations) {
            models.add(new DataModel.Builder()
                    .type(130)
                    .object(consultation)
                    .builder());
        }

        return models;
    }

    /**
     * Reloads saved searches after any change (new search stored, one deleted, all cleared) and
     * shows or hides the extra history controls to match.
     */
    public class ConsultationChangedReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if ("cn.com.melnetia.asm.MESSAGE_SEARCH_CONSULTATION_ACTION".equals(intent.getAction())) {
                searchHistory = SearchHistoryHelper.getSavedSearches(NewArchitectureApplication.getAppContext());
                if(searchHistory != null && searchHistory.size() > 0) {
                    historyAdapter.setKeywords(searchHistory);
                    historyMoreLayout.setVisibility(View.VISIBLE);
                }
                else {
                    // An empty list rather than null is given to the adapter so it can still count
                    // and bind items without a null check.
                    searchHistory = new ArrayList<>();
                    historyAdapter.setKeywords(searchHistory);
                    historyMoreLayout.setVisibility(View.GONE);
                }

                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces the stored intent so readIntent sees the new extras; only the filter fields change
     * here, the list is not reloaded until the next search.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setIntent(intent);

        readIntent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 1002 is the request code passed when opening the new-consultation screen in
            // onNewConsultationClick; on RESULT_OK the list is searched again so a newly added
            // item can appear.
            case 1002:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Exceptions from the search are printed and swallowed so a failure here
                        // does not crash the result callback.
                        try {
                            submitSearch();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_more);
        context = this;

        // Both receivers are registered before any view work, and onDestroy unregisters them.
        registerSearchReceiver();
        registerChangedReceiver();
        initProgressDialog();
        // Filters are read before the views and section list are built, because loadSections and
        // loadTags mark the items that match these values.
        readIntent();

        // Must exist before any path that posts message 101 or a presenter result, such as
        // setSortType or the animation end callbacks.
        handler = new MainHandler(this);

        ImageView back = (ImageView) findViewById(R.id.iv_back);
        // This finish listener is later replaced when initSearchViews sets the activity as the
        // listener for the same view, so back clicks end up in the iv_back case of onClick.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        back.setImageResource(R.drawable.ic_return);

        presenter  = new  ConsultationListPresenter(this);

        newConsultationText = (TextView)findViewById(R.id.tv_consultation_new);
        newConsultationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onNewConsultationClick();
            }
        });

        newConsultationButton = (ImageView)findViewById(R.id.tv_consultation_new2);
        newConsultationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onNewConsultationClick();
            }
        });

        // Order matters: initSearchViews calls resetToolbar, which uses newConsultationButton
        // found above, and the filter adapters must exist before loadSections and loadTags call
        // notifyDataSetChanged from their callbacks.
        initListViews();
        initSearchViews();
        initSortViews();
        initFilterViews();
        loadSections();
        loadTags();
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        // The dialog only appears through showLoading and is dismissed through hideLoading, both
        // called by the presenter.
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void initListViews() {
        consultationRecycler = (RecyclerView)findViewById(R.id.rv_consultations);

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.c(1);
        layoutManager.b(0);
        layoutManager.e(1);
        layoutManager.d(1);

        // The vertical LinearLayoutManager is the one attached to the list and handed to the
        // scroll listener for paging.
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);

        consultationRecycler.setLayoutManager(layoutManager2);
        dataAdapter = new DataAdapter(context);
        dataAdapter.setClickListener(consultationClickListener);
        consultationRecycler.setAdapter(dataAdapter);

        consultationRecycler.addItemDecoration(new DividerDecoration(context, 1, 1));
        dataAdapter.setItemActionListener(itemActionListener);

        // Paging is driven by scrolling: when the listener asks for more, a loading footer is
        // shown and the next page requested; when it reports the end, the footer is replaced by a
        // finished marker once every page has loaded.
        scrollListener = new PageScrollListener(layoutManager2, context, consultationRecycler, false) {
            @Override
            public void onLoadMore(final int page, final int totalItemsCount) {
                // The adapter change is posted so it runs after the current scroll callback rather
                // than while the RecyclerView is dispatching it.
                consultationRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        dataAdapter.addLoadingItem();
                    }
                });

                loadPage(page, totalItemsCount);
            }

            @Override
            public void onScrollEnd(final boolean isAllPageLoadOK) {
                consultationRecycler.post(new Runnable() {
                    @Override
                    public void run() {

                        dataAdapter.removeLoadingItem();

                        if (isAllPageLoadOK) {
                            dataAdapter.addLoadFinished();
                        }
                    }
                });
            }
        };
        consultationRecycler.addOnScrollListener(scrollListener);
    }

    private void loadPage(int page, int totalItemsCount) {
        // The page index is multiplied by ten, e.g. page 2 gives 20, and sent with the current
        // tag, section and subject filters; the first argument is always null here.
        presenter.loadPark(null, page * 10, totalItemsCount , tags, sectionId, subject);
    }

    /**
     * Tapping a saved keyword closes the history panel, fills the box with the keyword and runs
     * the search; an empty keyword does nothing beyond closing the panel.
     */
    private OnItemClickListener historyClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            resetToolbar();

            String keyword = ((SearchBean) historyAdapter.getKeywords().get(position)).keyword;
            if (!TextUtils.isEmpty(keyword)) {
                searchEdit.setText(keyword);
                searchEdit.setSelection(keyword.length());
                submitSearch();
            }
        }
    };

    private ClickListener historyActionListener = new ClickListener() {
        @Override
        public void onClick(int action, int position, Object object) {
            // Only action code 110 is handled: it deletes that keyword from the saved searches and
            // broadcasts so ConsultationChangedReceiver reloads the panel.
            if (action == 110) {
                String keyword = ((SearchBean) historyAdapter.getKeywords().get(position)).keyword;
                if (!TextUtils.isEmpty(keyword)) {
                    SearchHistoryHelper.deleteSavedSearch(NewArchitectureApplication.getAppContext(), keyword);
                    Intent msg = new Intent("cn.com.melnetia.asm.MESSAGE_SEARCH_CONSULTATION_ACTION");
                    context.sendBroadcast(msg);
                }
            }
        }
    };

    private SearchHistoryAdapter historyAdapter;

    private LinearLayout searchHistoryLayout;
    private RecyclerView searchHistoryList;
    private TextView clearAllText;
    private List<SearchBean> searchHistory;
    private ImageView clearButton;
    private ImageView backButton;

    private ImageView searchIcon;
    /**
     * Wires the search bar: the editor search key and the search text view submit, focus opens the
     * history panel, and losing focus closes it.
     */
    private void initSearchViews() {
        searchBar = (RelativeLayout) findViewById(R.id.tags_course_search);

        searchAction = (TextView) findViewById(R.id.tv_toolbar_search);

        searchEdit = (EditText) findViewById(R.id.et_toolbar_edit);
        clearButton = (ImageView) findViewById(R.id.iv_toolbar_clear);
        backButton = (ImageView) findViewById(R.id.iv_back);
        searchIcon = (ImageView) findViewById(R.id.iv_toolbar_search);

        searchAction.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action submits; other editor actions return false so
                // the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch();
                    return true;
                }
                return false;
            }
        });

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    // The keyboard request is posted so it runs after focus has settled on the
                    // view.
                    searchEdit.post(new Runnable() {
                        public void run() {
                            ((InputMethodManager)searchEdit.getContext().getSystemService("input_method")).showSoftInput(searchEdit, 0);
                        }
                    });
                    //光标定位到editext的最后一个字符处
                    searchEdit.setSelection(searchEdit.getText().length());

                    // Gaining focus switches the toolbar into search mode (cancel label, history
                    // visible); losing focus hides the keyboard and calls resetToolbar.
                    activateToolbar();
                }else{
                    ((InputMethodManager)searchEdit.getContext().getSystemService("input_method")).hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

                    resetToolbar();
                }
            }
        });

        // Caps input at 32 characters; the text field and counter arguments are null, so only the
        // length limit and the clear and search icons are updated.
        searchEdit.addTextChangedListener(new SearchTextWatcher(32, null, null));
        searchEdit.setOnClickListener(this);

        searchHistoryLayout = (LinearLayout) findViewById(R.id.rl_search_history);
        // An empty click listener makes the history panel consume taps so they do not reach the
        // list behind it.
        searchHistoryLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {}
        });
        // Starts in the collapsed state; hideKeyboardAndCollapse also refills the box with
        // searchKey, which is still null at this point, so nothing is filled.
        resetToolbar();
        hideKeyboardAndCollapse(searchEdit);

        searchHistoryList = (RecyclerView)findViewById(R.id.rv_search_history);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchHistoryList.setLayoutManager(layoutManager);

        // The history adapter is built here with the stored list; later changes arrive through
        // ConsultationChangedReceiver and activateToolbar.
        searchHistory = SearchHistoryHelper.getSavedSearches(NewArchitectureApplication.getAppContext());
        historyAdapter = new SearchHistoryAdapter(context, searchHistory, historyClickListener, historyActionListener);
        searchHistoryList.setAdapter(historyAdapter);

        clearAllText = (TextView)findViewById(R.id.tv_search_clear_all);
        clearAllText.setOnClickListener(this);

        historyMoreLayout = (RelativeLayout)findViewById(R.id.rl_search_history_more);
    }

    private void initFilterViews() {
        searchSectionLayout = (RelativeLayout)findViewById(R.id.rl_search_section);
        searchSectionText = (TextView)findViewById(R.id.tv_search_section);
        searchSectionIcon = (ImageView)findViewById(R.id.iv_search_section);

        searchTagLayout = (RelativeLayout)findViewById(R.id.rl_search_tag);
        searchTagText = (TextView)findViewById(R.id.tv_search_tag);
        searchTagIcon = (ImageView)findViewById(R.id.iv_search_tag);

        searchSectionLayout.setOnClickListener(this);
        searchTagLayout.setOnClickListener(this);
    }

    /**
     * Redraws both filter headers from sortType and sortPanelShown, then sets their texts from the
     * tags and sectionId filters. Runs through message 101, which is posted after every animation
     * end, filter confirmation and submitted search.
     */
    private void refreshFilterLabels(){
        if(sortType.equalsIgnoreCase("SORT_TYPE_EMPTY")) {
            searchSectionText.setTextColor(this.getResources().getColor(R.color.colorTextItemDesc));
            searchSectionIcon.setImageResource(R.drawable.screen_unselected_down);

            searchTagText.setTextColor(this.getResources().getColor(R.color.colorTextItemDesc));
            searchTagIcon.setImageResource(R.drawable.screen_unselected_down);
            // Choosing no filter also closes an open panel; hideSortPanel posts message 101 again
            // when its animation ends, and that pass finds sortPanelShown false and skips this
            // branch.
            if (sortPanelShown) {
                hideSortPanel();
            }
        }else if(sortType.equalsIgnoreCase("SORT_TYPE_SECTION")) {
           // The active header gets the highlight color and an up arrow while the panel is open or
           // a down arrow when closed; the other header is reset to the plain color and down
           // arrow.
           if (sortPanelShown)
            {
                searchSectionIcon.setImageResource(R.drawable.screen_selected_up);
            }else{
                searchSectionIcon.setImageResource(R.drawable.screen_selected_down);
            }

            searchSectionText.setTextColor(this.getResources().getColor(R.color.colorAssessActionPass));

            searchTagText.setTextColor(this.getResources().getColor(R.color.colorTextItemDesc));

            searchTagIcon.setImageResource(R.drawable.screen_unselected_down);
        }else if(sortType.equalsIgnoreCase("SORT_TYPE_SCORE")) {
            if (sortPanelShown)
            {
                searchTagIcon.setImageResource(R.drawable.screen_selected_up);
            }else{
                searchTagIcon.setImageResource(R.drawable.screen_selected_down);
            }

            searchTagText.setTextColor(this.getResources().getColor(R.color.colorAssessActionPass));

            searchSectionText.setTextColor(this.getResources().getColor(R.color.colorTextItemDesc));

            searchSectionIcon.setImageResource(R.drawable.screen_unselected_down);
        }

        if(!TextUtils.isEmpty(tags)) {
            // Tags are stored with a trailing comma, e.g. selecting A and B gives "A,B,", so the
            // last character is dropped to show "A,B".
            if(tags.endsWith(",")) {
                String tmp = tags.substring(0, tags.length() - 1);

                searchTagText.setText(tmp);
            }else{
                searchTagText.setText(tags);
            }
        }else{
            searchTagText.setText("标签筛选");
        }

        // A section stored for sectionId supplies the label; otherwise the single selected grid
        // item does, where the -1 entry shows the all label, and with no usable selection the
        // default prompt is shown.
        List<SectionBean> list = RegulationRepository.querySections(sectionId);
        if(list.size() > 0) {
            SectionBean bean = list.get(0);

            searchSectionText.setText(bean.name);
        }else{
            SectionBean bean = getSelectedSection();
            if(bean != null && bean.section_id == -1) {
                searchSectionText.setText("全部");
            }else if(bean != null && !TextUtils.isEmpty(bean.name)) {
                searchSectionText.setText(bean.name);
            }else {
                searchSectionText.setText("分类筛选");
            }
        }
    }

    /**
     * Backing lists for the two filter grids; the adapters read these fields on every call, so
     * replacing tagList in loadTags is picked up by the next notifyDataSetChanged.
     */
    List<TagBean> tagList = new ArrayList<TagBean>();
    List<SectionBean> sectionList = new ArrayList<SectionBean>();
    /**
     * Enforces a maximum length on an editable text and toggles the clear button and search icon
     * between empty and non-empty states.
     */
    public class SearchTextWatcher implements TextWatcher
    {
        private int maxLength;
        private int cursor = 0;
        private EditText editText;
        private TextView countView;

        public SearchTextWatcher(int maxLength, EditText editText ,TextView countView)
        {
            setMaxLength(maxLength);
            this.editText = editText;
            this.countView = countView;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Records the index just after the inserted text, e.g. typing 5 characters at index 30
            // gives 35; afterTextChanged trims backward from there.
            this.cursor = (start + count);
        }

        public void afterTextChanged(Editable editable)
        {
            // Deletes the character before the cursor until the text fits. With a limit of 32 and
            // 5 characters pasted after 30, indexes 34, 33 and 32 are removed, keeping the first
            // two pasted characters.
            while (lengthOf(editable) > this.maxLength)
            {
                this.cursor -= 1;
                editable.delete(this.cursor, this.cursor + 1);
            }


            // Both views are null when built from initSearchViews, so this counter branch is
            // skipped there.
            if ((this.editText != null) && (this.countView != null))
            {
                String str = this.editText.getText().toString();

                this.countView.setText("还可以输入 " + String.valueOf(maxLength - str.length()) + "字");
            }

            // Reads the outer activity's clearButton and searchIcon, so this watcher only works
            // after initSearchViews has found them.
            if (lengthOf(editable) == 0)
            {
                clearButton.setVisibility(View.INVISIBLE);
                searchIcon.setImageResource(R.drawable.searchbar_icon_search_default);
            }else{
                clearButton.setVisibility(View.VISIBLE);
                searchIcon.setImageResource(R.drawable.searchbar_icon_search);
            }
        }

        protected int lengthOf(CharSequence paramCharSequence)
        {
            return paramCharSequence.length();
        }

        /**
         * A negative limit is clamped to 0, which makes the loop above delete all text.
         */
        public final void setMaxLength(int paramInt)
        {
            if (paramInt < 0)
            {
                this.maxLength = 0;
                return;
            }
            this.maxLength = paramInt;
        }
    }

    /**
     * Fetches sections of type 0; on success the local store is replaced with the server copy
     * before reading, on failure only the local copy is read. Either way the grid shows a leading
     * entry with section_id -1 followed by the stored sections.
     */
    private void loadSections() {
        InteractionApi.getSectionList(0,  new ValueCallback2() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onResult(Object value) {
                //服务器刷新数据存本地
                List<SectionBean> sectionBeans = (List<SectionBean>)value;
                // Clearing before saving replaces stored sections instead of adding duplicates of
                // them.
                RegulationRepository.clearSections();
                RegulationRepository.saveSections(sectionBeans);

                //读取本地
                List<SectionBean> list = NewArchitectureApplication.getDaoSession().getSectionBeanDao().queryBuilder()
                        .where(SectionBeanDao.Properties.Type.eq(Integer.valueOf(0)))
                        .list();

                //显示本地值
                sectionList.clear();
                // section_id -1 marks the entry that the section confirm button turns into an
                // empty sectionId and the label code shows as all sections.
                sectionList.add(new SectionBean("\u5168\u90e8", -1, 0));
                sectionList.addAll(list);

                // Marks the entry whose id equals the current filter, so a section passed in the
                // intent appears preselected; entries are only set, never cleared here.
                for(SectionBean bean : sectionList) {
                    if(String.valueOf(bean.section_id).equals(sectionId)) {
                        bean.selected = true;
                    }
                }
                sectionAdapter.notifyDataSetChanged();
            }

            // Error path reads whatever sections were saved by an earlier successful fetch, so the
            // grid can still be filled offline.
            @Override
            public void onResult(String errorMessage) {
                //读取本地
                List<SectionBean> list = NewArchitectureApplication.getDaoSession().getSectionBeanDao().queryBuilder()
                        .where(SectionBeanDao.Properties.Type.eq(Integer.valueOf(0)))
                        .list();

                //显示本地值
                sectionList.clear();
                sectionList.add(new SectionBean("\u5168\u90e8", -1, 0));
                sectionList.addAll(list);

                for(SectionBean bean : sectionList) {
                    if(String.valueOf(bean.section_id).equals(sectionId)) {
                        bean.selected = true;
                    }
                }
                sectionAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 加载所有tags
     */
    private void loadTags() {
        // Only a successful fetch refreshes tagList and the grid; the error callback is empty, so
        // on failure the list keeps its previous content, which is empty on first load.
        InteractionApi.getTags(new ValueCallback2() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onResult(Object value) {
                //服务器刷新数据存本地
                List<TagBean> tagBeans = (List<TagBean>)value;
                RegulationRepository.clearTags();
                RegulationRepository.saveTags(tagBeans);

                //读取本地
                tagList = RegulationRepository.queryTags();

                if(!TextUtils.isEmpty(tags)) {
                    // The current filter is split on commas to preselect matching tags ignoring
                    // case; String.split drops the trailing empty piece, so "A,B," gives A and B.
                    String[] tagss = tags.split(",");

                    for(int i = 0; i < tagss.length; i++){
                        String tag = tagss[i];

                        for(TagBean tagBean : tagList) {
                            if(tagBean.tag_name.equalsIgnoreCase(tag)) {
                                tagBean.selected = true;
                            }
                        }
                    }
                }

                //显示本地值
                tagAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResult(String errorMessage) {
            }
        });
    }

    /**
     * Returns the selected section only when exactly one is selected; with none or several
     * selected it returns null, which callers treat as no usable choice.
     */
    private SectionBean getSelectedSection(){
        int length = 0;

        SectionBean bean = null;
        for(SectionBean item : sectionList) {
            if(item.selected) {
                length += 1;

                bean = item;
            }
        }

        if(length == 1) {
            return bean;
        }

        return null;
    }

    /**
     * 启动键盘 并请求焦点
     *
     * @param view
     */
    private void focusSearchBar(final EditText view) {
        // Requests focus, which also fires the focus listener set in initSearchViews, then shows
        // the keyboard and moves the cursor to the end.
        view.requestFocus();
        view.setGravity(8388611);
        view.post(new Runnable() {
            public void run() {
                ((InputMethodManager)view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
            }
        });
        view.setSelection(view.getText().length());

        activateToolbar();
    }

    /**
     * Closes the search mode; clearing focus also fires the focus listener's lost-focus branch.
     */
    private void hideKeyboardAndCollapse(EditText view) {
        view.setGravity(8388611);
        view.clearFocus();
        ((InputMethodManager)view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);

        resetToolbar();
        // Restores the last submitted key, so dismissing the history without submitting puts the
        // previous query back in the box.
        if(!TextUtils.isEmpty(searchKey)) {
            searchEdit.setText(searchKey);
            searchEdit.setSelection(searchKey.length());
        }
    }


    private RelativeLayout searchSectionLayout;
    private ImageView searchSectionIcon;
    private TextView searchTagText;
    /**
     * Builds the filter panel: a ViewAnimator hidden until showSortPanel, containing a tag grid
     * and a section grid, each with its own confirm button.
     */
    private void initSortViews() {
        switcher = (ViewAnimator) findViewById(R.id.switcher);
        switcher.setOnClickListener(this);

        switcher.setVisibility(View.GONE);

        sortScoreLayout = (RelativeLayout) findViewById(R.id.rl_sort_score_impl);
        sortScoreLayout.setVisibility(View.GONE);
        sortScoreSelect = (TextView) findViewById(R.id.tv_sort_score_select);
        sortScoreSelect.setOnClickListener(this);

        scoreGrid = (GridView) findViewById(R.id.gv_score);
        tagAdapter = new TagAdapter(context);
        scoreGrid.setAdapter(tagAdapter);

        scoreGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Tags toggle independently, so any number can be selected; the choice only takes
                // effect when the tag confirm button is clicked.
                TagBean item = tagList.get(position);
                item.selected = !item.selected;

                tagAdapter.notifyDataSetChanged();
            }
        });

        sortSectionLayout = (RelativeLayout) findViewById(R.id.rl_sort_section_impl);
        sortScoreLayout.setVisibility(View.GONE);
        sortSectionSelect = (TextView) findViewById(R.id.tv_sort_section_select);
        sortSectionSelect.setOnClickListener(this);

        sectionGrid = (GridView)findViewById(R.id.gv_section);
        sectionAdapter = new SectionAdapter(context);
        sectionGrid.setAdapter(sectionAdapter);

        sectionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                SectionBean item = sectionList.get(position);
                // Selecting a section deselects all others, keeping at most one selected; clicking
                // the selected one again leaves none selected, and getSelectedSection then returns
                // null.
                item.selected = !item.selected;

                for(SectionBean c:sectionList) {
                    if(c != item) {
                        c.selected = false;
                    }
                }

                sectionAdapter.notifyDataSetChanged();
            }
        });
    }

    private ViewAnimator switcher;

    /**
     * Expands the panel vertically from zero height over 100 ms; the panel is made visible when
     * the animation starts and the flag is set only when it ends.
     */
    private void showSortPanel()
    {
        if(!sortPanelShown) {
            Animation animation2 = new ScaleAnimation(
                    1f, 1f, 0f, 1f);
            animation2.setDuration(100);

            animation2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    switcher.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The label refresh is posted after the flag changes so the arrow icon
                    // reflects the now-open panel.
                    sortPanelShown = true;
                    handler.obtainMessage(101).sendToTarget();
                }
            });

            switcher.startAnimation(animation2);
        }
    }

    private void hideSortPanel()
    {
        // Collapses the panel over 100 ms and hides it only at the end, so it stays visible while
        // shrinking.
        if(sortPanelShown) {
            Animation animation2 = new ScaleAnimation(
                    1f, 1f, 1f, 0f);
            animation2.setDuration(100);

            animation2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    switcher.setVisibility(View.GONE);

                    sortPanelShown = false;
                    handler.obtainMessage(101).sendToTarget();
                }
            });

            switcher.startAnimation(animation2);
        }
    }

    @Override
    public void showLoading() {
        // Show and dismiss are wrapped in try blocks so a dialog call that throws, for example
        // while the window is going away, is printed instead of crashing.
        try {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The first visit finds no rows and starts the initial search; later resumes keep the
        // loaded list because refreshList leaves at least one row.
        if(dataAdapter.getItems() == null ||
                (dataAdapter.getItems() != null && dataAdapter.getItems().size() <=0)) {
            submitSearch();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Receivers are removed before the superclass teardown; each unregister call swallows its
        // own exception.
        unregisterSearchReceiver();
        unregisterChangedReceiver();
        super.onDestroy();
    }

    /**
     * Binds tagList into the tag grid, coloring selected tags with the highlight color and
     * background.
     */
    class TagAdapter extends BaseAdapter
    {
        private Context context;
        private LayoutInflater inflater;
        TagAdapter(Context context){
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return tagList.size();
        }

        /**
         * Returns the position itself rather than a TagBean; click handlers read tagList directly
         * instead.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // Reuses the recycled view and its cached label holder, inflating item_tag only when
            // no view is recycled.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.item_tag, null);

                holder.label = (TextView) convertView.findViewById(R.id.tv_tag_name);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            TagBean item = tagList.get(position);
            holder.label.setText(item.tag_name);

            if(item.selected) {
                holder.label.setTextColor(ConsultationMoreActivity.this.getResources().getColor(R.color.colorAssessActionPass));
                holder.label.setBackgroundResource(R.drawable.tag_bg_selected);
            }else{
                holder.label.setTextColor(ConsultationMoreActivity.this.getResources().getColor(R.color.colorTextItemDesc));
                holder.label.setBackgroundResource(R.drawable.tag_bg_unselect);
            }

            return convertView;
        }

        class Holder
        {
            TextView label;
        }
    }


    /**
     * Same binding as TagAdapter over sectionList, using the section name as the label and the
     * same item layout.
     */
    class SectionAdapter extends BaseAdapter
    {
        private Context context;
        private LayoutInflater inflater;
        SectionAdapter(Context context){
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return sectionList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.item_tag, null);

                holder.label = (TextView) convertView.findViewById(R.id.tv_tag_name);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            SectionBean item = sectionList.get(position);
            holder.label.setText(item.name);

            if(item.selected) {
                holder.label.setTextColor(ConsultationMoreActivity.this.getResources().getColor(R.color.colorAssessActionPass));
                holder.label.setBackgroundResource(R.drawable.tag_bg_selected);
            }else{
                holder.label.setTextColor(ConsultationMoreActivity.this.getResources().getColor(R.color.colorTextItemDesc));
                holder.label.setBackgroundResource(R.drawable.tag_bg_unselect);
            }

            return convertView;
        }

        class Holder
        {
            TextView label;
        }
    }

    /**
     * Single dispatcher for clicks on the back button, both filter headers, the panel overlay,
     * both confirm buttons, the search box, the clear buttons and the search or cancel action.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId)
        {
           case R.id.iv_back:
                // With rows loaded and the history panel open, back closes the panel; otherwise it
                // finishes the activity.
                if(dataAdapter.getItems() != null && dataAdapter.getItems().size() > 0) {
                    if (searchHistoryLayout.getVisibility() == View.VISIBLE) {
                        hideKeyboardAndCollapse(searchEdit);
                        resetToolbar();
                    } else {
                        finish();
                    }
                }else{
                    finish();
                }
                break;
            case R.id.rl_search_section:
                setSortType("SORT_TYPE_SECTION");
                break;
            case R.id.rl_search_tag:
                setSortType("SORT_TYPE_SCORE");
                break;
            case R.id.switcher:
                hideSortPanel();
                break;
            // Joins the selected tag names with a comma after each one and starts a new search.
            // doSearch, unlike search, leaves searchKey unchanged and reads the subject straight
            // from the box.
            case R.id.tv_sort_score_select:
            {
                StringBuffer sb = new StringBuffer();

                for(int i = 0; i < tagList.size(); i++) {
                    if(tagList.get(i).selected) {
                        sb.append(tagList.get(i).tag_name);
                        sb.append(",");
                    }
                }

                tags = sb.toString();

                hideSortPanel();

                handler.obtainMessage(101).sendToTarget();
                doSearch();
                break;
            }
            case R.id.tv_sort_section_select: {
                // An all-sections choice clears the section filter; with none or several selected
                // sectionId keeps its previous value.
                SectionBean bean = getSelectedSection();

                if(bean != null) {
                    if (bean.section_id == -1) {
                        sectionId = "";
                    } else {
                        sectionId = String.valueOf(bean.section_id);
                    }
                }

                hideSortPanel();
                handler.obtainMessage(101).sendToTarget();
                doSearch();
                break;
            }
           // Tapping the box opens search mode even if it already has focus.
           case R.id.et_toolbar_edit:
                focusSearchBar((EditText) v);

                break;
            case R.id.iv_toolbar_clear:
                searchEdit.setText("");
                break;
           // Clears stored history and broadcasts so the panel reloads empty and hides its extra
           // controls.
           case R.id.tv_search_clear_all:
                SearchHistoryHelper.clearSavedSearches(NewArchitectureApplication.getAppContext());
                Intent msg = new Intent("cn.com.melnetia.asm.MESSAGE_SEARCH_CONSULTATION_ACTION");
                context.sendBroadcast(msg);
                break;
            case R.id.tv_toolbar_search:
            {
                // The view's tag, set by resetToolbar and activateToolbar, tells which mode the
                // toolbar is in: in cancel mode it routes through the back button's click handling
                // and then collapses, in search mode it focuses the box.
                if (((String) searchAction.getTag()).equalsIgnoreCase(getResources().getString(R.string.str_cancel)))
                {
                    backButton.performClick();
                    hideKeyboardAndCollapse(searchEdit);

                }else if (((String) searchAction.getTag()).equalsIgnoreCase(getResources().getString(R.string.str_search)))
                {
                    focusSearchBar(searchEdit);
                    break;
                }
            }
        }
    }

    /**
     * Selects which grid the panel shows and opens it; an empty type hides the panel immediately
     * without animation. The labels are refreshed and the keyboard hidden in every case.
     */
    private void setSortType(String type)
    {
        sortType = type;
        if (sortType.equalsIgnoreCase("SORT_TYPE_SECTION")) {
            sortSectionLayout.setVisibility(View.VISIBLE);
            sortScoreLayout.setVisibility(View.GONE);

            showSortPanel();
       } else if (sortType.equalsIgnoreCase("SORT_TYPE_SCORE")) {
            sortSectionLayout.setVisibility(View.GONE);
            sortScoreLayout.setVisibility(View.VISIBLE);

            showSortPanel();

        }else if(sortType.equalsIgnoreCase("SORT_TYPE_EMPTY")){
            sortSectionLayout.setVisibility(View.GONE);
            sortScoreLayout.setVisibility(View.GONE);

            switcher.setVisibility(View.GONE);

            sortPanelShown = false;
        }

        // Posted rather than called so the refresh runs after the current click handling.
        handler.obtainMessage(101).sendToTarget();
        UserSession.hideSoftInput(context,(View)searchEdit);
    }


    /**
     * 搜索
     *
     * @param searchkey
     */
    private void search(String searchkey) {
        // The key is saved so showPark and showConsultationList can store it in history and
        // hideKeyboardAndCollapse can restore it.
        searchKey = searchkey;

        hideSortPanel();

        doSearch();
    }

    private void doSearch()
    {
        // Resetting paging and clearing rows before the request makes the first page of a new
        // search replace the old results instead of appending to them.
        scrollListener.reset();
        consultations.clear();

        // The subject filter always comes from the box at search time, so filter confirmations
        // also use whatever text is typed there.
        subject = searchEdit.getText().toString().trim();

        // The load is triggered indirectly; SearchReceiver must be registered or this search does
        // nothing.
        sendBroadcast(new Intent("cn.com.melnetia.asm.SEARCH"));
    }

    /**
     * 注册SearchReceiver
     */
    public void registerSearchReceiver() {
        // Registered in onCreate and removed in onDestroy, so SEARCH broadcasts are handled only
        // while the activity exists.
        searchReceiver = new SearchReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("cn.com.melnetia.asm.SEARCH");
        registerReceiver(searchReceiver, filter);
    }


    /**
     * 取消注册SearchReceiver
     */
    public void unregisterSearchReceiver() {
        try {
            if (searchReceiver != null) {
                unregisterReceiver(searchReceiver);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 取消注册ConsultationChangedReceiver
     */
    public void unregisterChangedReceiver() {
        try {
            if (changedReceiver != null) {
                unregisterReceiver(changedReceiver);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 注册ConsultationChangedReceiver
     */
    public void registerChangedReceiver() {
        // Listens for the history-changed action that searches, deletions and clear-all all send.
        changedReceiver = new ConsultationChangedReceiver();

        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("cn.com.melnetia.asm.MESSAGE_SEARCH_CONSULTATION_ACTION");
        registerReceiver(changedReceiver, filter);
    }

    /**
     * 新增求教
     */
    private void onNewConsultationClick()
    {
        // Without a token the user is sent to login instead; with one the new-consultation screen
        // opens with request code 1002, handled in onActivityResult.
        if(TextUtils.isEmpty(UserSession.getToken())) {
            UserSession.startLogin(context);
        }else {
            ARouter.getInstance().build("/ui/consultation").navigation(this, 1002);
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the iv_back case: the open history panel is closed first; otherwise the activity
        // finishes with an exit animation.
        if (searchHistoryLayout.getVisibility() == View.VISIBLE) {
            hideKeyboardAndCollapse(searchEdit);
            resetToolbar();
        } else {
            finish();

            overridePendingTransition(0, R.anim.account_out_left);
       }

    }

    /**
     * 提交搜索
     */
    private void submitSearch()
    {
        // Reads the trimmed text, collapses the toolbar and starts the search; the scroll to the
        // top and the label refresh follow.
        UserSession.hideSoftInput(context, (View)searchEdit);

        String search_key = searchEdit.getText().toString().trim();
        resetToolbar();
        search(search_key);

        consultationRecycler.smoothScrollToPosition(0);

        // Redraws the filter headers, since search also hides an open panel.
        handler.obtainMessage(101).sendToTarget();
    }

    /**
     * 重置搜索条
     */
    private void resetToolbar() {
        // The same string is stored as the tag so onClick can tell search mode from cancel mode by
        // comparing it with the resources.
        searchAction.setText(getResources().getString(R.string.str_search));
        searchAction.setTag(getResources().getString(R.string.str_search));

        backButton.setVisibility(View.VISIBLE);
        searchHistoryLayout.setVisibility(View.GONE);

        newConsultationButton.setVisibility(View.VISIBLE);
    }

    /**
     * 激活搜索条
     */
    private void activateToolbar() {
        // Switches to cancel mode: the back button and the new-consultation button are hidden and
        // the history panel is shown, with its extra controls only when saved searches exist.
        searchAction.setText(this.getResources().getString(R.string.str_cancel));
        searchAction.setTag(this.getResources().getString(R.string.str_cancel));

        backButton.setVisibility(View.GONE);

        // With no history the adapter gets a new empty list, so the panel opens empty rather than
        // showing stale keywords.
        if((searchHistory != null && searchHistory.size() > 0)) {
            searchHistoryLayout.setVisibility(View.VISIBLE);
            historyMoreLayout.setVisibility(View.VISIBLE);

            historyAdapter.setKeywords(searchHistory);

        }else{
            searchHistoryLayout.setVisibility(View.VISIBLE);
            historyMoreLayout.setVisibility(View.GONE);

            historyAdapter.setKeywords(new ArrayList());
        }

        historyAdapter.notifyDataSetChanged();

        newConsultationButton.setVisibility(View.GONE);
    }
}
