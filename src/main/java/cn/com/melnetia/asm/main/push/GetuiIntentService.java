/*
 * Passes push events from the push SDK on to the application. A new client id triggers
 * NewArchitectureApplication.bindPushAlias, and a transparent message's payload is decoded and
 * handed over as an android.os.Message.
 */
package cn.com.melnetia.asm.main.push;

import android.content.Context;
import android.os.Message;

import cn.com.melnetia.asm.NewArchitectureApplication;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.Charset;

/**
 * Receives push events in the main process: a transparent message (notice JSON) goes to the
 * application's push handler, which shows it as a notification; a new client id rebinds the alias.
 */
public class GetuiIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        NewArchitectureApplication.bindPushAlias();
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        byte[] payload = message.getPayload();
        // A message without a payload is dropped.
        if (payload == null) {
            return;
        }
        // Message.obtain takes a pooled instance; what is set to 0, and obj carries the payload
        // decoded as UTF-8 text.
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = new String(payload, Charset.forName("UTF-8"));
        NewArchitectureApplication.sendPushMessage(msg);
    }
}
