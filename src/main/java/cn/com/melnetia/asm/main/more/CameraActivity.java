/*
 * Runs a landscape camera screen that opens the front or back camera, shows its preview, and
 * returns one JPEG photo to the caller. onCreate builds the views, button listeners, accelerometer
 * listener and photo folder, and onResume registers surfaceCallback. That callback opens the
 * camera when the surface appears, picks picture and preview sizes when it changes, and releases
 * the camera when it goes away; onPause also releases it. Focus runs on tap, after a detected
 * shake, and on a delayed timer, while accelerometer readings turn the buttons to follow how the
 * device is held. A capture hands the JPEG bytes to SaveImageTask, which writes temp.jpg, sets the
 * result and finishes the activity.
 */
package cn.com.melnetia.asm.main.more;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.camera.CameraSizeReflector;
import cn.com.melnetia.asm.util.Logger;
import cn.com.melnetia.asm.util.ToastHelper;
import cn.com.melnetia.asm.util.UserSession;

import com.squareup.leakcanary.RefWatcher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera screen: preview, tap and shake auto focus, flash toggle, front/back
 * camera switch, and saving the taken photo to a temporary file.
 */
@SuppressLint("NewApi")
public class CameraActivity extends AppCompatActivity {

    /**
     * Base context set in onCreate and used for the window service, the package name of photoDir
     * and the RefWatcher lookup.
     */
    private Context context;

    /**
     * Focus indicator placed by absolute position at the focus point and animated by
     * playFocusAnimation.
     */
    private ImageView focusRect;
    private SurfaceView previewView;
    private SurfaceHolder previewHolder;
    /**
     * Null until surfaceCreated opens it, and set back to null after every release (pause, surface
     * loss, back button, switch or setup failure), so each user either checks for null or catches
     * the failure.
     */
    private Camera camera;
    /**
     * Set by surfaceChanged; autoFocusRunnable treats a non-null value as the sign that the camera
     * has been configured.
     */
    private Camera.Parameters cameraParameters;
    private Camera.Size pictureSize;
    private Camera.Size previewSize;
    /**
     * Pixel size of the display, read once in onCreate; half of each gives the centre used for
     * automatic focus.
     */
    public int screenWidth;
    public int screenHeight;

    /**
     * First two accelerometer values of the latest reading, overwritten on every sensor event.
     */
    private float gravityX;
    private float gravityY;
    private ImageButton backButton;
    private ImageButton takePhotoButton;
    private ImageButton switchButton;
    private ImageButton flashButton;
    private SensorManager sensorManager;
    /**
     * set while the buttons' rotation animation is running, so that no
     * further rotation is started before it has finished.
     */
    private boolean rotating;

    /**
     * Runs after takePicture with JPEG bytes, because surfaceChanged sets the picture format to
     * JPEG. Stopping the preview freezes the screen until SaveImageTask finishes the activity.
     */
    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                // The raw AsyncTask takes Object varargs, so the bytes travel inside a byte[][];
                // doInBackground casts it back and saveJpeg reads element 0.
                new SaveImageTask().execute(new byte[][]{data});
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Angle the buttons currently show: 0, 90, 180 or 270. It is updated only when a rotation has
     * finished and is returned to the caller as "degree".
     */
    private int rotation = 0;// default portrait

    private File pictureFile;
    /**
     * Built in onCreate as external storage path, separator, package name, separator; when storage
     * is not mounted the path starts with the bare separator.
     */
    public static String photoDir = "";

    /**
     * Created with the activity on the main thread, so posted runnables touch views on that
     * thread; onDestroy clears everything still queued.
     */
    public Handler handler = new Handler();
    /**
     * Focuses at the screen centre once surfaceChanged has read the parameters; until then it
     * reposts itself every 2000 ms. It is first posted by onCreate and again 500 ms after a
     * detected shake.
     */
    private Runnable autoFocusRunnable = new Runnable() {

        @Override
        public void run() {
            if (cameraParameters != null) {
                focusAt(screenWidth / 2, screenHeight / 2);
                showFocusRect(screenWidth / 2, screenHeight / 2);
            } else {
                handler.postDelayed(autoFocusRunnable, 2000);
            }
        }

    };

    /**
     * Assigned in onCreate; focusAt hands it to autoFocus so the result can change the focus
     * indicator image.
     */
    private Camera.AutoFocusCallback autoFocusCallback = null;

    /**
     * Shake detection state: time of the last processed reading, count of fast readings, time of
     * the last fast reading, and the axis values of the last processed reading.
     */
    private long lastSensorTime;
    private int shakeCount = 0;
    private long lastShakeTime;
    /**
     * Starting at -1 makes the first processed reading compare its axis sum against -3.
     */
    private float lastX = -1F;
    private float lastY = -1F;
    private float lastZ = -1F;

    /**
     * Registered in onResume; its three methods open, configure and release the camera as the
     * preview surface appears, changes and goes away.
     */
    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                try {
                    // The other camera is tried only when opening throws; a null return, when no
                    // camera of the requested facing exists, goes on to setPreviewDisplay and
                    // lands in the outer catch.
                    camera = openCamera(cameraId);
                } catch (Exception e) {
                    e.printStackTrace();
                    // opening failed, try the other camera
                    if (cameraId == BACK) {
                        cameraId = FRONT;
                    } else if (cameraId == FRONT) {
                        cameraId = BACK;
                    }
                    camera = openCamera(cameraId);
                }
                camera.setPreviewDisplay(holder);
            } catch (Exception ex) {
                ex.printStackTrace();
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            try {
                // If surfaceCreated left camera null, this call throws and the catch below shows
                // the permission error toast.
                cameraParameters = camera.getParameters();

                List<Camera.Size> pictureSizes = CameraSizeReflector.getPictureSizes(cameraParameters);
                List<Camera.Size> previewSizes = CameraSizeReflector.getPreviewSizes(cameraParameters);
                // When either size list is null or empty, the camera keeps its own picture and
                // preview sizes and only the format and orientation are set.
                if (pictureSizes != null && previewSizes != null && pictureSizes.size() > 0 && previewSizes.size() > 0) {
                    // choose the first picture size whose longer side is at most 1280
                    pictureSize = pictureSizes.get(0);
                    for (Camera.Size size : pictureSizes) {
                        if (1280 >= Math.max(size.width, size.height)) {
                            pictureSize = size;
                            break;
                        }
                    }
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay(); // getting width from android API directly.
                    DisplayMetrics path = new DisplayMetrics();
                    display.getMetrics(path);

                    // The preview size is matched to the display in pixels; on a 1920x1080
                    // landscape display the target ratio is about 1.78.
                    previewSize = chooseOptimalSize(previewSizes, display.getWidth(), display.getHeight());
                    cameraParameters.setPictureSize(pictureSize.width, pictureSize.height);
                    cameraParameters.setPreviewSize(previewSize.width, previewSize.height);
                }
                cameraParameters.setPictureFormat(ImageFormat.JPEG);
                try {
                    // Orientation 0 suits the landscape lock set in onCreate; a failure here is
                    // logged and setup continues.
                    camera.setDisplayOrientation(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Parameters are applied before the preview starts, so the preview runs at the
                // chosen size.
                camera.setParameters(cameraParameters);
                camera.setPreviewDisplay(holder);
                camera.startPreview();

                // Clears any focus run still pending before the timer, tap or shake starts a new
                // one.
                camera.cancelAutoFocus();
            } catch (Exception e) {
                e.printStackTrace();
                // Any setup failure releases the camera so it can be opened again later, and the
                // user sees a permission error toast.
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
                ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), getString(R.string.str_takephoto_permission_error));
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            try {
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Holds FRONT or BACK once onCreate has run; openCamera writes the requested type here even
     * when it returns null.
     */
    private int cameraId = -1;
    /**
     * FRONT and BACK are this class's own values, mapped to camera facings in openCamera; the
     * "CAMERA_SELECT" extra uses them too.
     */
    private static final int FRONT = 1;// 前置摄像头标记
    private static final int BACK = 2;// 后置摄像头标记

    /**
     * Picks the size whose height is closest to the target among sizes within 0.1 of the target
     * width/height ratio, and if none qualify, the closest height overall. For 1920x1080 (ratio
     * 1.78) with 640x480, 1280x720 and 1920x1080, 640x480 (1.33) is skipped, 1280x720 differs by
     * 360 and 1920x1080 by 0, so 1920x1080 wins. A null or empty list gives null.
     */
    private Camera.Size chooseOptimalSize(List<Camera.Size> sizes, int width,
                                          int height) {
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) width / height;
        if (sizes == null) return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = height;

        // Try to find an size match aspect ratio and size
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            // The comparison is strict, so among equally close sizes the earliest in the list
            // wins.
            if (Math.abs(size.height - height) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - height);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    //获取前置／后置摄像头
    @SuppressLint("NewApi")
    private Camera openCamera(int type) {
        // Scans every camera and records the index per facing; when several share a facing, the
        // last index wins. It returns null when the requested facing is absent, and Camera.open
        // itself can throw, for example when the camera is in use.
        int frontIndex = -1;
        int backIndex = -1;
        int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int cameraIndex = 0; cameraIndex < cameraCount; cameraIndex++) {
            Camera.getCameraInfo(cameraIndex, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontIndex = cameraIndex;
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backIndex = cameraIndex;
            }
        }
        // cameraId is set before opening, so surfaceCreated can flip it after a throw and
        // switchCamera must save the old value first.
        cameraId = type;
        if (type == FRONT && frontIndex != -1) {
            return Camera.open(frontIndex);
        } else if (type == BACK && backIndex != -1) {
            return Camera.open(backIndex);
        }
        return null;
    }

    public static String getSdcardPath() {
        File sdcardDir = null;
        // "mounted" is the state string Environment reports for usable external storage; any other
        // state gives an empty path.
        if (Environment.getExternalStorageState().equals("mounted")) {
            sdcardDir = Environment.getExternalStorageDirectory();
        }
        return sdcardDir != null ? sdcardDir.toString() : "";
    }

    /**
     * Sets two weighted metering areas (600 and 400) and starts an auto focus run whose result
     * reaches autoFocusCallback. Devices that report no metering areas get no focus run at all,
     * and any camera error is only logged.
     */
    private void focusAt(int x, int y) {
        try {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.getMaxNumMeteringAreas() > 0) {
                    List<Camera.Area> areaList = new ArrayList<Camera.Area>();
                    Rect centerArea = new Rect(x - 100, x - 100, x + 100, x + 100);
                    areaList.add(new Camera.Area(centerArea, 600));// 设置权重
                    Rect rect = new Rect(0, screenWidth, 0, screenHeight);
                    areaList.add(new Camera.Area(rect, 400));
                    cameraParameters.setMeteringAreas(areaList);// 设置感光区域
                    // Cancels a running focus so the new mode and areas apply to a fresh run.
                    camera.cancelAutoFocus();
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);// 设置聚焦
                    camera.setParameters(parameters);
                    camera.autoFocus(autoFocusCallback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Time of the last shake-triggered focus; shakes within 1000 ms of it are ignored.
     */
    private long lastFocusTime;

    /**
     * Turns both buttons around their centres from fromDegree to toDegree over 500 ms and keeps
     * the end pose. rotating blocks new turns until the delayed runnable clears it and stores
     * toDegree in rotation. The parameters shadow the fields of the same name.
     */
    private void rotateButtons(final ImageButton switchButton,
                               final ImageButton takePhotoButton, int fromDegree,
                               final int toDegree) {
        rotating = true;

        RotateAnimation miniSwitchAnim = null;
        RotateAnimation miniTakePhotoAnim = null;
        // Avoids a sweep of more than half a turn by using -90 for 270. From 270 to 0, the
        // difference is 270, so the animation runs -90 to 0, a 90 degree turn; from 0 to 270 it
        // runs 0 to -90.
        if (Math.abs(fromDegree - toDegree) > 180) {
            if (fromDegree == 270) {
                fromDegree = -90;
            }
            miniSwitchAnim = new RotateAnimation(fromDegree, (toDegree == 270 ? -90
                    : toDegree),
                    Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, 0.5F);
            miniTakePhotoAnim = new RotateAnimation(fromDegree,
                    (toDegree == 270 ? -90 : toDegree),
                    Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, 0.5F);
        } else {
            miniSwitchAnim = new RotateAnimation(fromDegree, toDegree,
                    Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, 0.5F);
            miniTakePhotoAnim = new RotateAnimation(fromDegree, toDegree,
                    Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, 0.5F);

        }
        miniSwitchAnim.setDuration(500);
        miniSwitchAnim.setFillAfter(true);
        switchButton.startAnimation(miniSwitchAnim);
        miniTakePhotoAnim.setDuration(500);
        miniTakePhotoAnim.setFillAfter(true);
        takePhotoButton.startAnimation(miniTakePhotoAnim);
        // The 1000 ms delay outlasts the 500 ms animation, so rotation changes only after the
        // buttons have stopped.
        takePhotoButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                rotating = false;
                rotation = toDegree;
            }
        }, 1000);
    }

    /**
     * Locks landscape, reads the camera choice, measures the screen, and registers the shake and
     * orientation listener before finding the views and wiring the buttons. Then it sets up the
     * focus UI, the photo folder and the first delayed focus; the camera itself opens later,
     * through surfaceCallback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        UserSession.setupActivity(this);

        // Immediately overwritten by loadCameraSelection, which falls back to BACK when the intent
        // has no extra.
        cameraId = FRONT;
        loadCameraSelection();

        setContentView(R.layout.camera_layout);
        context = getBaseContext();
        photoDir = getSdcardPath() + File.separator + this.context.getPackageName() + File.separator;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor s = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        sensorListener = new SensorEventListener() {

            @Override
            public void onSensorChanged(SensorEvent event) {
                // The first accelerometer value is kept as eventZ, the second as eventY and the
                // third as eventX; only the first two choose the button angle.
                float eventZ = event.values[0];
                float eventY = event.values[1];
                float eventX = event.values[2];
                long nowShakeTime = System.currentTimeMillis();
                // The larger of the first two values picks the axis, and its sign picks the angle.
                // For example, values 9.8 and 0.3 give 0, and 0.2 and -9.6 give 90; a turn starts
                // only if the angle differs from rotation and none is running.
                if (Math.abs(eventZ) - Math.abs(eventY) > 0) {
                    if (eventZ > 0) {
                        if (rotation - 0 != 0 && !rotating) {
                            rotateButtons(switchButton, takePhotoButton, rotation,
                                    0);

                        }
                    } else {
                        if (rotation - 180 != 0 && !rotating) {
                            rotateButtons(switchButton, takePhotoButton, rotation,
                                    180);
                        }
                    }
                } else {
                    if (eventY > 0) {
                        if (rotation - 270 != 0 && !rotating) {
                            rotateButtons(switchButton, takePhotoButton, rotation,
                                    270);
                        }
                    } else {
                        if (rotation - 90 != 0 && !rotating) {
                            rotateButtons(switchButton, takePhotoButton, rotation,
                                    90);
                        }
                    }
                }

                gravityX = eventZ;
                gravityY = eventY;

                // lastShakeTime moves only on fast readings, so a gap of more than 500 ms between
                // them starts the count again.
                if (nowShakeTime - lastShakeTime > 500) {
                    shakeCount = 0;
                }
                // lastShakeTime used for determine whether to reset
                // shakeCount whether single shake action lasts too long
                // time. ignore this shake action when duration time
                // exceed the time gate. now set to 500ms.

                if (nowShakeTime - lastSensorTime > 100) {
                    long timeInterval = nowShakeTime - lastSensorTime;
                    // Change in the sum of the three axes per millisecond, times 10000. A change
                    // of 2.0 over 120 ms gives about 166.7, above the 150 threshold. The first
                    // processed reading has a large interval, because lastSensorTime starts at 0,
                    // so its speed is near zero.
                    float speed = Math.abs(event.values[0] + event.values[1]
                            + event.values[2] - lastX - lastY - lastZ)
                            / timeInterval * 10000;
                    if (speed > 150) {
                        shakeCount++;
                        // A focus needs three fast readings with no gap over 500 ms between them,
                        // and at least 1000 ms since the previous shake focus.
                        if (shakeCount >= 3) {// requires three readings above the threshold
                            if (nowShakeTime - lastFocusTime > 1000) {
                                lastFocusTime = nowShakeTime;
                                shakeCount = 0;
                                // focus again 500ms after the shake
                                handler.postDelayed(autoFocusRunnable, 500);
                                focusAt(screenWidth / 2, screenHeight / 2);
                                showFocusRect(screenWidth / 2, screenHeight / 2);
                            }
                        }
                        lastShakeTime = nowShakeTime;
                    }
                    lastSensorTime = nowShakeTime;
                    lastX = event.values[0];
                    lastY = event.values[1];
                    lastZ = event.values[2];
                }

            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        // The listener stays registered from here until onDestroy.
        sensorManager.registerListener(sensorListener, s, SensorManager.SENSOR_DELAY_NORMAL);

        previewView = (SurfaceView) findViewById(R.id.camera_preview);
        takePhotoButton = (ImageButton) findViewById(R.id.take_photo);

        backButton = (ImageButton) findViewById(R.id.back);
        // Releases the camera before finishing. No result is set, so the caller receives the
        // activity's default cancelled result.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (camera != null) {
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                    }
                    CameraActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        switchButton = (ImageButton) findViewById(R.id.ib_switch);
        switchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    switchCamera();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        flashButton = (ImageButton) findViewById(R.id.flash_light);
        // Toggles between off and torch, or on when torch is unsupported; any mode other than off
        // counts as lit and is switched off. A null list of supported modes leaves everything
        // unchanged, and a null camera throws into the catch.
        flashButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Camera.Parameters parameters = camera.getParameters();
                    List<String> supportedFlashModes = parameters
                            .getSupportedFlashModes();
                    if (supportedFlashModes == null) {
                        return;
                    }
                    boolean isOpenFlash = false;
                    if (Camera.Parameters.FLASH_MODE_OFF.equals(parameters
                            .getFlashMode())) {
                        if (supportedFlashModes
                                .contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            camera.setParameters(parameters);
                        } else {
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                            camera.setParameters(parameters);
                        }
                        isOpenFlash = true;
                    } else {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        camera.setParameters(parameters);
                        isOpenFlash = false;
                    }
                    // Both torch and on show the same torch icon.
                    if (!isOpenFlash) {
                        ((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.camera_flash_off));
                    } else {
                        ((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.camera_flash_torch));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        focusRect = (ImageView) findViewById(R.id.focus_rect);
        // Shows the indicator at the screen centre when the screen first opens.
        showFocusRect(screenWidth / 2, screenHeight / 2);
        playFocusAnimation();
        autoFocusCallback = new Camera.AutoFocusCallback() {

            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                try {
                    if (success) {
                        // Clears any one-shot preview callback and cancels the finished focus run
                        // before showing the success image.
                        camera.setOneShotPreviewCallback(null);// after take
                        // this one shot,
                        // cancel current
                        // preview callback
                        camera.cancelAutoFocus();
                        focusRect.setImageResource(R.drawable.focus_success);
                    } else {
                        focusRect.setImageResource(R.drawable.focus_fail);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Takes the photo when the capture button is pressed.
        bindTakePhotoClick();

        // The photo folder and a .nomedia marker are made up front; Android's media scanner skips
        // folders holding that file, so temp.jpg stays out of galleries.
        File dir = new File(photoDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File noMediaFile = new File(photoDir, ".nomedia");
        if (!noMediaFile.exists()) {
            try {
                noMediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // First automatic focus after 2000 ms; the runnable keeps waiting until the camera has
        // been configured.
        handler.postDelayed(autoFocusRunnable, 2000);

    }

    /**
     * Centres the idle drawable on (x, y) with absolute layout params, so the view's parent must
     * accept AbsoluteLayout params. A 100x100 drawable at (960, 540) gets left 910 and top 490.
     */
    private void showFocusRect(int x, int y) {
        try {
            Drawable drawable = getResources().getDrawable(R.drawable.focus_idle);
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();
            AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
                    drawableWidth, drawableHeight, x - drawableWidth / 2, y
                    - drawableHeight / 2);
            focusRect.setLayoutParams(layoutParams);
            focusRect.setImageDrawable(drawable);
            playFocusAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The button is disabled on click so a second capture cannot start while one is saving;
     * onResume enables it again.
     */
    private void bindTakePhotoClick() {
        takePhotoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                takePicture();
            }
        });
    }

    /**
     * Passes no shutter or raw callback, so only the JPEG data reaches pictureCallback; a null or
     * busy camera is only logged.
     */
    private void takePicture() {
        try {
            camera.takePicture(null, null, pictureCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shrinks the indicator from 1.5 times to normal size about its centre over 400 ms, then hides
     * it when the animation ends.
     */
    private void playFocusAnimation() {
        focusRect.setVisibility(View.VISIBLE);
        ScaleAnimation scaleAnim = new ScaleAnimation(1.5F, 1F, 1.5F, 1F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                0.5F);
        scaleAnim.setDuration(400);
        scaleAnim.setFillAfter(true);
        scaleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                focusRect.setEnabled(true);
                focusRect.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        focusRect.setAnimation(scaleAnim);
        scaleAnim.startNow();
        focusRect.setEnabled(true);
    }

    /**
     * switch back and front camera preview
     *
     * @throws IOException
     */
    private void switchCamera() throws IOException {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }

        // Saved because openCamera overwrites cameraId with the type it was asked for.
        int previousId = cameraId;
        if (cameraId == FRONT) {
            camera = openCamera(BACK);
        } else if (cameraId == BACK) {
            camera = openCamera(FRONT);
        }
        if (camera == null) {
            camera = openCamera(previousId);
        }
        if (camera == null) {
            return;
        }

        camera.setPreviewDisplay(previewHolder);
        camera.startPreview();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                focusRect.setImageResource(R.drawable.focus_idle);

                int x = Math.round(event.getX());
                int y = Math.round(event.getY());

                focusAt(x, y);
                showFocusRect(x, y);
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * handle key down event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_SEARCH:
                takePicture();
                return true;
            default:
                break;

        }

        return super.onKeyDown(keyCode, event);
    }

    private SensorEventListener sensorListener;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        sensorManager.unregisterListener(sensorListener);
        sensorListener = null;

        RefWatcher watcher = NewArchitectureApplication.getRefWatcher(context);
        if (watcher != null) {
            watcher.watch(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        flashButton.setImageDrawable(getResources().getDrawable(R.drawable.camera_flash_off));//camera flash off at begin
        takePhotoButton.setEnabled(true);

        previewHolder = previewView.getHolder();
        previewHolder.addCallback(surfaceCallback);
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * An absent extra gives 2, which is BACK.
     */
    private void loadCameraSelection() {
        cameraId = getIntent().getIntExtra("CAMERA_SELECT", 2);
    }

    /**
     * Raw AsyncTask whose doInBackground runs saveJpeg on a worker thread.
     */
    class SaveImageTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] data) {
            return saveJpeg((byte[][]) data);
        }

        /**
         * Both branches replace photoDir/temp.jpg, then return its absolute path as "pic" and
         * rotation as "degree" with RESULT_OK before finishing. The back camera's bytes are
         * written unchanged; the other camera's image is decoded, turned 180 degrees and
         * re-encoded at JPEG quality 100. The return value is always null.
         */
        protected String saveJpeg(byte[]... data) {
            boolean usePortraitPicture2 = (cameraId == BACK);
            if (usePortraitPicture2) {
                File file = new File(photoDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                pictureFile = new File(photoDir + File.separator
                        + "temp.jpg");
                if (pictureFile.exists()) {
                    pictureFile.delete();
                }
                try {
                    FileOutputStream fos = new FileOutputStream(
                            pictureFile.getPath());
                    fos.write(data[0]);
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (pictureFile != null) {
                    Intent intent = new Intent();
                    intent.putExtra("pic", pictureFile.getAbsolutePath());
                    intent.putExtra("degree", rotation);
                    setResult(RESULT_OK, intent);
                    CameraActivity.this.finish();
                }
                return null;
            }
            // other cameras: rotate the picture by 180 degrees before saving
            Bitmap bm = BitmapFactory.decodeByteArray(data[0], 0, data[0].length);
            Matrix m = new Matrix();
            m.preRotate(180);
            Bitmap mImage = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
            File file = new File(photoDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            pictureFile = new File(photoDir + File.separator
                    + "temp.jpg");
            if (pictureFile.exists()) {
                pictureFile.delete();
            }
            pictureFile = new File(photoDir + File.separator
                    + "temp.jpg");
            if (!pictureFile.exists()) {
                try {
                    pictureFile.createNewFile();
                } catch (IOException e) {
                    Logger.logInfo("CameraActivity", "e:" + e);
                    e.printStackTrace();
                }
            }
            try {
                FileOutputStream fos = new FileOutputStream(pictureFile, false);

                mImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                // Frees the rotated bitmap's pixels once they have been compressed into the file.
                mImage.recycle();
                fos.close();
            } catch (FileNotFoundException e) {
                Log.d("CameraActivity", "File not found: " + e.getMessage());
            } catch (IOException e) {
                Log.d("CameraActivity", "Error accessing file: " + e.getMessage());
            }

            if (pictureFile != null) {
                Intent intent = new Intent();
                intent.putExtra("pic", pictureFile.getAbsolutePath());
                intent.putExtra("degree", rotation);// 图片角度信息
                setResult(RESULT_OK, intent);
                CameraActivity.this.finish();
            }
            return null;
        }
    }
}
