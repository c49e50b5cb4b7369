/*
 * Stores RegulationHomePageBean objects in a six-column SQLite table: an integer key, chapter id,
 * image path, title, update time and enterprise id. The class plugs into greenDAO's AbstractDao.
 * The base class builds its statements from the Property list, fills them through bindValues,
 * rebuilds objects through the two readEntity forms, and writes the database-assigned key back
 * through updateKeyAfterInsert. All of these share one fixed column order, where Property ordinal
 * n is bind index n + 1 and cursor column offset + n. Any new column has to be added to the
 * Properties, the CREATE statement, both bindValues overloads and both readEntity methods at the
 * same position.
 */
package cn.com.melnetia.asm.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import cn.com.melnetia.asm.bean.RegulationHomePageBean;

/** 
 * DAO for table "REGULATION_HOME_PAGE_BEAN".
*/
public class RegulationHomePageBeanDao extends AbstractDao<RegulationHomePageBean, Long> {

    public static final String TABLENAME = "REGULATION_HOME_PAGE_BEAN";

    /**
     * Properties of entity RegulationHomePageBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, and the other five follow the CREATE TABLE order exactly;
         * the SQL column names here are what query conditions refer to.
         */
        public final static Property IdProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChapterIdProperty = new Property(1, String.class, "chapterId", false, "CHAPTER_ID");
        public final static Property ImagePathProperty = new Property(2, String.class, "imagePath", false, "IMAGE_PATH");
        public final static Property TitleProperty = new Property(3, String.class, "title", false, "TITLE");
        public final static Property UpdateTimeProperty = new Property(4, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property EnterpriseIdProperty = new Property(5, String.class, "enterprise_id", false, "ENTERPRISE_ID");
    }


    public RegulationHomePageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix makes the statement fail if the table already exists, while IF NOT
        // EXISTS turns that case into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"REGULATION_HOME_PAGE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CHAPTER_ID\" TEXT ," + // 1: chapterId
                "\"IMAGE_PATH\" TEXT ," + // 2: imagePath
                "\"TITLE\" TEXT ," + // 3: title
                "\"UPDATE_TIME\" INTEGER ," + // 4: updateTime
                "\"ENTERPRISE_ID\" TEXT );"); // 5: enterprise_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is absent raises an error from SQLite.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REGULATION_HOME_PAGE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RegulationHomePageBean entity) {
        // Reset all parameters to NULL first, because each nullable field below is bound only when
        // present; without this a reused statement could carry an earlier row's value into a field
        // that is now null.
        stmt.clearBindings();
 
        // Leaving the id unbound on insert lets SQLite allocate a fresh row id for the INTEGER
        // PRIMARY KEY column.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(2, chapterId);
        }
 
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(3, imagePath);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        // updateTime is a boxed Long, so unlike a primitive it can be null and then stays NULL in
        // its INTEGER column.
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(5, updateTime);
        }
 
        String enterprise_id = entity.getEnterprise_id();
        if (enterprise_id != null) {
            stmt.bindString(6, enterprise_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RegulationHomePageBean entity) {
        // Mirrors the DatabaseStatement version index for index; a change to one overload must be
        // copied to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(2, chapterId);
        }
 
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(3, imagePath);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(5, updateTime);
        }
 
        String enterprise_id = entity.getEnterprise_id();
        if (enterprise_id != null) {
            stmt.bindString(6, enterprise_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; a NULL there comes back as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RegulationHomePageBean readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull because every field here is an object type that may
        // be absent. For offset 0 and a row (3, "c1", NULL, "t", 1000, NULL), the result has id 3,
        // chapterId "c1", imagePath null, title "t", updateTime 1000 and enterprise_id null.
        RegulationHomePageBean entity = new RegulationHomePageBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chapterId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imagePath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // updateTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // enterprise_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RegulationHomePageBean entity, int offset) {
        // Refreshes an existing instance from the row instead of allocating a new one, reading the
        // same positions as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChapterId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImagePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdateTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setEnterprise_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RegulationHomePageBean entity, long rowId) {
        // rowId is the id SQLite returned for the insert; storing it makes the object's key match
        // the row, so hasKey now reports true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RegulationHomePageBean entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RegulationHomePageBean entity) {
        // Calls getId without a null check, so the entity passed in must be non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True means rows of this table may be changed in place through UPDATE rather than only
        // inserted and deleted.
        return true;
    }
    
}
