/*
 * Runs a regulation search screen: the user types a keyword or picks one of eight sort rows, and
 * the results appear in a paged list. The chosen keyword, region and id are written into the
 * activity's own launch Intent as extras. New searches and sort changes send a broadcast whose
 * receiver calls searchPage, and searchPage reads those extras back through readIntent before
 * asking SearchPresenter to search; paging calls loadPage directly. Presenter callbacks reach the
 * UI through ResultHandler on the main looper. Each change to the stored search history is
 * followed by a second broadcast that reloads the history list.
 */
package cn.com.melnetia.asm.main.search;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import cn.com.openlibrary.phrase.Phrase;
import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.adapter.DataAdapter;
import cn.com.melnetia.asm.adapter.PageScrollListener;
import cn.com.melnetia.asm.adapter.SearchHistoryAdapter;
import cn.com.melnetia.asm.base.ThemeActivity;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.bean.RegulationSearchResult;
import cn.com.melnetia.asm.callback.ClickListener;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.database.SearchHistoryHelper;
import cn.com.melnetia.asm.data.history.SearchBean;
import cn.com.melnetia.asm.main.util.DividerDecoration;
import cn.com.melnetia.asm.main.util.KnotUtil;
import cn.com.melnetia.asm.main.util.RegulationConstants;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.update.UpdateEvent;
import cn.com.melnetia.asm.util.ActivityStack;
import cn.com.melnetia.asm.util.ActivityUtils;
import cn.com.melnetia.asm.util.ToastHelper;
import cn.com.melnetia.asm.util.UserSession;
import cn.com.melnetia.asm.record.RecyclerWindowService;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.squareup.leakcanary.RefWatcher;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path, so other screens open it through the router; the id,
 * region, catagory and KEYWORD extras it is launched with seed the first search.
 */
@Route(path = "/ui/more_regulation")
public class RegulationMoreActivity extends ThemeActivity implements View.OnClickListener, SearchContract.SearchViewContract {
    /**
     * Main-thread handler that holds the activity only weakly, so queued messages do not keep a
     * finished activity reachable; once the activity has been collected, messages are dropped.
     */
    private static class ResultHandler extends Handler {
        private final WeakReference<RegulationMoreActivity> activityRef;

        private ResultHandler(RegulationMoreActivity activity) {
            activityRef = new WeakReference<RegulationMoreActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            RegulationMoreActivity activity = activityRef.get();
            if (null != activity) {
                // 100 comes from showSearchResults with the list in its data Bundle, 101 asks for
                // a header refresh and 104 (from searchPage and loadPage) asks for a sort-row
                // refresh; any other what value is ignored.
                if (msg.what == 100) {
                    activity.handleResults(msg);
                } else if (msg.what == 101) {
                    activity.updateSortHeader();
                } else if (msg.what == 104) {
                    activity.updateSortItems();
                }
            }
        }
    }

    /**
     * Starts a search when the sort action is broadcast. selectFirstSort through
     * selectSeventhSort, selectDefaultSort, searchKeyword and the delayed post in onCreate all
     * send that action after they update the Intent extras, so the search picks up their new
     * values.
     */
    public class SortChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("cn.com.melnetia.asm.MESSAGE_REGULATION_SORT".equals(action)) {
                // scrollListener.reset() runs before each keyword or sort broadcast, so pageIndex
                // here is the value left by reset; the second argument is a fixed 10, unlike
                // loadPage, which passes the listener's total.
                searchPage(scrollListener.pageIndex, 10);
            }
        }
    }

    /**
     * Reloads the stored history when the history action is broadcast: after a search result
     * arrives, after one entry is deleted and after Clear All.
     */
    public class SearchResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("cn.com.melnetia.asm.MESSAGE_SEARCH_REGULATION_ACTION".equals(action)) {
                //更新本地
                searchHistory = SearchHistoryHelper.getSearches(NewArchitectureApplication.getAppContext());

                if (searchHistory != null && searchHistory.size() > 0) {

                    historyAdapter.setKeywords(searchHistory);
                    searchHistoryMoreLayout.setVisibility(View.VISIBLE);
                } else {
                    // An empty list takes the place of null, so the adapter gets a list and the
                    // 'more' row is hidden.
                    searchHistory = new ArrayList<SearchBean>();
                    historyAdapter.setKeywords(searchHistory);
                    searchHistoryMoreLayout.setVisibility(View.GONE);
                }
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    //分类
    private String region = "SORT_1ST";
    //条理段
    public String id = "";
    //种类
    private String category = "CATAGORY_TYPE_SEARCH";
    //分类视图
    public String sortType = "SORT_TYPE_EMPTY";
    //分类开关
    public boolean sortShown = false;
    //条理段
    private RecyclerView resultRecyclerView;
    /**
     * Holds one type 36 DataModel per result, or a single type 1000 item when a search returns
     * nothing; its click listener acts only on type 36.
     */
    private DataAdapter resultAdapter;
    /**
     * Created in initResultList. Its pageIndex feeds the sort receiver, and reset() is called
     * before each keyword search or sort change.
     */
    private PageScrollListener scrollListener;
    /**
     * Numeric form of region that is passed to the presenter. SORT_DEFAULT and unrecognised values
     * give 0, and SORT_1ST to SORT_7TH give 1 to 7. Only readIntent sets it.
     */
    private int regionIndex = 0;
    /**
     * Keyword from the most recent readIntent call, not the live text of searchEdit. It is the
     * value saved to history and passed to the content viewer, and it stays null when the Intent
     * has no KEYWORD extra.
     */
    private String keyword;
    /**
     * Set to this activity in onCreate before any init method runs, because the result and history
     * lists are built with it.
     */
    private Context context;
    //分类
    private RelativeLayout sortGeneralLayout;
    private TextView sortGeneralText;
    private ImageView sortGeneralIcon;
    //分类展示视图
    private ViewAnimator switcher;
    private RelativeLayout sortPanel;
    private RelativeLayout sortDefaultLayout;
    private View sortDefaultPic;
    private TextView sortDefaultName;
    private RelativeLayout sortFlowLayout;
    private View sortFlowPic;
    private TextView sortFlowName;
    private RelativeLayout sortHammerLayout;
    private View sortHammerPic;
    private TextView sortHammerName;
    private RelativeLayout sortCooperationLayout;
    private View sortCooperationPic;
    private TextView sortCooperationName;
    private RelativeLayout sortLocalLayout;
    private View sortLocalPic;
    private TextView sortLocalName;
    private RelativeLayout sortZhaobiaoLayout;
    private View sortZhaobiaoPic;
    private TextView sortZhaobiaoName;
    private RelativeLayout sortCustomLayout;
    private View sortCustomPic;
    private TextView sortCustomName;
    private RelativeLayout sortSeventhLayout;
    private View sortSeventhPic;
    private TextView sortSeventhName;

    //search layout pop up
    private LinearLayout searchHistoryLayout;
    private RecyclerView searchHistoryRecyclerView;
    private TextView clearAllText;
    private SearchHistoryAdapter historyAdapter;

    /**
     * Shown only when at least one history entry exists.
     */
    private RelativeLayout searchHistoryMoreLayout;
    /**
     * Assigned straight from SearchHistoryHelper, so showCancelState and SearchResultReceiver
     * check it for null before use.
     */
    private List<SearchBean> searchHistory;
    //更新搜索数据
    private SearchResultReceiver searchResultReceiver;
    //搜索布局
    private RelativeLayout searchBarLayout;
    private ImageView backIcon;
    private TextView searchActionText;
    private EditText searchEdit;
    private ImageView clearIcon;
    private ImageView searchIcon;
    /**
     * Assigned at the end of onCreate. The first search reaches it only through the 200 ms delayed
     * broadcast, which runs after onCreate has returned.
     */
    private SearchPresenter presenter;
    /**
     * Shown and hidden by the presenter through showLoading and hideLoading.
     */
    private ProgressDialog progressDialog;

    //广播通知排序(UI更改)
    private SortChangeReceiver sortChangeReceiver;

    /**
     * Built in a field initializer while the activity is constructed on the main thread, so its
     * messages are handled on the main looper whatever thread sends them.
     */
    private ResultHandler handler = new ResultHandler(this);

    /**
     * Opens a tapped result. When a result has need_login == 1 and no token is stored, login
     * starts instead and the result is not opened here.
     */
    private OnItemClickListener resultItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The cast assumes each adapter item is a DataModel; the switch then filters by type,
            // so the no-data item and loading items do nothing.
            DataModel model = (DataModel) resultAdapter.getItems().get(position);
            switch (model.type) {
                case 36: {
                    RegulationSearchResult data = (RegulationSearchResult) model.object;
                    String token = UserSession.getToken();
                    if (data.need_login == 1 && TextUtils.isEmpty(token)) {
                        //login
                        UserSession.startLogin(RegulationMoreActivity.this);
                        return;
                    }
                    // Hands the result to the presenter; this activity's openSearchResult loads
                    // the article by articleId, and showArticle and showHtml open the viewer.
                    presenter.openResult(data);
                }
                break;
            }
        }
    };

    /**
     * Tapping a history entry puts it into searchEdit with the cursor at the end and runs
     * doSearch, as if the user had typed it; an empty keyword is ignored.
     */
    private OnItemClickListener historyItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Closes the history panel first, so the result list is in view when the search
            // starts.
            showSearchState();
            SearchBean item = (SearchBean) historyAdapter.getKeywords().get(position);
            String keyword = item.keyword;
            if (!TextUtils.isEmpty(keyword)) {
                searchEdit.setText(keyword);
                //new cursor
                searchEdit.setSelection(keyword.length());
                doSearch();
            }
        }
    };

    /**
     * Handles the per-row actions of the history list. Only action 110 is handled; any other value
     * does nothing.
     */
    private ClickListener historyActionListener = new ClickListener() {
        @Override
        public void onClick(int action, int position, Object object) {
            if (action == 110) {
                //删除
                SearchBean item = (SearchBean) historyAdapter.getKeywords().get(position);
                String keyword = item.keyword;
                if (!TextUtils.isEmpty(keyword)) {
                    SearchHistoryHelper.deleteSearch(NewArchitectureApplication.getAppContext(), keyword);
                    //更新本地
                    Intent intent = new Intent("cn.com.melnetia.asm.MESSAGE_SEARCH_REGULATION_ACTION");
                    // The list is not edited directly; the broadcast makes SearchResultReceiver
                    // reload it from storage.
                    context.sendBroadcast(intent);
                }
                return;
            }
        }
    };

    /**
     * Triggers SortChangeReceiver, which searches with whatever extras are in the Intent at that
     * moment, so callers write the extras before calling this.
     */
    private void sendSortBroadcast() {
        sendBroadcast(new Intent("cn.com.melnetia.asm.MESSAGE_REGULATION_SORT"));
    }

    //搜索
    private void showSearchState() {
        // Text and tag are set together, because the toolbar click handler picks search or cancel
        // by comparing the tag, not the text.
        searchActionText.setText(getResources().getString(R.string.str_search));
        searchActionText.setTag(getResources().getString(R.string.str_search));
        backIcon.setVisibility(View.VISIBLE);
        searchHistoryLayout.setVisibility(View.GONE);
    }

    //Cancel
    private void showCancelState() {
        // The cancel tag makes the next tap on the action text close the panel; the back icon is
        // hidden while history is open.
        searchActionText.setText(getResources().getString(R.string.str_cancel));
        searchActionText.setTag(getResources().getString(R.string.str_cancel));
        backIcon.setVisibility(View.GONE);

        // The history panel opens in both branches. Only the 'more' row and the adapter contents
        // depend on whether history exists, and a null or empty history gives the adapter an empty
        // list.
        if (searchHistory != null && searchHistory.size() > 0) {
            searchHistoryLayout.setVisibility(View.VISIBLE);
            searchHistoryMoreLayout.setVisibility(View.VISIBLE);

            historyAdapter.setKeywords(searchHistory);
        } else {
            searchHistoryLayout.setVisibility(View.VISIBLE);
            searchHistoryMoreLayout.setVisibility(View.GONE);

            historyAdapter.setKeywords(new ArrayList<SearchBean>());
        }
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Used by paging. Unlike searchPage it does not check for an empty keyword.
     */
    private void loadPage(int pageIndex, int totalCount) {

        // Refreshes id, region, regionIndex and keyword from the Intent, so a page request uses
        // the same filters as the search that started paging.
        readIntent();

        // Asks the handler to repaint the sort rows for the current region; the repaint runs after
        // this method returns.
        handler.obtainMessage(104).sendToTarget();

        // The page index and total come unchanged from PageScrollListener.onLoadMore.
        presenter.search(pageIndex, totalCount, keyword, regionIndex, id);
    }

    /**
     * Runs on the main thread for what 100. The Bundle value is cast back to the list that
     * showSearchResults stored; a null value goes on to showData, which then shows the no-data
     * item.
     */
    private void handleResults(Message msg) {
        Serializable results = msg.getData().getSerializable("data");
        List<RegulationSearchResult> data = (List<RegulationSearchResult>) results;
        showData(data);
    }

    /**
     * Closes the search input. If the field had focus, clearFocus also fires the focus listener
     * set in initSearchBar, which hides the keyboard and shows the search state, so both paths end
     * in the same state.
     */
    private void hideInput(EditText editText) {
        editText.setGravity(Gravity.START);
        editText.clearFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        showSearchState();
        // Puts the last searched keyword back into the box, replacing any text that was typed but
        // not searched. Nothing changes while keyword is null or empty.
        if (!TextUtils.isEmpty(keyword)) {
            searchEdit.setText(keyword);
            searchEdit.setSelection(keyword.length());
        }
    }

    /**
     * Entry point for new searches, called by the sort receiver. It re-reads the Intent and stops
     * before the sort rows or the presenter when there is no keyword. Example: when the activity
     * is opened without a KEYWORD extra, keyword stays null and the delayed broadcast from
     * onCreate searches nothing.
     */
    private void searchPage(int pageIndex, int totalCount) {

        readIntent();

        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        handler.obtainMessage(104).sendToTarget();

        presenter.search(pageIndex, totalCount, keyword, regionIndex, id);
    }

    /**
     * Opens the search input. Focus is requested first, and the keyboard request is posted so it
     * runs on a later pass of the message queue, once the view holds focus. The cursor then moves
     * to the end and showCancelState opens the history panel.
     */
    private void showInput(final EditText editText) {
        editText.requestFocus();
        editText.setGravity(Gravity.START);
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        });
        editText.setSelection(editText.getText().length());

        showCancelState();
    }

    /**
     * Turns a result list into adapter items. The loading footer is removed first, and a null or
     * empty list becomes one type 1000 item carrying the no-data string. The listener's item count
     * is set to the number of models, so an empty result counts as 1. An UpdateEvent is posted on
     * EventBus at the end.
     */
    private void showData(List<RegulationSearchResult> data) {
        List<DataModel> models;
        resultAdapter.removeLoadingItem();

        if (data != null && data.size() > 0) {
            models = toModels(data);
        } else {
            models = new ArrayList<>();
            models.add(new DataModel.Builder()
                    .type(1000)
                    .object(context.getResources().getString(R.string.str_no_datum))
                    .builder());
        }

        resultAdapter.replaceItems(models);
        resultAdapter.notifyDataSetChanged();
        scrollListener.setTotalItemCount(models.size());

        EventBus.getDefault().post(new UpdateEvent(UpdateEvent.UpdateType.UPDATE));
    }

    /**
     * Stores the header mode. SORT_TYPE_GENERAL shows the panel and runs the open animation;
     * SORT_TYPE_EMPTY hides the panel and switcher at once, with no animation. Any other value
     * only changes sortType. The header refresh (101) runs later on the handler.
     */
    private void setSortType(String level) {

        sortType = level;
        if (sortType.equalsIgnoreCase("SORT_TYPE_GENERAL")) {
            sortPanel.setVisibility(View.VISIBLE);
            openSortPanel();
        } else if (sortType.equalsIgnoreCase("SORT_TYPE_EMPTY")) {
            sortPanel.setVisibility(View.GONE);
            switcher.setVisibility(View.GONE);
            sortShown = false;
        }
        handler.obtainMessage(101).sendToTarget();

        UserSession.hideSoftInput(context, searchEdit);
    }

    /**
     * Wraps each result as a type 36 DataModel in list order; the click listener reads the result
     * back from model.object.
     */
    private List<DataModel> toModels(List<RegulationSearchResult> data) {
        List<DataModel> models = new ArrayList<>();

        for (RegulationSearchResult result : data) {
            models.add(new DataModel.Builder()
                    .type(36)
                    .object(result)
                    .builder());
        }
        return models;
    }

    /**
     * Starts a keyword search and keeps the current region. It updates the extras, resets paging
     * and broadcasts, and SortChangeReceiver then runs searchPage, which re-reads the extras. The
     * id extra is left as it was.
     */
    private void searchKeyword(String keyword) {
        closeSortPanel();

        getIntent().putExtra("catagory", "CATAGORY_TYPE_SEARCH");
        getIntent().putExtra("region", region);
        getIntent().putExtra("KEYWORD", keyword);
        scrollListener.reset();

        sendSortBroadcast();
    }

    /**
     * The message text is fixed, and touches outside the dialog do not dismiss it.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Finds the toolbar and history views and wires their listeners. onCreate calls it before
     * readIntent, which may read searchEdit's text.
     */
    private void initSearchBar() {
        searchBarLayout = (RelativeLayout) findViewById(R.id.tags_course_search);
        searchActionText = (TextView) findViewById(R.id.tv_toolbar_search);
        searchEdit = (EditText) findViewById(R.id.et_toolbar_edit);
        ActivityUtils.setCursorDrawable(searchEdit, R.drawable.edit_white_cursor);
        clearIcon = (ImageView) findViewById(R.id.iv_toolbar_clear);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        searchIcon = (ImageView) findViewById(R.id.iv_toolbar_search);

        searchActionText.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);

        // The keyboard's search key runs doSearch; other editor actions are left to default
        // handling.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });

        // Gaining focus does what showInput does (keyboard, cursor at the end, cancel state);
        // losing focus hides the keyboard and returns to the search state.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    searchEdit.post(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(searchEdit, 0);
                        }
                    });
                    searchEdit.setSelection(searchEdit.getText().length());

                    showCancelState();
                } else {

                    InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                    showSearchState();
                }
            }
        });

        // Limits input to 32 characters and switches the clear and search icons; with a null view
        // and hint, the watcher never updates a hint.
        searchEdit.addTextChangedListener(new SearchTextWatcher(32, null, null));
        // A tap on the box goes to onClick, which reopens the input even when the box already has
        // focus.
        searchEdit.setOnClickListener(this);

        searchHistoryLayout = (LinearLayout) findViewById(R.id.rl_search_history);
        // consumes clicks so they do not reach the views below
        searchHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The screen starts in the search state with the keyboard closed; keyword is still null
        // here, so hideInput leaves the text alone.
        showSearchState();

        hideInput(searchEdit);

        searchHistoryRecyclerView = (RecyclerView) findViewById(R.id.rv_search_history);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchHistoryRecyclerView.setLayoutManager(layoutManager);
        // May be null; each reader checks for that before use.
        searchHistory = SearchHistoryHelper.getSearches(NewArchitectureApplication.getAppContext());
        // The adapter gets the tap listener, which runs a search, and the row-action listener,
        // which deletes an entry.
        historyAdapter = new SearchHistoryAdapter(context, searchHistory, historyItemClickListener, historyActionListener);
        searchHistoryRecyclerView.setAdapter(historyAdapter);

        clearAllText = (TextView) findViewById(R.id.tv_search_clear_all);
        clearAllText.setOnClickListener(this);
        searchHistoryMoreLayout = (RelativeLayout) findViewById(R.id.rl_search_history_more);
    }

    //分类
    private void initSortPanel() {
        // The switcher is the animated container of the sort panel; tapping it closes the panel.
        switcher = (ViewAnimator) findViewById(R.id.switcher);
        switcher.setOnClickListener(this);
        switcher.setVisibility(View.GONE);

        // Starts hidden; setSortType and the open and close animations make it visible.
        sortPanel = (RelativeLayout) findViewById(R.id.rl_sort_general_impl);
        sortPanel.setVisibility(View.GONE);

        // Row order here differs from region order: SORT_1ST maps to the hammer row and SORT_2ND
        // to the flow row, in both onClick and updateSortItems.
        sortDefaultLayout = (RelativeLayout) findViewById(R.id.rl_sort_general_impl_default);
        sortDefaultLayout.setOnClickListener(this);

        sortFlowLayout = (RelativeLayout) findViewById(R.id.rl_sort_general_impl_flow);
        sortFlowLayout.setOnClickListener(this);

        sortHammerLayout = (RelativeLayout) findViewById(R.id.rl_sort_genernal_impl_hammer);
        sortHammerLayout.setOnClickListener(this);

        sortCooperationLayout = (RelativeLayout) findViewById(R.id.rl_sort_general_impl_cooperation);
        sortCooperationLayout.setOnClickListener(this);

        sortLocalLayout = (RelativeLayout) findViewById(R.id.rl_sort_local_impl_cooperation);
        sortLocalLayout.setOnClickListener(this);

        sortZhaobiaoLayout = (RelativeLayout) findViewById(R.id.rl_sort_zhaobiao_impl_cooperation);
        sortZhaobiaoLayout.setOnClickListener(this);

        sortCustomLayout = (RelativeLayout) findViewById(R.id.rl_sort_custom_impl_cooperation);
        sortCustomLayout.setOnClickListener(this);

        sortSeventhLayout = (RelativeLayout) findViewById(R.id.rl_sort_7th_impl_cooperation);
        sortSeventhLayout.setOnClickListener(this);

        sortDefaultPic = findViewById(R.id.view_sort_general_impl_default_pic);
        sortDefaultName = (TextView) findViewById(R.id.tv_sort_general_impl_default_name);

        sortFlowPic = findViewById(R.id.view_sort_general_impl_flow_pic);
        sortFlowName = (TextView) findViewById(R.id.tv_sort_general_impl_flow_name);

        sortHammerPic = findViewById(R.id.view_sort_genernal_impl_hammer_pic);
        sortHammerName = (TextView) findViewById(R.id.tv_sort_genernal_impl_hammer_name);

        sortCooperationPic = findViewById(R.id.view_sort_general_impl_cooperation_pic);
        sortCooperationName = (TextView) findViewById(R.id.tv_sort_general_impl_cooperation_name);

        sortLocalPic = findViewById(R.id.view_sort_local_impl_cooperation_pic);
        sortLocalName = (TextView) findViewById(R.id.tv_sort_local_impl_cooperation_name);

        sortZhaobiaoPic = findViewById(R.id.view_sort_zhaobiao_impl_cooperation_pic);
        sortZhaobiaoName = (TextView) findViewById(R.id.tv_sort_zhaobiao_impl_cooperation_name);

        sortCustomPic = findViewById(R.id.view_sort_custom_impl_cooperation_pic);
        sortCustomName = (TextView) findViewById(R.id.tv_sort_custom_impl_cooperation_name);

        sortSeventhPic = findViewById(R.id.view_sort_7th_impl_cooperation_pic);
        sortSeventhName = (TextView) findViewById(R.id.tv_sort_7th_impl_cooperation_name);
    }

    /**
     * Tapping the header row opens the sort panel; updateSortHeader sets its text, colour and
     * arrow.
     */
    private void initSortHeader() {
        sortGeneralLayout = (RelativeLayout) findViewById(R.id.rl_sort_general);
        sortGeneralText = (TextView) findViewById(R.id.tv_sort_general);
        sortGeneralIcon = (ImageView) findViewById(R.id.iv_sort_general);

        sortGeneralLayout.setOnClickListener(this);
    }

    /**
     * Builds the result list. scrollListener is created here, and its callbacks load further pages
     * through loadPage.
     */
    private void initResultList() {
        resultRecyclerView = (RecyclerView) findViewById(R.id.rv_regulation_result);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultRecyclerView.setLayoutManager(layoutManager);
        resultAdapter = new DataAdapter(context);
        resultAdapter.setClickListener(resultItemClickListener);
        resultRecyclerView.setAdapter(resultAdapter);
        resultRecyclerView.addItemDecoration(new DividerDecoration(context, 1, 10));
        scrollListener = new PageScrollListener(layoutManager, context, resultRecyclerView, true) {
            @Override
            public void onLoadMore(int curPage, int total) {

                // The loading footer is added in a posted runnable, so the adapter changes outside
                // the scroll callback, where RecyclerView does not accept data changes.
                resultRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        resultAdapter.addLoadingItem();
                    }
                });

                // Uses loadPage, not searchPage, so a page request goes out even when the keyword
                // is empty.
                loadPage(curPage, total);
            }

            @Override
            public void onScrollEnd(final boolean noMore) {
                // Also posted. The footer is swapped for the end-of-list text only when the
                // listener reports that no more pages exist.
                resultRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        resultAdapter.removeLoadingItem();
                        if (noMore) {
                            resultAdapter.addLoadFinishedWithText("没有更多课程");
                        }
                    }
                });
            }
        };
        resultRecyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Reloads every search parameter from the activity's Intent, which the search and sort methods
     * use as shared storage. A missing region falls back to SORT_DEFAULT and a missing catagory to
     * CATAGORY_TYPE_SEARCH. id is copied as is and may be null.
     */
    private void readIntent() {
        id = getIntent().getStringExtra("id");

        region = getIntent().getStringExtra("region");
        if (TextUtils.isEmpty(region)) {
            region = "SORT_DEFAULT";
        }

        category = getIntent().getStringExtra("catagory");
        if (TextUtils.isEmpty(category)) {
            category = "CATAGORY_TYPE_SEARCH";
        }

        // Matching ignores case, so "sort_3rd" gives regionIndex 3; an unrecognised region gives
        // 0, the same as the default.
        if (region.equalsIgnoreCase("SORT_DEFAULT")) {
            regionIndex = 0;
        } else if (region.equalsIgnoreCase("SORT_1ST")) {
            regionIndex = 1;
        } else if (region.equalsIgnoreCase("SORT_2ND")) {
            regionIndex = 2;
        } else if (region.equalsIgnoreCase("SORT_3RD")) {
            regionIndex = 3;
        } else if (region.equalsIgnoreCase("SORT_4TH")) {
            regionIndex = 4;
        } else if (region.equalsIgnoreCase("SORT_5TH")) {
            regionIndex = 5;
        } else if (region.equalsIgnoreCase("SORT_6TH")) {
            regionIndex = 6;
        } else if (region.equalsIgnoreCase("SORT_7TH")) {
            regionIndex = 7;
        } else {
            regionIndex = 0;
        }

        // An empty KEYWORD extra is replaced by the trimmed text of searchEdit, but a missing
        // extra leaves keyword null, so searchPage skips the search. Example: KEYWORD "" with
        // "fire" typed in the box gives keyword "fire".
        keyword = getIntent().getStringExtra("KEYWORD");
        if (keyword != null && TextUtils.isEmpty(keyword)) {
            keyword = searchEdit.getText().toString().trim();
        }
    }

    /**
     * Runs on the handler for what 104. All eight rows are first reset to a white background, a
     * hidden marker and a grey name, and then the row matching region is highlighted. A known
     * region ends with one highlighted row; an unknown region leaves none highlighted.
     */
    private void updateSortItems() {
        sortDefaultLayout.setBackgroundColor(getResources().getColor(R.color.white));
        sortFlowLayout.setBackgroundColor(getResources().getColor(R.color.white));
        sortHammerLayout.setBackgroundColor(getResources().getColor(R.color.white));
        sortCooperationLayout.setBackgroundColor(getResources().getColor(R.color.white));
        sortLocalLayout.setBackgroundColor(getResources().getColor(R.color.white));
        sortZhaobiaoLayout.setBackgroundColor(getResources().getColor(R.color.white));
        sortCustomLayout.setBackgroundColor(getResources().getColor(R.color.white));
        sortSeventhLayout.setBackgroundColor(getResources().getColor(R.color.white));

        sortDefaultPic.setVisibility(View.INVISIBLE);
        sortFlowPic.setVisibility(View.INVISIBLE);
        sortHammerPic.setVisibility(View.INVISIBLE);
        sortCooperationPic.setVisibility(View.INVISIBLE);
        sortLocalPic.setVisibility(View.INVISIBLE);
        sortZhaobiaoPic.setVisibility(View.INVISIBLE);
        sortCustomPic.setVisibility(View.INVISIBLE);
        sortSeventhPic.setVisibility(View.INVISIBLE);

        sortDefaultName.setTextColor(getResources().getColor(R.color.colorGrey6));
        sortFlowName.setTextColor(getResources().getColor(R.color.colorGrey6));
        sortHammerName.setTextColor(getResources().getColor(R.color.colorGrey6));
        sortCooperationName.setTextColor(getResources().getColor(R.color.colorGrey6));
        sortLocalName.setTextColor(getResources().getColor(R.color.colorGrey6));
        sortZhaobiaoName.setTextColor(getResources().getColor(R.color.colorGrey6));
        sortCustomName.setTextColor(getResources().getColor(R.color.colorGrey6));
        sortSeventhName.setTextColor(getResources().getColor(R.color.colorGrey6));

        if (region.equalsIgnoreCase("SORT_DEFAULT")) {
            sortDefaultLayout.setBackgroundColor(getResources().getColor(R.color.colorSortBg));
            sortDefaultPic.setVisibility(View.VISIBLE);
            sortDefaultName.setTextColor(getResources().getColor(R.color.colorAssessActionPass));
        } else if (region.equalsIgnoreCase("SORT_1ST")) {
            sortHammerLayout.setBackgroundColor(getResources().getColor(R.color.colorSortBg));
            sortHammerPic.setVisibility(View.VISIBLE);
            sortHammerName.setTextColor(getResources().getColor(R.color.colorAssessActionPass));
        } else if (region.equalsIgnoreCase("SORT_2ND")) {
            sortFlowLayout.setBackgroundColor(getResources().getColor(R.color.colorSortBg));
            sortFlowPic.setVisibility(View.VISIBLE);
            sortFlowName.setTextColor(getResources().getColor(R.color.colorAssessActionPass));
        } else if (region.equalsIgnoreCase("SORT_3RD")) {
            sortCooperationLayout.setBackgroundColor(getResources().getColor(R.color.colorSortBg));
            sortCooperationPic.setVisibility(View.VISIBLE);
            sortCooperationName.setTextColor(getResources().getColor(R.color.colorAssessActionPass));
        } else if (region.equalsIgnoreCase("SORT_4TH")) {
            sortLocalLayout.setBackgroundColor(getResources().getColor(R.color.colorSortBg));
            sortLocalPic.setVisibility(View.VISIBLE);
            sortLocalName.setTextColor(getResources().getColor(R.color.colorAssessActionPass));
        } else if (region.equalsIgnoreCase("SORT_5TH")) {
            sortZhaobiaoLayout.setBackgroundColor(getResources().getColor(R.color.colorSortBg));
            sortZhaobiaoPic.setVisibility(View.VISIBLE);
            sortZhaobiaoName.setTextColor(getResources().getColor(R.color.colorAssessActionPass));
        } else if (region.equalsIgnoreCase("SORT_6TH")) {
            sortCustomLayout.setBackgroundColor(getResources().getColor(R.color.colorSortBg));
            sortCustomPic.setVisibility(View.VISIBLE);
            sortCustomName.setTextColor(getResources().getColor(R.color.colorAssessActionPass));
        } else if (region.equalsIgnoreCase("SORT_7TH")) {
            sortSeventhLayout.setBackgroundColor(getResources().getColor(R.color.colorSortBg));
            sortSeventhPic.setVisibility(View.VISIBLE);
            sortSeventhName.setTextColor(getResources().getColor(R.color.colorAssessActionPass));
        }
    }

    /**
     * Runs on the handler for what 101. The arrow and colour follow sortType and sortShown, and
     * the title follows region. In the empty mode an open panel is closed, and that close posts
     * another 101 when its animation ends.
     */
    private void updateSortHeader() {
        if (sortType.equalsIgnoreCase("SORT_TYPE_EMPTY")) {
            sortGeneralText.setTextColor(getResources().getColor(R.color.colorTextItemDesc));
            sortGeneralIcon.setImageResource(R.drawable.screen_unselected_down);

            if (sortShown) {
                closeSortPanel();
            }
        } else if (sortType.equalsIgnoreCase("SORT_TYPE_GENERAL")) {

            // The arrow points up only after the open animation has finished and set sortShown;
            // during the 100 ms animation it still points down.
            if (sortShown) {
                sortGeneralIcon.setImageResource(R.drawable.screen_selected_up);
            } else {
                sortGeneralIcon.setImageResource(R.drawable.screen_selected_down);
            }
            sortGeneralText.setTextColor(getResources().getColor(R.color.colorAssessActionPass));
        }

        // SORT_DEFAULT shows the fixed 'all' title, and SORT_1ST to SORT_7TH use chapterTitles[0]
        // to chapterTitles[6]. An unknown region leaves the previous title in place.
        if (region.equalsIgnoreCase("SORT_DEFAULT")) {
            //全部
            sortGeneralText.setText("全部");
        } else if (region.equalsIgnoreCase("SORT_1ST")) {
            sortGeneralText.setText(RegulationConstants.chapterTitles[0]);
        } else if (region.equalsIgnoreCase("SORT_2ND")) {
            sortGeneralText.setText(RegulationConstants.chapterTitles[1]);
        } else if (region.equalsIgnoreCase("SORT_3RD")) {
            sortGeneralText.setText(RegulationConstants.chapterTitles[2]);
        } else if (region.equalsIgnoreCase("SORT_4TH")) {
            sortGeneralText.setText(RegulationConstants.chapterTitles[3]);
        } else if (region.equalsIgnoreCase("SORT_5TH")) {
            sortGeneralText.setText(RegulationConstants.chapterTitles[4]);
        } else if (region.equalsIgnoreCase("SORT_6TH")) {
            sortGeneralText.setText(RegulationConstants.chapterTitles[5]);
        } else if (region.equalsIgnoreCase("SORT_7TH")) {
            sortGeneralText.setText(RegulationConstants.chapterTitles[6]);
        }
    }

    /**
     * Searches for the trimmed text of searchEdit; an empty box only shows a toast. Otherwise the
     * history panel closes, searchKeyword stores the keyword and broadcasts, the list scrolls back
     * to the top and the header is refreshed.
     */
    private void doSearch() {
        UserSession.hideSoftInput(context, searchEdit);
        // This local shadows the keyword field; the field is updated later, when searchPage calls
        // readIntent.
        String keyword = searchEdit.getText().toString().trim();

        if (TextUtils.isEmpty(keyword)) {
            ToastHelper.getInstance().showText(context, "搜索关键字不能为空");
            return;
        }

        showSearchState();

        searchKeyword(keyword);

        resultRecyclerView.smoothScrollToPosition(0);

        handler.obtainMessage(101).sendToTarget();
    }

    /**
     * Each sort selection follows the same steps: close the panel, store catagory, the region code
     * and an empty id in the Intent, reset paging, then broadcast so that SortChangeReceiver
     * searches again with the kept KEYWORD. Here the region is SORT_1ST, wired to the hammer row.
     */
    private void selectFirstSort() {
        closeSortPanel();

        getIntent().putExtra("catagory", "CATAGORY_TYPE_SEARCH");
        getIntent().putExtra("region", "SORT_1ST");
        getIntent().putExtra("id", "");
        scrollListener.reset();

        sendSortBroadcast();
    }

    /**
     * Like the other sort selections, this one resets the scroll listener.
     */
    private void selectSecondSort() {
        closeSortPanel();

        getIntent().putExtra("region", "SORT_2ND");
        getIntent().putExtra("id", "");
        getIntent().putExtra("catagory", "CATAGORY_TYPE_SEARCH");
        scrollListener.reset();

        sendSortBroadcast();
    }

    /**
     * Same steps as selectFirstSort, storing SORT_4TH; it is wired to the local row.
     */
    private void selectFourthSort() {
        closeSortPanel();

        getIntent().putExtra("catagory", "CATAGORY_TYPE_SEARCH");
        getIntent().putExtra("region", "SORT_4TH");
        getIntent().putExtra("id", "");
        scrollListener.reset();

        sendSortBroadcast();
    }

    /**
     * Same steps, storing SORT_6TH; it is wired to the custom row.
     */
    private void selectSixthSort() {
        closeSortPanel();

        getIntent().putExtra("catagory", "CATAGORY_TYPE_SEARCH");
        getIntent().putExtra("region", "SORT_6TH");
        getIntent().putExtra("id", "");
        scrollListener.reset();

        sendSortBroadcast();
    }

    /**
     * Same steps, storing SORT_7TH; it is wired to the 7th row.
     */
    private void selectSeventhSort() {
        closeSortPanel();

        getIntent().putExtra("catagory", "CATAGORY_TYPE_SEARCH");
        getIntent().putExtra("region", "SORT_7TH");
        getIntent().putExtra("id", "");
        scrollListener.reset();

        sendSortBroadcast();
    }

    /**
     * Same steps, storing SORT_5TH; it is wired to the zhaobiao row.
     */
    private void selectFifthSort() {
        closeSortPanel();

        getIntent().putExtra("catagory", "CATAGORY_TYPE_SEARCH");
        getIntent().putExtra("region", "SORT_5TH");
        getIntent().putExtra("id", "");
        scrollListener.reset();

        sendSortBroadcast();
    }

    /**
     * Same steps, storing SORT_3RD; it is wired to the cooperation row.
     */
    private void selectThirdSort() {
        closeSortPanel();

        getIntent().putExtra("catagory", "CATAGORY_TYPE_SEARCH");
        getIntent().putExtra("region", "SORT_3RD");
        getIntent().putExtra("id", "");
        scrollListener.reset();

        sendSortBroadcast();
    }

    /**
     * Same steps, storing SORT_DEFAULT, which readIntent maps to regionIndex 0 and the header
     * shows as the 'all' title.
     */
    private void selectDefaultSort() {
        closeSortPanel();

        getIntent().putExtra("region", "SORT_DEFAULT");
        getIntent().putExtra("catagory", "CATAGORY_TYPE_SEARCH");
        getIntent().putExtra("id", "");
        scrollListener.reset();

        sendSortBroadcast();
    }

    //打开
    private void openSortPanel() {
        // Opens the panel with a vertical scale from 0 to 1 over 100 ms. sortShown becomes true
        // only when the animation ends, so a second call during the animation starts another one.
        // The end callback posts 101 to flip the header arrow.
        if (!sortShown) {
            ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
            animation.setDuration(100);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The switcher is made visible on the first frame, so the grow animation can
                    // be seen.
                    switcher.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    sortShown = true;
                    handler.obtainMessage(101).sendToTarget();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            switcher.startAnimation(animation);
        }
    }

    //关闭
    private void closeSortPanel() {
        // Reverse of openSortPanel: it scales from 1 to 0 over 100 ms, then hides the switcher,
        // clears sortShown and refreshes the header. It does nothing while the panel is not marked
        // shown, for example while an open animation is still running.
        if (sortShown) {
            ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
            animation.setDuration(100);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    switcher.setVisibility(View.GONE);
                    sortShown = false;
                    handler.obtainMessage(101).sendToTarget();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            switcher.startAnimation(animation);
        }
    }

    /**
     * Skips a null receiver; any exception from unregisterReceiver is printed and swallowed, so
     * onDestroy carries on.
     */
    public void unregisterSearchReceiver() {
        try {
            if (searchResultReceiver != null) {
                unregisterReceiver(searchResultReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onCreate; the field is what unregisterSearchReceiver later uses to unregister.
     */
    public void registerSearchReceiver() {
        searchResultReceiver = new SearchResultReceiver();

        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("cn.com.melnetia.asm.MESSAGE_SEARCH_REGULATION_ACTION");
        registerReceiver(searchResultReceiver, filter);
    }

    /**
     * Called from onCreate; paired with unregisterSortReceiver in onDestroy.
     */
    public void registerSortReceiver() {
        sortChangeReceiver = new SortChangeReceiver();

        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("cn.com.melnetia.asm.MESSAGE_REGULATION_SORT");
        registerReceiver(sortChangeReceiver, filter);
    }

    public void unregisterSortReceiver() {
        try {
            if (sortChangeReceiver != null) {
                unregisterReceiver(sortChangeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back first closes the history panel if it is open; only a press with the panel hidden
     * reaches the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (searchHistoryLayout.getVisibility() == View.VISIBLE) {
            hideInput(searchEdit);
            showSearchState();
            return;
        }
        super.onBackPressed();
    }

    /**
     * One click handler, dispatched by view id, for the toolbar, the sort header, the sort rows,
     * the switcher and Clear All.
     */
    @Override
    public void onClick(View view) {

        // This local id shadows the id field, which holds the Intent's id extra.
        int id = view.getId();
        switch (id) {
            case R.id.et_toolbar_edit:
                showInput((EditText) view);
                break;
            case R.id.iv_back:
                // With items in the list, back first closes an open history panel; with no items,
                // or with the panel closed, it finishes the activity.
                if (resultAdapter.getItems() != null && resultAdapter.getItems().size() > 0) {
                    if (searchHistoryLayout.getVisibility() == View.VISIBLE) {
                        hideInput(searchEdit);
                        showSearchState();
                        return;
                    }
                    finish();
                } else {
                    finish();
                }
                break;
            // Clearing the text fires SearchTextWatcher, which hides the clear icon once the
            // length is 0.
            case R.id.iv_toolbar_clear: {
                //清空编辑框
                searchEdit.setText(R.string.str_empty);
            }
            break;
            case R.id.rl_sort_general_impl_default:
                selectDefaultSort();
                break;
            case R.id.rl_sort_genernal_impl_hammer:
                selectFirstSort();
                break;
            case R.id.rl_sort_general_impl_flow:
                selectSecondSort();
                break;
            case R.id.rl_sort_general_impl_cooperation:
                selectThirdSort();
                break;
            case R.id.rl_sort_local_impl_cooperation:
                selectFourthSort();
                break;
            case R.id.rl_sort_zhaobiao_impl_cooperation:
                selectFifthSort();
                break;
            case R.id.rl_sort_custom_impl_cooperation:
                selectSixthSort();
                break;
            case R.id.rl_sort_7th_impl_cooperation:
                selectSeventhSort();
                break;
            case R.id.switcher:
                closeSortPanel();
                break;
            case R.id.tv_search_clear_all: {
                // Clears stored history, then broadcasts so SearchResultReceiver reloads the list
                // and hides the 'more' row when it comes back empty.
                SearchHistoryHelper.clearSearches(NewArchitectureApplication.getAppContext());
                //更新本地
                Intent intent = new Intent("cn.com.melnetia.asm.MESSAGE_SEARCH_REGULATION_ACTION");
                context.sendBroadcast(intent);
            }
            break;
            case R.id.tv_toolbar_search: {
                // The tag, set from initSearchBar onward by showSearchState and showCancelState,
                // decides the action. For cancel, performClick runs the iv_back branch even though
                // that icon is hidden, which finishes the activity when the list is empty;
                // otherwise the input is closed. For search, the input and history panel open.
                String tag = (String) searchActionText.getTag();
                if (tag.equalsIgnoreCase(getResources().getString(R.string.str_cancel))) {
                    backIcon.performClick();
                    hideInput(searchEdit);
                } else if (tag.equalsIgnoreCase(getResources().getString(R.string.str_search))) {
                    showInput(searchEdit);
                }
            }
            break;
            case R.id.rl_sort_general:
                // Requests the general mode. Tapping the header again while the panel is open
                // leaves it open, because openSortPanel does nothing when sortShown is true.
                setSortType("SORT_TYPE_GENERAL");
                break;
        }
    }

    /**
     * Opens an article in the content viewer. A PDF article (is_pdf "1", case ignored) gets the
     * local path from UserSession.getPdfUrl and its root knot. Any other article first stores the
     * HTML token through KnotUtil, adds the root knot only when one is found, passes an empty PDF
     * value and sends the current keyword.
     */
    @Override
    public void showArticle(RegulationKnot knot, String token) {
        if (!TextUtils.isEmpty(knot.is_pdf) && knot.is_pdf.equalsIgnoreCase("1")) {

            ActivityUtils.prepareNavigation(this);

            RegulationKnot rootKnot = RegulationRepository.findRootKnot(knot);

            String localFilename = UserSession.getPdfUrl(knot.articleId);

            //在文档展示
            ARouter.getInstance().
                    build("/ui/content_view")
                    .withString("PARAMS_ENCODE", "utf-8")
                    .withInt("PARAMS_ORI", 1)
                    .withSerializable("PARAMS_ANCESTOR_KNOT", rootKnot)
                    .withSerializable("PARAMS_KNOT", knot)
                    .withSerializable("PARAMS_PDF", localFilename)
                    .navigation();
        } else {
            ActivityUtils.prepareNavigation(this);

            RegulationKnot rootKnot = RegulationRepository.findRootKnot(knot);

            KnotUtil.setHtmlContent(token);

            Postcard postcard = ARouter.getInstance().
                    build("/ui/content_view");
            postcard.withString("PARAMS_ENCODE", "utf-8");
            postcard.withInt("PARAMS_ORI", 1);
            if (rootKnot != null) {
                postcard.withSerializable("PARAMS_ANCESTOR_KNOT", rootKnot);
            }
            postcard.withSerializable("PARAMS_KNOT", knot);
            postcard.withSerializable("PARAMS_PDF", "");
            postcard.withString("PARAMS_KEYWORD", keyword);
            postcard.navigation();
        }
    }

    /**
     * Second step of opening a result: asks the presenter to load the article by its articleId.
     */
    @Override
    public void openSearchResult(RegulationSearchResult regulationSearchResult) {
        presenter.loadArticle(regulationSearchResult.articleId);
    }

    /**
     * Left empty; onCreate creates the presenter directly instead of receiving it here.
     */
    @Override
    public void accept(SearchContract.SearchPresenterContract presenter) {

    }

    /**
     * Only a message containing the 'cannot be empty' text produces a toast, and that toast shows
     * the fixed keyword message; any other error is dropped.
     */
    @Override
    public void showError(String msg) {
        if (!TextUtils.isEmpty(msg) && msg.contains("不能为空")) {
            ToastHelper.getInstance().showText(context, "搜索关键字不能为空");
        }
    }

    /**
     * Whatever thread the presenter calls this on, the list reaches the UI inside a what 100
     * message that handleResults handles. The list has to be Serializable for the cast and the
     * Bundle, as an ArrayList is. The keyword from the last readIntent is then saved to history.
     */
    @Override
    public void showSearchResults(List<RegulationSearchResult> data) {
        Message msg = handler.obtainMessage(100);
        Bundle bundle = new Bundle();
        Serializable results = (Serializable) data;
        bundle.putSerializable("data", results);
        msg.setData(bundle);
        handler.sendMessage(msg);

        //缓存记录
        SearchHistoryHelper.addSearch(null, keyword);
        //更新本地
        Intent intent = new Intent("cn.com.melnetia.asm.MESSAGE_SEARCH_REGULATION_ACTION");
        // SearchResultReceiver reloads the history list from storage after this broadcast.
        context.sendBroadcast(intent);
    }

    /**
     * Opens HTML content without a knot: stores the token through KnotUtil, then opens the viewer
     * with only the encoding, the PARAMS_ORI value 1 and the current keyword.
     */
    @Override
    public void showHtml(String token) {

        ActivityUtils.prepareNavigation(this);

        KnotUtil.setHtmlContent(token);

        Postcard postcard = ARouter.getInstance().
                build("/ui/content_view");
        postcard.withString("PARAMS_ENCODE", "utf-8");
        postcard.withInt("PARAMS_ORI", 1);
        postcard.withString("PARAMS_KEYWORD", keyword);

        postcard.navigation();
    }

    /**
     * Shows the dialog only when it exists and is not already showing; exceptions from show() are
     * printed and swallowed.
     */
    @Override
    public void showLoading() {
        try {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only a dialog that is showing; exceptions are printed and swallowed.
     */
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
     * Receives UpdateEvents on the main thread between onResume and onPause, including the one
     * showData posts, and ignores them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDownloadThread(UpdateEvent updateEvent) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The setup order matters. context is set first, then the search bar, because readIntent reads
     * searchEdit. After readIntent come the list, the header and the panel, and then setSortType,
     * whose posted 101 runs once onCreate has returned and all views exist. Both receivers are
     * registered before the delayed broadcast, and the presenter is created last.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more_regulation);

        // Paired with the remove call in onDestroy.
        ActivityStack.getInstance().push(this);

        context = this;

        //progress
        initProgressDialog();

        initSearchBar();

        readIntent();

        initResultList();

        initSortHeader();

        initSortPanel();

        //default
        setSortType("SORT_TYPE_EMPTY");

        registerSortReceiver();

        registerSearchReceiver();

        // A search launch gives the box focus and opens the keyboard and the history panel at
        // once.
        if (category.equalsIgnoreCase("CATAGORY_TYPE_SEARCH")) {
            searchEdit.setFocusable(true);
            searchEdit.setFocusableInTouchMode(true);

            showInput(searchEdit);
        } else {

            searchEdit.setFocusable(false);

            searchEdit.setFocusableInTouchMode(true);
        }

        // The first search is posted 200 ms later on the main thread, after onCreate has returned
        // and presenter is assigned; searchPage still does nothing when no keyword is set.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                sendSortBroadcast();
            }
        }, 200);

        presenter = new SearchPresenter(this);
    }


    /**
     * Teardown: hands the activity to LeakCanary's RefWatcher when one is available, unregisters
     * both receivers, stops RecyclerWindowService and removes the activity from ActivityStack.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        RefWatcher refWatcher = NewArchitectureApplication.getRefWatcher(context);
        if (refWatcher != null) {
            refWatcher.watch(this);
        }

        unregisterSortReceiver();

        unregisterSearchReceiver();

        Intent serviceIntent = new Intent(context, RecyclerWindowService.class);
        stopService(serviceIntent);

        ActivityStack.getInstance().remove(this);
    }

    /**
     * EventBus registration lasts only while the activity is resumed; the isRegistered checks stop
     * a double unregister here and a double register in onResume.
     */
    @Override
    protected void onPause() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * Length limiter and icon switcher for searchEdit. onTextChanged records where the latest
     * change ends, and afterTextChanged trims backwards from that point, so the newest characters
     * are the ones removed.
     */
    public class SearchTextWatcher implements TextWatcher {
        /**
         * Upper bound on getLength(s); setMaxLength keeps it at 0 or more.
         */
        private int maxLength;
        /**
         * End index of the most recent change, set by onTextChanged and moved backwards by the
         * trimming loop.
         */
        private int cursor = 0;

        /**
         * Optional pair for the remaining-count hint; the hint is updated only when both are
         * non-null.
         */
        private EditText editText;
        private TextView hintText;

        public SearchTextWatcher(int maxLen, EditText view, TextView hint) {
            setMaxLength(maxLen);
            editText = view;
            hintText = hint;
        }

        /**
         * Counts UTF-16 chars; both the trimming loop and the empty check go through this method,
         * so an override changes both.
         */
        protected int getLength(CharSequence text) {
            return text.length();
        }

        /**
         * Called from the constructor; a negative limit becomes 0, which trims every character
         * typed.
         */
        public final void setMaxLength(int len) {
            maxLength = len < 0 ? 0 : len;
        }

        /**
         * Example with a maximum of 32: pasting 5 characters after 30 sets cursor to 35, and the
         * characters at 34, 33 and 32 are deleted, leaving 32. Each delete re-enters this watcher,
         * and onTextChanged moves cursor to the deletion point, so the nested calls reach the same
         * result.
         */
        @Override
        public void afterTextChanged(Editable s) {
            // drop characters before the cursor until the text fits the limit
            while (getLength(s) > maxLength) {
                cursor--;
                s.delete(cursor, cursor + 1);
            }

            // {max} becomes maxLength minus the current length, so 10 characters against 32 gives
            // 22 left.
            if (editText != null && hintText != null) {
                final String keyword = editText.getText().toString();
                CharSequence sequence = new SpannableStringBuilder("还可以输入 {max}字");
                final CharSequence formattedString = Phrase.from(sequence)
                        .put("max", (maxLength - keyword.length()))
                        .format();
                hintText.setText(formattedString);
            }

            // Empty text hides the clear icon and shows the default search icon; any text shows
            // the clear icon and the active search icon.
            if (getLength(s) == 0) {
                clearIcon.setVisibility(View.INVISIBLE);
                searchIcon.setImageResource(R.drawable.searchbar_icon_search_default);
            } else {
                clearIcon.setVisibility(View.VISIBLE);
                searchIcon.setImageResource(R.drawable.searchbar_icon_search);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * start + count is the index just past the inserted text, so typing one character at index
         * 5 gives 6; a pure deletion gives start.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            cursor = start + count;
        }
    }
}
