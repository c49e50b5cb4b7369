/*
 * Performs one-time app setup, but only in the process whose name equals the package name. Any
 * other process returns from onCreate right after the name check and leaves every static field
 * below unset. In the main process it publishes the application context and opens the greenDAO
 * session. It then initializes routing, cache, crash reporting, HTTP and share SDKs, and starts
 * update work according to API level. On a background executor it loads the account and then binds
 * the push alias. Push messages reach the static PushMessageHandler through sendPushMessage, so
 * they depend on onCreate having run first.
 */
package cn.com.melnetia.asm;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.com.openlibrary.asimplecache.ACache;
import cn.com.openlibrary.okhttputils.OkHttpUtils;
import cn.com.melnetia.asm.bean.AccountBean;
import cn.com.melnetia.asm.bean.NoticeBean;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.download.library.DownLoadService;
import cn.com.melnetia.asm.download.library.DownloadManager;
import cn.com.melnetia.asm.greendao.DaoMaster;
import cn.com.melnetia.asm.greendao.DaoSession;
import cn.com.melnetia.asm.task.TaskScheduler;
import cn.com.melnetia.asm.json.JosnParser;
import cn.com.melnetia.asm.main.homepage.HomePageActivity;
import cn.com.melnetia.asm.main.push.NotificationHelper;
import cn.com.melnetia.asm.main.util.RegulationApi;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.service.AliveJobScheduler;
import cn.com.melnetia.asm.service.AppUpdateService;
import cn.com.melnetia.asm.util.Logger;
import cn.com.melnetia.asm.util.UserSession;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.igexin.sdk.PushManager;
import com.mob.MobSDK;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.Bugly;

import org.greenrobot.greendao.database.Database;

import java.io.File;

public class NewArchitectureApplication extends MultiDexApplication {
	public static StringBuilder logBuilder = new StringBuilder();

	/**
	 * Built once at class load. onCreate creates the "<external storage>/cn.com.melnetia.asm/"
	 * root with mkdirs, but nothing here creates the imageload subfolder.
	 */
	public static final String imageLoadPath = Environment.getExternalStorageDirectory() + "/" + "cn.com.melnetia.asm" + "/imageload/";

	public static HomePageActivity homePageActivity;
	/**
	 * Created lazily in onCreate. sendPushMessage uses it directly, so a call before main-process
	 * onCreate, or from another process, throws NullPointerException.
	 */
	private static PushMessageHandler pushHandler;

	/**
	 * LeakCanary 内存检测工具
	 */
	private RefWatcher refWatcher = null;

	/**
	 * The cast assumes the context's application object is this class, which any context of this
	 * app satisfies.
	 */
	public static RefWatcher getRefWatcher(Context context) {
		NewArchitectureApplication application = (NewArchitectureApplication)context.getApplicationContext();
		return application.refWatcher;
	}

	/**
	 * 获取当前进程名称
	 */
	private String getProcessName(int pid) {
		ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		// Only the entry with a matching pid is used. The label lookup treats the process name as
		// a package name. For a process such as "cn.com.melnetia.asm:remote" that lookup throws,
		// the loop continues, and the method ends up returning null.
		for(ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
			PackageManager packageManager = getPackageManager();
			try {
				if (processInfo.pid == pid) {
					ApplicationInfo applicationInfo = packageManager.getApplicationInfo(processInfo.processName, PackageManager.GET_META_DATA);
					CharSequence cs = packageManager.getApplicationLabel(applicationInfo);
					Logger.logError("法规汇编_", "app name : " + cs.toString());
					return processInfo.processName;
				}
			} catch (Exception ex) {
				continue;
			}
		}
		return null;
	}

	/**
	 * Binds only when the push client id is non-empty and differs from the cached one. It reads
	 * through getAppContext, so main-process onCreate must already have set appContext.
	 */
	public static void bindPushAlias() {
		String clientId = PushManager.getInstance().getClientid(getAppContext());
		AccountBean account = (AccountBean) ACache.get(getAppContext()).getAsObject("account");
		if (account == null)
			return;

		// Example: cached "abc" and current "ABC" compare equal ignoring case, so nothing happens.
		// A cached empty id and a current "x1" take the second branch and bind. An empty current
		// id never binds.
		if ((!TextUtils.isEmpty(account.clientId) && !TextUtils.isEmpty(clientId) && !account.clientId.equalsIgnoreCase(clientId)) || (TextUtils.isEmpty(account.clientId) && !TextUtils.isEmpty(clientId))) {
				PushManager.getInstance().bindAlias(getAppContext(), clientId);
				account.clientId = clientId;
				// The account is written back under the same "account" key read above, so the next
				// call sees matching ids and skips the bind.
				ACache.get(getAppContext()).put("account", account);
				UserSession.refresh();
				// All three callbacks are empty, so a failed server update is neither reported nor
				// retried here.
				RegulationApi.updateUserInfo(account, new ValueCallback2() {
					@Override
					public void onResult(Object v) {
					}
					@Override
					public void onResult(String v) {
					}
					@Override
					public void onComplete() {
					}
				});
		}
	}

	/**
	 * 下面是推送回调处理
	 */
	public static void sendPushMessage(Message message) {
		// The handler was created on the thread running onCreate, so handleMessage runs on that
		// thread's looper whichever thread calls this.
		pushHandler.sendMessage(message);
	}

	public static DaoSession daoSession;
	public static DaoSession getDaoSession() {
		return daoSession;
	}
	/**
	 * Opens or creates the "greendao_mooc" database synchronously on the calling thread.
	 * greenDAO's DevOpenHelper drops and recreates all tables when the schema version rises.
	 */
	private void initDaoSession(Context context) {
		String dbName = "greendao_mooc";
		DaoMaster.DevOpenHelper openHelper =
				new DaoMaster.DevOpenHelper(context, dbName);
		Database daoDabase = openHelper.getWritableDb();
		DaoMaster daoMaster = new DaoMaster(daoDabase);
		daoSession = daoMaster.newSession();
	}

	@SuppressLint("StaticFieldLeak")
	public static Context appContext;
	/**
	 * 获取应用上下文
	 * @return 应用上下文
	 */
	public static Context getAppContext() {
		return appContext;
	}

	@Override
	protected void attachBaseContext(Context context) {
		super.attachBaseContext(context);
		// Installs the secondary dex files before onCreate, so classes outside the primary dex can
		// load during startup.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		String processName = getProcessName(android.os.Process.myPid());
		Logger.logError("多进程问题测试", "本应用名：" + processName);
		// getProcessName returns null when no lookup succeeds, and TextUtils.equals(null, package)
		// is false, so such processes skip all initialization.
		if (!TextUtils.equals(processName, getPackageName())) {
			return;
		}

		Logger.logError("多进程问题测试", "初始化上下文。");
		// Set first because the job scheduler call and bindPushAlias below both read it through
		// getAppContext.
		NewArchitectureApplication.appContext = getApplicationContext();
		initDaoSession(this);

		ARouter.init(this);

		Logger.logError("多进程问题测试", "初始化缓存类。");
		ACache.get(NewArchitectureApplication.appContext).put("app_initialize", "true");

		Logger.logError("多进程问题测试", "初始化异常类。");
		Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

		Logger.logError("多进程问题测试", "初始化网络请求库。");
		OkHttpUtils.init(this);

		Logger.logError("多进程问题测试", "初始化启动更新线程。");
		// Before Android O a started service does the update work. From O on, where background
		// service starts are restricted, a scheduled job takes its place, and onTerminate undoes
		// whichever was chosen.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			Intent intent = new Intent(this, AppUpdateService.class);
			startService(intent);
		} else {
			AliveJobScheduler.getInstance(getAppContext()).scheduleAliveJob();
		}

		//启动线程时绑定
		DownloadManager.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				// Runs on the download executor, which keeps account loading off the main thread.
				// bindPushAlias rereads the account from ACache rather than using v.
				RegulationApi.loadAccount(new ValueCallback2() {
					@Override
					public void onResult(Object v) {
						AccountBean account = (AccountBean)v;
						bindPushAlias();
					}
					@Override
					public void onResult(String v) {
					}
					@Override
					public void onComplete() {
					}
				});
			}
		});

		Utils.init(this);

		new File(Environment.getExternalStorageDirectory().getPath() + "/" + "cn.com.melnetia.asm" + "/").mkdirs();

		// The null check keeps a single handler even if onCreate runs again in the same process.
		if (pushHandler == null) {
			pushHandler = new PushMessageHandler();
		}

		//每次启动时清除旧的层级数据。
		RegulationRepository.clearHomePages();
		RegulationRepository.clearKnots();

		//分享登录
		MobSDK.init(this);
	}

	@Override
	public void onTerminate() {
		// Android calls onTerminate only in emulated processes, never on production devices, so
		// this cleanup does not run on real phones.
		TaskScheduler.getInstance().shutdown();
		Intent intent = new Intent(this, DownLoadService.class);
		stopService(intent);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			intent = new Intent(this, AppUpdateService.class);
			stopService(intent);
		} else {
			AliveJobScheduler.getInstance(getAppContext()).cancelAliveJob();
		}
		super.onTerminate();
	}

	/**
	 * Only what == 0 is handled. There obj is a notice JSON string, which is parsed for its title
	 * and description and shown as a notification that opens HomePageActivity with the raw string
	 * attached. Null or empty strings and all other what codes are ignored.
	 */
	public static class PushMessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					String notice = (String)msg.obj;
					if (!TextUtils.isEmpty(notice)) {
						NoticeBean nb = JosnParser.parseNotice(notice);
						NotificationHelper.showNotification(NewArchitectureApplication.getAppContext(), HomePageActivity.class, nb.notice_title, nb.notice_description, notice);
					}
					break;
			}
		}
	}
}
