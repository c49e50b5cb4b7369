/*
 * Maps TagBean objects to the SQLite table TAG_BEAN through greenDAO, keyed by a Long id. The flow
 * matches the other DAO: bindValues writes id, tag name and a selected flag into a statement,
 * readEntity reads them back at a cursor offset, and updateKeyAfterInsert stores the generated row
 * id. The three columns keep the same order in the Properties, the CREATE statement, the bind
 * indexes and the cursor offsets.
 */
package cn.com.melnetia.asm.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import cn.com.melnetia.asm.bean.TagBean;

/** 
 * DAO for table "TAG_BEAN".
*/
public class TagBeanDao extends AbstractDao<TagBean, Long> {

    /**
     * Also written literally in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "TAG_BEAN";

    /**
     * Properties of entity TagBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 give bind indexes 1 to 3 and cursor offsets offset+0 to offset+2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Tag_name = new Property(1, String.class, "tag_name", false, "TAG_NAME");
        public final static Property Selected = new Property(2, boolean.class, "selected", false, "SELECTED");
    }


    public TagBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TAG_NAME is UNIQUE, so inserting a second row with the same non-null name fails with a
        // constraint error. SQLite still allows several rows whose name is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TAG_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TAG_NAME\" TEXT UNIQUE ," + // 1: tag_name
                "\"SELECTED\" INTEGER NOT NULL );"); // 2: selected
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAG_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TagBean entity) {
        // Without this, a null tag_name would leave the previous entity's string bound, because
        // null fields are skipped below.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String tag_name = entity.getTag_name();
        if (tag_name != null) {
            stmt.bindString(2, tag_name);
        }
        // selected is always bound, as 1 or 0, to satisfy NOT NULL.
        stmt.bindLong(3, entity.getSelected() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TagBean entity) {
        // Mirrors the DatabaseStatement overload for the platform statement type; keep both in
        // step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String tag_name = entity.getTag_name();
        if (tag_name != null) {
            stmt.bindString(2, tag_name);
        }
        stmt.bindLong(3, entity.getSelected() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TagBean readEntity(Cursor cursor, int offset) {
        // A NULL tag_name is read as null; selected is true for any nonzero stored value.
        TagBean entity = new TagBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tag_name
            cursor.getShort(offset + 2) != 0 // selected
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TagBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTag_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Same offsets as the constructor path above.
        entity.setSelected(cursor.getShort(offset + 2) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TagBean entity, long rowId) {
        // Writes the SQLite row id back so a later update or delete of this object targets the new
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TagBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TagBean entity) {
        // A null id means the tag has never been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
