/*
 * Maps IndustryDictionay entities to a keyless two-column TEXT table. createTable and dropTable
 * manage the schema, bindValues writes an entity's fields into a statement, and readEntity builds
 * or refreshes an entity from a cursor row. The Properties ordinals, the column order in CREATE
 * TABLE, the bind indexes and the cursor offsets must all line up. With no primary key, getKey,
 * readKey and updateKeyAfterInsert all yield null and hasKey is false.
 */
package cn.com.melnetia.asm.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import cn.com.melnetia.asm.bean.IndustryDictionay;

/** 
 * DAO for table "INDUSTRY_DICTIONAY".
*/
public class IndustryDictionayDao extends AbstractDao<IndustryDictionay, Void> {

    public static final String TABLENAME = "INDUSTRY_DICTIONAY";

    /**
     * Properties of entity IndustryDictionay.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is read at cursor offset+0 and bound at statement index 1; the false argument
         * marks the property as not the primary key.
         */
        public final static Property Dictionary_id = new Property(0, String.class, "dictionary_id", false, "DICTIONARY_ID");
        public final static Property Dictionary_name = new Property(1, String.class, "dictionary_name", false, "DICTIONARY_NAME");
    }


    public IndustryDictionayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Neither column has a constraint, so duplicate ids and null values are both accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"INDUSTRY_DICTIONAY\" (" + //
                "\"DICTIONARY_ID\" TEXT ," + // 0: dictionary_id
                "\"DICTIONARY_NAME\" TEXT );"); // 1: dictionary_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INDUSTRY_DICTIONAY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IndustryDictionay entity) {
        // Earlier values are cleared first because the statement is reused; a null field is then
        // left unbound and stored as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String dictionary_id = entity.getDictionary_id();
        if (dictionary_id != null) {
            stmt.bindString(1, dictionary_id);
        }
 
        String dictionary_name = entity.getDictionary_name();
        if (dictionary_name != null) {
            stmt.bindString(2, dictionary_name);
        }
    }

    /**
     * This overload takes a plain Android SQLiteStatement, and its bindings must match the
     * DatabaseStatement overload above index for index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IndustryDictionay entity) {
        stmt.clearBindings();
 
        String dictionary_id = entity.getDictionary_id();
        if (dictionary_id != null) {
            stmt.bindString(1, dictionary_id);
        }
 
        String dictionary_name = entity.getDictionary_name();
        if (dictionary_name != null) {
            stmt.bindString(2, dictionary_name);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public IndustryDictionay readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL cell gives a null field; with offset
        // 3 the id comes from column 3 and the name from column 4.
        IndustryDictionay entity = new IndustryDictionay( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // dictionary_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // dictionary_name
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance in place, using the same column mapping as the constructor
     * form above.
     */
    @Override
    public void readEntity(Cursor cursor, IndustryDictionay entity, int offset) {
        entity.setDictionary_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDictionary_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(IndustryDictionay entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(IndustryDictionay entity) {
        return null;
    }

    @Override
    public boolean hasKey(IndustryDictionay entity) {
        // No key column.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
