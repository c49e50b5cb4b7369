/*
 * Loads images into ImageViews through Glide, behind the ImageLoader interface, as one shared
 * instance returned by getInstance. Every overload builds a fresh RequestOptions with
 * DiskCacheStrategy.ALL, so both the fetched source and the decoded result are kept on disk. It
 * then hands the request to Glide bound to the given Activity, the given Context or the view's own
 * context. Only the five-argument overload adds a placeholder, an error image and a crop-and-round
 * transformation.
 */
package cn.com.melnetia.asm.imageloader.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import cn.com.melnetia.asm.imageloader.ImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * <p>
 * 使用glide加载图片
 * </p>
 *
 * @see ImageLoader
 * */
public class GlideImageLoader implements ImageLoader {

    /**
     * The holder class is initialised only on the first call, so the instance is created lazily,
     * and JVM class initialisation creates it once.
     */
    public static ImageLoader getInstance(){
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void loadImage(Activity activity, ImageView imageView, String url) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(activity).load(url).apply(options).into(imageView);
    }

    @Override
    public void loadImage(ImageView imageView, String url) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Uses the view's context, so the request follows the lifecycle of whatever the view
        // belongs to.
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
    }
    @Override
    public void loadImage(ImageView imageView, int resId) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(imageView.getContext()).load(resId).apply(options).into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * @param netResId 图片资源id
     * @param placeHolderResId 站位图id
     * @param loadFailResId 加载失败显示图片id
     */
    @Override
    public void loadImage(Context context, ImageView imageView, int netResId, int placeHolderResId, int loadFailResId) {
        // CenterCrop runs first to fill the view, then RoundedCorners clips a 10-pixel radius on
        // the cropped bitmap, because MultiTransformation applies them in order.
        MultiTransformation transformation = new MultiTransformation<>(new CenterCrop(), new RoundedCorners(10));
        RequestOptions options = new RequestOptions()
                .error(loadFailResId)
                .placeholder(placeHolderResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(transformation);
        Glide.with(context).load(netResId).apply(options).into(imageView);
    }

    private static class SingletonHolder{
        private static final GlideImageLoader INSTANCE = new GlideImageLoader();
    }
}
