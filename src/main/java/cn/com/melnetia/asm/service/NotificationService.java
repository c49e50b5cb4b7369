/*
 * Keeps a broadcast receiver for the app's MESSAGE_RECEIVED_ACTION registered for as long as the
 * service lives. onCreate registers it and onDestroy unregisters it. The receiver reads the title,
 * content and extras strings from intents with that action and ignores all other actions.
 */
package cn.com.melnetia.asm.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class NotificationService extends Service
{
    /**
     * An inner, non-static class, so each receiver instance is tied to the service that created
     * it.
     */
    public class MessageReceiver extends BroadcastReceiver {

        public static final String MESSAGE_RECEIVED_ACTION = "cn.com.melnetia.asm.MESSAGE_RECEIVED_ACTION";
        public static final String KEY_TITLE = "title";
        public static final String KEY_MESSAGE = "content";
        public static final String KEY_EXTRAS = "extras";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Calling equals on the constant means an intent without an action gives false instead
            // of a NullPointerException.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                String title = intent.getStringExtra(KEY_TITLE);
            }
        }
    }

    private MessageReceiver receiver;

    public void registerMessageReceiver() {
        receiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority 1000 places this receiver early in ordered broadcasts of the same action.
        filter.setPriority(1000);
        filter.addAction(MessageReceiver.MESSAGE_RECEIVED_ACTION);
        // From API 33 a receiver of an app's own action must say whether others may send to it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        registerMessageReceiver();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Guarded because unregisterReceiver throws IllegalArgumentException for a receiver that
        // is not registered, and receiver stays null if registration never ran.
        try {
            if (null != receiver)
                unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        return super.onStartCommand(intent, flags, startId);
    }
}
