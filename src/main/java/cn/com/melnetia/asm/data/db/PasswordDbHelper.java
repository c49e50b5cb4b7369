/*
 * Creates password.db at version 1 with a password table that holds a telephone and a password per
 * row. The table is unique on telephone. The public column-name fields let other code build
 * queries without retyping the strings.
 */
package cn.com.melnetia.asm.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建密码表，保存用户登录的信息
 */
public class PasswordDbHelper extends SQLiteOpenHelper {
    public static String telephoneColumn = "telephone";
    public static String passwordColumn = "password";

    public static String resvOneColumn = "resv_one";
    public static String resvTwoColumn = "resv_two";
    public static String resvThreeColumn = "resv_three";
    public static String resvFourColumn = "resv_four";
    public static String resvFiveColumn = "resv_five";

    /**
     * The UNIQUE telephone constraint makes a plain insert for a number that is already stored
     * fail, so a second save for the same phone needs a replace or an update.
     */
    private static final String createTableSql = " CREATE TABLE IF NOT EXISTS " +
            " password(_id INTEGER primary key autoincrement," +
            telephoneColumn + " TEXT, " +
            passwordColumn + " TEXT, " +
            "UNIQUE (" + telephoneColumn + ")" +
            ")";


    public PasswordDbHelper(Context context) {
        super(context, "password.db", null, 1);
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
