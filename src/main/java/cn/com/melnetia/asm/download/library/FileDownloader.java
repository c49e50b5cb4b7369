/*
 * Downloads one file over HTTP on a worker thread handed to the DownloadManager, resuming from a
 * saved byte offset with a Range request, and reports each state change to listeners held under
 * string keys. The worker writes into a temp file whose path comes from the manager, then renames
 * it to the task's target path and encrypts media files. Every outcome is posted as a message code
 * to the Handler, whose notify methods run on the thread that built this object. Those methods
 * update the shared DownloadInfo with speed, size and a status code and, when keepProgress is set,
 * store it through DownloadInfoStore.
 */
package cn.com.melnetia.asm.download.library;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.com.melnetia.asm.bean.BaseBean;
import cn.com.melnetia.asm.callback.Action;
import cn.com.melnetia.asm.database.DownloadInfoStore;
import cn.com.melnetia.asm.data.history.DownloadInfo;
import cn.com.melnetia.asm.update.UpdateTask;
import cn.com.melnetia.asm.util.FileEncryptor;
import cn.com.melnetia.asm.util.Logger;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Holds one task's live state: fileSize and downloadedSize are written by the worker and read by
 * the notify methods, and downloadThread is non-null only from start until a run ends or stop
 * clears it.
 */
class FileDownloader {
    /**
     * Message codes for handler; the values 0 to 7 are all distinct and handleMessage matches them
     * one by one, so a new code needs a branch there too.
     */
    private int MSG_START = 0;
    private int MSG_CANCEL = 1;
    private int MSG_PAUSE = 2;
    private int MSG_PROGRESS = 3;
    private int MSG_ERROR = 4;
    private int MSG_SUCCESS = 5;
    private int MSG_DELETE = 6;
    private int MSG_STOP = 7;
    private final String tempDir = FileHelper.getTempDir();
    /**
     * When false, saveInfo never writes to the store, and stop, cancel, pause, delete and worker
     * failure reset downloadedSize to zero.
     */
    private boolean keepProgress = true;
    private long fileSize = 0;
    private long downloadedSize = 0;
    private boolean downloading = false;
    /**
     * Bytes per second of the last chunk read, computed in DownloadThread.run; stopInfo zeroes it.
     */
    private long speed;
    private DownloadInfoStore infoStore;
    private DownloadInfo downloadInfo;
    /**
     * Listeners keyed by caller-chosen strings; putting the same key again replaces the earlier
     * listener.
     */
    private HashMap<String, DownloadListener> listeners;
    private CompleteCallback callback;
    private DownloadThread downloadThread;
    private DownloadManager taskPool;

    /**
     * Starting sizes come from who, so a task stored with a partial size resumes from that offset
     * in run. With isStart the record is stored at once, subject to keepProgress.
     */
    public FileDownloader(Context context, DownloadInfo who, DownloadManager taskPool, String appName, boolean keepProgress, boolean isStart) {
        this.keepProgress = keepProgress;
        this.taskPool = taskPool;
        this.fileSize = who.getFileSize();
        this.downloadedSize = who.getDownloadSize();
        infoStore = new DownloadInfoStore(context);
        listeners = new HashMap<>();
        downloadInfo = who;
        if (isStart) {
            saveInfo();
        }
    }

    /**
     * Returns 1 when a media-type file was encrypted in place, 0 when the type needs no
     * encryption, and -1 when encryption or the type check throws; moveToTarget treats only -1 as
     * failure.
     */
    private int encryptDownloaded(DownloadInfo mDownLoadInfo) {
        try {
            File file = new File(mDownLoadInfo.getFilePath());
            if (mDownLoadInfo.getMediaType() == BaseBean.conventMaterialType2Integer(BaseBean.MaterialType.MEDIA)) {
                // 媒体类型的素材下载完成后进行加密
                try {
                    FileEncryptor.encrypt(file.getAbsolutePath());
                    Logger.logError("法规汇编_下载功能模块__", "加密成功 : " + file.getAbsolutePath());
                    return 1;
                } catch (Exception e) {
                    Logger.logError("法规汇编_下载功能模块__", "在处理已下载的文件时出现了错误 : " + e.getMessage());
                    return -1;
                }
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("法规汇编_下载功能模块__", "在处理已下载的文件时出现了错误 : " + e.getMessage());
            return -1;
        }
    }

    /**
     * Status 3 marks a running download; notifyProgress calls this once per listener, so each
     * listener causes its own store write.
     */
    private DownloadInfo progressInfo() {
        try {
            Logger.logError("法规汇编_下载功能模块__", "DownLoader :; getSQLDownLoadInfoProgress ::: " + System.currentTimeMillis());
            downloadInfo.setDownloadSpeed(speed);
            downloadInfo.setDownloadSize(downloadedSize);
            downloadInfo.setDownloadStatus(3L);
            saveInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadInfo;
    }

    /**
     * Unlike the other info builders this neither refreshes the size and speed nor stores
     * anything.
     */
    private DownloadInfo deleteInfo() {
        Logger.logError("法规汇编_下载功能模块__", "DownLoader :; getSqlDownLoadInfoDelete ::: " + System.currentTimeMillis());
        return downloadInfo;
    }

    /**
     * Status 5 marks a pause; only the stored speed is zeroed, the speed field keeps its value, so
     * a later getDownloadInfo reports the last speed again.
     */
    private DownloadInfo pauseInfo() {
        Logger.logError("法规汇编_下载功能模块__", "DownLoader :; getSqlDownLoadInfoPause ::: " + System.currentTimeMillis());
        downloadInfo.setDownloadSpeed(0);
        downloadInfo.setDownloadSize(downloadedSize);
        downloadInfo.setDownloadStatus(5L);
        saveInfo();
        return downloadInfo;
    }

    /**
     * Status 2 is stored only once a file size is known, so a task stopped before prepareFile saw
     * a length writes no record here.
     */
    private DownloadInfo stopInfo() {
        Logger.logError("法规汇编_下载功能模块__", "DownLoader :; getSQLDownLoadInfoStop ::: " + System.currentTimeMillis());
        Logger.logError("法规汇编_下载功能模块__", "DownLoader :; getSQLDownLoadInfoStop  速度设置为0.");
        speed = 0;
        downloadInfo.setDownloadSpeed(0);
        downloadInfo.setDownloadSize(downloadedSize);
        downloadInfo.setDownloadStatus(2L);
        if (fileSize > 0) {
            saveInfo();
        }
        return downloadInfo;
    }

    /**
     * Status 4 marks completion; notifySuccess runs this once per listener.
     */
    private DownloadInfo successInfo() {
        Logger.logError("法规汇编_下载功能模块__", "DownLoader :; getSQLDownLoadInfoSuccess ::: " + System.currentTimeMillis());
        downloadInfo.setDownloadSpeed(0);
        downloadInfo.setDownloadSize(downloadedSize);
        downloadInfo.setDownloadStatus(4L);
        saveInfo();
        return downloadInfo;
    }

    /**
     * True if the temp directory already exists or was created; prepareFile ignores the result, so
     * a failure surfaces when the RandomAccessFile is opened.
     */
    private boolean ensureTempDir() {
        try {
            File file = new File(tempDir);
            if (file.exists()) {
                return true;
            }

            return file.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes only when keepProgress is set. A zero downloadedSize forces status 2 over whatever
     * status the caller just set, so a pause at byte 0 is stored with status 2, not 5.
     */
    private void saveInfo() {
        try {
            if (keepProgress) {
                if (downloadedSize == 0) {
                    downloadInfo.setDownloadStatus(2L);
                }

                downloadInfo.setDownloadSize(downloadedSize);
                infoStore.saveDownLoadInfo(downloadInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Handler's thread for MSG_START; every listener gets the same refreshed but
     * unsaved info.
     */
    private void notifyStart() {
        try {
            if (!listeners.isEmpty()) {
                for (DownloadListener l : listeners.values()) {
                    Logger.logError("法规汇编_任务启动测试__", "startNotice ..................... ");
                    l.onStart2(getDownloadInfo());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyProgress() {
        try {
            if (!listeners.isEmpty()) {
                for (DownloadListener l : listeners.values()) {
                    Logger.logError("法规汇编_任务启动测试__", "progressNotice ..................... ");
                    l.onProgress(progressInfo(), keepProgress);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles MSG_STOP, posted by halt when stop gets an action; listeners get onStopAll, while
     * notifyCancel sends onStop for the same stored state.
     */
    private void notifyStop() {
        try {
            // The reset comes before stopInfo so the stored and reported size is already the
            // zeroed one.
            if (!keepProgress) {
                // 如果不保留进度，重置当前进度为0
                downloadedSize = 0;
            }

            if (!listeners.isEmpty()) {
                for (DownloadListener l : listeners.values()) {
                    Logger.logError("法规汇编_任务启动测试__", "stopNotice ..................... ");
                    l.onStopAll(stopInfo(), keepProgress);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles MSG_CANCEL, posted by cancel when stop gets no action.
     */
    private void notifyCancel() {
        try {
            if (!keepProgress) {
                // 如果不保留进度，重置当前进度为0
                downloadedSize = 0;
            }

            if (!listeners.isEmpty()) {
                for (DownloadListener l : listeners.values()) {
                    Logger.logError("法规汇编_任务启动测试__", "stopNotice ..................... ");
                    l.onStop(stopInfo(), keepProgress);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles MSG_PAUSE and stores status 5 through pauseInfo, once per listener.
     */
    private void notifyPause() {
        try {
            if (!keepProgress) {
                // 如果不保留进度，重置当前进度为0
                downloadedSize = 0;
            }

            if (!listeners.isEmpty()) {
                for (DownloadListener l : listeners.values()) {
                    Logger.logError("法规汇编_任务启动测试__", "pauseNotice ..................... ");
                    l.onPause(pauseInfo());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles MSG_DELETE; listeners get the info as it stands, with no store write made here.
     */
    private void notifyDelete() {
        try {
            if (!keepProgress) {
                // 如果不保留进度，重置当前进度为0
                downloadedSize = 0;
            }

            if (!listeners.isEmpty()) {
                for (DownloadListener l : listeners.values()) {
                    Logger.logError("法规汇编_任务启动测试__", "deleteNotice ..................... ");
                    l.onDelete(deleteInfo());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listeners get refreshed size and speed; the stored status stays whatever was last saved.
     */
    private void notifyError() {
        try {
            if (!listeners.isEmpty()) {
                for (DownloadListener l : listeners.values()) {
                    Logger.logError("法规汇编_任务启动测试__", "errorNotice ..................... ");
                    l.onError(getDownloadInfo());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The completion callback runs before any listener and receives the task id. Each listener's
     * onSuccess call runs successInfo again, repeating the status 4 save.
     */
    private void notifySuccess() {
        try {
            if (callback != null) {
                callback.onFinished(downloadInfo.getTaskId());
            }

            if (!listeners.isEmpty()) {
                for (DownloadListener l : listeners.values()) {
                    Logger.logError("法规汇编_任务启动测试__", "successNotice ..................... ");
                    l.onSuccess(successInfo());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes any file at the target path so the rename can take its place, creates the target's
     * parent directory, renames the temp file, then encrypts media. Returns true only if the
     * rename succeeded and encryption did not return -1; a target path with no '/' makes substring
     * throw, which is caught and yields false.
     */
    private boolean moveToTarget() {
        boolean result;
        try {
            File targetFile = new File(downloadInfo.getFilePath());
            if (targetFile.exists()) {
                targetFile.delete();
            }

            File tempFile = new File(taskPool.getFilePath(downloadInfo));

            //创建目录
            String filePath = downloadInfo.getFilePath();
            String dir = filePath.substring(0, filePath.lastIndexOf("/"));
            File fileDir = new File(dir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }

            result = tempFile.renameTo(targetFile);

            // A 0 from a non-media file counts as success here.
            int e = encryptDownloaded(downloadInfo);
            result = result && e >= 0;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the task id, the same value CompleteCallback receives.
     */
    public String getTargetPath() {
        return downloadInfo.getTaskId();
    }

    /**
     * A non-null action selects halt, giving listeners onStopAll; null selects cancel, giving
     * onStop. The action is never invoked, only tested for null. Clearing the flags before the
     * interrupt makes the worker's loop exit on its next chunk. With no worker running and an
     * action given, an onStopAll UpdateTask event is posted on the default EventBus instead.
     */
    public void stop(Action action) {
        try {
            if (downloadThread != null) {
                downloading = false;
                taskPool.cancelTask(downloadThread);
                if (action != null) {
                    downloadThread.halt();
                } else {
                    downloadThread.cancel();
                }
                downloadThread.interrupt();
                downloadThread = null;
            } else {
                if (action != null) {
                    EventBus.getDefault().post(new UpdateTask(null, true, "onStopAll"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one completion callback is held; a second call replaces the first.
     */
    void setCallback(CompleteCallback callback) {
        this.callback = callback;
    }

    void removeListener(String key) {
        if (listeners.containsKey(key)) {
            listeners.remove(key);
        }
    }

    /**
     * A null listener removes the key instead of storing null.
     */
    void putListener(String key, DownloadListener listener) {
        if (listener == null) {
            removeListener(key);
        } else {
            listeners.put(key, listener);
        }
    }

    /**
     * Returns silently unless DownLoadService.networkType equals TYPE_WIFI. While a worker exists
     * a call does nothing, so one downloader never starts two workers. MSG_START is queued before
     * the worker exists, so its notice precedes any message the worker posts.
     */
    public void start() {
        if (DownLoadService.networkType != DownLoadService.TYPE_WIFI) {
            return;
        }
        try {

            Logger.logError("法规汇编_任务启动测试__", "DownLoader :: start ::: " + downloadThread);
            if (downloadThread == null) {
                downloading = true;

                handler.sendEmptyMessage(MSG_START);
                Logger.logError("法规汇编_任务启动测试__", "DownLoader :: handler.sendEmptyMessage(TASK_START); ");
                downloadThread = new DownloadThread();
                Logger.logError("法规汇编_任务启动测试__", "DownLoader ::  pool.execute(downLoadThread); ");
                taskPool.runTask(downloadThread);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean isDownloading() {
        return downloading;
    }

    /**
     * Refreshes speed and size on the shared info without storing them.
     */
    public DownloadInfo getDownloadInfo() {
        Logger.logError("法规汇编_下载功能模块__", "DownLoader :; getSQLDownLoadInfo ::: " + System.currentTimeMillis());
        downloadInfo.setDownloadSpeed(speed);
        downloadInfo.setDownloadSize(downloadedSize);
        return downloadInfo;
    }

    /**
     * Built with the no-argument Handler constructor, it binds to the Looper of the thread that
     * creates this FileDownloader, so all notify methods and their store writes run there while
     * the worker only posts codes. A message's arg1 is never read.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_START) {
                notifyStart();
            } else if (msg.what == MSG_CANCEL) {
                notifyCancel();
            } else if (msg.what == MSG_STOP) {
                notifyStop();
            } else if (msg.what == MSG_DELETE) {
                notifyDelete();
            } else if (msg.what == MSG_PAUSE) {
                notifyPause();
            } else if (msg.what == MSG_PROGRESS) {
                notifyProgress();
            } else if (msg.what == MSG_ERROR) {
                notifyError();
            } else if (msg.what == MSG_SUCCESS) {
                notifySuccess();
            }
        }
    };

    /**
     * Called by notifySuccess with the task id.
     */
    interface CompleteCallback {
        void onFinished(String filePath);
    }


    /**
     * One download attempt. Its own downloading flag shadows the outer one; halt and cancel clear
     * it and the read loop and catch block check it.
     */
    class DownloadThread extends Thread {
        private URL url;
        private RandomAccessFile outputFile;
        private HttpURLConnection connection;
        private InputStream inputStream;
        /**
         * Starts at -1 so the first chunk always posts progress, even at 0 percent.
         */
        private int lastPercent = -1;
        private long lastTime = 0;
        private long elapsed = 0;
        private boolean downloading = true;

        /**
         * Asking for the content length opens the connection, so no Range header is sent on this
         * path and data starts at byte 0. A positive length creates the temp file pre-sized to
         * that length, rwd mode writing content synchronously; -1, returned when the length is
         * unknown, leaves outputFile null and fileSize unchanged.
         */
        private void prepareFile() throws IOException {
            Logger.logError("法规汇编_断点检测__", "测试点openConnention   zzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz");
            long len = connection.getContentLength();
            if (len > 0) {
                ensureTempDir();

                outputFile = new RandomAccessFile(taskPool.getFilePath(downloadInfo), "rwd");
                outputFile.setLength(len);

                downloadInfo.setFileSize(len);
                fileSize = len;

                // Skipped once halt or cancel has run, so a stopped worker does not store the new
                // size.
                if (downloading) {
                    saveInfo();
                }
            }
        }

        /**
         * Posts MSG_STOP; the read loop exits after its current read.
         */
        void halt() {
            downloading = false;
            handler.sendEmptyMessage(MSG_STOP);
        }

        /**
         * Posts MSG_CANCEL; the same exit as halt with a different notice.
         */
        void cancel() {
            downloading = false;
            handler.sendEmptyMessage(MSG_CANCEL);
        }

        @Override
        public void run() {
            Logger.logError("法规汇编_断点检测__", "开始执行下载线程........................................................");
            Logger.logError("法规汇编_断点检测__", "downFileSize :" + downloadedSize + ";fileSize : " + fileSize);
            try {
                // A record whose bytes are all written skips the network and goes straight to the
                // move; arg1 100 is set but handleMessage does not read it.
                if (downloadedSize == fileSize && fileSize > 0) {
                    Message message = new Message();
                    message.what = MSG_PROGRESS;
                    message.arg1 = 100;
                    handler.sendMessage(message);
                    Logger.logError("法规汇编_TASK_PROGESS消息__", "send xxxTASK_PROGESS : " + System.currentTimeMillis());
                    if (moveToTarget()) {
                        handler.sendEmptyMessage(MSG_SUCCESS);
                        // downloadThread is the outer field, which is this thread, so the worker
                        // interrupts itself and clears the reference start checks.
                        taskPool.cancelTask(downloadThread);
                        FileDownloader.this.downloading = false;
                        downloadThread.interrupt();
                        downloadThread = null;
                    } else {
                        // On a failed move both the temp file and the stored record are removed,
                        // so a later start begins from nothing.
                        new File(taskPool.getFilePath(downloadInfo)).delete();
                        handler.sendEmptyMessage(MSG_ERROR);
                        infoStore.deleteDownLoadInfo(downloadInfo.getPlatformId(), downloadInfo.getUserPhone(), downloadInfo.getTaskId());
                        taskPool.cancelTask(downloadThread);
                        FileDownloader.this.downloading = false;
                        downloadThread.interrupt();
                        downloadThread = null;
                    }
                } else {
                    Logger.logError("法规汇编_断点检测__", "测试点1111111111111111");
                    //断点 处理 下载URL 处理
                    String downUrl = downloadInfo.getUrl();
                    String path = downUrl;
                    // For PDF tasks the URL loses everything from its last '.', so .../a.pdf is
                    // fetched as .../a.
                    if (downloadInfo.getMediaType() == BaseBean.conventMaterialType2Integer(BaseBean.MaterialType.PDF)) {
                        // 处理pdf使用。
                        path = downUrl.substring(0, downUrl.lastIndexOf("."));
                    }
                    url = new URL(path);
                    connection = (HttpURLConnection) url.openConnection();
                    Logger.logError("法规汇编_重连接测试__", "run  :: urlConn != null  ??????:: " + connection + "    this : " + this);
                    // A 2 second connect timeout and 1 second read timeout; either timing out
                    // throws into the catch below.
                    connection.setConnectTimeout(2000);
                    connection.setReadTimeout(1000);
                    Logger.logError("法规汇编_断点检测__", "测试点22222222222222222222");
                    // A fileSize below 1 means no length was learned yet, so the file is prepared
                    // from scratch.
                    if (fileSize < 1) {
                        prepareFile();
                        Logger.logError("法规汇编_断点检测__", "测试点333333333333333333");
                    } else {
                        Logger.logError("法规汇编_断点检测__", "测试点444444444444444444444");
                        // Resuming needs the temp file. The seek and the Range header both use
                        // downloadedSize, e.g. bytes=1048576- with the file pointer at 1048576,
                        // and the header must be set before getInputStream connects.
                        if (new File(taskPool.getFilePath(downloadInfo)).exists()) {
                            outputFile = new RandomAccessFile(taskPool.getFilePath(downloadInfo), "rwd");
                            outputFile.seek(downloadedSize);
                            connection.setRequestProperty("Range", "bytes=" + downloadedSize + "-");
                            Logger.logError("法规汇编_断点检测__", "测试点xxxxxxxxxxxxxxxxxxxxxxxxxxxx");
                        } else {
                            // With the temp file gone the saved offset is useless, so both sizes
                            // reset and the record is stored with status 2 before a fresh start.
                            fileSize = 0;
                            downloadedSize = 0;
                            saveInfo();
                            prepareFile();
                            Logger.logError("法规汇编_断点检测__", "测试点yyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyy");
                        }
                    }

                    inputStream = connection.getInputStream();
                    byte[] buffer = new byte[1024 * 4];
                    lastTime = System.currentTimeMillis();
                    Logger.logError("法规汇编_断点检测__", "测试点555555555555555555555555 ::: isdownloading : " + downloading);
                    int read;
                    // The read runs before the flag check, so after halt or cancel one more chunk
                    // is read and dropped.
                    while ((read = inputStream.read(buffer)) != -1 && downloading) {
                        outputFile.write(buffer, 0, read);
                        downloadedSize += read;

                        // Whole-number percent of the file, e.g. 1048576 of 4194304 bytes gives
                        // 25; progress is posted only when it rises, so at most 101 progress
                        // messages per run.
                        int percent = (int) ((downloadedSize * 100) / fileSize);
                        if (percent > lastPercent) {
                            lastPercent = percent;
                            handler.sendEmptyMessage(MSG_PROGRESS);
                            Logger.logError("法规汇编_TASK_PROGESS消息__", "send yyyTASK_PROGESS : " + System.currentTimeMillis());
                        }

                        // 每秒传输的字节数
                        elapsed = System.currentTimeMillis() - lastTime;
                        lastTime = System.currentTimeMillis();
                        // Speed from one chunk: 4096 bytes in 8 ms gives 512000 bytes per second;
                        // a chunk within the same millisecond records 1000000.
                        if (elapsed != 0) {
                            speed = read * 1000 / elapsed;
                        } else {
                            speed = 1000000;
                        }
                    }

                    Logger.logError("法规汇编_断点检测__", "测试点88888888888888888888 : downFileSize : " + downloadedSize + "  fileSize : " + fileSize);

                    // A loop ended by halt or cancel leaves the sizes unequal, so nothing happens
                    // here and the notice comes from halt or cancel. Both sizes at zero counts as
                    // an error.
                    if (downloadedSize == fileSize) {
                        if (fileSize == 0) {
                            taskPool.cancelTask(downloadThread);
                            FileDownloader.this.downloading = false;
                            downloadThread.interrupt();
                            downloadThread = null;

                            handler.sendEmptyMessage(MSG_ERROR);
                        } else if (moveToTarget()) {
                            handler.sendEmptyMessage(MSG_SUCCESS);
                            taskPool.cancelTask(downloadThread);
                            downloadThread.interrupt();
                            downloadThread = null;
                            FileDownloader.this.downloading = false;
                        } else {
                            new File(taskPool.getFilePath(downloadInfo)).delete();
                            handler.sendEmptyMessage(MSG_ERROR);
                            infoStore.deleteDownLoadInfo(downloadInfo.getPlatformId(), downloadInfo.getUserPhone(), downloadInfo.getTaskId());
                            taskPool.cancelTask(downloadThread);
                            downloadThread.interrupt();
                            downloadThread = null;
                            FileDownloader.this.downloading = false;
                        }
                    }
                }
            } catch (Exception e) {

                Logger.logError("法规汇编_断点检测__", "测试点9999999999 : isdownloading : " + downloading);
                // An exception after halt or cancel posts nothing, since that path already posted
                // its own notice.
                if (downloading) {
                    // Keeping progress stores the reached size, if a length was known, so the next
                    // start resumes there; otherwise the offset returns to zero.
                    if (keepProgress) {
                        if (fileSize > 0) {
                            saveInfo();
                        }

                        taskPool.cancelTask(downloadThread);
                        FileDownloader.this.downloading = false;
                        downloadThread.interrupt();
                        downloadThread = null;
                        handler.sendEmptyMessage(MSG_ERROR);
                    } else {
                        downloadedSize = 0;

                        taskPool.cancelTask(downloadThread);
                        FileDownloader.this.downloading = false;
                        downloadThread.interrupt();
                        downloadThread = null;
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                }

                e.printStackTrace();
            } finally {
                // Each resource closes in its own try, so one failure does not skip the rest.
                try {
                    Logger.logError("法规汇编_重连接测试__", "finally :: urlConn != null  ??????:: " + connection + "    this : " + this);
                    if (connection != null) {
                        Logger.logError("法规汇编_重连接测试__", "finally ::disconnect    ??????:: " + connection + "    this : " + this);
                        connection.disconnect();
                        Logger.logError("法规汇编_重连接测试__", "finally ::disconnect  done  ??????:: " + connection + "    this : " + this);
                    }
                } catch (Exception e) {
                    Logger.logError("法规汇编_重连接测试__", "44444444444444444444444444444444@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                    e.printStackTrace();
                }

                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (outputFile != null) {
                        outputFile.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
