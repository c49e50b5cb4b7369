/*
 * Opens the password database from PasswordDbHelper once, on the first getInstance call, and keeps
 * that writable connection for the life of the process. Its only operation is replace, which
 * PasswordStore uses to insert a row or overwrite one that clashes on a unique key.
 */
package cn.com.melnetia.asm.database.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.com.melnetia.asm.data.db.PasswordDbHelper;

public class PasswordDbManager {

    private static PasswordDbManager instance;
    private SQLiteDatabase database;
    private PasswordDbHelper helper;

    private PasswordDbManager(Context context) {
        helper = new PasswordDbHelper(context);
        database = helper.getWritableDatabase();
    }

    public static PasswordDbManager getInstance(Context context) {
        if (instance == null) {
            if (instance == null) {
                instance = new PasswordDbManager(context);
            }
        }
        return instance;
    }


    /**
     * 保存数据
     */
    public long replace(String tableName, ContentValues values) {
        // Returns the new row id, or -1 when the write failed.
        return database.replace(tableName, null, values);
    }

}
