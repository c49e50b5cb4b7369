/*
 * Re-encodes an image file to a new path, optionally shrinking it first and lowering JPEG quality
 * until the size fits a limit. compress reads the image bounds, picks a power-of-two sample size,
 * decodes the pixels, encodes into memory while adjusting quality, and only then writes the bytes
 * to disk.
 */
package cn.com.melnetia.asm.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses a picture file into a new file before upload.
 */
public class ImageCompressor {

    private static final int MAX_SIDE = 1280;

    /**
     * Writes srcPath to dstPath at no more than maxKb kilobytes where JPEG quality allows (quality
     * steps down from 90 to 10). With downsample set, the picture is first decoded at a power-of-two
     * scale so that its longer side is at most 1280 px. A ".png" destination is written as PNG.
     */
    public void compress(String srcPath, String dstPath, int maxKb, boolean downsample) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels. A
        // non-positive size means the file could not be read as an image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("cannot decode " + srcPath);
        }
        int sample = 1;
        if (downsample) {
            // Example: a 4000x3000 image gives sample 2 (4000 > 1280), then 4 (4000 > 2560), and
            // stops at 4 because 4000 <= 5120, so it decodes at about 1000x750.
            while (Math.max(options.outWidth, options.outHeight) > MAX_SIDE * sample) {
                sample *= 2;
            }
        }
        // Fresh options so inJustDecodeBounds is no longer set and the second decode returns
        // pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + srcPath);
        }

        boolean png = dstPath.toLowerCase().endsWith(".png");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
        // PNG is lossless and ignores quality, so it skips this loop and may exceed maxKb. JPEG
        // tries 90, 80, ... down to 10 and keeps the last result even if that is still above maxKb
        // * 1024 bytes.
        while (!png && out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The bitmap can be freed here because the encoded bytes already sit in out.
        bitmap.recycle();

        File dst = new File(dstPath);
        // Creates missing parent folders; a bare file name has no parent and is written relative
        // to the working directory.
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(dst);
        try {
            out.writeTo(fos);
        } finally {
            fos.close();
        }
    }
}
