/*
 * Process-wide entry point that forwards each load call unchanged to the single GlideImageLoader
 * instance. It exposes only four of the interface's overloads, and callers reach it through
 * getInstance.
 */
package cn.com.melnetia.asm.imageloader;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import cn.com.melnetia.asm.imageloader.glide.GlideImageLoader;

/**
 * The image loader the screens call; it hands each request to the Glide implementation.
 */
public class ImageLoader2 {

    /**
     * Created eagerly when the class is loaded, so getInstance never returns null.
     */
    private static final ImageLoader2 instance = new ImageLoader2();

    /**
     * Obtained once per ImageLoader2, so every call goes through the same loader.
     */
    private final ImageLoader loader = GlideImageLoader.getInstance();

    public static ImageLoader2 getInstance() {
        return instance;
    }

    public void load(ImageView imageView, String url) {
        loader.loadImage(imageView, url);
    }

    public void load(ImageView imageView, int resId) {
        loader.loadImage(imageView, resId);
    }

    public void load(Activity activity, ImageView imageView, String url) {
        loader.loadImage(activity, imageView, url);
    }

    /**
     * Resource-based load with placeholder and failure images; the context is passed through to
     * the loader.
     */
    public void load(Context context, ImageView imageView, int resId, int placeHolderResId, int loadFailResId) {
        loader.loadImage(context, imageView, resId, placeHolderResId, loadFailResId);
    }
}
