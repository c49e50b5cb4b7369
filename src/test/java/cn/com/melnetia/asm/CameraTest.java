/*
 * Registers one back-facing camera at id 0 and reports external storage as mounted. It starts
 * CameraActivity with CAMERA_SELECT 2 and fires the fake surface's callbacks by hand to start the
 * preview. The shutter click must finish the activity with RESULT_OK and a result carrying the
 * path of an existing file ending in temp.jpg, plus a rotation degree of 0.
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.com.melnetia.asm.main.more.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;

/**
 * The in-app camera opens the back camera (as the feedback screen asks), previews and returns the shot.
 * Robolectric's camera hands over an empty JPEG, so the front camera's decode-and-rotate path cannot run here.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    @Test
    public void backCameraPreviewsTakesPictureAndReturnsIt() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Only one camera is registered, so the opened id can only be 0 if the activity picks it.
        ShadowCamera.addCameraInfo(0, back);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CameraActivity camera = Host.start(new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("CAMERA_SELECT", 2));
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(camera.findViewById(R.id.camera_preview))).getFakeSurfaceHolder();
        // Robolectric's fake holder does not fire surface callbacks by itself. The test therefore
        // calls surfaceCreated on every registered callback, then emits surfaceChanged at
        // 1280x720, in the order a real surface uses.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        holder.emitSurfaceChanged(0, 1280, 720);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        camera.findViewById(R.id.take_photo).performClick();
        // The picture callback may finish the activity after the click returns, so the test polls
        // instead of asserting at once.
        Host.await(camera::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        // The returned path must point at a file that really exists on the shadow file system.
        assertTrue(new File(result.getStringExtra("pic")).exists());
        assertTrue(result.getStringExtra("pic").endsWith("temp.jpg"));
        // A default of -1 makes a missing degree extra fail instead of matching 0.
        assertEquals(0, result.getIntExtra("degree", -1));
    }
}
