/*
 * Shared constants: OkHttp media types for request bodies, storage paths under the external
 * storage root, numeric type and state codes, and server base addresses. The paths are built once,
 * when the class is first loaded, from Environment.getExternalStorageDirectory().
 */
package cn.com.melnetia.asm.util;

import android.os.Environment;

import java.io.File;

import okhttp3.MediaType;

public class Constants {

    /**
     * Pass these to OkHttp RequestBody builders to set the Content-Type of a request body.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType TEXT_MEDIA_TYPE = MediaType.parse("text/plain; charset=utf-8");
    public static final MediaType OCTET_MEDIA_TYPE = MediaType.parse("application/octet-stream");

    public static final String FILE_TEMP_DIR = Environment.getExternalStorageDirectory() + File.separator + "cn.com.melnetia" +
            ".asm/filedownloader/hjedu/FILETEMP" ;

    public static final String EBOOK_DIR = Environment.getExternalStorageDirectory() + File.separator + "cn.com.melnetia" +
            ".asm/ebook/" ;

    /**
     * These are boxed Integer values, so compare them with equals or unbox them first. Using ==
     * works for 1 to 10 only because of the standard Integer cache.
     */
    public static final Integer TYPE_FIRST = 1;
    public static final Integer TYPE_SECOND = 2;
    public static final Integer TYPE_THIRD = 3;
    public static final Integer TYPE_FOURTH = 4;
    public static final Integer TYPE_FIFTH = 5;

    public static final Integer STATE_FIRST = 1;
    public static final Integer STATE_SECOND = 2;
    public static final Integer STATE_THIRD = 3;
    public static final Integer STATE_FOURTH = 4;
    public static final Integer STATE_FIFTH = 5;
    public static final Integer STATE_SIXTH = 6;
    public static final Integer STATE_SEVENTH = 7;
    public static final Integer STATE_EIGHTH = 8;
    public static final Integer STATE_NINTH = 9;
    public static final Integer STATE_TENTH = 10;

    /**
     * RETRY_COUNT, the base addresses and RESULT_CODE are not final, so any code can reassign them
     * at run time, and later readers see the new value.
     */
    public static int RETRY_COUNT = 8;
    public static String BASE_URL = "http://192.168.1.250:8080/";
    public static String LOGIN_URL = "http://192.168.1.245:8080/ucenter/app/appLogin";

    public static final String APK_SAVE_PATH = Environment.getExternalStorageDirectory() + File.separator + "Download" +
            File.separator + "regulationasm" + ".apk";

    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + File.separator + "Download" +
            File.separator ;

 //视频存放主目录
public static final String VIDEO_TEMP_DIR = Environment.getExternalStorageDirectory() + File.separator + "cn.com.melnetia" +
         ".asm/videoTemp/" + File.separator ;

//pdf存放主目录
public static final String PDF_TEMP_DIR = Environment.getExternalStorageDirectory() + File.separator + "cn.com.melnetia" +
         ".asm/pdfTemp/" + File.separator ;

//视频存放目录
public static final String VIDEO_DIR = Environment.getExternalStorageDirectory() + File.separator
+ "cn.com.melnetia" +
         ".asm/video/";

    /**
     * Differs from DOWNLOAD_DIR only in the letter case of its folder name, which on
     * case-sensitive storage is a separate directory.
     */
    public static final String LEGACY_DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + File.separator + "DownLoad" +
            File.separator ;

    public static int RESULT_CODE = 110;

    public static String BASE_URL_SECONDARY = "http://192.168.1.245:8087/";

}
