/*
 * Creates search.db at version 1 with a search table for saved keywords, each with a timestamp, a
 * token and five resv columns. The public column-name and search-type strings let callers build
 * rows and queries with the same spellings. onCreate is the only path that runs the CREATE
 * statement.
 */
package cn.com.melnetia.asm.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchDbHelper extends SQLiteOpenHelper {
    public static String keywordColumn = "keyword";
    public static String timestampColumn = "timestamp";
    public static String tokenColumn = "token";
    /**
     * Declared INTEGER and part of the UNIQUE key, so this is the column the table comment calls
     * type.
     */
    public static String resvOneColumn = "resv_one";
    public static String resvTwoColumn = "resv_two";
    public static String resvThreeColumn = "resv_three";
    public static String resvFourColumn = "resv_four";
    public static String resvFiveColumn = "resv_five";

    /**
     * Plain strings. In an INTEGER-affinity column SQLite keeps text that does not look numeric as
     * TEXT, so values like these are matched as strings.
     */
    public static String searchTypeCourse = "SEARCH_TYPE_COURSE";
    public static String searchTypeTiku = "SEARCH_TYPE_TIKU";
    public static String searchTypeRegulation = "SEARCH_TYPE_REGULATION";
    public static String searchTypeConsultation = "SEARCH_TYPE_CONSULTATION";

    /**
     * keyword, token and type together are UNIQUE, so saving a repeated search needs replace or
     * update. NOT NULL rejects a null keyword.
     */
    private static final String createTableSql = " CREATE TABLE IF NOT EXISTS " +
            " search(_id INTEGER primary key autoincrement," +
            keywordColumn + " TEXT NOT NULL, " +
            timestampColumn + " TEXT, " +
            tokenColumn + " TEXT, " +
            resvOneColumn + " INTEGER, " +
            resvTwoColumn + " TEXT, " +
            resvThreeColumn + " TEXT, " +
            resvFourColumn + " TEXT, " +
            resvFiveColumn + " TEXT, " +
            "UNIQUE (" + keywordColumn + "," + tokenColumn + "," + resvOneColumn + ")" +
            ")";


    /**
     * Every instance opens the same file, search.db, at version 1.
     */
    public SearchDbHelper(Context context) {
        super(context, "search.db", null, 1);
    }


    private void createTables(SQLiteDatabase database) {
        database.execSQL(createTableSql);
    }


    @Override
    public void onCreate(SQLiteDatabase database) {
        createTables(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }
}
