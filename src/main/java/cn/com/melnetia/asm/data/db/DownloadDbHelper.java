/*
 * Creates the SQLite database "filedownloaddatabase" at version 1 with one table, downloadinfo,
 * whose named columns match the fields of DownloadInfo, plus five resv columns. The short
 * constructor fills in the name, version and a null cursor factory for the long one. onCreate runs
 * only when the file does not exist yet.
 */
package cn.com.melnetia.asm.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {
    /**
     * A null factory makes SQLiteOpenHelper use the default cursor type.
     */
    private static SQLiteDatabase.CursorFactory cursorFactory = null;

    public DownloadDbHelper(Context context) {
        this(context, "filedownloaddatabase", cursorFactory, 1);
    }

    public DownloadDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Every column is declared VARCHAR, so SQLite gives it TEXT affinity and stores numbers such
     * as fileSize as text, which sorts and compares them as strings ("9" sorts after "10").
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS downloadinfo ( id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL ," +
                " platformID VARCHAR," +
                " userPhone VARCHAR," +
                " taskID VARCHAR, " +
                "url VARCHAR, " +
                "filePath VARCHAR, " +
                "fileName VARCHAR," +
                " fileSize VARCHAR," +
                " downLoadSize VARCHAR," +
                " chapterId VARCHAR," +
                " courseId VARCHAR, " +
                "downloadStatus VARCHAR," +
                " downloadSpeed VARCHAR," +
                " mediaType VARCHAR," +
                " resv1 VARCHAR," +
                " resv2 VARCHAR," +
                " resv3 VARCHAR," +
                " resv4 VARCHAR," +
                " resv5 VARCHAR)");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    /**
     * Empty, so raising the version number leaves the existing downloadinfo table unchanged and
     * onCreate is not run again.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
