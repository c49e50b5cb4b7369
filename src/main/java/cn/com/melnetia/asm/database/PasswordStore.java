/*
 * Saves a telephone and password pair through the PasswordDbManager singleton, taking the Context
 * from the application rather than from the caller. Column names come from PasswordDbHelper so
 * they stay in line with that table's schema. replace inserts the row or overwrites one that
 * clashes on a unique key, and the returned row id, or -1 on failure, is only logged.
 */
package cn.com.melnetia.asm.database;

import android.content.ContentValues;
import android.content.Context;

import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.bean.PasswordBean;
import cn.com.melnetia.asm.data.db.PasswordDbHelper;
import cn.com.melnetia.asm.database.manager.PasswordDbManager;
import cn.com.melnetia.asm.util.Logger;

public class PasswordStore {
    private static final String TAG = "c";
    private static PasswordDbManager manager;

    public static void savePassword(PasswordBean bean) {
        Context context = NewArchitectureApplication.getAppContext();
        if (manager == null) {
            manager = PasswordDbManager.getInstance(context);
        }
        ContentValues values = new ContentValues();
        values.put(PasswordDbHelper.telephoneColumn, bean.telephone);
        values.put(PasswordDbHelper.passwordColumn, bean.password);
        long result = manager.replace("password", values);
        Logger.logError("法规汇编_", "密码保存操作：" + result);
    }

}
