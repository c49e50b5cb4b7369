/*
 * Defines the CATEGORY table in category.db at schema version 1. The public static column-name
 * strings are shared with code that builds ContentValues or queries. The same strings are joined
 * into the CREATE TABLE statement, so renaming one changes both the schema and every caller that
 * reads the field. SQLiteOpenHelper calls onCreate when the database file does not exist yet, and
 * onCreate runs that statement through createTable.
 */
package cn.com.melnetia.asm.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CategoryDbHelper extends SQLiteOpenHelper {

    // ID
    public static String categoryId = "category_id";
    // NAME
    public static String categoryName = "category_name";
    // CODE
    public static String categoryCode = "category_code";
    // 父类ID
    public static String categoryFatherId = "category_father_id";
    //栏目描述
    public static String categoryDescription = "col_category_description";
    //栏目level
    public static String categoryLevel = "category_level";
    //APP(分类) 图片
    public static String categoryAppIcon = "category_appicon";
    //APP(分类) 图片路径
    public static String categoryAppIconPath = "category_appiconpath";
    //分类所属用户的token
    public static String categoryToken = "category_token";
    // 平台id
    public static String categoryPlatformId = "category_platformid";
    // 预留字段
    public static String categoryResvOne = "category_resv_one";
    public static String categoryResvTwo = "category_resv_two";
    public static String categoryResvThree = "category_resv_three";
    public static String categoryResvFour = "category_resv_four";
    public static String categoryResvFive = "category_resv_five";

    /**
     * createTableSql is built from these fields when the class is initialised, so reassigning a
     * field later changes the name callers use but not the table that gets created.
     */
    public CategoryDbHelper(Context context) {
        // The version 1 is compared with the version stored in the file. Raising it sends existing
        // databases to onUpgrade instead of onCreate, so a change to createTableSql reaches only
        // fresh installs unless onUpgrade applies it.
        super(context, "category.db", null, 1);
    }

    /**
     * _id is a separate autoincrement key, so category_id alone may repeat. The UNIQUE triple of
     * category_id, category_token and category_platformid allows one row per category per token
     * and platform. A replace with a matching triple deletes the old row and inserts the new one
     * under a new _id. IF NOT EXISTS keeps a repeated run from failing.
     */
    private static final String createTableSql = " CREATE TABLE IF NOT EXISTS  CATEGORY("
            + "_id INTEGER primary key autoincrement,"
            + categoryId + " TEXT NOT NULL, "
            + categoryName + " TEXT, "
            + categoryFatherId + " TEXT, "
            + categoryDescription + " TEXT, "
            + categoryCode + " TEXT, "
            + categoryLevel + " INTEGER, "
            + categoryToken + " TEXT, "
            + categoryPlatformId + " TEXT, "
            + categoryAppIcon + " TEXT, "
            + categoryAppIconPath + " TEXT, "
            + categoryResvOne + " TEXT, "
            + categoryResvTwo + " TEXT, "
            + categoryResvThree + " TEXT, "
            + categoryResvFour + " TEXT, "
            + categoryResvFive + " TEXT, "
            + "UNIQUE (" + categoryId + "," + categoryToken + "," + categoryPlatformId + "))";


    private void createTable(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
