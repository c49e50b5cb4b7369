/*
 * Keeps the login session in static fields that are loaded lazily from ACache and re-read by
 * refresh whenever HttpUtil or RegulationApi change the stored keys. It also collects shared
 * helpers: version and package queries, window and keyboard setup, one shared loading dialog,
 * folders and file names under the app's external-storage directory, document URLs, token
 * appending and editor drafts. getToken, getUserId and getEnterpriseId read the cache on first
 * use, so callers need not call refresh first.
 */
package cn.com.melnetia.asm.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.com.openlibrary.asimplecache.ACache;
import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.AccountBean;
import cn.com.melnetia.asm.bean.PasswordBean;
import cn.com.melnetia.asm.database.PasswordStore;
import cn.com.melnetia.asm.main.util.RegulationConstants;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.io.UnsupportedEncodingException;

import jp.wasabeef.richeditor.RichEditor;

/**
 * The login session (token, user id and account, kept in ACache under "user_token", "user_id" and
 * "account" by net.HttpUtil and RegulationApi) and the small helpers the screens share.
 */
public class UserSession {

    /** App key of the download store; it is also the folder name under filedownloader/. */
    private static final String APP_KEY = "hjedu";
    /**
     * Root of the capture and documents folders, built once from the external storage directory
     * when the class loads.
     */
    private static final String APP_DIR = Environment.getExternalStorageDirectory().getPath() + "/cn.com.melnetia.asm/";
    private static final String DOC_HOST = "https://lawapi.example/hjms/desktop/test.php";

    private static String token;
    private static String userId;
    private static AccountBean account;
    /**
     * Records whether the cache has been read. refresh sets it, so ensureLoaded reads the cache
     * only on the first getter call.
     */
    private static boolean loaded;
    /**
     * The dialog shown by showLoading; only one exists at a time.
     */
    private static ProgressDialog loadingDialog;

    //重新从缓存读取会话
    public static synchronized void refresh() {
        Context context = NewArchitectureApplication.getAppContext();
        if (context == null) {
            // Without an application context nothing is read and loaded stays false, so the next
            // getter tries again.
            return;
        }
        ACache cache = ACache.get(context);
        token = cache.getAsString("user_token");
        userId = cache.getAsString("user_id");
        Object value = cache.getAsObject("account");
        // A stored value of another type, or no value, leaves the account null, and
        // getEnterpriseId then returns null.
        account = value instanceof AccountBean ? (AccountBean) value : null;
        loaded = true;
    }

    /**
     * Synchronized on the class like refresh, so two threads arriving first cannot both load; the
     * getters then read the fields without a lock.
     */
    private static synchronized void ensureLoaded() {
        if (!loaded) {
            refresh();
        }
    }

    public static String getToken() {
        ensureLoaded();
        return token;
    }

    public static String getUserId() {
        ensureLoaded();
        return userId;
    }

    //企业id，未登录或非企业用户为空
    public static String getEnterpriseId() {
        ensureLoaded();
        return account != null ? account.enterprise_id : null;
    }

    public static String getAppKey() {
        return APP_KEY;
    }

    //登录的手机号
    public static String getCellNumber(Context context) {
        return ACache.get(context).getAsString("telephone");
    }

    public static String describeStatus(int status) {
        switch (status) {
            case 2:
                return "已停止";
            case 3:
                return "下载中";
            case 4:
                return "下载完成";
            case 5:
                return "已暂停";
            default:
                // Any other code gets the fallback text with its number appended, so 7 ends in
                // (7).
                return "未知(" + status + ")";
        }
    }

    //打开登录页
    public static void startLogin(Context context) {
        // Navigates by the login screen's ARouter path, so the activity class is resolved at run
        // time.
        ARouter.getInstance().build("/ui/reg_login").navigation(context);
    }

    public static void saveAccount(String phone, String encodedPassword) {
        PasswordStore.savePassword(new PasswordBean(phone, encodedPassword));
    }

    public static String encodePassword(String password) {
        if (password == null) {
            return null;
        }
        try {
            // NO_WRAP keeps the Base64 text on one line.
            return Base64.encodeToString(password.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name on lookup failure; markGuideShown builds its key from this value, so
            // its key would then be _guide_ alone.
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //屏幕宽高 {width, height}
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    //无标题全屏窗口，须在setContentView之前调用
    public static void setupActivity(Activity activity) {
        // AppCompat activities need the support call, because AppCompat builds its own action-bar
        // decor in place of the framework title.
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    //5.0以下内容区让出状态栏
    public static void refreshStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            contentView.setPadding(0, StatusBarUtils.getStatusBarHeight(activity), 0, 0);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
    }

    //是否有可以处理该Intent的页面
    public static boolean canStartActivity(Context context, Intent intent, boolean defaultOnly) {
        if (context == null || intent == null) {
            return false;
        }
        // MATCH_DEFAULT_ONLY counts only activities that accept the DEFAULT category, which an
        // implicit startActivity requires.
        int flags = defaultOnly ? PackageManager.MATCH_DEFAULT_ONLY : 0;
        return intent.resolveActivityInfo(context.getPackageManager(), flags) != null;
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity, EditText editText) {
        // The field is made focusable first, because requestFocus does nothing on a view that is
        // not focusable.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showLoading() {
        // Uses the top activity from ActivityStack, so code without an activity at hand can call
        // it; nothing is shown if there is none.
        showLoading(ActivityStack.getInstance().getTopActivity());
    }

    public static void showLoading(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Any dialog from an earlier call is dismissed first, so repeated calls never stack
        // dialogs.
        hideLoading();
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage("加载中...");
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    public static void hideLoading() {
        if (loadingDialog != null) {
            // Dismissing can throw when the dialog's activity is already gone, so errors are
            // logged, and the reference is cleared either way.
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingDialog = null;
        }
    }

    public static boolean isCameraAvailable() {
        Context context = NewArchitectureApplication.getAppContext();
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    //拍照保存目录，以"/"结尾
    public static String getCaptureDir() {
        String dir = APP_DIR + "capture/";
        new File(dir).mkdirs();
        return dir;
    }

    //content或file Uri对应的文件路径，无法得到时返回null
    public static String getPathFromUri(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri, or one without a scheme, is read as a plain path. Anything else is looked up
        // in the content resolver's DATA column, and a missing row, a missing column or a query
        // error returns null.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    //法规pdf在阅读页中打开的地址
    public static String getPdfUrl(String articleId) {
        // The id is appended unescaped after a fixed query, so id 42 gives do=pdf&parentId=42.
        return DOC_HOST + "?do=pdf&parentId=" + articleId;
    }

    //法规正文地址
    public static String getRegulationDetailUrl(String articleId) {
        return DOC_HOST + "?do=view&parentId=" + articleId;
    }

    //在链接后加上当前token，未登录时原样返回
    public static String appendToken(String url) {
        String t = getToken();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(t)) {
            return url;
        }
        // Joins with & when the URL already has a query, otherwise with ?; a.php?do=view with
        // token T gives a.php?do=view&token=T.
        return url + (url.contains("?") ? "&" : "?") + "token=" + t;
    }

    //离线文档目录，以"/"结尾
    public static String getCacheRoot() {
        String dir = APP_DIR + "documents/";
        new File(dir).mkdirs();
        return dir;
    }

    public static String getArticleFileName(String articleId) {
        return articleId + ".html";
    }

    public static String getPdfFileName(String articleId) {
        return articleId + ".pdf";
    }

    //非企业文档（企业id为空或"0"）与普通文档同名
    public static String getEnterpriseArticleFileName(String articleId, String enterpriseId) {
        // An empty id or 0 maps to the plain name: (12, 0) gives 12.html while (12, 5) gives
        // 5_12.html.
        if (TextUtils.isEmpty(enterpriseId) || "0".equals(enterpriseId)) {
            return getArticleFileName(articleId);
        }
        return enterpriseId + "_" + getArticleFileName(articleId);
    }

    public static String getEnterprisePdfFileName(String articleId, String enterpriseId) {
        if (TextUtils.isEmpty(enterpriseId) || "0".equals(enterpriseId)) {
            return getPdfFileName(articleId);
        }
        return enterpriseId + "_" + getPdfFileName(articleId);
    }

    //文档是否已下载到本地
    public static boolean isDocumentCached(Context context, String articleId, String enterpriseId, int is_pdf) {
        if (TextUtils.isEmpty(articleId)) {
            return false;
        }
        // is_pdf 1 selects the PDF name and any other value the HTML name, with the same
        // enterprise prefix rule.
        String name = is_pdf == 1 ? getEnterprisePdfFileName(articleId, enterpriseId)
                : getEnterpriseArticleFileName(articleId, enterpriseId);
        File file = new File(getCacheRoot() + name);
        // A zero-length file counts as not cached, so an empty file left in the folder is not
        // treated as a document.
        return file.isFile() && file.length() > 0;
    }

    //分类对应的头图，顺序同RegulationConstants.categoryIds
    public static int getImageResource(String chapterId) {
        int[] images = {R.drawable.chapter_banner_01, R.drawable.chapter_banner_02, R.drawable.chapter_banner_03,
                R.drawable.chapter_banner_04, R.drawable.chapter_banner_05, R.drawable.chapter_banner_06,
                R.drawable.chapter_banner_07};
        // The banner is the one at the same position as chapterId in
        // RegulationConstants.categoryIds; an id not in that list gives the default banner.
        int index = RegulationConstants.categoryIds.indexOf(chapterId);
        return index >= 0 ? images[index] : R.drawable.chapter_banner_default;
    }

    //保存编辑器草稿
    public static void saveEditorContent(Activity activity, RichEditor editor) {
        if (activity == null || editor == null) {
            return;
        }
        String html = editor.getHtml();
        // The key is per activity class, so each editor screen keeps one draft, replaced on every
        // save; a null HTML is stored as an empty string.
        ACache.get(activity).put("editor_" + activity.getClass().getSimpleName(), html == null ? "" : html);
    }
}
