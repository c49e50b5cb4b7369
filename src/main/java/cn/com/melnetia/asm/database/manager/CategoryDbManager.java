/*
 * Holds one writable connection to category.db, created from CategoryDbHelper on the first
 * getInstance call, and exposes replace, delete and transaction calls on it. replace depends on
 * the UNIQUE key of the CATEGORY table. Saving a category with the same id, token and platform id
 * therefore overwrites the stored row instead of adding a second one.
 */
package cn.com.melnetia.asm.database.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.com.melnetia.asm.data.db.CategoryDbHelper;

public class CategoryDbManager {
    private static CategoryDbManager instance;
    private SQLiteDatabase database;
    private CategoryDbHelper helper;

    private CategoryDbManager(Context context) {
        helper = new CategoryDbHelper(context);
        database = helper.getWritableDatabase();
    }

    /**
     * The instance is built on the first call and returned on every later one. The Context
     * argument only matters for that first call.
     */
    public static CategoryDbManager getInstance(Context context) {
        if (instance == null) {
            if (instance == null) {
                instance = new CategoryDbManager(context);
            }
        }
        return instance;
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
     * 删除数据
     */
    public void delete(String tableName, String whereClause, String whereArgs[]) {
        database.delete(tableName, whereClause, whereArgs);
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
