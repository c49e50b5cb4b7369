/*
 * Stores category records in the "CATEGORY" table, tied to the current session's token and app
 * key. All three static methods fetch the CategoryDbManager from the application context the first
 * time it is needed and keep it in a shared static field. saveCategories runs one insertCategory
 * per bean inside a single transaction. clearCategories deletes only the rows that match the
 * current token and app key.
 */
package cn.com.melnetia.asm.database;

import android.content.ContentValues;
import android.content.Context;

import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.bean.CategoryBean;
import cn.com.melnetia.asm.database.manager.CategoryDbManager;
import cn.com.melnetia.asm.data.db.CategoryDbHelper;
import cn.com.melnetia.asm.util.UserSession;

import java.util.List;

public class CategoryHelper {
    private static final String TAG = "e";

    /**
     * Shared by all three methods and filled by whichever runs first; each method checks it for
     * null, so no call order is required.
     */
    private static CategoryDbManager database;

    public static void clearCategories() {
        Context context = NewArchitectureApplication.getAppContext();
        String token = UserSession.getToken();
        String platformId = UserSession.getAppKey();
        if (database == null) {
            database = CategoryDbManager.getInstance(context);
        }
        // Both the token and the platform id must match, so categories stored under another
        // session or app key are kept.
        String whereClause = CategoryDbHelper.categoryToken + " = ? and " + CategoryDbHelper.categoryPlatformId + " =? ";
        String[] whereArgs = new String[]{token, platformId};
        database.delete("CATEGORY", whereClause, whereArgs);
    }

    /**
     * Each row is stamped with the session values read here, so later calls to clearCategories
     * match on the same pair.
     */
    public static void insertCategory(Context context, CategoryBean category) {
        Context context1 = NewArchitectureApplication.getAppContext();
        String token = UserSession.getToken();
        String platformId = UserSession.getAppKey();
        if (database == null) {
            database = CategoryDbManager.getInstance(context1);
        }
        ContentValues initialValues = new ContentValues();
        initialValues.put(CategoryDbHelper.categoryId, category.tag_id);
        initialValues.put(CategoryDbHelper.categoryName, category.tag_name);
        initialValues.put(CategoryDbHelper.categoryFatherId, category.parentId);
        initialValues.put(CategoryDbHelper.categoryDescription, category.tag_description);
        initialValues.put(CategoryDbHelper.categoryCode, category.code);
        initialValues.put(CategoryDbHelper.categoryAppIcon, category.appIcon);
        initialValues.put(CategoryDbHelper.categoryAppIconPath, category.appIconPath);
        initialValues.put(CategoryDbHelper.categoryLevel, category.level);
        initialValues.put(CategoryDbHelper.categoryToken, token);
        initialValues.put(CategoryDbHelper.categoryPlatformId, platformId);
        // Uses replace rather than insert, so saving the same category again goes through the
        // manager's replace path instead of a plain insert.
        database.replace("CATEGORY", initialValues);
    }

    public static void saveCategories(List<CategoryBean> categories) {
        Context context = NewArchitectureApplication.getAppContext();
        if (database == null) {
            database = CategoryDbManager.getInstance(context);
        }
        // A batch of N categories becomes N replace calls inside one transaction instead of N
        // separate writes.
        database.beginTransaction();
        try {
            for (CategoryBean category : categories) {
                insertCategory(context, category);
            }
            // Reached only when every insertCategory call returned without throwing. After an
            // exception the success mark is skipped, the stack trace is printed and endTransaction
            // still runs.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }
}
