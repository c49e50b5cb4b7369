// Stand-in for the Getui push SDK (not served): no push network. It keeps a stable client id for this install and
// the alias bound to it, and once initialized with an intent service registered it tells that service the client
// id, as the SDK does after it registers. Messages reach the service only when the host starts it with a payload.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    private static final String PREFS = "getui_stand_in";

    private boolean initialized;
    private Class<?> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<?> pushService) {
        // pushService is ignored here; the Getui SDK runs that class as its push service.
        initialized = true;
        announceClientId(context);
    }

    public synchronized void registerPushIntentService(Context context, Class<?> service) {
        intentService = service;
        announceClientId(context);
    }

    private void announceClientId(Context context) {
        if (initialized && intentService != null) {
            Intent intent = new Intent(context, intentService);
            intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, getClientid(context));
            context.startService(intent);
        }
    }

    /** This install's client id: made once, kept in SharedPreferences. */
    public synchronized String getClientid(Context context) {
        // Gives an id even before initialize, unlike the Getui SDK, which returns null until it
        // has registered.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("client_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("client_id", id).apply();
        }
        return id;
    }

    public boolean bindAlias(Context context, String alias) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
        return true;
    }
}
