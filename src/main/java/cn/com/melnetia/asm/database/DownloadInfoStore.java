/*
 * Keeps download records in the downloadinfo table opened through DownloadDbHelper. Each method
 * opens the writable database into the shared database field, runs one query, update, insert or
 * delete, and closes it again, so the field only holds a usable connection inside a single call.
 * Records are keyed by platform id, user phone and task id. saveDownLoadInfo upserts on that key
 * and deleteDownLoadInfo removes by it. The two readers list either all rows or only the finished
 * rows for one platform and phone.
 */
package cn.com.melnetia.asm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.melnetia.asm.data.db.DownloadDbHelper;
import cn.com.melnetia.asm.data.history.DownloadInfo;
import cn.com.melnetia.asm.util.Logger;
import cn.com.melnetia.asm.util.UserSession;

import java.util.ArrayList;

public class DownloadInfoStore {

    /**
     * Assigned at the start of each method and closed before it returns.
     */
    private SQLiteDatabase database;
    private DownloadDbHelper helper;
    /**
     * Counts failed attempts in saveDownLoadInfo. A first failure makes it 1 and triggers one more
     * call. If that call also fails, the count reaches 2, no further retry happens and the count
     * is reset to 0.
     */
    private int failureCount = 0;

    public DownloadInfoStore(Context context) {
        helper = new DownloadDbHelper(context);
    }


    /**
     * Returns every row for this platform and phone whose downloadStatus is 3, or an empty list
     * when nothing matches. String.valueOf turns a null argument into the text "null", so a null
     * id matches only rows that store that literal text.
     */
    public ArrayList<DownloadInfo> getFinishedDownloadInfo(String platformId, String userPhone) {
        ArrayList<DownloadInfo> downloadInfos = new ArrayList<>();
        DownloadInfo downloadInfo = null;
        database = helper.getWritableDatabase();
        try {
            // downloadStatus 3 表示下载完成
            Cursor cursor = database.rawQuery
                    ("SELECT * " +
                            "from downloadinfo" +
                            " WHERE " +
                            "platformID = ? " +
                            " AND " +
                            "userPhone = ? " +
                            " AND " +
                            " downloadStatus = '3' "

                            , new String[]{String.valueOf(platformId), String.valueOf(userPhone)});
            while (cursor.moveToNext()) {
                downloadInfo = new DownloadInfo();
                cursor.getString(cursor.getColumnIndex("resv1"));
                cursor.getString(cursor.getColumnIndex("resv2"));
                cursor.getString(cursor.getColumnIndex("resv3"));
                cursor.getString(cursor.getColumnIndex("resv4"));
                cursor.getString(cursor.getColumnIndex("resv5"));
                // Each name must match a downloadinfo column. Any exception in this loop is caught
                // below, and the list then holds only the rows gathered before it.
                downloadInfo.setMediaType(cursor.getLong(cursor.getColumnIndex("mediaType")));
                downloadInfo.setCourseId(cursor.getString(cursor.getColumnIndex("courseId")));
                downloadInfo.setChapterId(cursor.getString(cursor.getColumnIndex("chapterId")));
                downloadInfo.setDownloadSize(cursor.getLong(cursor.getColumnIndex("downLoadSize")));
                downloadInfo.setDownloadSpeed(cursor.getLong(cursor.getColumnIndex("downloadSpeed")));
                downloadInfo.setUserPhone(cursor.getString(cursor.getColumnIndex("userPhone")));
                downloadInfo.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                downloadInfo.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
                downloadInfo.setFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
                downloadInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                downloadInfo.setTaskId(cursor.getString(cursor.getColumnIndex("taskID")));
                downloadInfo.setPlatformId(cursor.getString(cursor.getColumnIndex("platformID")));
                downloadInfo.setDownloadStatus(cursor.getLong(cursor.getColumnIndex("downloadStatus")));
                downloadInfos.add(downloadInfo);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed after the catch so the connection is closed whether or not the query failed.
        database.close();
        for (DownloadInfo info : downloadInfos) {
            Logger.logDebug("法规汇编_下载功能模块__", "getUserDownLoadInfo  :: " + info.toString());
        }
        return downloadInfos;
    }


    /**
     * Upserts one record: it looks for a row with the same platform id, phone and task id, updates
     * it if one exists and inserts otherwise. values is built before the lookup so both branches
     * write the same columns. The reserved resv columns are never set here.
     */
    public void saveDownLoadInfo(DownloadInfo downloadInfo) {
        Logger.logError("法规汇编_数据库平台相关测试__", "saveDownLoadInfo :: " + downloadInfo.toString());
        Logger.logError("法规汇编_数据库平台相关测试__", "platform  :: " + UserSession.getAppKey());
        ContentValues values = new ContentValues();
        values.put("platformID", downloadInfo.getPlatformId());
        values.put("taskID", downloadInfo.getTaskId());
        values.put("url", downloadInfo.getUrl());
        values.put("filePath", downloadInfo.getFilePath());
        values.put("fileName", downloadInfo.getFileName());
        values.put("fileSize", downloadInfo.getFileSize());
        values.put("downLoadSize", downloadInfo.getDownloadSize());
        values.put("downloadSpeed", downloadInfo.getDownloadSpeed());
        values.put("userPhone", downloadInfo.getUserPhone());
        values.put("chapterId", downloadInfo.getChapterId());
        values.put("courseId", downloadInfo.getCourseId());
        values.put("downloadStatus", downloadInfo.getDownloadStatus());
        values.put("mediaType", downloadInfo.getMediaType());


        Cursor cursor = null;
        try {
            database = helper.getWritableDatabase();
            String sql = "SELECT * " +
                    "from downloadinfo" +
                    " WHERE platformID = ? " +
                    "AND userPhone = ? " +
                    "AND taskID = ? ";

            // A null platform id, phone or task id cannot be bound as a query argument. The bind
            // then throws and the call goes down the retry path in the catch.
            String[] sqktionArgs = new String[]{downloadInfo.getPlatformId(), downloadInfo.getUserPhone(), downloadInfo.getTaskId()};
            cursor = database.rawQuery(sql, sqktionArgs);
            if (cursor.moveToNext()) { //有就修改 实际下载的状态 ,这里用 平台id和任务id就可以确定
                // The update condition leaves out userPhone, so it rewrites every row with this
                // platform and task id, whatever phone those rows hold.
                sql = "platformID = ? " +
                        "AND taskID = ? ";
                sqktionArgs = new String[]{downloadInfo.getPlatformId(), downloadInfo.getTaskId()};
                database.update("downloadinfo", values, sql, sqktionArgs);
            } else { //没有就增加
                database.insert("downloadinfo", null, values);
            }
            cursor.close();
            database.close();
            // Reset after a success so the next save starts with a full retry allowance.
            failureCount = 0;
        } catch (Exception e) {
            // 失败时重试一次
            failureCount++;
            // The retry is a recursive call that opens its own database and cursor. When it
            // returns, this frame still closes the cursor and database it had opened.
            if (failureCount < 2) {
                saveDownLoadInfo(downloadInfo);
            } else {
                failureCount = 0;
            }
            // The cursor can be null here because rawQuery or getWritableDatabase may have thrown
            // before it was assigned.
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
            failureCount = 0;
        }

    }


    /**
     * Deletes the rows that match all three keys. The affected count, which is zero when nothing
     * matched, is only logged. There is no try block here, so a database error reaches the caller.
     */
    public void deleteDownLoadInfo(String platformId, String userPhone, String taskId) {
        database = helper.getWritableDatabase();

        //根据 platform ,userphone ,taskId 删除数据
        String where = "platformID = ? " +
                "AND userPhone = ? " +
                "AND  taskID = ? ";
        String[] whereArgs = new String[]{platformId, userPhone, taskId};
        int theNumberOfRowsAffected = database.delete("downloadinfo", where, whereArgs);
        database.close();

        Logger.logDebug("法规汇编_下载功能模块__", "deleteDownLoadInfo  :: theNumberOfRowsAffected :: " + theNumberOfRowsAffected);
    }


    /**
     * Same mapping as getFinishedDownloadInfo but without the status filter, so it returns every
     * record of the platform and phone, whatever its download state.
     */
    public ArrayList<DownloadInfo> getDownloadInfo(String platformId, String userPhone) {
        ArrayList<DownloadInfo> downloadInfos = new ArrayList<>();
        DownloadInfo downloadInfo = null;
        database = helper.getWritableDatabase();
        try {
            String sql = "SELECT * " +
                    "from downloadinfo" +
                    " WHERE platformID = ? " +
                    " AND userPhone = ?";
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(platformId), String.valueOf(userPhone)});
            while (cursor.moveToNext()) {
                downloadInfo = new DownloadInfo();
                cursor.getString(cursor.getColumnIndex("resv1"));
                cursor.getString(cursor.getColumnIndex("resv2"));
                cursor.getString(cursor.getColumnIndex("resv3"));
                cursor.getString(cursor.getColumnIndex("resv4"));
                cursor.getString(cursor.getColumnIndex("resv5"));

                downloadInfo.setMediaType(cursor.getLong(cursor.getColumnIndex("mediaType")));
                downloadInfo.setCourseId(cursor.getString(cursor.getColumnIndex("courseId")));
                downloadInfo.setChapterId(cursor.getString(cursor.getColumnIndex("chapterId")));
                downloadInfo.setDownloadSize(cursor.getLong(cursor.getColumnIndex("downLoadSize")));
                downloadInfo.setDownloadSpeed(cursor.getLong(cursor.getColumnIndex("downloadSpeed")));
                downloadInfo.setUserPhone(cursor.getString(cursor.getColumnIndex("userPhone")));
                downloadInfo.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                downloadInfo.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
                downloadInfo.setFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
                downloadInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                downloadInfo.setTaskId(cursor.getString(cursor.getColumnIndex("taskID")));
                downloadInfo.setPlatformId(cursor.getString(cursor.getColumnIndex("platformID")));
                downloadInfo.setDownloadStatus(cursor.getLong(cursor.getColumnIndex("downloadStatus")));
                downloadInfos.add(downloadInfo);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closed after the catch, as in getFinishedDownloadInfo, so a failed query still releases
        // the connection.
        database.close();
        for (DownloadInfo info : downloadInfos) {
            Logger.logDebug("法规汇编_下载功能模块__", "getUserDownLoadInfo  :: " + info.toString());
        }
        return downloadInfos;
    }

}
