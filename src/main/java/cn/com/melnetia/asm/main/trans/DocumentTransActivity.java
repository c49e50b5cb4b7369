/*
 * Runs the screen where a user writes a new document or edits an existing one: a title, a
 * rich-text HTML body, a points value, a category (section), a tag and an optional uploaded PDF.
 * onCreate reads an optional DocumentTransBean from the intent's "data" extra; when it is present
 * the screen is in edit mode (submit and delete through the more menu), otherwise in create mode
 * (a single submit button). The section picker, tag picker and PDF picker report back through
 * onActivityResult under request codes 1000, 1001 and 1024, which write the shared fields
 * sectionId, tag, documentFileId and documentPath. A message 100 posted to WeakActivityHandler
 * then refreshes the category, tag and file chips from those fields. publishDocument validates the
 * form and sends it through InteractionApi, with an empty id for a new document and the document's
 * id for an update.
 */
package cn.com.melnetia.asm.main.trans;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.openlibrary.picker.lib.model.FunctionOptions;
import cn.com.openlibrary.picker.lib.model.PictureConfig;
import cn.com.openlibrary.picker.ucrop.entity.LocalMedia;
import cn.com.openlibrary.pickerlib.filepicker.activity.NormalFilePickActivity;
import cn.com.openlibrary.pickerlib.filepicker.filter.entity.NormalFile;
import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.base.ThemeActivity;
import cn.com.melnetia.asm.bean.DocumentTransBean;
import cn.com.melnetia.asm.bean.SectionBean;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.greendao.SectionBeanDao;
import cn.com.melnetia.asm.main.consultationdetial.PopupMenuAdapter;
import cn.com.melnetia.asm.main.util.InteractionApi;
import cn.com.melnetia.asm.main.util.NumberRangeFilter;
import cn.com.melnetia.asm.main.util.OnSingleClickListener;
import cn.com.melnetia.asm.main.util.RegulationApi;
import cn.com.melnetia.asm.main.widget.MarqueeText;
import cn.com.melnetia.asm.main.widget.MaxLengthWatcher;
import cn.com.melnetia.asm.util.AlertDialogUtils;
import cn.com.melnetia.asm.util.DisplayUtils;
import cn.com.melnetia.asm.util.FileUtils;
import cn.com.melnetia.asm.util.ImageUtil;
import cn.com.melnetia.asm.util.PopupMenu;
import cn.com.melnetia.asm.util.StatusBarUtils;
import cn.com.melnetia.asm.util.ToastHelper;
import cn.com.melnetia.asm.util.UserSession;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

/**
 * 文档发布页面
 */
@Route(path = "/ui/document_trans")
public class DocumentTransActivity extends FragmentActivity {

    /**
     * Titles for the edit-mode popup menu. moreMenuItemListener picks its action by comparing the
     * tapped title against these exact strings, so a change here must be matched there.
     */
    private static final String[] moreMenuTitles = {"提交文档", "删除文档"};
    /**
     * Passed with the titles to PopupMenuAdapter when showMorePopup first builds the popup.
     */
    private static final Integer[] moreMenuIcons = {R.drawable.icon_add, R.drawable.icon_add, R.drawable.icon_add};
    /**
     * Set from document.points in readIntentData; initPointTools reads document.points directly
     * rather than this field.
     */
    private int documentPoints;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 1000) {
                if (resultCode == RESULT_OK) {
                    // The picked SectionBean's section_id replaces sectionId; bindSelectionViews
                    // later turns that id into a display name through the local greenDAO table.
                    SectionBean child = (SectionBean) data.getSerializableExtra("data");
                    sectionId = child.section_id;
                }
            } else if (requestCode == 1001) {
                if (resultCode == RESULT_OK) {
                    tag = data.getStringExtra("data");
                }
            } else if (requestCode == 1024 && resultCode == RESULT_OK) {
                // openFilePicker asks for at most one file, so only the first entry is uploaded.
                ArrayList<NormalFile> docs = data.getParcelableArrayListExtra("ResultPickFILE");
                if (docs != null && docs.size() > 0) {
                    String path = docs.get(0).getPath();
                    // filePrefix is shared with the image upload path, and whichever pick finishes
                    // last leaves its file name here.
                    filePrefix = FileUtils.getFileName(path);
                    showLoading();
                    // The upload is asynchronous; the loading dialog is shown first and each
                    // callback hides it again.
                    RegulationApi.uploadFile(activity, new File(path), new ValueCallback2() {
                        @Override
                        public void onResult(String errorMessage) {
                            hideLoading();
                        }

                        @Override
                        public void onResult(Object params) {
                            hideLoading();
                            // The upload result is a two-element String array: index 0 is stored
                            // as documentFileId and index 1 as documentPath, and publishDocument
                            // sends both.
                            String[] results = (String[]) params;
                            documentFileId = results[0];
                            documentPath = results[1];
                            // Posted once the upload succeeds so that the file chip shows the new
                            // documentPath.
                            updateHandler.obtainMessage(100).sendToTarget();
                        }

                        @Override
                        public void onComplete() {
                            hideLoading();
                        }
                    });
                }
            }
            // Posted for every result, cancelled ones included, so the chips always re-read
            // sectionId and tag; the handler runs it on a later pass of the main loop.
            updateHandler.obtainMessage(100).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created in onCreate on the main thread, so it delivers on the main looper. It holds the
     * activity only weakly, so queued messages do not keep a finished screen alive, and a message
     * that arrives after the activity is gone is dropped.
     */
    private static class WeakActivityHandler extends Handler {
        private final WeakReference<DocumentTransActivity> activityRef;

        private WeakActivityHandler(DocumentTransActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            DocumentTransActivity activity = this.activityRef.get();
            // message 100 refreshes the category, tag and file views
            if (activity != null && message.what == 100) {
                // readIntentData2 only delegates to bindSelectionViews.
                activity.readIntentData2();
            }
        }
    }

    private WeakActivityHandler updateHandler;
    /**
     * Built on the first call to showMorePopup and reused after that.
     */
    private PopupWindow morePopup;
    private List<String> moreMenuTitleList;
    private List<Integer> moreMenuIconList;
    private ListView popListView;
    private RelativeLayout toolbarLayout;
    private View morePopupView;
    private ImageView moreButton;
    private View pointToolsView;
    private RelativeLayout reasonLayout;
    private TextView reasonText;
    private ImageView reasonIcon;
    private PopupMenuAdapter moreMenuAdapter;
    private LinearLayout toolsLayout;
    private RichEditor contentEditor;
    private EditText titleInput;
    private ProgressDialog loadingDialog;
    private View editorToolsView;
    private EditText pointInput;
    private TextView toolbarTitle;
    private TextView pointZeroView;
    private TextView pointTenView;
    private TextView pointTwentyView;
    private TextView pointFiftyView;
    private Dialog confirmDialog;
    private TextView confirmButton;
    /**
     * Null means create mode; non-null means edit mode. That changes the toolbar title and
     * buttons, locks the point presets and can show the review reason banner.
     */
    private DocumentTransBean document;
    private RelativeLayout rootLayout;
    private Activity activity;
    private ImageView selectFileButton;
    private ImageView selectSectionButton;
    private ImageView selectTagButton;
    private RelativeLayout categoryLayout;
    private ImageView categoryCloseButton;

    private String[] selectFileLabels = {"选择文档"};
    private String[] selectImageLabels = {"选择图片"};

    /**
     * Both menus are built in initPopupMenus during onCreate; onBackPressed calls into both of
     * them without a null check.
     */
    PopupMenu fileMenu = null;
    PopupMenu imageMenu = null;

    private MarqueeText categoryText;
    private RelativeLayout tagLayout;
    private ImageView tagCloseButton;
    private MarqueeText tagText;
    private RelativeLayout fileLayout;

    private MarqueeText fileText;
    private ImageView fileCloseButton;
    /**
     * Filled either from the incoming document or by a PDF upload; publishDocument accepts an
     * empty body only when this id is set.
     */
    private String documentFileId;
    private String documentPath;
    private Activity hostActivity;

    /**
     * Both menus are anchored to the first child of the content view and hold one label each. A
     * tap compares the tapped TextView's trimmed text to that label, ignoring case, and opens the
     * matching picker; the menu is hidden whether or not the label matched.
     */
    private void initPopupMenus(final Activity hostActivity) {
        this.hostActivity = hostActivity;
        ViewGroup anchor = (ViewGroup) ((ViewGroup) hostActivity.findViewById(android.R.id.content)).getChildAt(0);
        fileMenu = new PopupMenu(hostActivity, anchor, selectFileLabels, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = (TextView) v;
                String label = textView.getText().toString().trim();
                if (label.equalsIgnoreCase(selectFileLabels[0])) {
                    openFilePicker();
                }
                fileMenu.hide();
            }
        });
        imageMenu = new PopupMenu(hostActivity, anchor, selectImageLabels, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = (TextView) v;
                String label = textView.getText().toString().trim();
                if (label.equalsIgnoreCase(selectImageLabels[0])) {
                    openPicturePicker();
                }
                imageMenu.hide();
            }
        });
    }

    /**
     * Zero means no category is chosen yet. publishDocument rejects any value of zero or below,
     * and onCreate opens the section picker at once in that case.
     */
    private int sectionId = 0;
    /**
     * An empty tag hides the tag chip in bindSelectionViews and makes publishDocument stop with a
     * prompt.
     */
    private String tag = "";

    /**
     * Only reachable in edit mode. The submit entry goes to updateDocument with the existing id.
     * The delete entry opens a confirm dialog, and deleteDocument runs only from its confirm
     * button.
     */
    public AdapterView.OnItemClickListener moreMenuItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            String item = moreMenuTitleList.get(position);
            if (item.equalsIgnoreCase("提交文档")) {
                updateDocument();
            } else if (item.equalsIgnoreCase("删除文档")) {
                confirmDialog = AlertDialogUtils.showDialog(activity, null, R.drawable.popup_icon_hint,
                        "确定删除此文档吗？", "确定", getString(R.string.str_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                                deleteDocument();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        }, true);
            }
            // The popup closes after either entry; the confirm dialog is a separate window and
            // stays open.
            morePopup.dismiss();
        }
    };

    /**
     * Resets all four preset chips, then highlights only the one whose value matches exactly. For
     * example, "20" highlights pointTwentyView. "15" returns early with none highlighted. "abc"
     * logs a NumberFormatException and also leaves none highlighted. An empty value just clears
     * all four.
     */
    private void highlightPoint(String value) {
        pointZeroView.setBackgroundResource(R.drawable.points_unselected);
        pointTenView.setBackgroundResource(R.drawable.points_unselected);
        pointTwentyView.setBackgroundResource(R.drawable.points_unselected);
        pointFiftyView.setBackgroundResource(R.drawable.points_unselected);

        if (!TextUtils.isEmpty(value)) {
            try {
                int point = Integer.parseInt(value);
                TextView pointView;
                if (point == 0) {
                    pointView = pointZeroView;
                } else if (point == 10) {
                    pointView = pointTenView;
                } else if (point == 20) {
                    pointView = pointTwentyView;
                } else if (point == 50) {
                    pointView = pointFiftyView;
                } else {
                    return;
                }
                pointView.setBackgroundResource(R.drawable.points_selected);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * In edit mode a preset tap only shows a toast. Otherwise it writes the preset into
     * pointInput, and the TextWatcher added in initPointTools then calls highlightPoint, so the
     * highlight follows the text.
     */
    View.OnClickListener pointClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (document != null) {
                ToastHelper.getInstance().showText(activity, "无法修改");
                return;
            }
            EditText editText = pointInput;
            switch (view.getId()) {
                case R.id.tv_point_0:
                    editText.setText("0");
                    break;
                case R.id.tv_point_10:
                    editText.setText("10");
                    break;
                case R.id.tv_point_20:
                    editText.setText("20");
                    break;
                case R.id.tv_point_50:
                    editText.setText("50");
                    break;
            }
        }
    };

    // Picture Properties
    private int selectMode = 1;
    /**
     * Picker options. openPicturePicker resets every one of them except maxSelectNum before each
     * launch, so these starting values apply only until then.
     */
    private int maxSelectNum = 9;
    private boolean showCamera = true;
    private int pickType = 1;
    private int pickIndex = 0;
    private boolean enablePreview = true;
    private boolean previewVideo = true;
    private boolean enableCrop = true;
    private boolean checkNumMode = false;
    private boolean openCameraFirst = false;
    /**
     * File name of the most recently picked PDF or image; it is passed as the label in
     * insertImage.
     */
    private String filePrefix;

    /**
     * Replaced by each successful pick and handed back to the picker through setSelectMedia on the
     * next launch.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Only resultList.get(0) is uploaded and inserted. Its pixel size is read before the upload so
     * the insert can choose how to size the image.
     */
    private PictureConfig.OnSelectResultCallback photoResultCallback = new PictureConfig.OnSelectResultCallback() {

        @Override
        public void onSelectSuccess(List<LocalMedia> resultList) {
            selectedMedia = resultList;
            Log.i("callBack_result", selectedMedia.size() + "");
            String path = resultList.get(0).getPath();
            filePrefix = FileUtils.getFileName(path);
            // getImageSize returns width at index 0 and height at index 1. Both values are final
            // so the anonymous callback can capture them.
            final int width = ImageUtil.getImageSize(path)[0];
            final int height = ImageUtil.getImageSize(path)[1];
            showLoading();
            RegulationApi.uploadFile(activity, new File(path), new ValueCallback2() {
                @Override
                public void onResult(String errorMessage) {
                    hideLoading();
                    ToastHelper.getInstance().showText(activity, "上传图片失败");
                }

                @Override
                public void onResult(Object params) {
                    hideLoading();
                    String[] results = (String[]) params;
                    // Index 1 of the upload result is what gets inserted into the editor as the
                    // image source.
                    String url = results[1];
                    // Images wider than 720 px are inserted without a size so the editor's own
                    // sizing applies. Narrower ones keep their pixel size; a 600x400 image is
                    // inserted with width 600 and height 400.
                    if (width > 720) {
                        contentEditor.insertImage(url, filePrefix);
                    } else {
                        contentEditor.insertImage(url, filePrefix, width, height);
                    }
                }

                @Override
                public void onComplete() {
                    hideLoading();
                }
            });
        }
    };

    /**
     * Shared by create (empty id) and update (the document id). It first saves the editor content
     * through UserSession, then reads the form. It checks the title, then content or file, then
     * category, then tag; the first missing item shows a toast and returns before any network
     * call. On success it shows a toast and finishes the activity.
     */
    private void publishDocument(String id) {
        UserSession.saveEditorContent(activity, contentEditor);
        String token = UserSession.getToken();

        // Local copies take the field values at call time; a later upload callback does not change
        // what this call sends.
        String documentPath = this.documentPath;
        String documentFileId = this.documentFileId;

        String title = "";
        try {
            title = titleInput.getText().toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String content = "";
        try {
            content = contentEditor.getHtml().toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to 10 when the input is empty or cannot be parsed; "" throws
        // NumberFormatException, so 10 is sent.
        int points = 10;
        try {
            String pointsValue = pointInput.getText().toString().trim();
            points = Integer.parseInt(pointsValue);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(title)) {
            ToastHelper.getInstance().showText(activity, "需要您完善标题");
            return;
        }

        // Either an uploaded file id or a non-empty HTML body is enough to pass this check.
        if (TextUtils.isEmpty(documentFileId) && TextUtils.isEmpty(content)) {
            ToastHelper.getInstance().showText(activity, "需要您完善内容,或者上传pdf文件");
            return;
        }

        if (sectionId <= 0) {
            ToastHelper.getInstance().showText(activity, "需要您完善分类信息");
            return;
        }

        if (TextUtils.isEmpty(tag)) {
            ToastHelper.getInstance().showText(activity, "需要您完善标签信息");
            return;
        }

        showLoading();

        // On failure only the loading dialog is hidden, so the screen stays open with the form as
        // it was.
        InteractionApi.submitDocumentTranslation(token, id, points, documentPath, documentFileId, title, sectionId, tag, content, new ValueCallback2() {
            @Override
            public void onResult(String errorMessage) {
                hideLoading();
            }

            @Override
            public void onResult(Object params) {
                hideLoading();
                ToastHelper.getInstance().showText(activity, "上传/更新文档成功");
                finish();
            }

            // onComplete is empty here; the dialog is hidden in the two onResult callbacks
            // instead.
            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Rebuilds the chips from the current fields each time message 100 is handled. The category
     * name comes from the greenDAO SectionBean table, looked up by section_id with unique(). If
     * there is no row or the name is empty, the category chip is hidden.
     */
    private void bindSelectionViews() {
        if (TextUtils.isEmpty(tag)) {
            tagLayout.setVisibility(View.GONE);
        } else {
            tagLayout.setVisibility(View.VISIBLE);
            tagText.setText(tag);
        }
        SectionBean section = (SectionBean) NewArchitectureApplication.getDaoSession().getSectionBeanDao().queryBuilder()
                .where(SectionBeanDao.Properties.Section_id.eq(Integer.valueOf(sectionId)))
                .unique();
        if (section != null && !TextUtils.isEmpty(section.name)) {
            categoryLayout.setVisibility(View.VISIBLE);
            categoryText.setText(section.name);
        } else {
            categoryLayout.setVisibility(View.GONE);
        }

        // The file chip shows documentPath itself, not the picked file's name.
        if (TextUtils.isEmpty(documentPath)) {
            fileLayout.setVisibility(View.GONE);
        } else {
            fileLayout.setVisibility(View.VISIBLE);
            fileText.setText(documentPath);
        }
    }

    /**
     * A single dialog is shared by showLoading and hideLoading. It is created in onCreate before
     * any upload can start, so later calls find it non-null.
     */
    private void initLoadingDialog() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("请等待...");
    }

    /**
     * Resets the picker options, then opens the photo gallery. openCameraFirst is set to false
     * just above, so the camera branch is not taken here. Cropping is turned off and up to
     * maxSelectNum (9) items can be chosen.
     */
    private void openPicturePicker() {
        pickType = 1;
        openCameraFirst = false;
        checkNumMode = false;
        selectMode = 2;
        showCamera = true;
        pickIndex = 0;
        enablePreview = true;
        previewVideo = true;
        enableCrop = false;

        FunctionOptions.Builder config = new FunctionOptions.Builder()
                .setType(pickType)
                .setEnablePixelCompress(true)
                .setEnableQualityCompress(true)
                .setMaxSelectNum(maxSelectNum)
                .setSelectMode(selectMode)
                .setShowCamera(showCamera)
                .setEnablePreview(enablePreview)
                .setEnableCrop(enableCrop)
                .setPreviewVideo(previewVideo)
                .setRecordVideoDefinition(1)
                .setRecordVideoSecond(60)
                .setGif(false)
                .setCheckNumMode(checkNumMode)
                .setImageSpanCount(3);
        // The previous result list is handed back to the picker along with the options.
        config.setSelectMedia(selectedMedia);

        if (openCameraFirst) {
            PictureConfig.getInstance().init(config.create()).startOpenCamera(this, photoResultCallback);
        } else {
            PictureConfig.getInstance().init(config.create()).openPhoto(this, photoResultCallback);
        }
    }

    /**
     * Limits the pick to one file with the pdf suffix; the result returns to onActivityResult
     * under request code 1024.
     */
    private void openFilePicker() {
        Intent intent = new Intent(this, NormalFilePickActivity.class);
        intent.putExtra("MaxNumber", 1);
        intent.putExtra("Suffix", new String[]{"pdf"});
        startActivityForResult(intent, 1024);
    }

    /**
     * Finds the three chip views and wires each close icon to hide only its own chip. Hiding does
     * not clear sectionId, tag or documentPath, so those values are still submitted, and the next
     * message 100 shows the chip again.
     */
    private void bindSelectionViews2() {
        categoryLayout = (RelativeLayout) findViewById(R.id.rl_category);
        categoryText = (MarqueeText) findViewById(R.id.tv_category);
        categoryCloseButton = (ImageView) findViewById(R.id.iv_category);
        categoryCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryLayout.setVisibility(View.GONE);
            }
        });

        tagLayout = (RelativeLayout) findViewById(R.id.rl_tag);
        tagText = (MarqueeText) findViewById(R.id.tv_tag);
        tagCloseButton = (ImageView) findViewById(R.id.iv_tag);
        tagCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagLayout.setVisibility(View.GONE);
            }
        });

        fileLayout = (RelativeLayout) findViewById(R.id.rl_file);
        fileText = (MarqueeText) findViewById(R.id.tv_file);
        fileCloseButton = (ImageView) findViewById(R.id.iv_file);
        fileCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills the lists only once. Arrays.asList gives fixed-size lists backed by the static arrays.
     * This must run before showMorePopup builds the adapter from these lists.
     */
    private void initMenuData() {
        if (moreMenuTitleList == null || moreMenuTitleList.size() <= 0) {
            moreMenuTitleList = Arrays.asList(moreMenuTitles);
            moreMenuIconList = Arrays.asList(moreMenuIcons);
        }
    }

    /**
     * Must run after readIntentData. A document with review_state 2 shows the banner with its
     * reason, or with the default text when the reason is empty; any other state keeps the banner
     * hidden. The icon only closes the banner.
     */
    private void initReasonView() {
        reasonLayout = (RelativeLayout) findViewById(R.id.ll_reason);
        reasonText = (TextView) findViewById(R.id.tv_reason);
        reasonIcon = (ImageView) findViewById(R.id.iv_reason);
        reasonLayout.setVisibility(View.GONE);
        reasonIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonLayout.setVisibility(View.GONE);
            }
        });
        if (document != null && document.review_state == 2) {
            reasonLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(document.reason)) {
                reasonText.setText(document.reason);
            } else {
                reasonText.setText("您提交的文档审核没有通过，请修改后重新提交。");
            }
        } else {
            reasonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The input gets a NumberRangeFilter built with bounds "0" and "50". The starting value is
     * document.points in edit mode and 10 otherwise, and the highlight is set directly because the
     * TextWatcher is not attached yet.
     */
    private void initPointTools() {
        pointToolsView = findViewById(R.id.view_point_tools);
        pointZeroView = (TextView) pointToolsView.findViewById(R.id.tv_point_0);
        pointTenView = (TextView) pointToolsView.findViewById(R.id.tv_point_10);
        pointTwentyView = (TextView) pointToolsView.findViewById(R.id.tv_point_20);
        pointFiftyView = (TextView) pointToolsView.findViewById(R.id.tv_point_50);
        pointInput = (EditText) pointToolsView.findViewById(R.id.tv_point_input);
        pointInput.setFilters(new InputFilter[]{new NumberRangeFilter("0", "50")});
        pointZeroView.setOnClickListener(pointClickListener);
        pointTenView.setOnClickListener(pointClickListener);
        pointTwentyView.setOnClickListener(pointClickListener);
        pointFiftyView.setOnClickListener(pointClickListener);
        if (document != null) {
            pointInput.setText("" + document.points);
            highlightPoint("" + document.points);
        } else {
            pointInput.setText("10");
            highlightPoint("10");
        }
        // Attached after the initial setText, so from here on every edit, typed or from a preset
        // tap, re-runs highlightPoint.
        pointInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String value = editable.toString().trim();
                highlightPoint(value);
            }
        });
    }

    /**
     * In edit mode the confirm button is hidden and the more button shown. The button's tag,
     * "SAVE" or "SUBMIT", decides what its click handler in onCreate does. An existing title is
     * focused with the cursor at its end.
     */
    private void fillEditor() {
        if (document != null) {
            toolbarTitle.setText("编辑文档");
        }
        confirmButton.setTag(document != null ? "SAVE" : "SUBMIT");
        if (document != null) {
            confirmButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            confirmButton.setText("...");
        } else {
            confirmButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
            confirmButton.setText("提交");
        }
        if (document != null && !TextUtils.isEmpty(document.title)) {
            titleInput.setText(document.title);
            titleInput.requestFocus();
            titleInput.setSelection(document.title.length());
        }
        if (document != null && !TextUtils.isEmpty(document.content)) {
            // The stored content has HTML entities escaped; unescapeHtml4 turns them back into
            // markup before the editor loads it.
            String htmlText = org.apache.commons.text.StringEscapeUtils.unescapeHtml4(document.content);
            contentEditor.setHtml(htmlText);
        }
    }

    /**
     * Each toolbar button forwards straight to the RichEditor. This must run after contentEditor
     * and editorToolsView have been looked up in onCreate.
     */
    private void bindEditorToolbar() {
        editorToolsView.findViewById(R.id.action_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.undo();
            }
        });

        editorToolsView.findViewById(R.id.action_redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.redo();
            }
        });

        editorToolsView.findViewById(R.id.action_bold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setBold();
            }
        });

        editorToolsView.findViewById(R.id.action_italic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setItalic();
            }
        });

        editorToolsView.findViewById(R.id.action_underline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setUnderline();
            }
        });

        editorToolsView.findViewById(R.id.action_heading1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setHeading(1);
            }
        });

        editorToolsView.findViewById(R.id.action_heading2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setHeading(2);
            }
        });

        editorToolsView.findViewById(R.id.action_heading3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setHeading(3);
            }
        });

        editorToolsView.findViewById(R.id.action_heading4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setHeading(4);
            }
        });

        editorToolsView.findViewById(R.id.action_heading5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setHeading(5);
            }
        });

        editorToolsView.findViewById(R.id.action_heading6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setHeading(6);
            }
        });

        editorToolsView.findViewById(R.id.action_txt_color).setOnClickListener(new View.OnClickListener() {
            // Each listener keeps its own toggle: the first tap sets red, the second black, and so
            // on.
            private boolean isChanged;

            @Override
            public void onClick(View v) {
                contentEditor.setTextColor(isChanged ? Color.BLACK : Color.RED);
                isChanged = !isChanged;
            }
        });

        editorToolsView.findViewById(R.id.action_bg_color).setOnClickListener(new View.OnClickListener() {
            // The first tap sets a yellow background, the second white, and then it alternates.
            private boolean isChanged;

            @Override
            public void onClick(View v) {
                contentEditor.setTextBackgroundColor(isChanged ? Color.WHITE : Color.YELLOW);
                isChanged = !isChanged;
            }
        });

        editorToolsView.findViewById(R.id.action_indent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setIndent();
            }
        });

        editorToolsView.findViewById(R.id.action_outdent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setOutdent();
            }
        });

        editorToolsView.findViewById(R.id.action_align_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setAlignLeft();
            }
        });

        editorToolsView.findViewById(R.id.action_align_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setAlignCenter();
            }
        });

        editorToolsView.findViewById(R.id.action_align_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setAlignRight();
            }
        });

        editorToolsView.findViewById(R.id.action_insert_bullets).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setBullets();
            }
        });

        editorToolsView.findViewById(R.id.action_insert_numbers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setNumbers();
            }
        });

        editorToolsView.findViewById(R.id.action_insert_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu's only entry opens the picture picker, whose result goes to
                // photoResultCallback.
                imageMenu.show();
            }
        });

        editorToolsView.findViewById(R.id.action_insert_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always inserts the same fixed link and label.
                contentEditor.insertLink("https://github.com/example-user", "example-user");
            }
        });
    }

    /**
     * Reachable only from the edit-mode menu, so document is non-null here. The id is sent as a
     * string. A failure shows the server's message; a success shows a toast and finishes. No
     * loading dialog is shown during the call.
     */
    private void deleteDocument() {
        String token = UserSession.getToken();
        InteractionApi.deleteDocumentTranslation(token, document.id + "", new ValueCallback2() {

            @Override
            public void onResult(String errorMessage) {
                ToastHelper.getInstance().showText(activity, errorMessage);
            }

            @Override
            public void onResult(Object params) {
                ToastHelper.getInstance().showText(activity, "删除成功");
                finish();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void updateDocument() {
        // Sends the existing document's id so the server treats the call as an update.
        publishDocument("" + document.id);
    }

    private void createDocument() {
        // An empty id marks the call as a new document.
        publishDocument("");
    }

    /**
     * Shows the dialog only when it exists and is not already showing; any exception from show is
     * caught and logged.
     */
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
     * Builds the popup, its list and adapter once. Every call shows it below anchorView, shifted
     * 20 px right and down by the anchor's screen y minus the parent's. For example, a parent at y
     * 60 and an anchor at y 80 give a shift of 20. Because of the names, location holds the parent
     * position and parentLocation the anchor position.
     */
    public void showMorePopup(final View anchorView, View parentView) {
        if (null == morePopup) {
            LayoutInflater l = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            morePopupView = l.inflate(R.layout.popupwindow_do_more1, null);
            morePopup = new PopupWindow(morePopupView, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            morePopup.setFocusable(true);
            popListView = (ListView) morePopupView
                    .findViewById(R.id.popListView);

            popListView.setCacheColorHint(0); // 令列表项在拖动时不会变全黑。
            if (moreMenuAdapter == null) {
                moreMenuAdapter = new PopupMenuAdapter(this,
                        moreMenuTitleList, moreMenuIconList);
                popListView.setAdapter(moreMenuAdapter);
            }
            popListView.setOnItemClickListener(moreMenuItemListener);
        }
        // Setting a background drawable is what lets setOutsideTouchable close the popup on
        // outside taps on older platform versions.
        morePopup.setBackgroundDrawable(new BitmapDrawable());
        morePopup.setOutsideTouchable(true);
        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        int[] parentLocation = new int[2];
        anchorView.getLocationOnScreen(parentLocation);
        morePopup.showAsDropDown(anchorView, 20, parentLocation[1] - location[1]);
    }

    /**
     * Dismisses only a dialog that is showing; any exception is logged.
     */
    public void hideLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before initPointTools, initReasonView and fillEditor, and before the sectionId
     * check in onCreate, since all of them read document or the fields copied here.
     */
    public void readIntentData() {
        document = (DocumentTransBean) getIntent().getSerializableExtra("data");
        if (document != null) {
            tag = document.tag;
            sectionId = document.section_id;
            documentFileId = document.document_file_id;
            documentPath = document.document_path;
            documentPoints = document.points;
        }
    }

    private void readIntentData2() {
        bindSelectionViews();
    }

    /**
     * Back first closes whichever picker menu is open. Otherwise it finishes with the exit
     * animation; the toolbar back arrow finishes without that animation.
     */
    @Override
    public void onBackPressed() {
        if (fileMenu.isShowing()) {
            fileMenu.hide();
            return;
        }
        if (imageMenu.isShowing()) {
            imageMenu.hide();
            return;
        }
        finish();
        overridePendingTransition(0, R.anim.account_out_left);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: readIntentData, menu data, the dialog and the popup menus come first,
        // because later setup reads document and the lists built here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_trans);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        rootLayout = (RelativeLayout) findViewById(R.id.root);
        activity = this;
        updateHandler = new WeakActivityHandler(this);
        readIntentData();

        initMenuData();
        initLoadingDialog();
        initPopupMenus(activity);

        bindSelectionViews2();

        toolsLayout = (LinearLayout) findViewById(R.id.ll_document_trans_tools);
        toolbarLayout = (RelativeLayout) findViewById(R.id.layout_document_trans_toolbar);
        StatusBarUtils.setStatusBarColor3(this, getResources().getColor(R.color.colorPrimary));
        ThemeActivity.setViewBackgroundColor(toolbarLayout, ThemeActivity.blueColor);
        toolbarTitle = (TextView) toolbarLayout.findViewById(R.id.tv_toolbar_title);
        ImageView backButton = (ImageView) findViewById(R.id.iv_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        backButton.setImageResource(R.drawable.ic_return);
        moreButton = (ImageView) findViewById(R.id.iv_toolbar_more);
        moreButton.setImageResource(R.drawable.icon_more);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        confirmButton.setText("提交");
        confirmButton.setTextColor(Color.parseColor("#FFFFFF"));
        confirmButton.setVisibility(View.GONE);
        // The tag set in fillEditor chooses between creating a document and opening the more menu.
        confirmButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String tag = (String) confirmButton.getTag();
                if (!TextUtils.isEmpty(tag) && tag.equalsIgnoreCase("SUBMIT")) {
                    createDocument();
                } else if (!TextUtils.isEmpty(tag) && tag.equalsIgnoreCase("SAVE")) {
                    showMorePopup(moreButton, toolbarLayout);
                }
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMorePopup(moreButton, toolbarLayout);
            }
        });
        toolbarTitle.setText("文档");

        selectFileButton = (ImageView) findViewById(R.id.tv_select_file);
        selectSectionButton = (ImageView) findViewById(R.id.tv_select_section);
        selectTagButton = (ImageView) findViewById(R.id.tv_select_tag);

        selectFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileMenu.show();
            }
        });

        selectSectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current sectionId and type 1 to the picker; the chosen section returns
                // under request code 1000.
                ARouter.getInstance().build("/ui/select_section")
                        .withInt("type", 1)
                        .withInt("data", sectionId)
                        .navigation(activity, 1000);
            }
        });

        selectTagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current tag; the chosen tag returns as a string under request code
                // 1001.
                ARouter.getInstance().build("/ui/select_tag")
                        .withString("data", tag)
                        .navigation(activity, 1001);

            }
        });

        titleInput = (EditText) findViewById(R.id.et_document_title);
        // MaxLengthWatcher is built with 32 for the title field.
        titleInput.addTextChangedListener(new MaxLengthWatcher(32));
        contentEditor = (RichEditor) findViewById(R.id.et_document_content);
        editorToolsView = findViewById(R.id.view_document_tools);
        contentEditor.setEditorFontSize(22);
        contentEditor.setEditorFontColor(Color.BLACK);
        contentEditor.setPadding(10, 10, 10, 10);
        contentEditor.setPlaceholder("输入文档内容...");
        bindEditorToolbar();

        // Runs on every layout pass, including when the soft keyboard shrinks the visible frame.
        // It sets the editor height to the visible bottom minus the editor's screen top minus 44
        // dp. Both branches compute this the same way. For example, at density 2 the margin is 88
        // px, so a visible bottom of 1200 and an editor top of 300 give a height of 812.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // 进行和主屏幕的高度的判断
                int offset = getWindow().getDecorView().getRootView().getHeight() - r.bottom;
                int height = (int) (44 * DisplayUtils.getDensity(activity));
                int screenHeight = 0;
                if (offset > 0) {
                    int[] location = new int[2];
                    contentEditor.getLocationOnScreen(location);
                    screenHeight = r.bottom - location[1] - height;
                } else {
                    int[] location = new int[2];
                    contentEditor.getLocationOnScreen(location);
                    screenHeight = r.bottom - location[1] - height;
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentEditor.getLayoutParams();
                params.height = screenHeight;
                contentEditor.setLayoutParams(params);
            }
        });

        // These three read document, so they run only after readIntentData.
        initPointTools();
        initReasonView();
        fillEditor();

        RegulationApi.loadAccount(null);

        // A new document, or one without a category, opens the section picker right away.
        if (sectionId <= 0) {
            ARouter.getInstance().build("/ui/select_section")
                    .withInt("type", 1)
                    .withInt("data", sectionId)
                    .navigation(activity, 1000);
        }
        // Queued rather than called directly, so the first chip refresh runs after onCreate
        // returns.
        updateHandler.obtainMessage(100).sendToTarget();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the editor content each time the screen pauses; publishDocument saves it the same
        // way before submitting.
        UserSession.saveEditorContent(activity, contentEditor);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
