/*
 * START_STICKY makes the system restart this service with a null intent after killing it, and the
 * null binder refuses bind requests.
 */
package cn.com.melnetia.asm.main.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service handed to PushManager.initialize, in which the push SDK keeps its connection. It
 * stays started and offers no binding of its own.
 */
public class GetuiPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
