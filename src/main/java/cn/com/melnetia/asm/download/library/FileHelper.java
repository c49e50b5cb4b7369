/*
 * Builds the download directories on external storage and strips characters that cannot be used in
 * file names. Paths are static: fileDir and tempDir start with an empty folder segment, and
 * setFolderName recomputes them; DownloadManager calls it with the app key before using them.
 */
package cn.com.melnetia.asm.download.library;

import android.os.Environment;

import cn.com.melnetia.asm.util.Logger;

import java.io.File;

/**
 * 文件助手
 * <p/>
 * Description: 文件相关操作都可以在这里完成
 *
 */
public class FileHelper {
    public static String folderName = "";
    /**
     * Ends with a slash, so paths joined with "/" contain doubled separators.
     */
    private static String baseDir = Environment.getExternalStorageDirectory().toString()
            + "/cn.com.melnetia.asm/filedownloader/";
    /**
     * Computed once at class load, while folderName is still empty; only setFolderName changes
     * them.
     */
    private static String fileDir = baseDir + "/" + folderName + "/file_dir/";
    private static String tempDir = baseDir + "/" + folderName + "/temp_dir/";

    /**
     * Characters removed by sanitizeFileName.
     */
    private static String[] INVALID_CHARS = {
            "/", "\\", "*", "?", "<", ">", "\"", "|"
    };

    public static String getFileDir() {
        return fileDir;
    }

    /**
     * 创建目录
     *
     * @param targetFile
     */
    @Deprecated
    public static void createDir(File targetFile) {
        // Only a missing path is created; mkdirs also creates parent directories, and a false
        // result is not logged.
        boolean exists = targetFile.exists();
        if (!exists) {
            try {
                boolean success = targetFile.mkdirs();
                if (success) {
                    Logger.logDebug("法规汇编_下载功能模块__",
                            "FileHelper :: newDirFile :: " + targetFile.getAbsolutePath() + "  success.");
                }
            } catch (Exception e) {
                Logger.logDebug("法规汇编_下载功能模块__",
                        "FileHelper :: newDirFile :: " + targetFile.getAbsolutePath() + "  failed.(" + e.getMessage() + ")");
            }
        }
    }

    public static void setFolderName(String folderName) {
        FileHelper.folderName = folderName;
        fileDir = baseDir + "/" + FileHelper.folderName + "/file_dir/";
        tempDir = baseDir + "/" + FileHelper.folderName + "/temp_dir/";
    }

    public static String getTempDir() {
        return tempDir;
    }

    /**
     * Removes each character in INVALID_CHARS, so "a*b?c" becomes "abc"; null is returned
     * unchanged.
     */
    public static String sanitizeFileName(String file) {
        String fileName = file;
        if (fileName != null) {
            for (int i = 0; i < INVALID_CHARS.length; i++) {
                String invalidChar = INVALID_CHARS[i];
                if (fileName.contains(invalidChar)) {
                    // 按字面替换，这些字符在正则中有特殊含义
                    fileName = fileName.replace(invalidChar, "");
                }
            }
        }

        return fileName;
    }
}
