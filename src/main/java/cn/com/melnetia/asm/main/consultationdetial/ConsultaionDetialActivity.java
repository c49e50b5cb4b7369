/*
 * Shows one consultation passed in the launching intent, loads its details and replies through a
 * ConsultationDetailPresenter on each resume or pull-to-refresh, and rebuilds the reply list when
 * the presenter calls back. Callbacks such as showDetail and showReplyLike update the shared
 * consultationPark and post message 100 to ActivityHandler, which runs refreshReplies to turn that
 * state into DataModel items for DataAdapter. Toolbar popup menus and the bottom reply button lead
 * to edit, delete, close and adopt actions; most of these require a session token and a
 * consultation whose state is "0". A WebView exposing a "mobile" JavaScript bridge caps its own
 * height once a page finishes, and ReplyTouchListener hands vertical drags to the web view inside
 * the first list item.
 */
package cn.com.melnetia.asm.main.consultationdetial;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.openlibrary.asimplecache.ACache;
import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.adapter.DataAdapter;
import cn.com.melnetia.asm.base.ThemeActivity;
import cn.com.melnetia.asm.bean.AccountBean;
import cn.com.melnetia.asm.bean.ConsultationBean;
import cn.com.melnetia.asm.bean.ConsultationPark;
import cn.com.melnetia.asm.bean.ConsultationReplayBean;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.callback.ClickListener;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.main.util.DividerDecoration;
import cn.com.melnetia.asm.main.util.OnSingleClickListener;
import cn.com.melnetia.asm.main.util.RegulationApi;
import cn.com.melnetia.asm.update.UpdateEvent;
import cn.com.melnetia.asm.util.AlertDialogUtils;
import cn.com.melnetia.asm.util.ToastHelper;
import cn.com.melnetia.asm.util.UserSession;
import cn.com.melnetia.asm.viewholder.ConsultationDetailViewHolder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.flexbox.FlexboxLayoutManager;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registered with ARouter under this path; callers pass a ConsultationBean as the "data" extra and
 * an int "manager" extra, both read in readIntentExtras.
 */
@Route(path = "/ui/regulation_consultation_detial")
public class ConsultaionDetialActivity extends ThemeActivity implements
        ConsultationDetailContract.DetailViewContract {

    private static final String TAG = ConsultaionDetialActivity.class.getSimpleName();

    /**
     * Labels for the toolbar "more" menu; moreItemClickListener dispatches by comparing the tapped
     * label text with these exact strings, so a label changed here must also be changed there.
     */
    private static final String[] optionLabels = new String[]{"关闭咨询", "编辑咨询", "删除咨询"};

    private static final Integer[] optionIcons = new Integer[]{R.drawable.icon_add, R.drawable.icon_add, R.drawable.icon_add, R.drawable.icon_add};

    /**
     * Single cancel entry of the menu shown while replyButton is tagged "manager";
     * replyItemClickListener uses it to leave that mode.
     */
    private static final String[] replyLabels = new String[]{"取消"};

    private static final Integer[] replyIcons = new Integer[]{R.drawable.icon_add};

    private Context context;

    private RecyclerView repliesRecycler;
    private DataAdapter replyAdapter;

    private SwipeRefreshLayout refreshLayout;


    private RelativeLayout toolbarLayout;

    private TextView toolbarTitle;

    /**
     * Cleared when the reply menu's cancel entry is chosen, just before the reply list is redrawn.
     */
    public boolean replyMode = false;

    private ImageView moreButton;

    private TextView confirmText;

    private PopupWindow moreMenuPopup;
    private View moreMenuView;
    private ListView moreMenuList;
    private PopupMenuAdapter moreMenuAdapter;

    private PopupWindow replyMenuPopup;
    private View replyMenuView;
    private ListView replyMenuList;
    private PopupMenuAdapter replyMenuAdapter;

    private List<String> optionLabelList;
    private List<Integer> optionIconList;

    private List<String> replyLabelList;
    private List<Integer> replyIconList;

    private RelativeLayout toolsLayout;
    private TextView replyButton;
    private TextView mainTitleText;
    private WebView contentWebView;
    private TextView userText;
    private TextView createTimeText;

    private TextView pointsText;

    private ConsultationDetailContract.DetailPresenterContract presenter;
    /**
     * Bean from the intent; it is passed unchanged to every presenter.loadDetail call, and its
     * state field gates the toolbar and reply buttons.
     */
    private ConsultationBean consultation;

    /**
     * Value of the "manager" extra, 0 when absent; 1 shows the more button for an open
     * consultation, and the value is also passed as the subtype of each regular reply item.
     */
    private int managerMode;
    private Dialog deleteDialog;
    private Dialog adoptDialog;

    /**
     * pageLoaded and skipNextLoad are set by the WebViewClient so that the height script runs only
     * after a finish that was not interrupted by another navigation.
     */
    private boolean pageLoaded;
    private boolean skipNextLoad;

    private JsBridge jsBridge;
    /**
     * Holds the latest post and reply list; showDetail copies into it rather than replacing it, so
     * the reply list object stays the one that the click handlers iterate.
     */
    private ConsultationPark consultationPark = new ConsultationPark();

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_detail);

        // Kept for toasts, dialogs and login launches made from inside anonymous listeners.
        this.context = this;

        initProgressDialog();

        // Must run before the state checks further down, which read consultation and managerMode.
        readIntentExtras();

        // Created here on the main thread, so its messages are handled there; it has to exist
        // before onResume triggers loadDetail, whose callbacks post to it.
        handler = new ActivityHandler(this);

        initMenuData();

        //顶部标题栏
        toolbarLayout = (RelativeLayout) findViewById(R.id.layout_consultation_detial_toolbar);
        ThemeActivity.setViewBackgroundColor(toolbarLayout, ThemeActivity.blueColor);
        toolbarTitle = toolbarLayout.findViewById(R.id.tv_toolbar_title);

        //设置返回按钮的事件
        ImageView backButton = findViewById(R.id.iv_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        backButton.setImageResource(R.drawable.ic_return);
        moreButton = findViewById(R.id.iv_toolbar_more);
        moreButton.setImageResource(R.drawable.icon_more);
        confirmText = findViewById(R.id.tv_confirm);
        confirmText.setText("...");
        confirmText.setTextColor(Color.WHITE);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // State "0" is treated as open; a missing consultation or any other state shows a
                // toast and opens no menu.
                if (consultation == null || TextUtils.isEmpty(consultation.state) ||
                        !consultation.state.equalsIgnoreCase("0")) {
                    ToastHelper.getInstance().showText(context, "已关闭，无法操作");
                    return;
                }
                //查看时展示更多菜单
                if (((String)replyButton.getTag()).equalsIgnoreCase("manager")) {
                    showReplyMenu(moreButton, toolbarLayout);
                } else {
                    showMoreMenu(moreButton, toolbarLayout);
                }
            }
        });
        confirmText.setVisibility(View.GONE);
        toolbarTitle.setText("咨询详情");

        // The presenter receives this view and reports back through showDetail, showReplyLike,
        // showLoading and the other contract methods below.
        presenter = new ConsultationDetailPresenter(this);

        initRecyclerView();

        toolsLayout = (RelativeLayout) findViewById(R.id.rl_consultation_detail_tools);
        replyButton = (TextView) findViewById(R.id.tv_consultation);
        // Starts as "replay" and the reply menu's cancel resets it to that; when it is "manager"
        // the button adopts the selected reply instead of opening the reply screen.
        replyButton.setTag("replay");
        replyButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View view) {
                String sessionId = UserSession.getToken();
                String tag = (String) replyButton.getTag();
                // Takes the first reply with isSelected set, which action 1 of replyActionListener
                // keeps unique; when none is selected selectedReply stays null and showAdoptDialog
                // asks to close without adopting.
                if (!TextUtils.isEmpty(tag) && tag.equalsIgnoreCase("manager")) {
                    ConsultationBean post = consultationPark.mPost;
                    ConsultationReplayBean selectedReply = null;
                    List<ConsultationReplayBean> replyBeans = consultationPark.mConsultationReplayBeans;
                    for (ConsultationReplayBean replayBean : replyBeans) {
                        if (replayBean.isSelected) {
                            selectedReply = replayBean;
                            break;
                        }
                    }

                    showAdoptDialog(sessionId, post, selectedReply);
                } else {
                    // Replying needs an open consultation and a login token, then opens the reply
                    // screen with the consultation and type 0.
                    if (consultation == null || TextUtils.isEmpty(consultation.state) ||
                            !consultation.state.equalsIgnoreCase("0")) {
                        ToastHelper.getInstance().showText(context, "无法操作");
                        return;
                    }
                    if (TextUtils.isEmpty(sessionId)) {
                        UserSession.startLogin(context);
                        return;
                    }
                    ARouter.getInstance().build("/ui/regulation_consultation_replay")
                            .withSerializable("data", consultation)
                            .withInt("type", 0).navigation();
                }

            }
        });

        // Initial layout: a closed or missing consultation hides the more button and the bottom
        // tools and restyles the reply button as closed; an open one shows the more button only
        // when managerMode is 1.
        if (consultation == null || TextUtils.isEmpty(consultation.state) ||
                !consultation.state.equalsIgnoreCase("0")) {
            moreButton.setVisibility(View.GONE);
            toolsLayout.setVisibility(View.GONE);
            toolsLayout.setBackgroundColor(Color.parseColor("#aa5555"));
            replyButton.setBackgroundColor(Color.parseColor("#aa5555"));
            replyButton.setText("已关闭");
            replyButton.setCompoundDrawables(null, null, null, null);
        } else {
            if (managerMode == 1) {
                moreButton.setVisibility(View.VISIBLE);
                if (consultation == null || TextUtils.isEmpty(consultation.state) ||
                        !consultation.state.equalsIgnoreCase("0")) {
                    moreButton.setVisibility(View.GONE);
                    toolsLayout.setVisibility(View.GONE);
                }
            } else {
                moreButton.setVisibility(View.GONE);
            }
        }


        initWebView();
        RegulationApi.loadAccount(null);
    }

    /**
     * Confirms before presenter.closeConsultation. Without a token it starts login; without a
     * cached "account" AccountBean it returns and shows nothing. A null post throws inside the try
     * when post.score is read, so the exception is only printed and no dialog appears. A non-null
     * selectedReply sends its id as the adopted reply, otherwise an empty id is sent with the
     * close-only wording.
     */
    private void showAdoptDialog(final String sessionId, final ConsultationBean post, final ConsultationReplayBean selectedReply) {

        try {
            if (TextUtils.isEmpty(sessionId)) {
                UserSession.startLogin(context);
                return;
            }
            // Built as text, so a reply id of 42 becomes "42"; it stays empty when no reply was
            // chosen, which selects the second dialog below.
            String replayId = "";
            if (selectedReply != null) {
                replayId += ""+selectedReply.id;
            }
            if (TextUtils.isEmpty(sessionId)) {
                UserSession.startLogin(this);
                return;
            }

            ACache acache = ACache.get(NewArchitectureApplication.getAppContext());
            AccountBean accountBean = (AccountBean) acache.getAsObject("account");
            if (accountBean == null) {
                return;
            }
            String messageSpecified = String.format("您的账号有%1$s积分，当前操作需要%2$s积分，是否关闭？", accountBean.points, post.score);

            // Final copy so the anonymous click listeners can capture it.
            final String repId = replayId;
            if (!TextUtils.isEmpty(repId))
                adoptDialog = AlertDialogUtils.showDialog(context, null, R.drawable.popup_icon_hint,
                        "是否采纳该回复，采纳后将进行积分结算？", "确定", getString(R.string.str_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                adoptDialog.dismiss();
                                presenter.closeConsultation(sessionId, "" + post.id, repId);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                adoptDialog.dismiss();
                            }
                        }, true);
            else {
                adoptDialog = AlertDialogUtils.showDialog(context, null, R.drawable.popup_icon_hint,
                        "没有采纳任何回复，是否关闭？", "确定", getString(R.string.str_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                adoptDialog.dismiss();
                                presenter.closeConsultation(sessionId, "" + post.id, repId);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                adoptDialog.dismiss();
                            }
                        }, true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the first reply whose is_first equals "1" ignoring case, or null when the park or
     * its reply list is missing or empty or no reply matches; refreshReplies shows this reply
     * together with the post header.
     */
    private ConsultationReplayBean findFirstReply(ConsultationPark treeDataSource) {

        ConsultationReplayBean firstReply = null;

        if (treeDataSource != null && treeDataSource.mConsultationReplayBeans != null &&
                treeDataSource.mConsultationReplayBeans.size() > 0) {

            for (ConsultationReplayBean pTemp : treeDataSource.mConsultationReplayBeans) {

                if (!TextUtils.isEmpty(pTemp.is_first) && pTemp.is_first
                        .equalsIgnoreCase("1")) {
                    firstReply = pTemp;
                    break;
                }
            }
        }

        return firstReply;
    }


    /**
     * Reloads each time the activity comes back to the front, for example after the reply or edit
     * screen opened from here finishes, so new data appears; presenter exceptions are printed and
     * swallowed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            presenter.loadDetail(consultation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * DataAdapter calls this with an action code and an adapter position; the model argument is
     * ignored and the reply is looked up by position in the adapter's items instead.
     */
    public ClickListener replyActionListener = new ClickListener() {

        @Override
        public void onClick(int action, int position, Object model) {
            switch (action) {
                // Marks exactly one reply as selected by matching ids and clears all others, so
                // the manager-mode button finds a single selection.
                case 1: // select reply
                    ConsultationReplayBean replyBean = (ConsultationReplayBean) replyAdapter.getItems().get(position).object;
                    List<ConsultationReplayBean> replyBeans = consultationPark.mConsultationReplayBeans;
                    for (ConsultationReplayBean pTemp : replyBeans) {
                        if (replyBean.id.equals(pTemp.id)) {
                            pTemp.isSelected = true;
                        } else {
                            pTemp.isSelected = false;
                        }
                    }
                    replyAdapter.notifyDataSetChanged();
                    break;
                // The presenter receives state 1 or 2 with a fixed final argument of 3 and reports
                // the result through showReplyLike; notifyItemChanged here only redraws the row
                // before that answer arrives.
                case 2: // rate reply with state 1
                    replyBean = (ConsultationReplayBean) replyAdapter.getItems().get(position).object;
                    String sessionId = UserSession.getToken();
                    if (TextUtils.isEmpty(sessionId)) {
                        UserSession.startLogin(context);
                        return;
                    }
                    presenter.likeReply(replyBean, sessionId, 1, replyBean.id, 3);
                    replyAdapter.notifyItemChanged(position);
                    break;
                case 3: // rate reply with state 2
                    replyBean = (ConsultationReplayBean) replyAdapter.getItems().get(position).object;
                    sessionId = UserSession.getToken();
                    if (TextUtils.isEmpty(sessionId)) {
                        UserSession.startLogin(context);
                        return;
                    }
                    presenter.likeReply(replyBean, sessionId, 2, replyBean.id, 3);
                    replyAdapter.notifyItemChanged(position);
                    break;
                // Runs the same confirmation as the manager-mode reply button, but with the tapped
                // reply as the one to adopt.
                case 4: // adopt reply
                    replyBean = (ConsultationReplayBean) replyAdapter.getItems().get(position).object;
                    sessionId = UserSession.getToken();
                    if (TextUtils.isEmpty(sessionId)) {
                        UserSession.startLogin(context);
                        return;
                    }
                    ConsultationBean post = consultationPark.mPost;
                    showAdoptDialog(sessionId, post, replyBean);
                    break;
            }
        }
    };

    /**
     * The swipe spinner is stopped at once; loading progress is shown through showLoading and
     * hideLoading instead.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshLayout.setRefreshing(false);
            try {
                presenter.loadDetail(consultation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Wraps the static arrays in fixed-size lists only once; both menus read these lists, so this
     * runs in onCreate before any menu can open.
     */
    private void initMenuData() {
        if (optionLabelList == null || optionLabelList.size() <= 0) {
            optionLabelList = Arrays.asList(optionLabels);
            optionIconList = Arrays.asList(optionIcons);
        }
        if (replyLabelList == null || replyLabelList.size() <= 0) {
            replyLabelList = Arrays.asList(replyLabels);
            replyIconList = Arrays.asList(replyIcons);
        }
    }

    /**
     * The popup, its list and adapter are built on the first call and reused afterwards. The
     * background drawable together with setOutsideTouchable lets a touch outside close it. The y
     * offset is the anchor's screen y minus the parent's, e.g. toolbar at 72 and button at 90
     * shift the popup 18 px further down, plus 20 px to the right.
     */
    public void showMoreMenu(View anchorimg, View parentView) {
        if (moreMenuPopup == null) {
            LayoutInflater inflater1 = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            moreMenuView = inflater1.inflate(R.layout.popupwindow_do_more1, null);
            moreMenuPopup = new PopupWindow(moreMenuView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            moreMenuPopup.setFocusable(true);
            moreMenuList = (ListView) moreMenuView.findViewById(R.id.popListView);
            moreMenuList.setCacheColorHint(0);
            if (moreMenuAdapter == null) {
                moreMenuAdapter = new PopupMenuAdapter(this, optionLabelList, optionIconList);
                moreMenuList.setAdapter(moreMenuAdapter);
            }
            moreMenuList.setOnItemClickListener(moreItemClickListener);
        }
        moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        moreMenuPopup.setOutsideTouchable(true);
        int[] location1 = new int[2];
        parentView.getLocationOnScreen(location1);
        int[] location = new int[2];
        anchorimg.getLocationOnScreen(location);
        moreMenuPopup.showAsDropDown(anchorimg, 20, location[1]-location1[1]);
    }

    /**
     * Same lazy build and placement as showMoreMenu, but backed by the single cancel entry and
     * replyItemClickListener.
     */
    public void showReplyMenu(View anchorimg, View parentView) {
        if (replyMenuPopup == null) {
            LayoutInflater inflater1 = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            replyMenuView = inflater1.inflate(R.layout.popupwindow_do_more1, null);
            replyMenuPopup = new PopupWindow(replyMenuView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            replyMenuPopup.setFocusable(true);
            replyMenuList = (ListView) replyMenuView.findViewById(R.id.popListView);
            replyMenuList.setCacheColorHint(0);
            if (replyMenuAdapter == null) {
                replyMenuAdapter = new PopupMenuAdapter(this, replyLabelList, replyIconList);
                replyMenuList.setAdapter(replyMenuAdapter);
            }
            replyMenuList.setOnItemClickListener(replyItemClickListener);
        }
        replyMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        replyMenuPopup.setOutsideTouchable(true);
        int[] location1 = new int[2];
        parentView.getLocationOnScreen(location1);
        int[] location = new int[2];
        anchorimg.getLocationOnScreen(location);
        replyMenuPopup.showAsDropDown(anchorimg, 20, location[1]-location1[1]);
    }


    /**
     * Dispatches by label text: close goes through the adopt dialog with no reply, delete asks for
     * confirmation first, edit navigates at once; the popup is dismissed whichever entry was
     * tapped.
     */
    public AdapterView.OnItemClickListener moreItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            String label = optionLabelList.get(position);

            if (label.equalsIgnoreCase("关闭咨询")) {
                closeConsultation();
            } else if (label.equalsIgnoreCase("删除咨询")) {
                deleteDialog = AlertDialogUtils.showDialog(context, null, R.drawable.popup_icon_hint,
                        "确定删除此咨询吗？", "确定", getString(R.string.str_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteDialog.dismiss();
                                deleteConsultation();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteDialog.dismiss();
                            }
                        }, true);
            } else if (label.equalsIgnoreCase("编辑咨询")) {
                openEditConsultation();
            }

            moreMenuPopup.dismiss();
        }
    };

    /**
     * Cancel leaves manager mode: the tag returns to "replay", the button text returns to the
     * reply prompt and the list is redrawn.
     */
    public AdapterView.OnItemClickListener replyItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            String label = replyLabelList.get(position);

            if (label.equalsIgnoreCase("取消")) {
                replyMode = false;
                replyButton.setTag("replay");
                replyButton.setText("我要回复");
                replyAdapter.notifyDataSetChanged();
            }

            replyMenuPopup.dismiss();
        }
    };

    /**
     * Blocks only when the post has a non-empty state other than "0"; a null post or empty state
     * passes the check and is handed as-is to the edit screen.
     */
    private void openEditConsultation() {

        if (consultationPark.mPost != null && !TextUtils.isEmpty(consultationPark.mPost.state)
        && !consultationPark.mPost.state.equalsIgnoreCase("0")) {
            ToastHelper.getInstance().showText(context, "已关闭，无法编辑");
            return;
        }

        ConsultationBean post = consultationPark.mPost;
        ARouter.getInstance().build("/ui/consultation")
                .withSerializable("data", post).navigation();
    }

    /**
     * Same state check as editing; post.id is read, so showDetail must have filled mPost first.
     * Success comes back through onConsultationDeleted and failure through showDeleteError.
     */
    private void deleteConsultation() {

        if (consultationPark.mPost != null && !TextUtils.isEmpty(consultationPark.mPost.state)
                && !consultationPark.mPost.state.equalsIgnoreCase("0")) {
            ToastHelper.getInstance().showText(context, "已关闭，无法删除");
            return;
        }

        ConsultationBean post = consultationPark.mPost;
        String sessionId = UserSession.getToken();
        presenter.deleteConsultation(sessionId, "" + post.id);
    }

    /**
     * Checks the state, then the login token, then opens the adopt dialog with no selected reply
     * so the wording offers closing without adoption.
     */
    private void closeConsultation() {

        if (consultationPark.mPost != null && !TextUtils.isEmpty(consultationPark.mPost.state)
                && !consultationPark.mPost.state.equalsIgnoreCase("0")) {
            ToastHelper.getInstance().showText(context, "已关闭");
            return;
        }

        String sessionId = UserSession.getToken();
        if (TextUtils.isEmpty(sessionId)) {
            UserSession.startLogin(context);
            return;
        }
        showAdoptDialog(sessionId, consultationPark.mPost, null);
        replyAdapter.notifyDataSetChanged();
    }

    /**
     * Built once in onCreate; showLoading and hideLoading check isShowing, so repeated calls
     * neither stack nor fail on an already hidden dialog.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Binds the header views and sets up the content WebView: JavaScript is enabled and jsBridge
     * is exposed as "mobile" so injected script can call onGetWebContentHeight, and text zoom is
     * fixed at 100 percent.
     */
    private void initWebView() {

        jsBridge = new JsBridge();

        pointsText = (TextView) findViewById(R.id.tv_consultation_points);
        mainTitleText = (TextView) findViewById(R.id.tv_consultation_main_title);
        contentWebView = (WebView) findViewById(R.id.tv_consultation_main_content);
        userText = (TextView) findViewById(R.id.tv_consultation_main_user);
        createTimeText = (TextView) findViewById(R.id.tv_consultation_main_createtime);


        contentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setTextZoom(100);
        contentWebView.getSettings().setDefaultFontSize(12);
        contentWebView.addJavascriptInterface(jsBridge, "mobile");
        contentWebView.setMinimumHeight(200);

        contentWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!pageLoaded) {
                    skipNextLoad = true;
                }
                pageLoaded = false;
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageLoaded = false;
            }

            // The skip flag is consumed once: after a redirect during loading the next finish
            // leaves pageLoaded false, clears the flag and returns, and the following finish runs
            // the script. The injected call passes the literal text "document.body.scrollHeight"
            // as the first argument and that expression's evaluated value as the height.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!skipNextLoad) {
                    pageLoaded = true;
                }
                if (!pageLoaded || skipNextLoad) {
                    skipNextLoad = false;
                    return;
                }
                // report the content height back through the "mobile" bridge
                view.loadUrl("javascript:mobile.onGetWebContentHeight(\"" + heightScript[0] + "\"," + heightScript[0] + ")");
            }
        });
    }

    private void initRecyclerView() {
        repliesRecycler = (RecyclerView) findViewById(R.id.rv_consultations);

        FlexboxLayoutManager fblayoutManager = new FlexboxLayoutManager(context);
        fblayoutManager.c(1);
        fblayoutManager.b(0);
        fblayoutManager.e(1);
        fblayoutManager.d(1);

        LinearLayoutManager mlayoutManager = new LinearLayoutManager(context);
        mlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        repliesRecycler.setLayoutManager(mlayoutManager);

        // The adapter gets an item click listener and an action listener, and the touch listener
        // forwards drags to the header web view when the list is at its top.
        replyAdapter = new DataAdapter(context);
        replyAdapter.setClickListener(replyItemListener);
        repliesRecycler.setAdapter(replyAdapter);
        repliesRecycler.addItemDecoration(new DividerDecoration(context, 1, 1));
        replyAdapter.setItemActionListener(replyActionListener);
        repliesRecycler.setOnTouchListener(new ReplyTouchListener());
    }

    /**
     * Clears and refills the existing reply list instead of swapping objects, then posts message
     * 100 so refreshReplies rebuilds the adapter on the handler's thread.
     */
    @Override
    public void showDetail(ConsultationPark post) {
        consultationPark.mPost = post.mPost;
        consultationPark.mConsultationReplayBeans.clear();
        consultationPark.mConsultationReplayBeans.addAll(post.mConsultationReplayBeans);
        Message message = handler.obtainMessage(100);
        handler.sendMessage(message);
    }

    /**
     * Any reply error is shown as a toast and then the login screen is opened.
     */
    @Override
    public void showReplyError(ConsultationReplayBean replyBean, String error) {
        ToastHelper.getInstance().showText(context, error);
        UserSession.startLogin(this);
        return;
    }

    /**
     * Updates the like state and count of the first reply with a matching id, then posts a list
     * refresh.
     */
    @Override
    public void showReplyLike(ConsultationReplayBean replyBean, int isLike, int likeNumber) {

        List<ConsultationReplayBean> replyBeans = consultationPark.mConsultationReplayBeans;
        for (ConsultationReplayBean pTemp : replyBeans) {
            if (replyBean.id.equals(pTemp.id)) {
                pTemp.isLike = isLike;
                pTemp.likeNumber = likeNumber;
                break;
            }
        }
        handler.obtainMessage(100).sendToTarget();
    }

    /**
     * The error text is not shown; the list is rebuilt from whatever consultationPark already
     * holds, which gives the empty placeholder when nothing has loaded.
     */
    @Override
    public void showDetailError(String error) {
        Message message = handler.obtainMessage(100);
        handler.sendMessage(message);
    }

    @Override
    public void showDeleteError(String error) {
        ToastHelper.getInstance().showText(context, error);
    }

    /**
     * Posts an UPDATE UpdateEvent on the default EventBus so subscribers can reload, shows a toast
     * and closes this screen.
     */
    @Override
    public void onConsultationDeleted() {
        UpdateEvent event = new UpdateEvent(UpdateEvent.UpdateType.UPDATE);
        EventBus.getDefault().post(event);
        ToastHelper.getInstance().showText(context, "删除成功");
        finish();
    }

    /**
     * JavaScript expression spliced into the height callback that onPageFinished injects.
     */
    private String[] heightScript = new String[]{"document.body.scrollHeight"};

    private ActivityHandler handler;

    private OnItemClickListener replyItemListener = new OnItemClickListener() {

        @Override
        public void onItemClick(View v, int position) {

            DataModel data = (DataModel) replyAdapter.getItems().get(position);

        }
    };

    /**
     * Rebuilds the whole list from consultationPark after removing any loading item. A type 140
     * header carrying the post and its first reply is added only when both exist, then one type
     * 142 item for each reply whose is_first is "0", carrying managerMode as subtype and the post
     * as extra; replies with any other or empty is_first are left out. A first reply plus two
     * regular replies gives three items, and nothing at all gives a single type 1000 item with the
     * no-replies text.
     */
    private void refreshReplies() {

        ConsultationPark treeDataSource = consultationPark;

        replyAdapter.removeLoadingItem();

        List<DataModel> list = new ArrayList<DataModel>();

        ConsultationReplayBean firstReply =
                findFirstReply(treeDataSource);

        // consultation header together with its first message
        if (firstReply != null && treeDataSource.mPost != null) {
            list.add(new DataModel.Builder().type(140)
                    .object(treeDataSource.mPost).extra(firstReply).builder());
        }

        if (treeDataSource != null && treeDataSource.mConsultationReplayBeans != null &&
                treeDataSource.mConsultationReplayBeans.size() > 0) {

            for (ConsultationReplayBean pTemp : treeDataSource.mConsultationReplayBeans) {

                // regular reply items
                if (!TextUtils.isEmpty(pTemp.is_first) && pTemp.is_first
                        .equalsIgnoreCase("0")) {

                    list.add(new DataModel.Builder().type(142)
                            .subtype(managerMode).object(pTemp).extra(treeDataSource.mPost).builder());
                }

            }
        }

        // empty placeholder
        if (list.size() <= 0) {
            list.add(new DataModel.Builder().type(1000)
                    .object("暂无回复").builder());
        }

        replyAdapter.replaceItems(list);
        replyAdapter.notifyDataSetChanged();

    }

    /**
     * Static, holding the activity only through a weak reference, so queued messages do not keep a
     * closed activity alive; messages arriving after it is collected are dropped, and only message
     * 100 is acted on.
     */
    private static class ActivityHandler extends Handler {

        private final WeakReference<ConsultaionDetialActivity> activityRef;

        private ActivityHandler(ConsultaionDetialActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ConsultaionDetialActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {

                // refresh the reply list
                case 100:
                    activity.refreshReplies();
                    break;

            }
        }
    }

    /**
     * Forwards vertical drags to the web view inside list position 0 while that item sits exactly
     * at the list's top and the web view can still scroll that way; in every other case the event
     * is left to the RecyclerView.
     */
    private class ReplyTouchListener implements View.OnTouchListener {
        private int touchDownY;
        private int lastTouchY;

        /**
         * A negative dy (finger moving up) asks whether the target can scroll further down, a
         * positive dy whether it can scroll up, and zero always answers true.
         */
        private boolean canScrollInDirection(View target, int direction) {
            boolean result = false;

            if (direction < 0 && ViewCompat.canScrollVertically(target, 1)) {
                // Direction: up; Target is scrollable down
                result = true;
            } else if (direction > 0 && ViewCompat.canScrollVertically(target, -1)) {
                // Direction: down; Target is scrollable up
                result = true;
            } else if (direction == 0) {
                // Assume we can scroll if there is no directional information
                result = true;
            }

            return result;
        }


        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Position 0 has no holder once it is scrolled out of the laid-out range, and then the
            // touch is not handled; the cast assumes the first item uses
            // ConsultationDetailViewHolder.
            ConsultationDetailViewHolder firstViewHolder =
                    (ConsultationDetailViewHolder) repliesRecycler.findViewHolderForAdapterPosition(0);
            if (firstViewHolder == null) {
                return false;
            }

            WebView webView = (WebView) firstViewHolder.itemView.findViewById(R.id.tv_consultation_main_content);
            LinearLayout llRoot = (LinearLayout) firstViewHolder.itemView.findViewById(R.id.ll_root);

            int touchY = (int) event.getY();

            int itemViewTop = firstViewHolder.itemView.getTop();
            int itemViewBottom = firstViewHolder.itemView.getBottom();


            // The event's y is relative to the RecyclerView and is compared with the item's top
            // and bottom in the same coordinates.
            if (touchY < itemViewTop || touchY > itemViewBottom) {
                return false;
            }

            // An item below the top edge is left alone; one partly scrolled off has its own
            // content scroll reset and lets the list handle the drag.
            if (itemViewTop > 0) {
                return false;
            } else if (itemViewTop < 0) {
                firstViewHolder.itemView.scrollTo(0, 0);
                return false;
            }

            int dy = 0;

            // On a move, dy is the change since the previous event and touchDownY follows the
            // finger, e.g. down at 300 then move to 280 gives dy = -20, so the web view is asked
            // whether it can scroll down; up or cancel measure from the last stored y and then
            // reset both fields.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    lastTouchY = (int) event.getY();
                    dy = lastTouchY - touchDownY;
                    touchDownY = lastTouchY;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dy = (int) (event.getY() - touchDownY);
                    touchDownY = 0;
                    lastTouchY = 0;
                    break;
            }

            Log.d(TAG, "dy = " + dy);
            Log.d(TAG, "itemViewTop = " + itemViewTop);

            // Returning true consumes the event after the web view has handled it, so the
            // RecyclerView does not scroll at the same time.
            if (itemViewTop == 0 && canScrollInDirection(webView, dy)) {
                webView.onTouchEvent(event);
                return true;
            }

            return false;
        }
    }


    /**
     * Its method runs when page script calls mobile.onGetWebContentHeight; JavascriptInterface
     * methods are not called on the UI thread, so the layout change is posted to the view.
     */
    private class JsBridge {

        @JavascriptInterface
        public void onGetWebContentHeight(String script, final int height) {
            contentWebView.post(new Runnable() {
                @Override
                public void run() {

                    if (height > 600) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentWebView.getLayoutParams();
                        layoutParams.height = 600;
                        contentWebView.setLayoutParams(layoutParams);
                    }
                }
            });
        }
    }

    /**
     * A missing "data" extra leaves consultation null, which the state checks treat like a closed
     * consultation; a missing "manager" extra gives 0.
     */
    public void readIntentExtras() {
        Intent intent = getIntent();
        consultation = (ConsultationBean) intent.getSerializableExtra("data");
        managerMode = intent.getIntExtra("manager", 0);
    }

    @Override
    public void accept(ConsultationDetailContract.DetailPresenterContract detailPresenterContract) {

    }

    /**
     * Exceptions from showing the dialog are printed rather than thrown to the presenter.
     */
    @Override
    public void showLoading() {
        try {
            if (progressDialog != null && !progressDialog.isShowing())
                progressDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Called after a close or adoption succeeds; shows a toast and closes the screen.
     */
    @Override
    public void showEvaluationSuccess() {
        ToastHelper.getInstance().showText(context, "关闭成功");
        finish();
    }

    /**
     * Finishes without calling super, then plays account_out_left as the exit animation with no
     * enter animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.account_out_left);
    }
}
