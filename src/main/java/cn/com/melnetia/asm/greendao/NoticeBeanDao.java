/*
 * Maps NoticeBean entities to the eleven-column NOTICE_BEAN table, which has no primary key but a
 * unique notice id. createTable and dropTable manage the schema, and the two bindValues overloads
 * copy an entity's fields into a statement by position. The two readEntity forms build or refresh
 * an entity from a cursor row. Strings are stored as TEXT and the notice date as INTEGER
 * milliseconds. With no key column, the key methods return null and hasKey is false, so rows can
 * be found only by querying on the Properties columns.
 */
package cn.com.melnetia.asm.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import cn.com.melnetia.asm.bean.NoticeBean;

/** 
 * DAO for table "NOTICE_BEAN".
*/
public class NoticeBeanDao extends AbstractDao<NoticeBean, Void> {

    public static final String TABLENAME = "NOTICE_BEAN";

    /**
     * Properties of entity NoticeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals follow the CREATE TABLE column order and the cursor offsets below; a
         * property's bind index is its ordinal plus one, so Notice_documentid, ordinal 10, binds
         * at 11.
         */
        public final static Property Notice_id = new Property(0, String.class, "notice_id", false, "NOTICE_ID");
        public final static Property Notice_title = new Property(1, String.class, "notice_title", false, "NOTICE_TITLE");
        public final static Property Notice_description = new Property(2, String.class, "notice_description", false, "NOTICE_DESCRIPTION");
        public final static Property Notice_type = new Property(3, String.class, "notice_type", false, "NOTICE_TYPE");
        public final static Property Notice_url = new Property(4, String.class, "notice_url", false, "NOTICE_URL");
        public final static Property Notice_business_id = new Property(5, String.class, "notice_business_id", false, "NOTICE_BUSINESS_ID");
        public final static Property Notice_img = new Property(6, String.class, "notice_img", false, "NOTICE_IMG");
        /**
         * This is a Date property in an INTEGER column; bindValues and readEntity convert it to
         * and from epoch milliseconds.
         */
        public final static Property Notice_date = new Property(7, Date.class, "notice_date", false, "NOTICE_DATE");
        public final static Property Notice_attr = new Property(8, String.class, "notice_attr", false, "NOTICE_ATTR");
        /**
         * notice_is_read is kept as TEXT, not as a number or boolean, so queries on it compare
         * strings.
         */
        public final static Property Notice_is_read = new Property(9, String.class, "notice_is_read", false, "NOTICE_IS_READ");
        public final static Property Notice_documentid = new Property(10, String.class, "notice_documentid", false, "NOTICE_DOCUMENTID");
    }


    public NoticeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only NOTICE_ID is UNIQUE: SQLite rejects a plain insert of a second row with the same
        // non-null id, but it allows any number of NULL ids.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTICE_BEAN\" (" + //
                "\"NOTICE_ID\" TEXT UNIQUE ," + // 0: notice_id
                "\"NOTICE_TITLE\" TEXT ," + // 1: notice_title
                "\"NOTICE_DESCRIPTION\" TEXT ," + // 2: notice_description
                "\"NOTICE_TYPE\" TEXT ," + // 3: notice_type
                "\"NOTICE_URL\" TEXT ," + // 4: notice_url
                "\"NOTICE_BUSINESS_ID\" TEXT ," + // 5: notice_business_id
                "\"NOTICE_IMG\" TEXT ," + // 6: notice_img
                "\"NOTICE_DATE\" INTEGER ," + // 7: notice_date
                "\"NOTICE_ATTR\" TEXT ," + // 8: notice_attr
                "\"NOTICE_IS_READ\" TEXT ," + // 9: notice_is_read
                "\"NOTICE_DOCUMENTID\" TEXT );"); // 10: notice_documentid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, IF EXISTS is added, so dropping a missing table is not an error;
        // DaoMaster.DevOpenHelper passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTICE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NoticeBean entity) {
        // The reset matters because the statement is reused between entities: any field skipped
        // below for being null then binds as NULL, not as the previous notice's value.
        stmt.clearBindings();
 
        // Bind indexes are one-based and follow column order: notice_id goes to 1, notice_title to
        // 2, and so on through notice_documentid at 11.
        String notice_id = entity.getNotice_id();
        if (notice_id != null) {
            stmt.bindString(1, notice_id);
        }
 
        String notice_title = entity.getNotice_title();
        if (notice_title != null) {
            stmt.bindString(2, notice_title);
        }
 
        String notice_description = entity.getNotice_description();
        if (notice_description != null) {
            stmt.bindString(3, notice_description);
        }
 
        String notice_type = entity.getNotice_type();
        if (notice_type != null) {
            stmt.bindString(4, notice_type);
        }
 
        String notice_url = entity.getNotice_url();
        if (notice_url != null) {
            stmt.bindString(5, notice_url);
        }
 
        String notice_business_id = entity.getNotice_business_id();
        if (notice_business_id != null) {
            stmt.bindString(6, notice_business_id);
        }
 
        String notice_img = entity.getNotice_img();
        if (notice_img != null) {
            stmt.bindString(7, notice_img);
        }
 
        // The date is stored as getTime() milliseconds, so a date one second after the epoch is
        // written as 1000.
        Date notice_date = entity.getNotice_date();
        if (notice_date != null) {
            stmt.bindLong(8, notice_date.getTime());
        }
 
        String notice_attr = entity.getNotice_attr();
        if (notice_attr != null) {
            stmt.bindString(9, notice_attr);
        }
 
        String notice_is_read = entity.getNotice_is_read();
        if (notice_is_read != null) {
            stmt.bindString(10, notice_is_read);
        }
 
        String notice_documentid = entity.getNotice_documentid();
        if (notice_documentid != null) {
            stmt.bindString(11, notice_documentid);
        }
    }

    /**
     * This overload binds a plain Android SQLiteStatement exactly as the DatabaseStatement
     * overload does; a change to one must be made to both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NoticeBean entity) {
        stmt.clearBindings();
 
        String notice_id = entity.getNotice_id();
        if (notice_id != null) {
            stmt.bindString(1, notice_id);
        }
 
        String notice_title = entity.getNotice_title();
        if (notice_title != null) {
            stmt.bindString(2, notice_title);
        }
 
        String notice_description = entity.getNotice_description();
        if (notice_description != null) {
            stmt.bindString(3, notice_description);
        }
 
        String notice_type = entity.getNotice_type();
        if (notice_type != null) {
            stmt.bindString(4, notice_type);
        }
 
        String notice_url = entity.getNotice_url();
        if (notice_url != null) {
            stmt.bindString(5, notice_url);
        }
 
        String notice_business_id = entity.getNotice_business_id();
        if (notice_business_id != null) {
            stmt.bindString(6, notice_business_id);
        }
 
        String notice_img = entity.getNotice_img();
        if (notice_img != null) {
            stmt.bindString(7, notice_img);
        }
 
        // This is the same millisecond conversion as above; a null date leaves parameter 8
        // unbound, so the column is NULL.
        Date notice_date = entity.getNotice_date();
        if (notice_date != null) {
            stmt.bindLong(8, notice_date.getTime());
        }
 
        String notice_attr = entity.getNotice_attr();
        if (notice_attr != null) {
            stmt.bindString(9, notice_attr);
        }
 
        String notice_is_read = entity.getNotice_is_read();
        if (notice_is_read != null) {
            stmt.bindString(10, notice_is_read);
        }
 
        String notice_documentid = entity.getNotice_documentid();
        if (notice_documentid != null) {
            stmt.bindString(11, notice_documentid);
        }
    }

    /**
     * Always null, because the table has no key column to read.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public NoticeBean readEntity(Cursor cursor, int offset) {
        // The arguments follow NoticeBean's constructor order, not column order, so notice_id from
        // column 0 is passed eighth, after notice_date. Every cell is checked for NULL and gives
        // null. The date is rebuilt from stored milliseconds, so a cell holding 1000 becomes new
        // Date(1000).
        NoticeBean entity = new NoticeBean( //
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // notice_title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // notice_description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // notice_type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // notice_url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // notice_business_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // notice_img
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)), // notice_date
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // notice_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // notice_attr
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // notice_is_read
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // notice_documentid
        );
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place, here in column order through setters; its mapping
     * must agree with the constructor form above.
     */
    @Override
    public void readEntity(Cursor cursor, NoticeBean entity, int offset) {
        entity.setNotice_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNotice_title(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNotice_description(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNotice_type(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNotice_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNotice_business_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNotice_img(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // A NULL date cell sets null rather than a Date at 0 milliseconds.
        entity.setNotice_date(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        entity.setNotice_attr(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNotice_is_read(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNotice_documentid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /**
     * Always returns null and ignores rowId, so an inserted NoticeBean has no key assigned from
     * the database.
     */
    @Override
    protected final Void updateKeyAfterInsert(NoticeBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /**
     * Always null, like readKey, since no entity value identifies its row.
     */
    @Override
    public Void getKey(NoticeBean entity) {
        return null;
    }

    /**
     * Returning false tells greenDAO that the entity carries no key, so key-based operations have
     * nothing to match on.
     */
    @Override
    public boolean hasKey(NoticeBean entity) {
        // No key column.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
