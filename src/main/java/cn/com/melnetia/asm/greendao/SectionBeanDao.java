/*
 * Maps SectionBean objects to rows of the SQLite table SECTION_BEAN through greenDAO, with the
 * Long id as the key. createTable and dropTable manage the schema. The bindValues pair writes an
 * entity into insert or update statements, and the readEntity pair rebuilds or refreshes one from
 * a cursor. Property ordinals, column order, bind indexes and cursor offsets all follow the same
 * nine-column sequence, so any change to one must be made to all of them. After an insert,
 * updateKeyAfterInsert copies the generated row id back into the entity.
 */
package cn.com.melnetia.asm.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import cn.com.melnetia.asm.bean.SectionBean;

/** 
 * DAO for table "SECTION_BEAN".
*/
public class SectionBeanDao extends AbstractDao<SectionBean, Long> {

    /**
     * Table name as created in createTable; the SQL in createTable and dropTable spells it out
     * again, so a rename has to touch those strings too.
     */
    public static final String TABLENAME = "SECTION_BEAN";

    /**
     * Properties of entity SectionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal: bindValues uses ordinal + 1 as the
         * bind index and readEntity uses offset + ordinal. Only Id is flagged as the primary key,
         * mapped to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Section_id and Type together form the unique index built in createTable, so two rows may
         * share a section_id only if their type differs.
         */
        public final static Property Section_id = new Property(1, int.class, "section_id", false, "SECTION_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Admin = new Property(3, String.class, "admin", false, "ADMIN");
        public final static Property Ord = new Property(4, int.class, "ord", false, "ORD");
        public final static Property Intraduction = new Property(5, String.class, "intraduction", false, "INTRADUCTION");
        public final static Property Create_time = new Property(6, String.class, "create_time", false, "CREATE_TIME");
        public final static Property Selected = new Property(7, boolean.class, "selected", false, "SELECTED");
        public final static Property Type = new Property(8, int.class, "type", false, "TYPE");
    }


    public SectionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to both the table and the index statement, so createTable(db,
        // true) can run against an existing schema without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by primitive fields (section_id, ord, selected, type) are NOT NULL. "_id"
        // INTEGER PRIMARY KEY is SQLite's rowid alias, so a NULL id on insert gets a generated
        // value.
        db.execSQL("CREATE TABLE " + constraint + "\"SECTION_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SECTION_ID\" INTEGER NOT NULL ," + // 1: section_id
                "\"NAME\" TEXT ," + // 2: name
                "\"ADMIN\" TEXT ," + // 3: admin
                "\"ORD\" INTEGER NOT NULL ," + // 4: ord
                "\"INTRADUCTION\" TEXT ," + // 5: intraduction
                "\"CREATE_TIME\" TEXT ," + // 6: create_time
                "\"SELECTED\" INTEGER NOT NULL ," + // 7: selected
                "\"TYPE\" INTEGER NOT NULL );"); // 8: type
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SECTION_BEAN_SECTION_ID_TYPE ON \"SECTION_BEAN\"" +
                " (\"SECTION_ID\" ASC,\"TYPE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also drops its unique index in SQLite.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SECTION_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SectionBean entity) {
        // Clearing first matters because statements are reused: a null field is skipped below, and
        // without the clear it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound id stays NULL, so SQLite assigns the next rowid; updateKeyAfterInsert then
        // stores it in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSection_id());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String admin = entity.getAdmin();
        if (admin != null) {
            stmt.bindString(4, admin);
        }
        stmt.bindLong(5, entity.getOrd());
 
        String intraduction = entity.getIntraduction();
        if (intraduction != null) {
            stmt.bindString(6, intraduction);
        }
 
        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(7, create_time);
        }
        // The boolean is stored as 1 or 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(8, entity.getSelected() ? 1L: 0L);
        stmt.bindLong(9, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SectionBean entity) {
        // Same binding as the DatabaseStatement overload, but on the platform statement; the two
        // must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSection_id());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String admin = entity.getAdmin();
        if (admin != null) {
            stmt.bindString(4, admin);
        }
        stmt.bindLong(5, entity.getOrd());
 
        String intraduction = entity.getIntraduction();
        if (intraduction != null) {
            stmt.bindString(6, intraduction);
        }
 
        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(7, create_time);
        }
        stmt.bindLong(8, entity.getSelected() ? 1L: 0L);
        stmt.bindLong(9, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, read relative to offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SectionBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the same code works
        // when they are not at column 0. Nullable columns are checked with isNull, and primitive
        // columns are read directly.
        SectionBean entity = new SectionBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // section_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // admin
            cursor.getInt(offset + 4), // ord
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // intraduction
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // create_time
            cursor.getShort(offset + 7) != 0, // selected
            cursor.getInt(offset + 8) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SectionBean entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets as the constructor path,
        // instead of creating a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSection_id(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAdmin(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrd(cursor.getInt(offset + 4));
        entity.setIntraduction(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreate_time(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSelected(cursor.getShort(offset + 7) != 0);
        entity.setType(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SectionBean entity, long rowId) {
        // rowId is SQLite's row id, which equals _id because of the INTEGER PRIMARY KEY alias; for
        // example, an insert with a null id that gets row 12 leaves entity.getId() == 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SectionBean entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SectionBean entity) {
        // An entity with no id yet counts as having no key, meaning it has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities have setters and can be refreshed in place, so greenDAO may update and reload
        // existing instances.
        return true;
    }
    
}
