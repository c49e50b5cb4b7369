/*
 * Small file helpers that take the name or the extension from a path and copy a file's bytes to a
 * new path.
 */
package cn.com.melnetia.asm.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {
    private static final String TAG = "m";

    /**
     * 获取文件名字
     * @param path 路径
     */
    public static String getFileName(String path){
        try {
            if(TextUtils.isEmpty(path)){
                return "";
            }
            // Keeps what follows the last '/'. "a/b/c.txt" gives "c.txt", and a path without '/'
            // is returned whole because -1 + 1 is 0.
            return path.substring(path.lastIndexOf('/') + 1, path.length());
        } catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 复制文件
     */
    public static boolean copyFile(File from, String toPath){
        // Any exception while opening or copying is printed and reported as false.
        // FileOutputStream creates or overwrites the target file.
        try {
            InputStream inputStream = new FileInputStream(from);
            FileOutputStream out = new FileOutputStream(toPath);
            byte[] b = new byte[1024];
            int len;
            while ((len = inputStream.read(b)) != -1){
                out.write(b, 0, len);
            }
            inputStream.close();
            out.close();
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 获取后缀名
     */
    public static String getFileExtension(String fileName){
        // The result includes the dot: "x.tar.gz" gives ".gz", and a name without a dot gives an
        // empty string.
        return fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."),fileName.length());
    }
}
