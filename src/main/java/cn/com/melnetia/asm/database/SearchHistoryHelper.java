/*
 * Keeps two keyword histories in the "search" table of ResourceDbManager. They are told apart by
 * the value stored in resvOneColumn: searchTypeRegulation for getSearches, addSearch, deleteSearch
 * and clearSearches, and searchTypeConsultation for the "Saved" variants. Every read, write and
 * delete also filters on the session token, with a null or empty token turned into "". Reads
 * return at most 15 rows, newest timestamp first. The database manager is fetched lazily into one
 * static field shared by every method.
 */
package cn.com.melnetia.asm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.database.manager.ResourceDbManager;
import cn.com.melnetia.asm.data.history.SearchBean;
import cn.com.melnetia.asm.data.db.SearchDbHelper;
import cn.com.melnetia.asm.util.Logger;
import cn.com.melnetia.asm.util.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索辅助工具
 */
public class SearchHistoryHelper {

    /**
     * Filled on the first call of any method from the application context and reused after that.
     */
    private static ResourceDbManager database;

    public static List<SearchBean> getSearches(Context context) {
        Context context1 = NewArchitectureApplication.getAppContext();
        // TextUtils.isEmpty also covers null, so a missing token becomes "" instead of a null bind
        // argument. History written while signed out is therefore still keyed consistently.
        String eCfaToken = TextUtils.isEmpty(UserSession.getToken()) ? "" : UserSession.getToken();
        String eRegulationType = SearchDbHelper.searchTypeRegulation;
        List<SearchBean> log = new ArrayList<>();
        if (database == null) {
            database = ResourceDbManager.getInstance(context1);
        }
        String selection = SearchDbHelper.tokenColumn + " = ? and " + SearchDbHelper.resvOneColumn + " =? ";
        String[] selectionArgs = new String[]{eCfaToken, eRegulationType};
        // The orderBy text goes into the SQL after ORDER BY, so appending LIMIT 15 caps the
        // result. With 20 stored regulation keywords, only the 15 newest come back.
        String orderBy = SearchDbHelper.timestampColumn + " DESC  LIMIT 15"; //limit 15 限定15条
        Cursor cursor = database.query("search", null, selection, selectionArgs, null, null, orderBy);
        // No matching rows gives an empty list, never null.
        if (cursor == null || (!cursor.moveToFirst())) {
            cursor.close();
            return log;
        }
        // A do-while is used because moveToFirst has already placed the cursor on the first row; a
        // plain while on moveToNext would skip it.
        do {
            SearchBean searchBean = new SearchBean();
            // Column indexes are looked up by name for each row, so the column order of the
            // "search" table does not matter here.
            searchBean.recordId = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
            searchBean.keyword = cursor.getString(cursor.getColumnIndex(SearchDbHelper.keywordColumn));
            searchBean.timestamp = cursor.getString(cursor.getColumnIndex(SearchDbHelper.timestampColumn));
            searchBean.token = cursor.getString(cursor.getColumnIndex(SearchDbHelper.tokenColumn));
            searchBean.type = cursor.getString(cursor.getColumnIndex(SearchDbHelper.resvOneColumn));
            log.add(searchBean);
        } while (cursor.moveToNext());
        cursor.close();
        return log;
    }

    /**
     * Removes every regulation-type row with this exact keyword under the current token. The
     * number of deleted rows is written to the log.
     */
    public static void deleteSearch(Context context, String keyword) {
        Context context1 = NewArchitectureApplication.getAppContext();
        String eCfaToken = TextUtils.isEmpty(UserSession.getToken()) ? "" : UserSession.getToken();
        String eRegulationType = SearchDbHelper.searchTypeRegulation;
        if (database == null) {
            database = ResourceDbManager.getInstance(context1);
        }
        String whereClause = SearchDbHelper.keywordColumn + "= ? AND " + SearchDbHelper.tokenColumn + " = ? AND " + SearchDbHelper.resvOneColumn + " = ? ";
        String[] whereArgs = new String[]{keyword, eCfaToken, eRegulationType};
        Logger.logError("法规汇编_搜索__", "::::::deleteSearch : " + database.delete("search", whereClause, whereArgs));
    }

    /**
     * Same query as getSearches, but selects consultation-type rows.
     */
    public static List<SearchBean> getSavedSearches(Context context) {
        Context context1 = NewArchitectureApplication.getAppContext();
        String eCfaToken = TextUtils.isEmpty(UserSession.getToken()) ? "" : UserSession.getToken();
        String eConsultationType = SearchDbHelper.searchTypeConsultation;
        List<SearchBean> log = new ArrayList<>();
        if (database == null) {
            database = ResourceDbManager.getInstance(context1);
        }
        String selection = SearchDbHelper.tokenColumn + " = ? and " + SearchDbHelper.resvOneColumn + " =? ";
        String[] selectionArgs = new String[]{eCfaToken, eConsultationType};
        String orderBy = SearchDbHelper.timestampColumn + " DESC  LIMIT 15"; //limit 15 限定15条

        Cursor cursor = database.query("search", null, selection, selectionArgs, null, null, orderBy);
        if (cursor == null || (!cursor.moveToFirst())) {
            cursor.close();
            return log;
        }
        do {
            SearchBean searchBean = new SearchBean();
            searchBean.recordId = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
            searchBean.keyword = cursor.getString(cursor.getColumnIndex(SearchDbHelper.keywordColumn));
            searchBean.timestamp = cursor.getString(cursor.getColumnIndex(SearchDbHelper.timestampColumn));
            searchBean.token = cursor.getString(cursor.getColumnIndex(SearchDbHelper.tokenColumn));
            searchBean.type = cursor.getString(cursor.getColumnIndex(SearchDbHelper.resvOneColumn));
            log.add(searchBean);
        } while (cursor.moveToNext());
        cursor.close();
        return log;
    }

    /**
     * Consultation-type counterpart of deleteSearch; regulation rows with the same keyword are
     * kept.
     */
    public static void deleteSavedSearch(Context context, String keyword) {
        Context context1 = NewArchitectureApplication.getAppContext();
        String eCfaToken = TextUtils.isEmpty(UserSession.getToken()) ? "" : UserSession.getToken();
        String eConsultationType = SearchDbHelper.searchTypeConsultation;
        if (database == null) {
            database = ResourceDbManager.getInstance(context1);
        }
        String whereClause = SearchDbHelper.keywordColumn + "= ? AND " + SearchDbHelper.tokenColumn + " = ? AND " + SearchDbHelper.resvOneColumn + " = ? ";
        String[] whereArgs = new String[]{keyword, eCfaToken, eConsultationType};
        Logger.logError("法规汇编_搜索__", "::::::deleteSearch : " + database.delete("search", whereClause, whereArgs));
    }

    /**
     * Deletes all regulation-type history for the current token and keeps consultation rows. Any
     * exception is printed and not rethrown.
     */
    public static void clearSearches(Context context) {// 清除搜索历史
        try {
            Context context1 = NewArchitectureApplication.getAppContext();
            if (database == null) {
                database = ResourceDbManager.getInstance(context1);
            }
            String eCfaToken = TextUtils.isEmpty(UserSession.getToken()) ? "" : UserSession.getToken();
            String eRegulationType = SearchDbHelper.searchTypeRegulation;
            Logger.logError("法规汇编_数据库__", "deleteSearchs : " + database.delete("search",
                    SearchDbHelper.tokenColumn + " = ?  and " + SearchDbHelper.resvOneColumn + " = ? ", new String[]{eCfaToken, eRegulationType}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addSearch(Context context, String keyword) {
        // A null or empty keyword is ignored, so no blank entry is stored.
        if (TextUtils.isEmpty(keyword)) return;
        Context context1 = NewArchitectureApplication.getAppContext();
        String eCfaToken = TextUtils.isEmpty(UserSession.getToken()) ? "" : UserSession.getToken();
        String eRegulationType = SearchDbHelper.searchTypeRegulation;
        if (database == null) {
            database = ResourceDbManager.getInstance(context1);
        }
        ContentValues initialValues = new ContentValues();
        // The current time in milliseconds is stored as text and is what getSearches sorts on.
        // Values with the same number of digits sort the same way as text as they do as numbers.
        String timestamp = String.valueOf(System.currentTimeMillis());
        initialValues.put(SearchDbHelper.keywordColumn, keyword);
        initialValues.put(SearchDbHelper.timestampColumn, timestamp);
        initialValues.put(SearchDbHelper.tokenColumn, eCfaToken);
        initialValues.put(SearchDbHelper.resvOneColumn, eRegulationType);
        try {
            // Goes through replace rather than insert. A failure is printed and swallowed, so the
            // caller gets no signal.
            database.replace("search", initialValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Consultation-type counterpart of clearSearches.
     */
    public static void clearSavedSearches(Context context) {// 清除搜索历史
        try {
            Context context1 = NewArchitectureApplication.getAppContext();
            if (database == null) {
                database = ResourceDbManager.getInstance(context1);
            }
            String eCfaToken = TextUtils.isEmpty(UserSession.getToken()) ? "" : UserSession.getToken();
            String eConsultationType = SearchDbHelper.searchTypeConsultation;
            Logger.logError("法规汇编_数据库__", "deleteSearchs : " + database.delete("search",
                    SearchDbHelper.tokenColumn + " = ?  and " + SearchDbHelper.resvOneColumn + " = ? ", new String[]{eCfaToken, eConsultationType}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Consultation-type counterpart of addSearch. It uses the same timestamp and token rules, so
     * the row shows up in getSavedSearches.
     */
    public static void addSavedSearch(Context context, String keyword) {
        if (TextUtils.isEmpty(keyword)) return;
        Context context1 = NewArchitectureApplication.getAppContext();
        String eCfaToken = TextUtils.isEmpty(UserSession.getToken()) ? "" : UserSession.getToken();
        String eConsultationType = SearchDbHelper.searchTypeConsultation;
        if (database == null) {
            database = ResourceDbManager.getInstance(context1);
        }
        ContentValues initialValues = new ContentValues();
        String timestamp = String.valueOf(System.currentTimeMillis());
        initialValues.put(SearchDbHelper.keywordColumn, keyword);
        initialValues.put(SearchDbHelper.timestampColumn, timestamp);
        initialValues.put(SearchDbHelper.tokenColumn, eCfaToken);
        initialValues.put(SearchDbHelper.resvOneColumn, eConsultationType);
        try {
            database.replace("search", initialValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
