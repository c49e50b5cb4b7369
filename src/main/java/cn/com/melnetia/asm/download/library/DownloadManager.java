/*
 * Keeps the current user's list of FileDownloader tasks and decides which one runs. The
 * constructor reads the app key and cell number from UserSession and points FileHelper at that app
 * key's folder. It then repairs stored DownloadInfo records whose files are gone, queues every
 * record not in status 4 or 5, and starts the first. Later, startNextTask and restartTasks start
 * the head of the list only when nothing is downloading. pauseAllTasks stops every task and
 * remembers the running one under LAST_TASK_ID, and the completion callback removes finished
 * downloaders.
 */
package cn.com.melnetia.asm.download.library;

import android.content.Context;
import android.text.TextUtils;

import cn.com.openlibrary.asimplecache.ACache;
import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.callback.Action;
import cn.com.melnetia.asm.database.DownloadInfoStore;
import cn.com.melnetia.asm.data.history.DownloadInfo;
import cn.com.melnetia.asm.util.ApkVerifier;
import cn.com.melnetia.asm.util.FileUtils;
import cn.com.melnetia.asm.util.Logger;
import cn.com.melnetia.asm.util.UserSession;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Download Manager
 * <p/>
 * Description: Manage all the tasks
 * ##### DO NOT CHANGE UNLESS YOU KNOW HOW IT WORKS #####.
 */
public class DownloadManager {
    private final static String TAG = "b";

    /**
     * Ordered queue of downloaders; index 0 is started whenever nothing is downloading. Entries
     * leave only through the completion callback or a reload.
     */
    private ArrayList<FileDownloader> tasks = new ArrayList<FileDownloader>();
    private ThreadPoolExecutor threadPool;
    private DownloadListener listener;

    /**
     * Built lazily by getExecutor and shared by all instances.
     */
    private static ExecutorService sExecutor;

    private final int corePoolSize = 2;// 核心线程数
    private final int maxPoolSize = 5;// 线程池中的最大线程数

    /**
     * Set in init before loadTasks runs, so the downloaders built during construction receive it.
     */
    private FileDownloader.CompleteCallback taskListener = null;

    /**
     * Target path of the task that was downloading when pauseAllTasks ran; startNextTask reloads
     * it from ACache instead of relying on this field.
     */
    private String lastTaskId = "";
    private boolean wifiOnly = false;
    private String appKey = "";

    public DownloadManager() {
        init();
    }

    public static String hashName(String name) {
        return ApkVerifier.hash(name);
    }

    /**
     * Joins the app key's hashed directory with the file name taken from the url; an empty url
     * gives "".
     */
    public static String buildFilePath(String appkey, String url) {
        if (TextUtils.isEmpty(url)) return "";
        // 根据唯一码生成hash值命名目录,放置该APK
        String directory = getDirectory(appkey);
        String fileName = FileUtils.getFileName(url);

        return directory + File.separatorChar + fileName;
    }

    /**
     * Shared pool with 5 core threads, at most 200 threads and a 1024-slot queue. When the queue
     * is full and 200 threads are busy, AbortPolicy throws RejectedExecutionException on submit.
     */
    public static ExecutorService getExecutor() {
        if (sExecutor == null) {
            ThreadFactory factory = new ThreadFactoryBuilder().setNameFormat("regulation").build();
            sExecutor = new ThreadPoolExecutor(5, 200, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(1024), factory, new ThreadPoolExecutor.AbortPolicy());
        }
        return sExecutor;
    }

    /**
     * Rebuilds the task list for one user from the store; if the app key or cell number is empty,
     * no records are read and the list stays empty. It uses two passes so every record is repaired
     * and saved before any downloader is created from it.
     */
    private void loadTasks(Context context, String appkey, String cellNumber) {
        try {
            lastTaskId = "";
            if (tasks == null) {
                tasks = new ArrayList<>();
            } else {
                tasks.clear();
            }
            DownloadInfoStore store = new DownloadInfoStore(context);
            ArrayList<DownloadInfo> downloads = new ArrayList<>();
            if (!TextUtils.isEmpty(appkey) && !TextUtils.isEmpty(cellNumber)) {
                downloads = store.getDownloadInfo(appkey, cellNumber);
            }
            if (downloads.size() > 0) {
                int size = downloads.size();
                for (int i = 0; i < size; i++) {
                    DownloadInfo info = downloads.get(i);
                    // A status 4 record whose final file no longer exists is reset to status 2,
                    // with size and speed set to zero, and saved, so it is queued again from the
                    // start.
                    if (!new File(info.getFilePath()).exists() && info.getDownloadStatus() == 4L) {
                        info.setDownloadSpeed(0);
                        info.setDownloadSize(0);
                        info.setDownloadStatus(2L);
                        store.saveDownLoadInfo(info);
                    } else {
                        // Otherwise, a record in status 2, 3 or 5 whose temp file from getFilePath
                        // is missing is reset the same way; a status 5 record reset here becomes
                        // status 2 and gets a downloader in the next pass.
                        if (!new File(getFilePath(info)).exists()
                                && (info.getDownloadStatus() == 2L ||
                                info.getDownloadStatus() == 3L ||
                                info.getDownloadStatus() == 5L)) {
                            info.setDownloadSpeed(0);
                            info.setDownloadSize(0);
                            info.setDownloadStatus(2L);
                            store.saveDownLoadInfo(info);
                        }
                    }
                }
                for (int i = 0; i < size; i++) {
                    DownloadInfo info = downloads.get(i);
                    // Records still in status 4 or 5 get no downloader.
                    if (info.getDownloadStatus() == 4L ||
                            info.getDownloadStatus() == 5L) {
                        continue;
                    }
                    FileDownloader downloader = new FileDownloader(
                            context,
                            info,
                            this,
                            appkey,
                            true,
                            false);
                    downloader.setCallback(taskListener);
                    // listener is still null when this runs from the constructor; setListener
                    // attaches the real one afterwards.
                    downloader.putListener("public", listener);
                    tasks.add(downloader);
                }
                // Only the first queued task is started here.
                if (tasks != null && tasks.size() > 0) {
                    FileDownloader downloader = tasks.get(0);
                    downloader.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Percent done by integer division, multiplying first to keep precision: 512 of 2048 bytes
     * gives 51200 / 2048 = 25. A file size of 0 returns 0 instead of dividing by zero.
     */
    public static int getProgress(DownloadInfo downloadInfo) {
        if (downloadInfo.getFileSize() == 0) {
            return 0;
        }
        return (int) (downloadInfo.getDownloadSize() * 100 / downloadInfo.getFileSize());
    }

    /**
     * 下载目录
     *
     * @param name 下载包名
     * @return
     */
    private static String getDirectory(String name) {
        // fileDir ends with a slash, so the directory created and the path returned name the same
        // place; an empty name returns "" and creates nothing.
        String root = FileHelper.getFileDir();
        if (TextUtils.isEmpty(name))
            return "";
        String hashName = hashName(name);
        new File(root + File.separator + hashName).mkdirs();
        return root + hashName;
    }

    private void init() {
        threadPool = new ThreadPoolExecutor(corePoolSize, maxPoolSize
                , 3000, TimeUnit.MILLISECONDS
                , new ArrayBlockingQueue<Runnable>(200));

        // Removes the first downloader whose target path equals the finished path; the loop breaks
        // right after the removal, so the shifted indexes are never read.
        taskListener = new FileDownloader.CompleteCallback() {

            @Override
            public void onFinished(String targetPath) {
                int size = tasks.size();
                for (int i = 0; i < size; i++) {
                    FileDownloader downloader = tasks.get(i);
                    if (downloader.getTargetPath().equals(targetPath)) {
                        tasks.remove(downloader);
                        break;
                    }
                }
            }

        };
        // The folder name must be set before loadTasks, because getFilePath and getDirectory read
        // the directories FileHelper derives from it.
        this.appKey = UserSession.getAppKey();
        FileHelper.setFolderName(this.appKey);
        String cellNumebr = UserSession.getCellNumber(NewArchitectureApplication.getAppContext
                ());
        loadTasks(NewArchitectureApplication.getAppContext(), this.appKey,
                cellNumebr);
    }

    /**
     * Temp file path made of the sanitized task id in parentheses followed by the file name; for
     * example, task id "a/b" and file "x.apk" give tempDir + "/(ab)x.apk". The temp directory is
     * created first if it is missing.
     */
    String getFilePath(DownloadInfo info) {
        String tempDir = FileHelper.getTempDir();
        FileHelper.createDir(new File(tempDir));
        String name = FileHelper.sanitizeFileName(info.getTaskId());
        return tempDir + "/" + "(" + name + ")" + info.getFileName();
    }

    /**
     * 设置下载状态监听
     */
    void setListener(DownloadListener listener) {
        // Also reattaches the completion callback and the listener to each loaded downloader,
        // because loadTasks ran in the constructor before any listener was set.
        this.listener = listener;
        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            FileDownloader downloader = tasks.get(i);
            downloader.setCallback(taskListener);
            downloader.putListener("public", listener);
        }
    }

    /**
     * Start a task
     *
     * @param task
     */
    public void runTask(FileDownloader.DownloadThread task) {
        // Starts the thread directly from the caller; neither thread pool is used.
        task.start();
    }


    /**
     * First tries to resume the task paused by pauseAllTasks: a downloader whose target path
     * matches LAST_TASK_ID, ignoring case, is started and the field is cleared. If none matches,
     * it behaves like restartTasks and does nothing while a task is downloading; otherwise it
     * starts the first task.
     */
    public void startNextTask() {
        lastTaskId = ACache.get(NewArchitectureApplication.getAppContext()).getAsString("LAST_TASK_ID");
        try {
            int size = tasks.size();
            if (!TextUtils.isEmpty(lastTaskId)) {
                for (int i = 0; i < size; i++) {
                    FileDownloader downloader = tasks.get(i);
                    if (downloader != null && !TextUtils.isEmpty(downloader.getTargetPath())
                            && downloader.getTargetPath().equalsIgnoreCase(lastTaskId)) {
                        downloader.setCallback(taskListener);
                        downloader.putListener("public", listener);
                        downloader.start();
                        lastTaskId = "";
                        return;
                    }
                }
            }
            DownloadInfo downloadInfo = getActiveTask();
            if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getTaskId())) {
                return;
            }
            if (size > 0) {
                FileDownloader downloader = tasks.get(0);
                Logger.logError("法规汇编_任务启动测试__", "startAllTask :: deletedownloader ::: " + downloader);
                downloader.setCallback(taskListener);
                downloader.putListener("public", listener);
                downloader.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void cancelTask(FileDownloader.DownloadThread task) {
    }

    /**
     * 取消下载某任务
     *
     * @param targetPath
     */
    public void stopTask(String targetPath) {
        // Stops the first downloader whose target path equals the argument exactly, and leaves it
        // in the list; no match does nothing.
        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            FileDownloader doloader = tasks.get(i);
            if (doloader.getTargetPath().equals(targetPath)) {
                doloader.stop((Action) null);
                break;
            }
        }
    }

    /**
     * Starts the head of the list unless some downloader is downloading; with an empty list only
     * getActiveTask's side effect happens.
     */
    public void restartTasks() {
        try {
            int size = tasks.size();
            DownloadInfo downloadInfo = getActiveTask();
            if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getTaskId())) {
                return;
            }
            if (tasks.size() > 0) {
                FileDownloader downloader = tasks.get(0);
                Logger.logError("法规汇编_任务启动测试__", "startAllTask :: deletedownloader ::: " + downloader);
                downloader.setCallback(taskListener);
                downloader.putListener("public", listener);
                downloader.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the DownloadInfo of the first downloader reporting isDownloading, otherwise null.
     * When the list is empty, it instead resets every stored finished record of the current user
     * to status 2 and saves it, and still returns null.
     */
    public DownloadInfo getActiveTask() {
        try {
            int size = tasks.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    FileDownloader downloader = tasks.get(i);
                    if (downloader.isDownloading()) {
                        return downloader.getDownloadInfo();
                    }
                }
            } else {
                try {
                    DownloadInfoStore store = new DownloadInfoStore(NewArchitectureApplication.getAppContext());
                    String cellNumber = UserSession.getCellNumber(NewArchitectureApplication.getAppContext());
                    String appKey = UserSession.getAppKey();
                    ArrayList<DownloadInfo> downloads = new ArrayList<>();
                    if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(cellNumber)) {
                        downloads = store.getFinishedDownloadInfo(appKey, cellNumber);
                    }

                    if (downloads.size() > 0) {
                        for (DownloadInfo info : downloads) {
                            info.setDownloadStatus(2L);
                            store.saveDownLoadInfo(info);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 暂停所有下载任务
     */
    public void pauseAllTasks() {
        try {
            int size = tasks.size();
            for (int i = 0; i < size; i++) {
                FileDownloader downloader = tasks.get(i);
                if (downloader.isDownloading()) {
                    // If several downloaders are downloading, the last one's path is the one kept.
                    lastTaskId = downloader.getTargetPath();
                    ACache.get(NewArchitectureApplication
                            .getAppContext())
                            .put("LAST_TASK_ID", lastTaskId);
                }
                // Every downloader is stopped, whether or not it is downloading.
                downloader.stop((Action) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
