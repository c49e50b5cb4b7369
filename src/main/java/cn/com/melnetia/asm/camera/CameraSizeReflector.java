/*
 * Looks up the getSupportedPreviewSizes and getSupportedPictureSizes methods of Camera.Parameters
 * by reflection once, in the static initializer, and keeps them in two static fields. Both public
 * getters pass a Parameters object to invokeSizesMethod. That method returns null when the lookup
 * failed or access was refused. It rethrows RuntimeException and Error raised inside the call
 * unchanged and wraps any other cause in a RuntimeException.
 */
package cn.com.melnetia.asm.camera;

import android.hardware.Camera;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class CameraSizeReflector {

    private static Method previewSizesMethod;
    private static Method pictureSizesMethod;

    static {
        loadSizeMethods();
    }

    public static List<Camera.Size> getPreviewSizes(Camera.Parameters params) {
        return invokeSizesMethod(params, previewSizesMethod);
    }

    public static List<Camera.Size> getPictureSizes(Camera.Parameters params) {
        return invokeSizesMethod(params, pictureSizesMethod);
    }

    private static List<Camera.Size> invokeSizesMethod(Camera.Parameters params, Method method) {
        if (method != null) {
            try {
                return (List<Camera.Size>) method.invoke(params);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                } else if (cause instanceof Error) {
                    throw (Error) cause;
                } else {
                    throw new RuntimeException(e);
                }
            } catch (IllegalAccessException ignored) {
                // Should not happen for a public API
            }
        }
        // Reached only when the method was not found or IllegalAccessException was caught, so
        // callers must handle a null list.
        return null;
    }

    private static void loadSizeMethods() {
        try {
            previewSizesMethod = Camera.Parameters.class.getMethod("getSupportedPreviewSizes");
            pictureSizesMethod = Camera.Parameters.class.getMethod("getSupportedPictureSizes");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Both are cleared because the preview lookup may already have succeeded when the
            // picture lookup throws, so the two getters always fail together.
            pictureSizesMethod = null;
            previewSizesMethod = null;
        }
    }
}
