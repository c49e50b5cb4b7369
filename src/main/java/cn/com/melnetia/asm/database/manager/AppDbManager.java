/*
 * Process-wide wrapper around one writable database from SynchronizeDbHelper. The connection is
 * opened once in the private constructor and kept open for the life of the instance. Callers such
 * as CarouselCloudStore get it through getInstance and use delete, replace and the transaction
 * methods, which pass straight to that shared SQLiteDatabase. A transaction begun here covers
 * every write made through the same instance until endTransaction.
 */
package cn.com.melnetia.asm.database.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.com.melnetia.asm.data.db.SynchronizeDbHelper;

public class AppDbManager {
    private static AppDbManager instance;
    private SynchronizeDbHelper helper;
    private SQLiteDatabase database;

    private AppDbManager(Context context) {
        helper = new SynchronizeDbHelper(context);
        database = helper.getWritableDatabase();
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check under the class
     * lock stops two threads that both saw null from building two helpers. Only the first caller's
     * Context is ever used.
     */
    public static AppDbManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDbManager.class) {
                if (instance == null) {
                    instance = new AppDbManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 删除数据
     */
    public int delete(String tableName, String whereClause, String[] whereArgs) {
        return database.delete(tableName, whereClause, whereArgs);
    }

    /**
     * 保存数据
     */
    public long replace(String tableName, ContentValues values) {
        return database.replace(tableName, null, values);
    }

    /**
     * 开始事务
     */
    public void beginTransaction() {
        database.beginTransaction();
    }

    /**
     * 表示成功
     */
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    /**
     * 结束事务
     */
    public void endTransaction() {
        database.endTransaction();
    }
}
