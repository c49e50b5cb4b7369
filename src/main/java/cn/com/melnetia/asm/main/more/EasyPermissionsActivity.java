/*
 * Lets the user grant two runtime permissions through the EasyPermissions library: CAMERA with
 * request code 1 and WRITE_EXTERNAL_STORAGE with code 2. A camera-button click opens
 * CameraActivity for result 121 only if requestCameraPermission finds CAMERA already held;
 * otherwise it starts the system request. The system's answer arrives in
 * onRequestPermissionsResult and is handed to EasyPermissions. EasyPermissions then calls
 * onPermissionsGranted or onPermissionsDenied with the same code, and that code picks the toast
 * text.
 */
package cn.com.melnetia.asm.main.more;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melnetia.asm.R;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

@SuppressLint("Registered")
@Route(path = "/ui/ermission")
public class EasyPermissionsActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Both views are bound in onCreate, and this activity is their click listener, so onClick
     * tells them apart by view id.
     */
    private TextView cameraButton, storageButton;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        cameraButton = findViewById(R.id.tv_camera);
        cameraButton.setOnClickListener(this);
        storageButton = findViewById(R.id.tv_storage);
        storageButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_camera:
                // When CAMERA is missing, this only starts the request and launches nothing. After
                // a grant the user must tap again, because onPermissionsGranted only shows a
                // toast.
                if (requestCameraPermission()) {
                    Intent intent = new Intent(this, CameraActivity.class);
                    intent.putExtra("CAMERA_SELECT", 2);
                    this.startActivityForResult(intent, 121);
                }
                break;
            case R.id.tv_storage:
                requestStoragePermission();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding here is what makes EasyPermissions sort the answer into granted and denied
        // lists and call the PermissionCallbacks methods below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Returns true only when CAMERA is already held. False means a request with code 1 was just
     * started, and its answer comes back later through the callbacks.
     */
    @AfterPermissionGranted(1)
    private boolean requestCameraPermission() {
        String[] writePermissions = new String[]{
                Manifest.permission.CAMERA
        };
        if (!EasyPermissions.hasPermissions(this, writePermissions)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机和散光灯的权限", 1, writePermissions);
            return false;
        } else {
            return true;
        }
    }

    @AfterPermissionGranted(2)
    private void requestStoragePermission() {
        String[] writePermissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // If the permission is already held, nothing happens and no toast is shown.
        if (!EasyPermissions.hasPermissions(this, writePermissions)) {
            EasyPermissions.requestPermissions(this, "存储读写权限", 2, writePermissions);
        }
    }

    // EasyPermissions.PermissionCallbacks
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 1:
                Toast.makeText(EasyPermissionsActivity.this, "相机权限申请成功", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(EasyPermissionsActivity.this, "存储权限申请成功", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        try {
            // A permanently denied permission gets no system prompt again, so the app-settings
            // dialog is offered instead. The try block lets the denial toast below still run if
            // showing the dialog throws.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this).build().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (requestCode) {
            case 1:
                Toast.makeText(EasyPermissionsActivity.this, "相机权限申请被拒绝", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(EasyPermissionsActivity.this, "存储权限被拒绝", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
