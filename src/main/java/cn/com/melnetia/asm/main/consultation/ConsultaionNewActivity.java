/*
 * Screen for writing a new consultation, or editing one passed in the intent under "data", with a
 * title, a rich-text HTML body, a section, a tag and a point value. onCreate reads the intent,
 * binds the views, wires the editor toolbar, the point picker and the section and tag choosers,
 * and then fills the form. The choosers return through onActivityResult, which updates sectionId
 * and tag and queues message 100 so refreshSectionTag redraws the category and tag rows from the
 * local section table. Picked images are uploaded and inserted into the editor as they arrive. The
 * confirm button's view tag routes to publish, either with the existing id (save) or with an empty
 * id (publish new, after a points confirmation dialog).
 */
package cn.com.melnetia.asm.main.consultation;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.openlibrary.asimplecache.ACache;
import cn.com.openlibrary.picker.lib.model.FunctionOptions;
import cn.com.openlibrary.picker.lib.model.PictureConfig;
import cn.com.openlibrary.picker.ucrop.entity.LocalMedia;
import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.AccountBean;
import cn.com.melnetia.asm.bean.ConsultationBean;
import cn.com.melnetia.asm.bean.SectionBean;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.greendao.DaoSession;
import cn.com.melnetia.asm.greendao.SectionBeanDao;
import cn.com.melnetia.asm.main.util.InteractionApi;
import cn.com.melnetia.asm.main.util.NumberRangeFilter;
import cn.com.melnetia.asm.main.util.OnSingleClickListener;
import cn.com.melnetia.asm.main.util.RegulationApi;
import cn.com.melnetia.asm.main.widget.MarqueeText;
import cn.com.melnetia.asm.main.widget.MaxLengthWatcher;
import cn.com.melnetia.asm.base.ThemeActivity;
import cn.com.melnetia.asm.update.UpdateEvent;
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

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

@Route(path = "/ui/consultation")
public class ConsultaionNewActivity extends FragmentActivity {
    private RelativeLayout rootLayout;
    private ImageView tagButton;
    /**
     * Set to this in onCreate and used as the Context for toasts, dialogs, routing and uploads in
     * the anonymous callbacks.
     */
    private Activity activity;
    private TextView confirmButton;
    private RelativeLayout toolbarLayout;
    private TextView toolbarTitle;
    private ProgressDialog progressDialog;
    private ImageView sectionButton;
    private ImageView moreButton;
    private EditText titleInput;
    private RichEditor contentEditor;
    private View postTools;

    /**
     * Selected tag text. It comes from the edited consultation or the tag chooser's result, and
     * publish refuses to send while it is empty.
     */
    private String tag;
    /**
     * Stays 0 until set from the intent or the section chooser. Values of 0 or less make onCreate
     * open the chooser and make publish reject the form.
     */
    private int sectionId;

    private View pointTools;
    private TextView point0Button;
    private TextView point10Button;
    private TextView point20Button;
    private TextView point50Button;
    private EditText pointInput;
    /**
     * Filled only by publish, from the point input, just before the request is sent.
     */
    private int points;
    /**
     * Held in a field so the dialog's own button listeners can dismiss it.
     */
    private Dialog confirmDialog;

    private Activity hostActivity;
    /**
     * The popup has a single item, and its click handler matches the clicked text against
     * menuItems[0].
     */
    private String menuItems[] = {"选择图片"};
    /**
     * Created in onCreate through initPopupMenu. onBackPressed and the insert-image button both
     * use it, so it must exist before either can run.
     */
    PopupMenu popupMenu = null;

    /**
     * Anchors the popup to the first child of the content frame, which is the root of the inflated
     * layout, so this must run after setContentView.
     */
    private void initPopupMenu(Activity activity) {
        hostActivity = activity;
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup v = (ViewGroup) parent.getChildAt(0);
        popupMenu = new PopupMenu(activity, v, menuItems, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = ((TextView) v).getText().toString().trim();
                // The comparison is case-insensitive on the trimmed label. Any other label only
                // hides the menu.
                if (text.equalsIgnoreCase(menuItems[0])) {
                    openImagePicker();
                }
                popupMenu.hide();
            }
        });
    }

    /**
     * Clears all four preset highlights, then highlights the one whose value equals the parsed
     * text. For example, "20" highlights point20Button, while "35", "" or non-numeric text leaves
     * none highlighted.
     */
    private void updatePointSelection(String point) {
        point0Button.setBackgroundResource(R.drawable.points_unselected);
        point10Button.setBackgroundResource(R.drawable.points_unselected);
        point20Button.setBackgroundResource(R.drawable.points_unselected);
        point50Button.setBackgroundResource(R.drawable.points_unselected);
        if (!TextUtils.isEmpty(point)) {
            try {
                int p = Integer.parseInt(point);
                TextView pointTextView = null;
                if (p == 0) {
                    pointTextView = point0Button;
                } else if (p == 10) {
                    pointTextView = point10Button;
                } else if (p == 20) {
                    pointTextView = point20Button;
                } else if (p == 50) {
                    pointTextView = point50Button;
                }
                // Any value other than 0, 10, 20 or 50 returns here with every preset unselected.
                if (pointTextView == null) {
                    return;
                }
                pointTextView.setBackgroundResource(R.drawable.points_selected);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * In edit mode the presets are locked and only show a toast. Otherwise the chosen value is
     * written to pointInput, and its TextWatcher moves the highlight through updatePointSelection.
     */
    View.OnClickListener pointClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (consultation != null) {
                ToastHelper.getInstance().showText(activity, "无法修改");
                return;
            }
            switch (view.getId()) {
                case R.id.tv_point_0:
                    pointInput.setText("0");
                    break;
                case R.id.tv_point_10:
                    pointInput.setText("10");
                    break;
                case R.id.tv_point_20:
                    pointInput.setText("20");
                    break;
                case R.id.tv_point_50:
                    pointInput.setText("50");
                    break;
            }
        }
    };

    private ConsultationHandler handler;
    /**
     * Non-null means edit mode. It drives the toolbar title, the confirm button's tag, the point
     * lock and the prefilled form.
     */
    private ConsultationBean consultation;
    private RelativeLayout categoryLayout;
    private MarqueeText categoryText;
    private ImageView categoryClearButton;
    private RelativeLayout tagLayout;
    private MarqueeText tagText;
    private ImageView tagClearButton;

    /**
     * These picker settings are overwritten by openImagePicker before each launch. Only
     * maxSelectNum keeps its initial value of 9.
     */
    private int selectMode = 1;

    private int maxSelectNum = 9;
    private boolean showCamera = true;
    private int mediaType = 1;
    private int limitMode = 0;
    private boolean enablePreview = true;
    private boolean previewVideo = true;
    private boolean enableCrop = true;
    private boolean checkNumMode = false;
    private boolean useCamera = false;
    /**
     * Passed back to the picker as the preselection, and replaced by every successful result.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private String imageKey;
    /**
     * Only the first entry of the result list is uploaded and inserted. Its width and height are
     * read from the local file before the upload, so the callback can size the inserted image.
     */
    private PictureConfig.OnSelectResultCallback selectResultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> resultList) {
            selectedMedia = resultList;
            Log.i("callBack_result", selectedMedia.size() + "");
            String path = resultList.get(0).getPath();
            imageKey = FileUtils.getFileName(path);
            final int width = ImageUtil.getImageSize(path)[0];
            final int height = ImageUtil.getImageSize(path)[1];

            // The progress dialog is hidden again by whichever of the three upload callbacks
            // fires.
            showProgress();

            RegulationApi.uploadFile(activity, new File(path), new ValueCallback2() {

                @Override
                public void onComplete() {
                    hideProgress();
                }

                @Override
                public void onResult(Object result) {
                    hideProgress();
                    // The result is cast to a String array, and the element at index 1 is used as
                    // the image URL for the editor.
                    String[] imageUrls = (String[]) result;
                    String imageUrl = imageUrls[1];

                    // Images wider than 720 px are inserted without explicit size. Narrower ones
                    // carry their own size, so a 600×400 photo is inserted as 600 by 400.
                    if (width > 720) {
                        contentEditor.insertImage(imageUrl, imageKey);
                    } else {
                        contentEditor.insertImage(imageUrl, imageKey, width, height);
                    }
                }

                // The String overload is treated as the failure path and only reports that the
                // upload failed.
                @Override
                public void onResult(String value) {
                    hideProgress();
                    ToastHelper.getInstance().showText(activity, "上传图片失败");
                }
            });
        }
    };

    /***
     * 打开相册
     */
    private void openImagePicker() {
        // Resets the picker state on every call: images only, multi-select mode 2 with up to
        // maxSelectNum items, and no cropping.
        mediaType = 1;
        useCamera = false;
        checkNumMode = false;
        selectMode = 2;
        showCamera = true;
        limitMode = 0;
        enablePreview = true;
        previewVideo = true;
        enableCrop = false;

        FunctionOptions options = new FunctionOptions.Builder()
                .setType(mediaType) // 图片 or 视频
                .setEnablePixelCompress(true) //是否压缩
                .setEnableQualityCompress(true) //是否质量压缩
                .setMaxSelectNum(maxSelectNum) // 可选择图片的数量
                .setSelectMode(selectMode)// 单选 or 多选
                .setShowCamera(showCamera) // 是否展示摄像机
                .setEnablePreview(enablePreview) // 是否打开预览选项
                .setEnableCrop(enableCrop)// 是否打开剪切选项
                .setPreviewVideo(previewVideo)// 是否预览视频
                .setRecordVideoDefinition(1) //设置录可视频清晰度
                .setRecordVideoSecond(60) // 设置录可视频秒数
                .setGif(false)// 是否显示gif图片
                .setCheckNumMode(checkNumMode)
                .setImageSpanCount(3)// 每行显示个数
                .setSelectMedia(selectedMedia)// 已选择的图片
                .create();

        // useCamera has just been set to false, so this always takes the openPhoto branch.
        if (useCamera) {
            PictureConfig.getInstance().init(options).startOpenCamera(this, selectResultCallback);
        } else {
            PictureConfig.getInstance().init(options).openPhoto(this, selectResultCallback);
        }
    }

    /**
     * Redraws both rows from the current state. The tag row shows only for a non-empty tag. The
     * category row shows the name of the section whose Section_id equals sectionId, or hides when
     * there is no match or the name is empty.
     */
    private void refreshSectionTag() {
        if (TextUtils.isEmpty(tag)) {
            tagLayout.setVisibility(View.GONE);
        } else {
            tagLayout.setVisibility(View.VISIBLE);
            tagText.setText(tag);
        }

        DaoSession daoSession = NewArchitectureApplication.getDaoSession();
        SectionBeanDao sectionDao = daoSession.getSectionBeanDao();
        // greenDAO's unique() returns null when no row matches, and that case hides the category
        // row.
        SectionBean sectionBean = sectionDao.queryBuilder().where(SectionBeanDao.Properties.Section_id.eq(sectionId)).unique();
        if (sectionBean != null && !TextUtils.isEmpty(sectionBean.name)) {
            categoryLayout.setVisibility(View.VISIBLE);
            categoryText.setText(sectionBean.name);
        } else {
            categoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Static and weakly referencing the activity, so a queued message does not keep a finished
     * screen alive. Messages that arrive after the activity is collected are dropped.
     */
    private static class ConsultationHandler extends Handler {
        private final WeakReference<ConsultaionNewActivity> activityRef;

        private ConsultationHandler(ConsultaionNewActivity act) {
            activityRef = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ConsultaionNewActivity activity = activityRef.get();
            if (activity != null) {
                // 100 is the only message code handled, and every sender in this class uses it to
                // request refreshSectionTag.
                if (msg.what == 100) {
                    activity.refreshSectionTag();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the soft keyboard opened by the title field when the screen leaves the
        // foreground.
        UserSession.hideSoftInput(activity, titleInput);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The clear buttons only hide their rows. tag and sectionId keep their values, so publish
     * still sends them, and the next refreshSectionTag shows the rows again.
     */
    private void initCategoryViews() {
        categoryLayout = (RelativeLayout) findViewById(R.id.rl_category);
        categoryText = (MarqueeText) findViewById(R.id.tv_category);

        categoryClearButton = (ImageView) findViewById(R.id.iv_category);
        categoryClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryLayout.setVisibility(View.GONE);
            }
        });
        tagLayout = (RelativeLayout) findViewById(R.id.rl_tag);
        tagText = (MarqueeText) findViewById(R.id.tv_tag);
        tagClearButton = (ImageView) findViewById(R.id.iv_tag);
        tagClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tagLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // An open image menu is closed first. Otherwise the screen finishes with the exit
        // animation, which the toolbar back arrow does not apply.
        if (popupMenu.isShowing()) {
            popupMenu.hide();
        } else {
            finish();
            overridePendingTransition(0, R.anim.account_out_left);
        }
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("上传中...");
    }

    /**
     * Guarded against a missing or already visible dialog. Exceptions thrown by show are caught
     * and only printed.
     */
    public void showProgress() {
        try {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 1000 is the section chooser, which returns a SectionBean under "data". Request 1001
     * is the tag chooser, which returns a string under "data".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 1000) {
                if (resultCode == RESULT_OK) {
                    SectionBean result = (SectionBean) data.getSerializableExtra("data");
                    sectionId = result.section_id;
                }
            } else if (requestCode == 1001) {
                if (resultCode == RESULT_OK) {
                    tag = data.getStringExtra("data");
                }
            }

            // Sent for every result, including cancels, so the rows are redrawn. If reading an OK
            // result throws, for example when data is null, the catch skips this refresh.
            handler.obtainMessage(100).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void readIntentData() {
        // Without a "data" extra the screen stays in new-consultation mode, with an empty tag and
        // sectionId 0.
        consultation = (ConsultationBean) getIntent().getSerializableExtra("data");
        if (consultation != null) {
            tag = consultation.tag;
            String sectionIdString = consultation.section_id;
            if (!TextUtils.isEmpty(sectionIdString)) {
                try {
                    // The id arrives as text and is parsed as a double, then truncated, so "12.0"
                    // becomes 12. Unparseable text leaves sectionId at 0, which later opens the
                    // section chooser.
                    sectionId = (int) Double.parseDouble(sectionIdString);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Binds the four presets and the free input, and seeds the input with the stored score when
     * editing or 10 when new. The highlight is applied once directly, because the TextWatcher is
     * attached only after this first setText.
     */
    private void initPointTools() {
        pointTools = findViewById(R.id.view_point_tools);
        point0Button = (TextView) pointTools.findViewById(R.id.tv_point_0);
        point10Button = (TextView) pointTools.findViewById(R.id.tv_point_10);
        point20Button = (TextView) pointTools.findViewById(R.id.tv_point_20);
        point50Button = (TextView) pointTools.findViewById(R.id.tv_point_50);
        pointInput = (EditText) pointTools.findViewById(R.id.tv_point_input);
        // The input filter is built with the bounds "0" and "50", matching the highest preset.
        pointInput.setFilters(new InputFilter[]{
                new NumberRangeFilter("0", "50")
        });
        point0Button.setOnClickListener(pointClickListener);
        point10Button.setOnClickListener(pointClickListener);
        point20Button.setOnClickListener(pointClickListener);
        point50Button.setOnClickListener(pointClickListener);

        String point;
        if (consultation != null) {
            pointInput.setText(consultation.score + "");
            point = consultation.score + "";
        } else {
            pointInput.setText("10");
            point = "10";
        }
        updatePointSelection(point);

        // Every later edit, whether typed or set by a preset button, re-runs updatePointSelection
        // on the trimmed text.
        pointInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String point = editable.toString().trim();
                updatePointSelection(point);
            }
        });
    }

    /**
     * Each toolbar button issues one RichEditor command. The image button opens the popup, whose
     * only item starts openImagePicker.
     */
    private void initEditorTools() {
        postTools.findViewById(R.id.action_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.undo();
            }
        });

        postTools.findViewById(R.id.action_redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.redo();
            }
        });

        postTools.findViewById(R.id.action_bold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setBold();
            }
        });

        postTools.findViewById(R.id.action_italic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setItalic();
            }
        });

        postTools.findViewById(R.id.action_underline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setUnderline();
            }
        });

        postTools.findViewById(R.id.action_heading1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setHeading(1);
            }
        });

        postTools.findViewById(R.id.action_heading2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setHeading(2);
            }
        });

        postTools.findViewById(R.id.action_heading3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setHeading(3);
            }
        });

        postTools.findViewById(R.id.action_heading4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setHeading(4);
            }
        });

        postTools.findViewById(R.id.action_heading5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setHeading(5);
            }
        });

        postTools.findViewById(R.id.action_heading6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setHeading(6);
            }
        });

        postTools.findViewById(R.id.action_txt_color).setOnClickListener(new View.OnClickListener() {
            // Per-button toggle: the first click applies red text, the next click black, and so on
            // alternately.
            private boolean isChanged;

            @Override
            public void onClick(View v) {
                contentEditor.setTextColor(isChanged ? Color.BLACK : Color.RED);
                isChanged = !isChanged;
            }
        });

        postTools.findViewById(R.id.action_bg_color).setOnClickListener(new View.OnClickListener() {
            // Same toggle pattern for the highlight: yellow on the first click, white on the next.
            private boolean isChanged;

            @Override
            public void onClick(View v) {
                contentEditor.setTextBackgroundColor(isChanged ? Color.WHITE : Color.YELLOW);
                isChanged = !isChanged;
            }
        });

        postTools.findViewById(R.id.action_indent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setIndent();
            }
        });

        postTools.findViewById(R.id.action_outdent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setOutdent();
            }
        });

        postTools.findViewById(R.id.action_align_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setAlignLeft();
            }
        });

        postTools.findViewById(R.id.action_align_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setAlignCenter();
            }
        });

        postTools.findViewById(R.id.action_align_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setAlignRight();
            }
        });

        postTools.findViewById(R.id.action_insert_bullets).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setBullets();
            }
        });

        postTools.findViewById(R.id.action_insert_numbers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditor.setNumbers();
            }
        });

        postTools.findViewById(R.id.action_insert_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.show();
            }
        });
    }

    /**
     * Edit path: the existing id is sent as text, so publish updates that consultation without the
     * points dialog.
     */
    private void updateConsultation() {
        UserSession.hideSoftInput(activity, titleInput);
        publish("" + consultation.id);
    }

    /**
     * New path: an empty id tells publish to confirm the points cost before sending.
     */
    private void submitConsultation() {
        UserSession.hideSoftInput(activity, titleInput);
        publish("");
    }

    /**
     * Reads the form and validates in a fixed order: title, HTML content, section, tag, then login
     * token, then the cached account. Each failure shows one toast, or opens login, and returns. A
     * non-empty id sends at once, and an empty id first asks for confirmation against the
     * account's points.
     */
    private void publish(String id) {
        String token = UserSession.getToken();
        String title = titleInput.getText().toString().trim();
        String content;
        try {
            // If reading the editor's HTML throws, content becomes empty, and the content check
            // below then stops the submit.
            content = contentEditor.getHtml().toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
            content = "";
        }
        // Default used when the point input holds no integer, for example when it is empty, since
        // the parse below leaves it unchanged on failure.
        points = 10;

        try {
            points = Integer.parseInt(pointInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(title)) {
            ToastHelper.getInstance().showText(activity, "需要输入咨询主题");
            return;
        } else if (TextUtils.isEmpty(content)) {
            ToastHelper.getInstance().showText(activity, "需要输入详细咨询内容");
            return;
        } else if (sectionId <= 0) {
            ToastHelper.getInstance().showText(activity, "需要选择咨询分类");
            return;
        } else if (TextUtils.isEmpty(tag)) {
            ToastHelper.getInstance().showText(activity, "需要选择咨询标签");
            return;
        } else {
            // With no token, login is started and nothing is sent, so the user must press confirm
            // again afterwards.
            if (TextUtils.isEmpty(token)) {
                UserSession.startLogin(this);
                return;
            } else {
                // The account is read from the ACache entry "account". When that entry is absent,
                // the method returns without any message.
                final AccountBean account = (AccountBean) ACache.get(NewArchitectureApplication.getAppContext()).getAsObject("account");
                if (account == null) {
                    return;
                }
                if (!TextUtils.isEmpty(id)) {
                    // A successful save only toasts and finishes with RESULT_OK. Unlike
                    // publishing, it posts no UpdateEvent.
                    InteractionApi.sendConsultation(token, id, points, sectionId + "", title, content, tag, new ValueCallback2() {

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onResult(Object result) {
                            ToastHelper.getInstance().showText(activity, "保存成功");
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onResult(String value) {
                            ToastHelper.getInstance().showText(activity, value);
                        }
                    });
                } else {
                    // content is assigned in both the try and the catch, so it is not effectively
                    // final. This copy lets the listener below capture it.
                    String htmlContent = content;
                    // The message shows the account's points and the cost. For example, with 30
                    // points and a cost of 50, pressing publish dismisses the dialog and then
                    // reports that there are not enough points.
                    confirmDialog = AlertDialogUtils.showDialog(activity, null, R.drawable.popup_icon_hint, String.format("您的账号有%1$s积分，当前操作需要%2$s积分，确定发布？", account.points, points), "发布", getString(R.string.str_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                            if (account.points < points) {
                                ToastHelper.getInstance().showText(activity, "积分不够，无法发布");
                                return;
                            }

                            InteractionApi.sendConsultation(token, id, points, sectionId + "", title, htmlContent, tag, new ValueCallback2() {

                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onResult(Object result) {
                                    // Posts an UPDATE event on the default EventBus before
                                    // finishing, so subscribers can reload after a new
                                    // consultation is published.
                                    EventBus.getDefault().post(new UpdateEvent(UpdateEvent.UpdateType.UPDATE));
                                    ToastHelper.getInstance().showText(activity, "发布成功");
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }

                                @Override
                                public void onResult(String value) {
                                    // Server-side failures show the returned text as-is and keep
                                    // the screen open, so the user can retry.
                                    ToastHelper.getInstance().showText(activity, value);
                                }
                            });
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                        }
                    }, true);
                }
            }
        }
    }

    /**
     * Only acts in edit mode. It switches the toolbar title, puts the subject with the cursor at
     * its end, and loads the body after HTML-unescaping, so "&lt;p&gt;" becomes "<p>" before
     * setHtml.
     */
    private void fillForm() {
        if (consultation != null) {
            toolbarTitle.setText("编辑咨询");
        }
        if (consultation != null && !TextUtils.isEmpty(consultation.subject)) {
            titleInput.setText(consultation.subject);
            titleInput.setSelection(consultation.subject.length());
        }
        if (consultation != null && !TextUtils.isEmpty(consultation.message)) {
            String textEscape = org.apache.commons.text.StringEscapeUtils.unescapeHtml4(consultation.message);
            contentEditor.setHtml(textEscape);
        }
    }

    /**
     * The order of calls matters here. readIntentData must run before initPointTools, the
     * confirm-tag setup and fillForm, which all read consultation. The handler must exist before
     * the final refresh and before any activity result arrives.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation);

        // 用于设置软键盘与输入框关系
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        handler = new ConsultationHandler(this);
        activity = this;
        readIntentData();
        initPopupMenu(activity);
        initProgressDialog();
        initCategoryViews();

        rootLayout = (RelativeLayout) findViewById(R.id.root);

        toolbarLayout = (RelativeLayout) findViewById(R.id.layout_consultation_toolbar);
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
        moreButton.setVisibility(View.GONE);
        moreButton.setImageResource(R.drawable.icon_more);

        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        confirmButton.setTextColor(Color.parseColor("#FFFFFF"));
        confirmButton.setVisibility(View.VISIBLE);
        // The button's view tag, set from edit mode near the end of onCreate, picks between saving
        // the edit and submitting a new consultation.
        confirmButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String tag = (String) confirmButton.getTag();
                if (!TextUtils.isEmpty(tag) && tag.equalsIgnoreCase("SAVE")) {
                    updateConsultation();
                } else {
                    submitConsultation();
                }
            }
        });

        // Default title. fillForm runs later and replaces it in edit mode.
        toolbarTitle.setText("发布新咨询");

        sectionButton = (ImageView) findViewById(R.id.tv_select_section);
        sectionButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Opens the section chooser with type 0 and the current sectionId. Request code
                // 1000 is handled in onActivityResult.
                ARouter.getInstance()
                        .build("/ui/select_section")
                        .withInt("type", 0)
                        .withInt("data", sectionId)
                        .navigation(activity, 1000);
            }
        });
        tagButton = (ImageView) findViewById(R.id.tv_select_tag);
        tagButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Opens the tag chooser with the current tag. Request code 1001 is handled in
                // onActivityResult.
                ARouter.getInstance()
                        .build("/ui/select_tag")
                        .withString("data", tag)
                        .navigation(activity, 1001);
            }
        });

        titleInput = (EditText) findViewById(R.id.et_post_title);
        titleInput.addTextChangedListener(new MaxLengthWatcher(32));
        contentEditor = (RichEditor) findViewById(R.id.et_post_content);
        contentEditor.setEditorFontSize(22);
        contentEditor.setEditorFontColor(Color.BLACK);
        contentEditor.setPadding(10, 10, 10, 10);
        contentEditor.setPlaceholder("输入文档内容...");
        postTools = findViewById(R.id.view_post_tools);

        initEditorTools();

        // On each layout pass, the editor's height is stretched from its top on screen down to the
        // bottom of the visible window, minus a 44 dp toolbar. It shrinks when the soft keyboard
        // reduces the visible frame.
        rootLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        int height = getWindow().getDecorView().getRootView().getHeight();
                        int h = height - r.bottom;
                        int contentHeight;

                        // 44 dp converted to pixels. At density 3 this is 132 px, so with a
                        // visible bottom of 1800 and the editor at y = 400, the height becomes
                        // 1268.
                        int toolbarHeight = (int) (44.0f * DisplayUtils.getDensity(activity));

                        if (h > 0) {
                            int[] location = new int[2];
                            contentEditor.getLocationOnScreen(location);
                            contentHeight = r.bottom - location[1] - toolbarHeight;
                        } else {
                            int[] location = new int[2];
                            contentEditor.getLocationOnScreen(location);
                            contentHeight = r.bottom - location[1] - toolbarHeight;
                        }
                        // This cast requires the editor's parent in the layout to be a
                        // LinearLayout.
                        LinearLayout.LayoutParams layout =
                                (LinearLayout.LayoutParams) contentEditor.getLayoutParams();
                        layout.height = contentHeight;
                        contentEditor.setLayoutParams(layout);
                    }
                });

        initPointTools();

        // In edit mode the confirm button reads as save and carries the "SAVE" tag that its click
        // listener checks.
        if (consultation != null) {
            confirmButton.setText("保存");
            confirmButton.setTag("SAVE");
        } else {
            confirmButton.setText("发布");
            confirmButton.setTag("SUBMIT");
        }

        fillForm();
        RegulationApi.loadAccount(null);

        // A new consultation, or an edit without a valid section id, opens the section chooser
        // straight away.
        if (sectionId <= 0) {
            ARouter.getInstance()
                    .build("/ui/select_section")
                    .withInt("type", 0)
                    .withInt("data", sectionId)
                    .navigation(activity, 1000);
        }

        // Queued on the handler rather than called directly, so the first redraw of the category
        // and tag rows runs after onCreate returns.
        handler.obtainMessage(100).sendToTarget();
    }

}
