/*
 * backend() starts one server per JVM, the first time any caller needs it, and publishes its URL
 * in a system property. attachBaseContext calls it early in the application's start, then writes
 * the route cache with the installed package's version. Tests reach the same server through
 * backend() to read its tables.
 */
package cn.com.melnetia.asm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import java.util.Arrays;
import java.util.HashSet;

import backend.BackendServer;

/**
 * The host's part of a start, before the real application runs: on a device ARouter finds its route classes by
 * scanning the APK's dex files and caches their names; Robolectric has no dex, so the host writes that cache here.
 * It also starts the backend stand-in on loopback and points the app at it (system property asm.backend.url).
 */
public class HostApplication extends NewArchitectureApplication {
    private static BackendServer backend;

    /**
     * synchronized keeps concurrent first calls from starting two servers. Port 0 lets the system
     * choose a free port.
     */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                backend = BackendServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            // The property is set only after start succeeds, so it holds the real bound port.
            System.setProperty("asm.backend.url", backend.url());
        }
        return backend;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        backend();
        try {
            PackageInfo info = base.getPackageManager().getPackageInfo(base.getPackageName(), 0);
            String routes = "com.alibaba.android.arouter.routes.ARouter$$";
            SharedPreferences.Editor cache = base.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit();
            cache.putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(routes + "Root$$app", routes + "Interceptors$$app",
                    routes + "Root$$arouterapi", routes + "Providers$$arouterapi")));
            // Version name and code come from the installed package info, so the cache matches the
            // running build.
            cache.putString("LAST_VERSION_NAME", info.versionName);
            cache.putInt("LAST_VERSION_CODE", info.versionCode);
            // commit() writes synchronously, so the values are stored before attachBaseContext
            // returns.
            cache.commit();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
