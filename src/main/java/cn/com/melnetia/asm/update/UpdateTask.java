/*
 * Plain holder that pairs a download strategy with a forced-update flag and a prompt message, all
 * set by the constructor.
 */
package cn.com.melnetia.asm.update;

import cn.com.melnetia.asm.data.history.DownloadInfo;

public class UpdateTask {

    /**
     * 升级策略
     */
    public DownloadInfo strategy;

    /**
     * 是否强制更新
     */
    public boolean required;

    /**
     * 升级提示信息
     */
    public String message;

    public UpdateTask(DownloadInfo strategy, boolean required, String message) {
        this.strategy = strategy;
        this.required = required;
        this.message = message;
     }
}
