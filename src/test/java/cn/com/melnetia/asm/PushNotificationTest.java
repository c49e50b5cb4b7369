/*
 * Feeds a JSON payload to GetuiIntentService as UTF-8 bytes under "gt_payload", through
 * Robolectric's service controller. Exactly one notification must appear with the payload's title
 * and description. Its content intent must target HomePageActivity. Starting the home page from
 * that intent must then open WebLocalActivity with the notice title and a URL ending in the
 * payload's notice_id, 7.
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.com.melnetia.asm.main.homepage.HomePageActivity;
import cn.com.melnetia.asm.main.more.WebLocalActivity;
import cn.com.melnetia.asm.main.push.GetuiIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.charset.StandardCharsets;

/** A push payload becomes a notification; tapping it opens the home page, which opens the notice by its type. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void pushPayloadShowsNotificationWhoseTapOpensHomePageWithTheNotice() {
        Application app = RuntimeEnvironment.getApplication();
        String payload = "{\"notice_id\":\"7\",\"notice_title\":\"系统公告\",\"notice_description\":\"新版法规已上线\",\"notice_type\":\"3\"}";
        Intent push = new Intent(app, GetuiIntentService.class).putExtra("gt_payload", payload.getBytes(StandardCharsets.UTF_8));
        // create followed by startCommand with flags 0 and startId 1 delivers the push intent to
        // the service.
        Robolectric.buildService(GetuiIntentService.class, push).create().startCommand(0, 1);

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Requiring size 1 also fails the test if the push posts more than one notification.
        Host.await(() -> notifications.getAllNotifications().size() == 1);
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("系统公告", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("新版法规已上线", shown.extras.getString(Notification.EXTRA_TEXT));

        // getSavedIntent reads the intent wrapped by the PendingIntent without sending it.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(HomePageActivity.class.getName(), tap.getComponent().getClassName());
        HomePageActivity home = Host.start(tap);
        final Intent[] opened = new Intent[1];
        // Polls started intents from the home page until one with a component is found; that one
        // is kept.
        Host.await(() -> {
            Intent next = Host.nextStarted(home);
            // Skips the system's permission dialog the home page asks for.
            if (next != null && next.getComponent() != null) opened[0] = next;
            return opened[0] != null;
        });
        assertEquals(WebLocalActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("系统公告", opened[0].getStringExtra("WWW_TITLE"));
        assertTrue(opened[0].getStringExtra("WWW_URL").endsWith("newsid=7"));
    }
}
