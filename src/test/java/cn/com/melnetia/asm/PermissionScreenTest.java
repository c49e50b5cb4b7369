/*
 * Reaches the permission screen through its router path, captures the intent the router started
 * and builds the activity from it. The first camera tap must only request the camera permission.
 * Granting it in the application shadow and feeding the result back must show the success toast.
 * The second tap must then start CameraActivity for a result with CAMERA_SELECT 2 and request code
 * 121. The grant has to come before the callback so the second tap finds the permission held.
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import cn.com.melnetia.asm.main.more.CameraActivity;
import cn.com.melnetia.asm.main.more.EasyPermissionsActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The permission screen (/ui/ermission): the camera button asks for the camera and, once it is granted, opens the back camera. */
@RunWith(RobolectricTestRunner.class)
public class PermissionScreenTest {

    @Test
    public void cameraButtonAsksForTheCameraThenOpensTheBackCamera() {
        Application app = RuntimeEnvironment.getApplication();
        // The path string is used exactly as the route table names it.
        ARouter.getInstance().build("/ui/ermission").navigation();
        final Intent[] route = new Intent[1];
        Host.await(() -> (route[0] = Host.nextStarted(null)) != null);
        // Starting from the captured intent gives the screen whatever extras the router put in it.
        EasyPermissionsActivity screen = Host.start(route[0]);

        screen.findViewById(R.id.tv_camera).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Only the system's permission dialog opened, not the camera.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED. The request code and
        // permissions are echoed back from the recorded request.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        assertEquals("相机权限申请成功", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.tv_camera).performClick();
        // The permission dialog intent was already consumed above, so the next for-result start is
        // the camera.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(2, camera.intent.getIntExtra("CAMERA_SELECT", 0));
        assertEquals(121, camera.requestCode);
    }
}
