/*
 * Holds one download record: ids, url and file location, sizes, speed, chapter and course, the
 * user phone, a status and a media type. These match the named columns of the downloadinfo table.
 * Apart from plain getters and setters, both reading and writing downloadStatus also call
 * Logger.logError with the chapterId and UserSession.describeStatus applied to the status cast to
 * int. toString prints every field under the label SQLDownLoadInfo.
 */
package cn.com.melnetia.asm.data.history;

import android.text.TextUtils;

import cn.com.melnetia.asm.util.Logger;
import cn.com.melnetia.asm.util.UserSession;

public class DownloadInfo {

    public String getPlatformId() {
        return platformId;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Logs every write. If chapterId has not been set yet, the log takes the branch without an id,
     * so setting chapterId first gives logs that can be traced.
     */
    public void setDownloadStatus(long downloadStatus) {
        this.downloadStatus = downloadStatus;
        if(chapterId!=null && !TextUtils.isEmpty(chapterId)){
            Logger.logError("法规汇编_断点检测__"," setDownloadStatus ("+chapterId+"):: "+ UserSession.describeStatus((int)downloadStatus));
        }else{
            Logger.logError("法规汇编_断点检测__","setDownloadStatus chapterId 异常"+UserSession.describeStatus((int)downloadStatus));
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setMediaType(long mediaType) {
        this.mediaType = mediaType;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setDownloadSpeed(long downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getCourseId() {
        return courseId;
    }

    /**
     * Each read also writes a log entry, so polling the status in a loop produces one log line per
     * call.
     */
    public long getDownloadStatus() {
        if(chapterId!=null && !TextUtils.isEmpty(chapterId)){
            Logger.logError("法规汇编_断点检测__"," getDownloadStatus ("+chapterId+"):: "+UserSession.describeStatus((int)downloadStatus));
        }else{
            Logger.logError("法规汇编_断点检测__","getDownloadStatus chapterId 异常"+UserSession.describeStatus((int)downloadStatus));
        }
        // Returned as the full long, even though the log above shows only its int cast.
        return downloadStatus;
    }

    public long getMediaType() {
        return mediaType;
    }

    public long getDownloadSpeed() {
        return downloadSpeed;
    }

    public String getUserPhone() {
        return userPhone;
    }

    private String platformId;
    private String taskId;
    private String url;
    private String filePath;
    private String fileName;
    private long fileSize;
    private long downloadSize;
    private long downloadSpeed;
    private String chapterId;
    private String courseId;
    private String userPhone;
    /**
     * Kept as a long but cast to int before describeStatus, so only the low 32 bits are described.
     * For example, 4294967297L is described as 1.
     */
    private long downloadStatus;
    private long mediaType;

    @Override
    public String toString()
    {
        // Strings are quoted and numbers are not, so a null string field prints as 'null'.
        return "SQLDownLoadInfo{" +
                "platformID='" + this.platformId + "', " +
                "taskID='" + this.taskId + "', " +
                "url='" + this.url + "', " +
                "filePath='" + this.filePath + "', " +
                "fileName='" + this.fileName + "', " +
                "fileSize=" + this.fileSize + ", " +
                "downloadSize=" + this.downloadSize + ", " +
                "downloadSpeed=" + this.downloadSpeed + ", " +
                "chapterId='" + this.chapterId + "', " +
                "courseId='" + this.courseId + "', " +
                "userPhone='" + this.userPhone + "', " +
                "downloadStatus=" + this.downloadStatus + ", " +
                "mediaType=" + this.mediaType + "}";
    }
}
