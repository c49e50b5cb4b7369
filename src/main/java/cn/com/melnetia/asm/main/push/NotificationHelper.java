/*
 * Posts one notification per call. On Android 8 and later it first registers the channel, then
 * builds a PendingIntent that starts target with the payload extra. The notification cancels
 * itself when tapped and shows the full description as its expanded text.
 */
package cn.com.melnetia.asm.main.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import cn.com.melnetia.asm.R;

/**
 * Shows a push message as a notification. Tapping it opens the target activity with the push
 * payload (notice JSON) in the extra "KEY_EXTRAS".
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "push_message";

    public static void showNotification(Context context, Class<?> target, String title, String description, String payload) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering the same channel id again on later calls does not create a second
            // channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The id is the clock's low 31 bits, so it is never negative. It serves as both the
        // PendingIntent request code and the notification id. Notifications posted in different
        // milliseconds therefore keep separate intents and payloads, while two posted in the same
        // millisecond share an id and the later one replaces the earlier.
        int id = (int) (System.currentTimeMillis() & 0x7fffffff);
        Intent intent = new Intent(context, target);
        intent.putExtra("KEY_EXTRAS", payload);
        // NEW_TASK lets a non-activity context start the activity; CLEAR_TOP with SINGLE_TOP
        // reuses an existing target instance, which then receives the intent through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(title)
                .setContentText(description)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(description))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
