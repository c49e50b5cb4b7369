// Stand-in for the ASimpleCache library (not served): a key-value disk cache in a folder of the app's cache dir,
// one file per key, holding Strings and Serializable objects across restarts of the app.
package cn.com.openlibrary.asimplecache;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ACache {

    private static final Map<String, ACache> INSTANCES = new HashMap<>();

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        synchronized (INSTANCES) {
            ACache cache = INSTANCES.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                INSTANCES.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    /** Stores value under key; a null value removes the key. */
    public synchronized void put(String key, String value) {
        try {
            write(key, value == null ? null : value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Stores value under key; a null value removes the key. */
    public synchronized void put(String key, Serializable value) {
        try {
            if (value == null) {
                write(key, null);
                return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            write(key, bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Removes the value stored under key. */
    public synchronized void remove(String key) {
        put(key, (String) null);
    }

    /** The String stored under key, or null. */
    public synchronized String getAsString(String key) {
        byte[] data = read(key);
        try {
            return data == null ? null : new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /** The object stored under key, or null when there is none or it cannot be read back. */
    public synchronized Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new java.io.ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private File file(String key) throws UnsupportedEncodingException {
        return new File(dir, URLEncoder.encode(key, "UTF-8"));
    }

    private void write(String key, byte[] data) throws IOException {
        if (data == null) {
            file(key).delete();
            return;
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        FileOutputStream out = new FileOutputStream(file(key));
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    private byte[] read(String key) {
        try {
            File f = file(key);
            if (!f.isFile()) {
                return null;
            }
            InputStream in = new FileInputStream(f);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
