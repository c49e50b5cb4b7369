/*
 * greenDAO data-access class that maps AttachmentBean to the ATTACHMENT_BEAN table. The table has
 * an autoincrement Long key in "_id" and five nullable TEXT columns. Each Properties ordinal is
 * both the cursor offset used by the readEntity methods and one less than the 1-based bind index
 * used by the binders. createTable, Properties, the binders and the readers must therefore keep
 * the same column order. After an insert, updateKeyAfterInsert writes the new row id into the
 * entity, and hasKey and getKey report it from there.
 */
package cn.com.melnetia.asm.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.melnetia.asm.bean.AttachmentBean;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class AttachmentBeanDao extends AbstractDao<AttachmentBean, Long> {

    public static final String TABLENAME = "ATTACHMENT_BEAN";

    /**
     * Properties of entity AttachmentBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag true: this is the column readKey reads and
         * updateKeyAfterInsert fills.
         */
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property CourseId = new Property(1, String.class, "courseId", false, "COURSE_ID");
        public final static Property CourseAttachmentId = new Property(2, String.class, "courseAttachmentId", false, "COURSE_ATTACHMENT_ID");
        public final static Property CourseAttachmentPath = new Property(3, String.class, "courseAttachmentPath", false, "COURSE_ATTACHMENT_PATH");
        public final static Property AttachmentId = new Property(4, String.class, "attachmentId", false, "ATTACHMENT_ID");
        /**
         * The Java property name is "user_token" while the column is USER_TOKEN; queries go
         * through this constant rather than either spelling.
         */
        public final static Property UserToken = new Property(5, String.class, "user_token", false, "USER_TOKEN");
    }


    public AttachmentBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false it fails in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ATTACHMENT_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COURSE_ID\" TEXT," + // 1: courseId
                "\"COURSE_ATTACHMENT_ID\" TEXT," + // 2: courseAttachmentId
                "\"COURSE_ATTACHMENT_PATH\" TEXT," + // 3: courseAttachmentPath
                "\"ATTACHMENT_ID\" TEXT," + // 4: attachmentId
                "\"USER_TOKEN\" TEXT);"); // 5: user_token
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an error from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ATTACHMENT_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings comes first so a reused statement cannot keep a value from the previous
     * entity. Null fields are skipped and so written as NULL. A null id leaves parameter 1
     * unbound, so SQLite assigns a new rowid to the INTEGER PRIMARY KEY column.
     */
    protected final void bindValues(SQLiteStatement stmt, AttachmentBean entity) {
        stmt.clearBindings();

        Long id = entity.get_id();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }

        String courseAttachmentId = entity.getCourseAttachmentId();
        if (courseAttachmentId != null) {
            stmt.bindString(3, courseAttachmentId);
        }

        String courseAttachmentPath = entity.getCourseAttachmentPath();
        if (courseAttachmentPath != null) {
            stmt.bindString(4, courseAttachmentPath);
        }

        String attachmentId = entity.getAttachmentId();
        if (attachmentId != null) {
            stmt.bindString(5, attachmentId);
        }

        String user_token = entity.getUser_token();
        if (user_token != null) {
            stmt.bindString(6, user_token);
        }
    }

    /**
     * Same binding, field by field, against greenDAO's DatabaseStatement wrapper. Bind index =
     * Properties ordinal + 1, so COURSE_ID (ordinal 1) binds at index 2.
     */
    protected final void bindWrapperValues(DatabaseStatement stmt, AttachmentBean entity) {
        stmt.clearBindings();

        Long id = entity.get_id();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }

        String courseAttachmentId = entity.getCourseAttachmentId();
        if (courseAttachmentId != null) {
            stmt.bindString(3, courseAttachmentId);
        }

        String courseAttachmentPath = entity.getCourseAttachmentPath();
        if (courseAttachmentPath != null) {
            stmt.bindString(4, courseAttachmentPath);
        }

        String attachmentId = entity.getAttachmentId();
        if (attachmentId != null) {
            stmt.bindString(5, attachmentId);
        }

        String user_token = entity.getUser_token();
        if (user_token != null) {
            stmt.bindString(6, user_token);
        }
    }

    /**
     * The override only delegates, so there is a single place that binds values for the wrapper
     * path.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AttachmentBean entity) {
        bindWrapperValues(stmt, entity);
    }

    /**
     * Reads the key column at the given offset and returns null when _id is NULL.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * The offset lets this entity's six columns start part way into a wider row. The constructor
     * arguments must follow the column order 0 to 5.
     */
    public AttachmentBean readEntity(Cursor cursor, int offset) {
        AttachmentBean entity = new AttachmentBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // courseId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // courseAttachmentId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // courseAttachmentPath
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // attachmentId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // user_token
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AttachmentBean entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCourseAttachmentId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCourseAttachmentPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAttachmentId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUser_token(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    public boolean hasKey(AttachmentBean entity) {
        return entity.get_id() != null;
    }

    /**
     * Because _id is INTEGER PRIMARY KEY it aliases the rowid. For example, a bean inserted with a
     * null id that SQLite numbers 7 gets _id 7 here.
     */
    protected final Long updateKeyAfterInsert(AttachmentBean entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key instead of an exception.
     */
    public Long getKey(AttachmentBean entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
