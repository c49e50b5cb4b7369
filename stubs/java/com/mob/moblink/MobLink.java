// Stand-in for the MobLink SDK (not served): no server. getMobID answers (on the main thread) with an id derived
// from the scene's path and parameters and remembers the scene; updateNewIntent hands the remembered scene to the
// activity when the intent's data carries its id as the "mobid" query parameter.
package com.mob.moblink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class MobLink {

    /**
     * Kept only in this process's memory, so a link made before a restart finds no scene here;
     * MobLink resolves ids through its server.
     */
    private static final Map<String, Scene> SCENES = new HashMap<>();

    public static void getMobID(final Scene scene, final ActionListener listener) {
        String id;
        try {
            String key = scene.path + "?" + new TreeMap<>(scene.params == null ? new HashMap<String, Object>() : scene.params);
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                sb.append(String.format("%02x", digest[i]));
            }
            id = sb.toString();
        } catch (final Exception e) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(e);
                }
            });
            return;
        }
        synchronized (SCENES) {
            SCENES.put(id, scene);
        }
        final String mobId = id;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(mobId);
            }
        });
    }

    public static void updateNewIntent(Intent intent, Activity activity) {
        Uri data = intent == null ? null : intent.getData();
        String id = data == null || data.isOpaque() ? null : data.getQueryParameter("mobid");
        Scene scene;
        synchronized (SCENES) {
            scene = id == null ? null : SCENES.get(id);
        }
        if (scene != null && activity instanceof SceneRestorable) {
            ((SceneRestorable) activity).onReturnSceneData(scene);
        }
    }
}
