/*
 * Defines the lifecycle callbacks that DownloadManager attaches to each FileDownloader under the
 * key "public". Every method receives the affected DownloadInfo; onProgress, onStop and onStopAll
 * also carry a visibility flag, which DownLoadService passes unchanged into its EventBus events.
 */
package cn.com.melnetia.asm.download.library;

import cn.com.melnetia.asm.data.history.DownloadInfo;

public interface DownloadListener {
    
    /**
     * 开始下载
     */
    public void onStart2(DownloadInfo downloadInfo);

    /**
     * 下载中
     *
     * @param visible
     */
    public void onProgress(DownloadInfo downloadInfo, boolean visible);

    /**
     * 下载失败
     */
    public void onError(DownloadInfo downloadInfo);

    /**
     * 下载取消
     */
    public void onStop(DownloadInfo downloadInfo, boolean visible);

    /**
     * 下载成功
     */
    public void onSuccess(DownloadInfo downloadInfo);

    /**
     * 下载取消全部
     */
    public void onStopAll(DownloadInfo downloadInfo, boolean visible);

    /**
     * 下载删除
     */
    public void onDelete(DownloadInfo downloadInfo);

    /**
     * 下载暂停
     */
    public void onPause(DownloadInfo downloadInfo);


}
