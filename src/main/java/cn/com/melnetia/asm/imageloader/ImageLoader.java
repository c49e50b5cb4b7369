/*
 * Contract for loading an image, from a URL or a resource id, into an ImageView with or without a
 * caller-supplied Activity or Context.
 */
package cn.com.melnetia.asm.imageloader;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

/**
 * Loads network or resource images into ImageViews (implemented by glide.GlideImageLoader).
 */
public interface ImageLoader {
    void loadImage(Activity activity, ImageView imageView, String url);

    void loadImage(ImageView imageView, String url);

    void loadImage(ImageView imageView, int resId);

    void loadImage(Context context, ImageView imageView, String url);

    /**
     * A variant taking separate resource ids for the image, the placeholder shown while loading,
     * and the image shown on failure.
     */
    void loadImage(Context context, ImageView imageView, int netResId, int placeHolderResId, int loadFailResId);
}
