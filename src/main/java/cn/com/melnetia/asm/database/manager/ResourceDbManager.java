/*
 * Keeps one writable connection to the database from SearchDbHelper, created on the first
 * getInstance call and reused afterwards. delete, replace and query pass straight to that
 * connection. query returns a live Cursor over the shared connection, which the caller must close;
 * the connection itself is never closed here.
 */
package cn.com.melnetia.asm.database.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.melnetia.asm.data.db.SearchDbHelper;

public class ResourceDbManager {

    private static ResourceDbManager instance;
    private SearchDbHelper helper;
    private SQLiteDatabase database;

    private ResourceDbManager(Context context) {
        helper = new SearchDbHelper(context);
        database = helper.getWritableDatabase();
    }

    public static ResourceDbManager getInstance(Context context) {
        if (instance == null) {
            if (instance == null) {
                instance = new ResourceDbManager(context);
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
     * 查询数据
     */
    public Cursor query(String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        // A null selection returns every row. Null groupBy, having and orderBy leave those clauses
        // out, as in SQLiteDatabase.query.
        return database.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

}
