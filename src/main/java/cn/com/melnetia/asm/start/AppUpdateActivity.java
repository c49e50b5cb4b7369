/*
 * Shows an update prompt built from the extras that createIntent packs, then installs a new APK.
 * onCreate reads the extras, sets up the views and asks for storage permission. The yes button
 * sets updateRequested and starts the update, either at once or after permission is granted.
 * startUpdate installs an APK already on disk if its MD5 check passes; otherwise it downloads one,
 * checks it and installs it. A forced update hides the no button and closes the other activities
 * once installation starts, and the back key then ends the process. Download or check failures on
 * a forced update bring the buttons back so the user can retry.
 */
package cn.com.melnetia.asm.start;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.openlibrary.okhttputils.OkHttpUtils;
import cn.com.openlibrary.okhttputils.callback.FileCallback;
import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.main.homepage.HomePageActivity;
import cn.com.melnetia.asm.util.ActivityStack;
import cn.com.melnetia.asm.util.ApkVerifier;
import cn.com.melnetia.asm.util.Constants;
import cn.com.melnetia.asm.util.ToastHelper;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

@Route(path = "/ui/app_update")
public class AppUpdateActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * The storage permissions checked before saving or reading the APK; they are requested with
     * request code 101.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    private boolean forceUpdate;
    /**
     * Only the yes button sets this. It keeps the permission grant that follows onCreate's request
     * from starting a download by itself.
     */
    private boolean updateRequested;

    private String versionInfo;
    private String downloadUrl;
    private String md5Code;

    private int versionCode;
    private int minVersionCode;
    private int localVersion;

    private Activity activity;

    private Button yesButton;
    private Button noButton;

    private TextView titleText;
    private TextView contentText;

    private ProgressBar progressBar;

    private LinearLayout updateCommandLayout;

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting this screen from a context that is not an activity.
     * The keys must match those in readIntentExtras.
     */
    public static Intent createIntent(final Context context, final String versionInfo, final String downloadUrl, final String md5Code, final int versionCode, final int minVersionCode, final int localVersion, final boolean forceUpdate) {
        Intent intent = new Intent(context, AppUpdateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("version_info", versionInfo);
        intent.putExtra("apk_download_url", downloadUrl);
        intent.putExtra("md5_check_code", md5Code);
        intent.putExtra("version_code", versionCode);
        intent.putExtra("min_version_code", minVersionCode);
        intent.putExtra("local_version", localVersion);
        intent.putExtra("apk_update_force_flag", forceUpdate);
        return intent;
    }

    // 安装APK并退出应用
    private void installAndFinishAll(File apk) {
        installApk(apk);
        ActivityStack.getInstance().finishAll();
        finish();
        if (HomePageActivity.instance != null) {
            HomePageActivity.instance.finish();
        }
    }

    private void downloadUpdate(boolean forceUpdate) {
        doDownload(forceUpdate);
    }

    private void installApk(File apk) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(AppUpdateActivity.this, AppUpdateActivity.this.getPackageName() + ".fileProvider", apk);
        } else {
            uri = Uri.fromFile(apk);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        AppUpdateActivity.this.startActivity(intent);
    }

    private void doDownload(final boolean forceUpdate) {
        progressBar.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.GONE);
        updateCommandLayout.setVisibility(View.GONE);

        // Cancelling by tag first stops an earlier download of the same URL, so a retry does not
        // run two requests into the same file name.
        OkHttpUtils.getInstance().cancelTag(downloadUrl);
        OkHttpUtils.get(downloadUrl)
                .tag(downloadUrl)
                .execute(new FileCallback(Constants.DOWNLOAD_DIR, "regulationasm.apk") {
                    @Override
                    public void onSuccess(File response, Call call, Response response2) {
                        // 校验文件完整性
                        if (ApkVerifier.verify(response, md5Code)) {
                            // On the optional path installAndFinish alone ends this screen. On the
                            // forced path the rest of the stack and the home page are closed as
                            // well.
                            installAndFinish(response);
                            if (forceUpdate) {
                                ActivityStack.getInstance().finishAll();
                                if (HomePageActivity.instance != null) {
                                    HomePageActivity.instance.finish();
                                }
                            }
                        } else {
                            // A file that fails the MD5 check is deleted so the next attempt
                            // downloads again. A forced update restores the prompt for a retry,
                            // while an optional one just closes.
                            ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), getString(R.string.str_update_exception));
                            if (response != null) {
                                try {
                                    response.delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (forceUpdate) {
                                contentText.setVisibility(View.VISIBLE);
                                updateCommandLayout.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            } else {
                                finish();
                            }
                        }
                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        String percentText = getResources().getString(R.string.str_apk_downloading);
                        // progress is treated as a fraction: 0.457 becomes (int) 45.7 = 45, so the
                        // title shows "45%" through the string's format slot and the bar is set to
                        // 45.
                        int value = (int) (progress * 100);
                        percentText = String.format(percentText, value + "%");
                        titleText.setText(percentText);
                        progressBar.setProgress(value);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A network failure restores the content text and buttons and hides the
                        // bar, so yes can start the download again.
                        Toast.makeText(AppUpdateActivity.this, R.string.str_net_error, Toast.LENGTH_SHORT).show();
                        contentText.setVisibility(View.VISIBLE);
                        updateCommandLayout.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    private void initViews() {
        contentText = (TextView) findViewById(R.id.alert_content);
        if (!TextUtils.isEmpty(versionInfo)) {
            // A "|" in the version notes becomes a line break, so "Fix A|Fix B" shows as two
            // lines.
            versionInfo = versionInfo.replace("|", "\n");
            contentText.setText(versionInfo);
        }
        progressBar = (ProgressBar) findViewById(R.id.pb_download);
        noButton = (Button) findViewById(R.id.alert_no);
        yesButton = (Button) findViewById(R.id.alert_yes);

        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);

        updateCommandLayout = (LinearLayout) findViewById(R.id.ll_update_command);

        // Without the no button, and with outside touches ignored just below, a forced update
        // leaves only yes or the back key.
        if (forceUpdate) {
            noButton.setVisibility(View.GONE);
        }

        setFinishOnTouchOutside(false);

        titleText = (TextView) findViewById(R.id.alert_title);
    }

    private void installAndFinish(File apk) {
        installApk(apk);
        finish();
    }

    private void startUpdate() {
        if (forceUpdate) {
            installOrDownloadForced();
        } else {
            installOrDownloadOptional();
        }
    }

    /**
     * A saved APK that passes the check is installed straight away. A failing one is deleted and a
     * fresh copy downloaded.
     */
    private void installOrDownloadForced() {
        File apkFile = new File(Constants.APK_SAVE_PATH);
        if (apkFile.exists()) {
            if (ApkVerifier.verify(apkFile, md5Code)) {
                // 安装APK后退出应用
                installAndFinishAll(apkFile);
                return;
            } else {
                apkFile.delete();
            }
        }

        // 下载APK后退出应用
        downloadUpdate(true);
    }

    /**
     * Same steps as the forced path, but installing ends only this screen and the download is
     * started as optional.
     */
    private void installOrDownloadOptional() {
        File apkFile = new File(Constants.APK_SAVE_PATH);
        if (apkFile.exists()) {
            if (ApkVerifier.verify(apkFile, md5Code)) {
                // 只安装APK
                installAndFinish(apkFile);
                return;
            } else {
                apkFile.delete();
            }
        }

        // 下载APK
        downloadUpdate(false);
    }

    private void onStoragePermitted() {
        // Goes on with the update only once "yes" asked for it, not on the request made in onCreate.
        if (updateRequested) {
            startUpdate();
        }
    }

    /**
     * Missing int extras default to 0 and a missing force flag defaults to false.
     */
    public void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            try {
                versionInfo = intent.getStringExtra("version_info");
                downloadUrl = intent.getStringExtra("apk_download_url");
                md5Code = intent.getStringExtra("md5_check_code");
                versionCode = intent.getIntExtra("version_code", 0);
                minVersionCode = intent.getIntExtra("min_version_code", 0);
                localVersion = intent.getIntExtra("local_version", 0);
                forceUpdate = intent.getBooleanExtra("apk_update_force_flag", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On the request path the result comes back through onRequestPermissionsResult to
     * EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied with code 101.
     */
    public void requestStoragePermission() {
        // Request the storage permissions if they are not granted yet.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            onStoragePermitted();
        } else {
            EasyPermissions.requestPermissions(this, "需要设备读写权限",
                    101, permissions);
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen. A forced update then closes the stacked activities and ends
        // the process, so the app can't be used without updating.
        super.onBackPressed();
        if (forceUpdate) {
            ActivityStack.getInstance().finishAll();
            System.exit(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.alert_no) {
            finish();
        } else if (v.getId() == R.id.alert_yes) {
            // Must be set before the permission request, since onStoragePermitted checks it when
            // the grant arrives.
            updateRequested = true;
            if (EasyPermissions.hasPermissions(this, permissions)) {
                startUpdate();
            } else {
                requestStoragePermission();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_update);

        // Pushed so that ActivityStack.finishAll also closes this screen; onDestroy removes it
        // again.
        ActivityStack.getInstance().push(this);

        activity = this;

        readIntentExtras();
        initViews();
        // Asks at launch so the permission is in place before yes is pressed. updateRequested is
        // still false here, so a grant starts nothing.
        requestStoragePermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        try {
            // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
            // This will display a dialog directing them to enable the permission in app settings.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this).build().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A denial only shows a toast; the prompt stays, and yes will ask again.
        if (requestCode == 101) {
            Toast.makeText(this, "存储权限被拒绝", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        onStoragePermitted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
