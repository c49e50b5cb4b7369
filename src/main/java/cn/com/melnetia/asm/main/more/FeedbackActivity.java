/*
 * Collects a feedback text of at most 200 characters, plus an optional image, and sends it with
 * RegulationApi.addFeedback. The image comes from the gallery (request 120) or from CameraActivity
 * (121). Either result goes to a system crop screen (122), whose output is compressed and
 * uploaded; the key returned by the upload is later sent with the feedback. A camera pick first
 * asks for storage permission (code 2), then camera permission (code 1), through EasyPermissions,
 * whose grant callbacks resume the flow. A text watcher posts message 100 to a weakly referencing
 * handler after each edit, and the handler enables the submit button only for non-blank text.
 */
package cn.com.melnetia.asm.main.more;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.base.ThemeActivity;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.imageloader.ImageCompressor;
import cn.com.melnetia.asm.imageloader.ImageLoader2;
import cn.com.melnetia.asm.main.util.RegulationApi;
import cn.com.melnetia.asm.util.ActivityUtils;
import cn.com.melnetia.asm.util.FileUtils;
import cn.com.melnetia.asm.util.PopupMenu;
import cn.com.melnetia.asm.util.ToastHelper;
import cn.com.melnetia.asm.util.UserSession;
import cn.com.melnetia.asm.widget.ShapedImageView;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Feedback Activity
 */
@Route(path = "/ui/feedback")
public class FeedbackActivity extends ThemeActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Optional item passed in the "REGULATION_KNOT" extra. Its title is shown above the form, and
     * its articleId goes with the submission; an empty id is sent when the item is absent.
     */
    private RegulationKnot regulationKnot;
    public String feedbackType = "FEEDBACK_TYPE_COURSE";

    private Activity activity;

    private TextView feedbackView;
    private TextView submitView;
    private TextView asmIdView;
    private EditText contentEdit;
    private ShapedImageView imageView;

    private LinearLayout asmLayout;

    /**
     * Static, so every instance of this activity shares it. It is set when an image pick or photo
     * starts and cleared just before the upload, so one crop result leads to at most one upload.
     */
    public static boolean awaitingImage;

    /**
     * Message 100 sent here from the text watcher and from onResume refreshes the submit button on
     * the main looper.
     */
    private ActivityHandler handler = new ActivityHandler(this);
    private static final String TAG = "FeedbackActivity";

    /**
     * Holds the rotated, recompressed camera photo only while the crop intent is built; it is set
     * back to null right after.
     */
    private File photoFile;

    /**
     * The crop screen writes its result to this URI. Handling of result 122 reads the file back
     * from here, so it must stay set between the two results.
     */
    private Uri cropOutputUri;
    /**
     * Both are filled by uploadImage. The key is what submitFeedback sends, and it stays null if
     * no image was uploaded.
     */
    private String imageKey;
    private String imageUrl;

    /**
     * Degrees reported by CameraActivity in the "degree" extra; 0 means the photo is used without
     * rotation.
     */
    private int rotation = 0;

    private boolean pluginResult = false;

    /**
     * The WeakReference lets a destroyed activity be collected even while messages are queued. A
     * message that arrives after that is dropped by the null check.
     */
    private static class ActivityHandler extends Handler {

        private final WeakReference<FeedbackActivity> activityRef;

        private ActivityHandler(FeedbackActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FeedbackActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case 100: {
                    activity.updateSubmitState();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Caps the text length and mirrors it as "current/max" in the count view. It also triggers a
     * submit-state refresh after every change.
     */
    public class LimitTextWatcher implements TextWatcher {

        private TextView countView;
        private EditText editText;

        /**
         * Index just past the most recently inserted text, recorded by onTextChanged.
         * afterTextChanged trims the overflow from there, backwards.
         */
        private int cursor = 0;
        private int maxLength;

        /**
         * Shows the count once at construction, so the counter is correct before the first edit;
         * for an empty field with max 200 it reads "0/200".
         */
        public LimitTextWatcher(int maxLength, EditText editText, TextView countTv) {
            this.setMaxLength(maxLength);
            this.editText = editText;
            this.countView = countTv;

            if (this.editText != null && this.countView != null) {
                String textString = editText.getText().toString();
                countView.setVisibility(View.VISIBLE);
                countView.setText(textString.length() + "/" + maxLength);
            }
        }

        protected int measureLength(CharSequence s) {
            return s.length();
        }

        /**
         * A negative limit is clamped to 0, which would make afterTextChanged remove every
         * character typed.
         */
        public final void setMaxLength(int maxLength) {
            if (maxLength < 0) {
                maxLength = 0;
            }
            this.maxLength = maxLength;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Deletes one character before the cursor per pass until the length fits. Example: 199
            // characters, then 3 pasted at index 10, gives cursor 13 and length 202. Index 12 and
            // then index 11 are removed, leaving 200 characters, and the counter shows "200/200".
            while (measureLength(s) > maxLength) {
                --cursor;
                s.delete(cursor, cursor + 1);
            }

            if (this.editText != null && this.countView != null) {
                String textString = editText.getText().toString();
                countView.setVisibility(View.VISIBLE);
                countView.setText(textString.length() + "/" + maxLength);
            }
            // Each edit enqueues message 100, so the submit button follows blank or non-blank
            // content.
            FeedbackActivity.this.handler.obtainMessage(100).sendToTarget();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // start + count is where the newly inserted text ends.
            cursor = start + count;
        }
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    private static int getTargetSdkVersion(Context context) {
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            versionCode = pm.getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        setContentView(R.layout.activity_my_feedback);

        this.regulationKnot = (RegulationKnot)getIntent().getSerializableExtra("REGULATION_KNOT");

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        RelativeLayout topLayout = findViewById(R.id.layout_feedback_top_view);
        ThemeActivity.setViewBackgroundColor(topLayout, ThemeActivity.blueColor);

        final TextView nameView = findViewById(R.id.tv_toolbar_title);
        nameView.setText(R.string.str_feedback);

        ImageView backView = findViewById(R.id.iv_toolbar_back);
        backView.setImageResource(R.drawable.icon_return_selector);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivity.this.finish();
            }
        });

        this.initViews();
        // Only builds the image-source menu. It is shown later, when the image view is clicked.
        showImageSourceMenu(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluates the submit button and hides a still-open image menu on return, for example
        // from the camera or the crop screen.
        this.handler.obtainMessage(100).sendToTarget();
        try{
            if (actionSheet != null) {
                actionSheet.hide();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initViews() {
        this.feedbackView = findViewById(R.id.tv_feedback);
        this.submitView = findViewById(R.id.tv_submit);
        this.asmIdView = findViewById(R.id.tv_asm_id);
        this.asmLayout = findViewById(R.id.ll_asm);
        this.contentEdit = findViewById(R.id.et_feedback);

        this.imageView = findViewById(R.id.iv_feedback);

        this.feedbackView.setVisibility(View.INVISIBLE);

        // The counter view is made invisible just above but becomes visible as soon as the watcher
        // is constructed.
        this.contentEdit.addTextChangedListener(new LimitTextWatcher(200, this.contentEdit, this.feedbackView));
        // Returning false from onCreateActionMode prevents the selection action mode, and with
        // long-click also turned off, the text cannot be cut, copied or pasted through the
        // selection menu.
        this.contentEdit.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        this.contentEdit.setLongClickable(false);

        this.submitView.setOnClickListener(this);
        this.imageView.setOnClickListener(this);

        // The article row is shown only when a knot with a non-empty title was passed. Otherwise
        // it is INVISIBLE, which keeps its layout space.
        if (this.regulationKnot != null && !TextUtils.isEmpty(this.regulationKnot.getTitle())) {
            this.asmLayout.setVisibility(View.VISIBLE);
            this.asmIdView.setText(this.regulationKnot.getTitle());

        } else {
            this.asmLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                this.submitFeedback();
                break;

            case R.id.iv_feedback:
                // The keyboard is hidden so that it does not cover the menu.
                actionSheet.show();
                UserSession.hideSoftInput(activity, this.feedbackView);
                break;

            default:
                break;
        }
    }

    /**
     * Blank means empty after trim, so text that is only spaces keeps the button disabled.
     */
    private void updateSubmitState() {
        // check the fields
        if (TextUtils.isEmpty(this.contentEdit.getText().toString().trim())) {
            this.submitView.setEnabled(false);
        } else {
            this.submitView.setEnabled(true);
        }
    }

    /**
     * Another guard against blank text, because the button's enabled state is refreshed only
     * through queued messages.
     */
    private void submitFeedback() {
        String contentString = this.contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(contentString)) {
            return;
        }

        // get article id, if any
        String articleId = "";
        if (this.regulationKnot != null && !TextUtils.isEmpty(this.regulationKnot.articleId)) {
            articleId = this.regulationKnot.articleId;
        }

        // On success a toast is shown and the activity closes. On failure only a toast appears, so
        // the text stays for another try.
        ValueCallback2 subscription = new ValueCallback2() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onResult(Object result) {
                ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), FeedbackActivity.this.getResources().getString(R.string.str_op_success));
                FeedbackActivity.this.finish();
            }

            @Override
            public void onResult(String errorMessage) {
                ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), FeedbackActivity.this.getResources().getString(R.string.str_op_failed));
            }
        };

        // imageKey is null unless an upload finished before the submit.
        RegulationApi.addFeedback(this.activity,
                                  articleId, contentString, imageKey,
                                  subscription);
    }

    /**
     * Built once in onCreate by showImageSourceMenu; onResume, onClick and onBackPressed all use
     * this same instance.
     */
    PopupMenu actionSheet = null;
    private Activity hostActivity;
    /**
     * These labels are also the keys the menu listener compares clicked text against, so the
     * displayed text and the index checks must stay matched.
     */
    private String[] pickOptions = {"选择照片", "拍照"};

    private void showImageSourceMenu(Activity activity) {
        this.hostActivity = activity;
        // Assumes the root view of activity_my_feedback is a RelativeLayout; any other root makes
        // this cast throw.
        RelativeLayout linearLayout = (RelativeLayout)((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        actionSheet = new PopupMenu(activity, linearLayout, pickOptions, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = (TextView) v;
                String text = textView.getText().toString().trim();
                // The choice is made by the trimmed label text, case-insensitive: index 0 picks
                // from the gallery, index 1 takes a photo.
                if (text.equalsIgnoreCase(pickOptions[0])) {
                    pickFromGallery();
                } else if (text.equalsIgnoreCase(pickOptions[1])) {
                    takePhoto();
                }
            }
        });
    }

    /**
     * Returns early with a toast when UserSession reports no usable camera.
     */
    private void takePhoto() {

        if (!UserSession.isCameraAvailable()) {
            ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), this.getString(R.string.str_cant_use_takephoto));
            return;
        }

        awaitingImage = true;
        // && stops after the first missing permission, so only the storage request (code 2) is
        // started first. Its grant callback calls takePhoto again, which then asks for the camera
        // (code 1), and that grant callback launches CameraActivity.
        if (requestStoragePermission() && requestCameraPermission()) {
            Intent intent=new Intent(activity, CameraActivity.class);
            intent.putExtra("CAMERA_SELECT", 2);
            this.startActivityForResult(intent, 121);
        }
    }

    private void pickFromGallery() {
        Intent intent;
        // Below API 19 any image is requested with ACTION_GET_CONTENT; from 19 on, the MediaStore
        // external images collection is picked from directly. Both deliver request code 120.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 120);
        // The flag is set after the launch call, which only queues the launch, so it is already
        // set when the result returns.
        awaitingImage = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A result without an Intent is ignored for all three request codes.
        if (intent == null) {
            return;
        }

        ActivityUtils.hideSoftInput(activity);
        // A 121 result from CameraActivity carries the photo's path in "pic" and its rotation in
        // "degree".
        if (requestCode == 121) {
            if(resultCode != RESULT_OK)
            {
                return;
            }

            try {
                File tempFile = new File(intent.getStringExtra("pic"));
                rotation = intent.getIntExtra("degree" , 0);

                if (tempFile.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    Bitmap bm  = BitmapFactory.decodeFile(tempFile.getPath(), options);

                    // Rotates by 360 - degree. Example: "degree" 90 turns the bitmap by 270, which
                    // is the same as 90 counter-clockwise.
                    if(0 != rotation){
                        Matrix matrix = new Matrix();
                        matrix.setRotate(360-rotation);
                        bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);

                    }

                    // The file name is the current millis plus ".jpg" inside UserSession's capture
                    // directory. The parent folders are created if they do not exist yet.
                    photoFile = new File(UserSession.getCaptureDir() + System.currentTimeMillis() + ".jpg");
                    if(!photoFile.getParentFile().exists()){
                        photoFile.getParentFile().mkdirs();
                    }
                    // Re-encodes as JPEG at quality 60 before cropping. The stream is closed only
                    // on success; an IOException skips to the catch below.
                    FileOutputStream out = new FileOutputStream(photoFile);
                    bm.compress(Bitmap.CompressFormat.JPEG, 60, out);
                    out.flush();
                    out.close();

                    // Starts the system crop action on the re-encoded file and writes its output
                    // to cropOutputUri.
                    intent = new Intent("com.android.camera.action.CROP");
                    Uri uri = Uri.fromFile(photoFile);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("crop", "true");

                    // The crop output goes to
                    // "<external>/cn.com.melnetia.asm/<millis>small.jpg". It is stored in a
                    // field because the 122 result reads the file back from this URI.
                    cropOutputUri = Uri
                            .parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/cn.com.melnetia.asm/"
                                    + System.currentTimeMillis() + "small.jpg");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

                    // When no activity can handle the crop action, the flow ends here with a
                    // toast, and no upload happens.
                    if (UserSession.canStartActivity(activity, intent, false)) {
                        startActivityForResult(intent, 122);
                    } else {
                        ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), this.getString(R.string.str_boot_crop_failed));
                    }
                    photoFile = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if ((resultCode == RESULT_OK) && (intent.getData() != null) && (requestCode == 120)) {
            // A 120 gallery result with data goes straight to the crop screen with a fresh
            // cropOutputUri. Unlike the camera path, no availability check runs before starting
            // it.
            Uri imageUri;

            if (intent.getData() == null) {
                return;
            }

            imageUri = intent.getData();
            intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(imageUri, "image/*");
            intent.putExtra("crop", "true");

            cropOutputUri = Uri
                    .parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/cn.com.melnetia.asm/"
                            + System.currentTimeMillis() + "small.jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, 122);

        } else if (requestCode == 122) {
            // A 122 crop result: the file written to cropOutputUri is compressed into a new file
            // named with millis plus the source's extension, then uploaded.
            if (resultCode == RESULT_OK) {

                String filePath = UserSession.getPathFromUri(activity, cropOutputUri);
                String photoFilePath = Environment.getExternalStorageDirectory().getPath()
                                                    + "/cn.com.melnetia.asm/" + System.currentTimeMillis() +
                                    FileUtils.getFileExtension(filePath);
                try {
                    ImageCompressor imageCompressor = new ImageCompressor();
                    imageCompressor.compress(filePath,
                                                      photoFilePath,
                                                      1024,
                                                      true);

                    File photoFile = new File(photoFilePath);
                    // The upload runs only if the compressed file exists and a pick is still
                    // pending, and the flag is cleared first.
                    if (photoFile.exists() && awaitingImage) {
                        awaitingImage = false;
                        uploadImage(photoFile);

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (actionSheet != null && actionSheet.isShowing()) {
            actionSheet.hide();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns true when CAMERA is already held. False means a request with code 1 was started, and
     * onPermissionsGranted continues the flow.
     */
    @AfterPermissionGranted(1)
    private boolean requestCameraPermission() {
        String[] writePermissions = new String[]{
                Manifest.permission.CAMERA
        };
        // The value returned here is discarded.
        getTargetSdkVersion(this);
        if (!EasyPermissions.hasPermissions(this, writePermissions)) {
            EasyPermissions.requestPermissions(this, "需要打开相机权限", 1, writePermissions);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns true when storage write permission is already held. False means a request with code
     * 2 was started.
     */
    @AfterPermissionGranted(2)
    private boolean requestStoragePermission() {
        String[] writePermissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (!EasyPermissions.hasPermissions(this, writePermissions)) {
            EasyPermissions.requestPermissions(this, "存储读写权限", 2, writePermissions);
            return false;
        } else {
            return true;
        }
    }

    // EasyPermissions.PermissionCallbacks
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Grant callbacks resume the photo flow: code 1 opens CameraActivity directly, and code 2
        // calls takePhoto again so that the camera permission is checked next.
        switch (requestCode) {
            case 1:
                Toast.makeText(FeedbackActivity.this, "相机权限申请成功", Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(activity, CameraActivity.class);
                intent.putExtra("CAMERA_SELECT", 2);
                this.startActivityForResult(intent, 121);
                break;
            case 2:
                Toast.makeText(FeedbackActivity.this, "存储权限申请成功", Toast.LENGTH_SHORT).show();
                takePhoto();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permanently denied permission can only be changed in app settings, so the settings
        // dialog is offered before the toast.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }

        switch (requestCode) {
            case 1:
                Toast.makeText(FeedbackActivity.this, "相机权限申请被拒绝", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(FeedbackActivity.this, "存储权限被拒绝", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw arrays into calls to onPermissionsGranted and
        // onPermissionsDenied with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * On success the callback receives a String[] with the key at index 0 and the URL at index 1.
     * The key is kept for submitFeedback, and the URL is loaded into the image view.
     */
    private void uploadImage(File imageFile) {
        RegulationApi.uploadFile(activity, imageFile, new ValueCallback2() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(Object result) {
                String[] tokens = (String[])result;
                FeedbackActivity.this.imageUrl = tokens[1];
                FeedbackActivity.this.imageKey = tokens[0];

                if (!TextUtils.isEmpty(FeedbackActivity.this.imageUrl)) {
                    // The image load is posted to the UI thread, and it is skipped when the
                    // returned URL is empty.
                    FeedbackActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageLoader2.getInstance().load(activity, imageView, imageUrl);
                        }
                    });
                }
            }

            @Override
            public void onResult(String errorMessage) {
                ToastHelper.getInstance().showText(activity, "上传图像失败");
            }
        });
    }
}
