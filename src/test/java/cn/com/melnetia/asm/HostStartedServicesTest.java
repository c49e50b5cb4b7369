/*
 * Covers two services started directly in the tests. The popup service, started with operation
 * 100, must add one window view holding the operation image, stop itself when that view is tapped,
 * and remove the view on destroy. The notification service must register exactly one receiver for
 * the message action on create and unregister it on destroy. receivers counts matching
 * registrations through the application shadow.
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.com.melnetia.asm.record.SystemPopupWindowService;
import cn.com.melnetia.asm.service.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The services only the host starts (SystemPopupWindowService, NotificationService). */
@RunWith(RobolectricTestRunner.class)
public class HostStartedServicesTest {

    @Test
    public void popupServiceShowsTheFloatingButtonWhoseTapStopsItAndDestroyRemovesIt() {
        Application app = RuntimeEnvironment.getApplication();
        Intent show = new Intent(app, SystemPopupWindowService.class).putExtra("operation", 100);
        ServiceController<SystemPopupWindowService> service = Robolectric.buildService(SystemPopupWindowService.class, show)
                .create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The window manager is taken from the service's own context, so its views are the ones
        // the service added.
        ShadowWindowManagerImpl windows = Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        assertEquals(1, views.size());
        View button = views.get(0);
        assertNotNull(button.findViewById(R.id.iv_opration_image));

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and point (10,10) form a tap. Idling afterwards lets
        // any posted stop request run.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The tap must have asked to stop this same service.
        assertEquals(SystemPopupWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertTrue(windows.getViews().isEmpty());
    }

    @Test
    public void notificationServiceKeepsItsMessageReceiverUntilDestroyed() {
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        // Counting by action means any other receiver with this action would also be counted, so
        // exactly one is required.
        assertEquals(1, receivers("cn.com.melnetia.asm.MESSAGE_RECEIVED_ACTION"));
        service.destroy();
        assertEquals(0, receivers("cn.com.melnetia.asm.MESSAGE_RECEIVED_ACTION"));
    }

    private static int receivers(String action) {
        int count = 0;
        // Counts every registered receiver whose filter lists the action, whoever registered it.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(action)) count++;
        }
        return count;
    }
}
