/*
 * Reads an image file's dimensions: with inJustDecodeBounds set, decodeFile returns no bitmap and
 * only fills outWidth and outHeight.
 */
package cn.com.melnetia.asm.util;

import android.graphics.BitmapFactory;

/**
 * Image helpers.
 */
public class ImageUtil {

    //图片文件的宽高 {width, height}，不解码像素；无法读取时为 {-1, -1}
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }
}
