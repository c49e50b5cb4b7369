/*
 * Base activity that can reskin the app from a separately delivered theme APK. On create it
 * restores the theme switch, download URL and expected checksum from ACache into static fields,
 * then loadTheme deletes, verifies and loads, or downloads that APK into private storage. Loading
 * builds a Resources object over the APK through a reflective AssetManager and finds ids by
 * reflecting over the APK's R$drawable and R$color classes, keeping the drawables and colors in
 * static fields shared by every screen. setContentView pads for the status bar before inflation
 * and tints it afterwards, using the theme color once loaded.
 */
package cn.com.melnetia.asm.base;

import android.Manifest;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.openlibrary.asimplecache.ACache;
import cn.com.openlibrary.okhttputils.OkHttpUtils;
import cn.com.openlibrary.okhttputils.callback.FileCallback;
import cn.com.openlibrary.okhttputils.request.GetRequest;
import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.util.ApkVerifier;
import cn.com.melnetia.asm.util.ArrayUtils;
import cn.com.melnetia.asm.util.FileUtils;
import cn.com.melnetia.asm.util.Logger;
import cn.com.melnetia.asm.util.StatusBarUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okhttp3.Call;
import okhttp3.Response;

public class ThemeActivity extends AppCompatActivity {


    /**
     * Theme switch; onCreate only ever sets it to true, from the cached "useTheme" string, and
     * while it is false loadTheme deletes any stored theme APK.
     */
    public static boolean useTheme;
    /**
     * Theme APK source, read from the "downloaduRL" cache key while empty; loadTheme starts no
     * download when it is null or empty.
     */
    public static String downloadUrl;

    /**
     * Expected checksum passed to ApkVerifier, both for the stored APK and for each fresh
     * download.
     */
    public static String skinMd5;

    /**
     * Static, so once one activity has loaded the theme every later loadTheme call in the process
     * returns at once.
     */
    public static boolean themeLoaded;
    /**
     * Filled only by loadTheme and left null or 0 until then; readers such as applyStatusBarColor
     * check useTheme and themeLoaded before using them.
     */
    public static Drawable practiceIcon;
    public static Drawable wrongTopicIcon;
    public static Drawable collectIcon;
    public static Drawable learningRecordIcon;

    public static Drawable functionalBg;
    public static Drawable studyIcon;
    public static Drawable examIcon;

    public static Drawable courseIcon;
    public static Drawable coursePressIcon;
    public static Drawable findIcon;
    public static Drawable findPressIcon;
    public static Drawable meIcon;
    public static Drawable mePressIcon;
    public static Drawable allIcon;
    public static Drawable newIcon;
    public static int primaryColor;
    public static int blueColor;
    /**
     * Instance paths computed at the start of loadTheme; the download callback reads themePath
     * later, after loadTheme has returned.
     */
    String themeDir;
    String themePath;
    String themeFileName;
    public static int firstPageFourColor;
    public static UiModeManager uiModeManager;

    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.INTERNET
            , Manifest.permission.WRITE_SETTINGS
            , Manifest.permission.READ_PHONE_STATE
            , Manifest.permission.GET_ACCOUNTS
            , Manifest.permission.READ_CONTACTS
            , Manifest.permission.READ_CALL_LOG
            , Manifest.permission.ACCESS_WIFI_STATE
            , Manifest.permission.READ_LOGS
            , Manifest.permission.GET_TASKS
            , Manifest.permission.CHANGE_WIFI_STATE
            , Manifest.permission.ACCOUNT_MANAGER
    };

    /**
     * Loads the APK's classes with a DexClassLoader (optimized output in the private "dex" dir,
     * app loader as parent) and returns the value of the packageName.R$color field named exactly
     * key. Returns 0 when no field matches or the class cannot be loaded; Resources.getColor(0)
     * then throws, which loadTheme catches without setting themeLoaded.
     */
    private int getPluginColorId(String themePath, String packageName, String key) {
        int id = 0;

        // dex优化输出目录
        File dexOutPutDir = getDir("dex", Context.MODE_PRIVATE);

        DexClassLoader dexClassLoader = new DexClassLoader(themePath,
                dexOutPutDir.getAbsolutePath(), null, getClassLoader());

        //通过这个路径加载插件当中的类
        try {
            Class<?> pluginR = dexClassLoader.loadClass(packageName + ".R$color");

            // 获取Class的所有字段
            Field[] fields = pluginR.getDeclaredFields();
            for (Field field : fields) {
                if (field.getName().equals(key)) {
                    id = field.getInt(R.drawable.class);
                    break;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 根据apk 生成assetManager
     *
     * @param path apk路径
     * @return assetManager
     */
    private AssetManager createAssetManager(String path) {
        AssetManager assetm = null;
        try {
            assetm = AssetManager.class.newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Method addAssetPathMethod = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            addAssetPathMethod.invoke(assetm, path);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return assetm;
    }

    /**
     * 根据assetManager 生成额外的resources
     *
     * @param ctx     上下文
     * @param apkPath apk路径
     * @return Resources
     */
    private Resources createPluginResources(Context ctx, String apkPath) {
        // Pairs the APK's AssetManager with this context's display metrics and configuration, so
        // plugin resources resolve for the current screen; returns null on any failure, which
        // loadTheme treats as a reason to stop.
        try {
            AssetManager assetManager = createAssetManager(apkPath);
            Resources superRes = ctx.getResources();
            return new Resources(assetManager,
                    superRes.getDisplayMetrics(), superRes.getConfiguration());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Applies color only while a theme is both enabled and loaded; returns true when applied, and
     * false when the theme is inactive, view is null or setting throws, so a caller can fall back
     * to its own color.
     */
    public static boolean setViewBackgroundColor(View view, int color) {
        try {
            if (useTheme && themeLoaded) {
                if (view == null)
                    return false;
                // Every branch ends in the same View.setBackgroundColor call, so the outcome does
                // not depend on the view type.
                if (view instanceof RelativeLayout) {
                    RelativeLayout relativeLayout = (RelativeLayout) view;
                    relativeLayout.setBackgroundColor(color);
                } else if (view instanceof LinearLayout) {
                    LinearLayout linearLayout = (LinearLayout) view;
                    linearLayout.setBackgroundColor(color);
                } else if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setBackgroundColor(color);
                } else {
                    view.setBackgroundColor(color);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same lookup as getPluginColorId over R$drawable, except the first declared field whose name
     * contains key is taken, so key "icon_course" is also met by a field "icon_course_press" if
     * that comes first, and getDeclaredFields fixes no order. A new DexClassLoader is built on
     * each call, once for each lookup loadTheme makes.
     */
    private int getPluginDrawableId(String themePath, String packageName, String key) {
        int id = 0;

        // dex优化输出目录
        File dexOutPutDir = getDir("dex", Context.MODE_PRIVATE);

        DexClassLoader dexClassLoader = new DexClassLoader(themePath,
                dexOutPutDir.getAbsolutePath(), null, getClassLoader());

        //通过这个路径加载插件当中的类
        try {
            Class<?> pluginR = dexClassLoader.loadClass(packageName + ".R$drawable");

            // 获取Class的所有字段
            Field[] fields = pluginR.getDeclaredFields();
            for (Field field : fields) {
                if (field.getName().contains(key)) {
                    id = field.getInt(R.drawable.class);
                    break;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return id;
    }


    /**
     * Before Lollipop only: pads the content container by the platform status_bar_height dimension
     * and lets the window lay out under the status bar, so content starts below it; setContentView
     * runs it before inflation.
     */
    private void applyStatusBarPadding() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup contentView = (ViewGroup) this.findViewById(android.R.id.content);
            int statusBarHeightResId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightResId);
            contentView.setPadding(0, statusBarHeight, 0, 0);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    protected void applyStatusBarColor() {
        // Falls back to the app's own colorPrimary until the theme is both enabled and loaded.
        int color = (useTheme && themeLoaded) ? primaryColor : getResources().getColor(R.color.colorPrimary);
        StatusBarUtils.setStatusBarColor3(this, color);
    }

    @Override
    public Resources getResources() {
        // Resets the configuration to defaults on every call, so user settings such as font scale
        // are replaced before any resource is read, including lookups made by the base classes.
        Resources resources = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * Three outcomes: theme disabled deletes the stored APK; a stored APK is verified and then
     * loaded; otherwise an asynchronous download starts and nothing is loaded in this call.
     */
    public void loadTheme() {
        if (themeLoaded) {
            return;
        }
        // Only themePath, inside the private "theme_acache" dir, is ever loaded from.
        themeDir = getDir("theme_acache", Context.MODE_PRIVATE).getAbsolutePath() + File.separator;
        themeFileName = "cn.com.melnetia.asm.theme.apk";
        themePath = themeDir + themeFileName;
        File themeFile = new File(themePath);

        if (!useTheme) {
            if (themeFile.exists()) {
                themeFile.delete();
            }
            return;
        }

        if (themeFile.exists()) {
            // A failed checksum deletes the file, so the next loadTheme with useTheme on takes the
            // download branch.
            if (!ApkVerifier.verify(themeFile, skinMd5)) {
                themeFile.delete();
                return;
            }
            try {
                Logger.logError("插件测试", "插件已经下载,开始加载插件" + themeFile.getAbsolutePath());
                Resources resources = createPluginResources(this, themePath);
                if (resources == null) {
                    return;
                }
                // Every id lookup returns 0 on a miss and getDrawable(0) throws, so one missing
                // resource ends the load in the catch below with themeLoaded still false, while
                // statics assigned before it keep their new values.
                practiceIcon = resources.getDrawable(getPluginDrawableId(themePath, "cn.com.melnetia.asm.theme", "icon_practice"));
                wrongTopicIcon = resources.getDrawable(getPluginDrawableId(themePath, "cn.com.melnetia.asm.theme", "icon_wrong_topic"));
                collectIcon = resources.getDrawable(getPluginDrawableId(themePath, "cn.com.melnetia.asm.theme", "icon_collect"));
                learningRecordIcon = resources.getDrawable(getPluginDrawableId(themePath, "cn.com.melnetia.asm.theme", "icon_learning_record"));
                studyIcon = resources.getDrawable(getPluginDrawableId(themePath, "cn.com.melnetia.asm.theme", "icon_study"));
                examIcon = resources.getDrawable(getPluginDrawableId(themePath, "cn.com.melnetia.asm.theme", "icon_exam"));
                functionalBg = resources.getDrawable(getPluginDrawableId(themePath, "cn.com.melnetia.asm.theme", "functional_bg"));

                courseIcon = resources.getDrawable(getPluginDrawableId(themePath, "cn.com.melnetia.asm.theme", "icon_course"));
                coursePressIcon = resources.getDrawable(getPluginDrawableId(themePath, "cn.com.melnetia.asm.theme", "icon_course_press"));
                findIcon = resources.getDrawable(getPluginDrawableId(themePath, "cn.com.melnetia.asm.theme", "icon_find"));
                findPressIcon = resources.getDrawable(getPluginDrawableId(themePath, "cn.com.melnetia.asm.theme", "icon_find_press"));
                meIcon = resources.getDrawable(getPluginDrawableId(themePath, "cn.com.melnetia.asm.theme", "icon_me"));
                mePressIcon = resources.getDrawable(getPluginDrawableId(themePath, "cn.com.melnetia.asm.theme", "icon_me_press"));

                allIcon = resources.getDrawable(getPluginDrawableId(themePath, "cn.com.melnetia.asm.theme", "icon_all"));
                newIcon = resources.getDrawable(getPluginDrawableId(themePath, "cn.com.melnetia.asm.theme", "icon_new"));

                primaryColor = resources.getColor(getPluginColorId(themePath, "cn.com.melnetia.asm.theme", "colorPrimary"));
                blueColor = resources.getColor(getPluginColorId(themePath, "cn.com.melnetia.asm.theme", "colorBlue"));
                firstPageFourColor = resources.getColor(getPluginColorId(themePath, "cn.com.melnetia.asm.theme", "colorFirstPageFour"));
                // Set last, so it is true only after all fifteen drawables and three colors were
                // read.
                themeLoaded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            themeLoaded = false;
            String downloadUrl = ThemeActivity.downloadUrl;
            Logger.logError("插件测试", "开始下载插件，下载地址，插件下载地址：" + downloadUrl);
            if (TextUtils.isEmpty(downloadUrl)) {
                return;
            }
            // The request is tagged with its own URL.
            GetRequest getRequest = (GetRequest) OkHttpUtils.get(downloadUrl).tag(downloadUrl);
            // Downloads into themeDir as "theme.apk", not themeFileName; only a copy that passes
            // the checksum is written to themePath, and it is loaded by the next loadTheme call,
            // such as the next activity's onCreate, because this call has already returned.
            FileCallback fileCallback = new FileCallback(themeDir, "theme" + ".apk") {
                @Override
                public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    Logger.logError("插件测试", "插件到下进度：" + progress * 100 + "%");
                }

                @Override
                public void onSuccess(File file, Call call, Response response) {
                    Logger.logError("插件测试", "插件下载到：" + file.getAbsolutePath());
                    if (ApkVerifier.verify(file, skinMd5)) {
                        Logger.logError("插件测试", "md5码校验成功,移动到指定的目录，结果：" + FileUtils.copyFile(file, themePath));
                    } else {
                        Logger.logError("插件测试", "md5码校验失败。");
                    }

                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    Logger.logError("插件测试", "插件到下载错误 ： " + e.getMessage());
                }
            };
            getRequest.execute(fileCallback);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Static config is read from ACache only while still empty, so a value already set in
            // this process wins over the cached one.
            if (TextUtils.isEmpty(ThemeActivity.downloadUrl)) {
                ACache aCache = ACache.get(NewArchitectureApplication.getAppContext());
                ThemeActivity.downloadUrl = aCache.getAsString("downloaduRL");

            }
            if (TextUtils.isEmpty(ThemeActivity.skinMd5)) {
                ACache aCache = ACache.get(NewArchitectureApplication.getAppContext());
                ThemeActivity.skinMd5 = aCache.getAsString("skinMd5Str");
            }

            // useTheme only turns on here: a cached "true" in any letter case enables it, and
            // anything else leaves it unchanged.
            if (!ThemeActivity.useTheme) {
                ACache aCache = ACache.get(NewArchitectureApplication.getAppContext());
                String useThemaStr= aCache.getAsString("useTheme");
                if(!TextUtils.isEmpty(useThemaStr)&&"true".equalsIgnoreCase(useThemaStr))
                    ThemeActivity.useTheme = true;
            }
            // Runs after the three fields are restored, because loadTheme decides on useTheme,
            // downloadUrl and skinMd5.
            loadTheme();

        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("法规汇编_主题__", "主题错误信息：" + e.getMessage());
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Request code 0x10 is handled here and not passed to super; every other code gets the
            // default handling.
            case 0x10:
                ArrayUtils.isAllZero(grantResults);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Order matters: padding goes onto the content container before inflation, and the status
        // bar color is applied after it.
        applyStatusBarPadding();
        super.setContentView(layoutResID);
        applyStatusBarColor();
    }
}
