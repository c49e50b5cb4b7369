/*
 * Maps RegulationFontCacheBean objects to rows of a SQLite table holding an integer key, an
 * article id, a zoom value and an enterprise id, on top of greenDAO's AbstractDao. createTable and
 * dropTable manage the table itself. The base class calls bindValues to fill insert and update
 * statements, readEntity and readKey to turn cursor rows back into objects, and
 * updateKeyAfterInsert once SQLite has assigned a row id. Every method relies on one column order,
 * fixed by the Property ordinals, so a bind index is always the ordinal plus one and a cursor
 * column is offset plus the ordinal.
 */
package cn.com.melnetia.asm.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import cn.com.melnetia.asm.bean.RegulationFontCacheBean;

/** 
 * DAO for table "REGULATION_FONT_CACHE_BEAN".
*/
public class RegulationFontCacheBeanDao extends AbstractDao<RegulationFontCacheBean, Long> {

    public static final String TABLENAME = "REGULATION_FONT_CACHE_BEAN";

    /**
     * Properties of entity RegulationFontCacheBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These ordinals must match the column order in createTable and in every bind and read
         * below, so adding a column means changing all of them together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ArticleId = new Property(1, String.class, "articleId", false, "ARTICLE_ID");
        public final static Property Zoom = new Property(2, int.class, "zoom", false, "ZOOM");
        public final static Property EnterpriseId = new Property(3, String.class, "enterprise_id", false, "ENTERPRISE_ID");
    }


    public RegulationFontCacheBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"REGULATION_FONT_CACHE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ARTICLE_ID\" TEXT ," + // 1: articleId
                "\"ZOOM\" INTEGER NOT NULL ," + // 2: zoom
                "\"ENTERPRISE_ID\" TEXT );"); // 3: enterprise_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REGULATION_FONT_CACHE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RegulationFontCacheBean entity) {
        // Clearing first leaves every skipped parameter as SQL NULL, so a null field is stored as
        // NULL rather than keeping a value from the statement's previous use.
        stmt.clearBindings();
 
        // A null id stays NULL, and SQLite then chooses the row id for the INTEGER PRIMARY KEY
        // column; a non-null id is written as that exact key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String articleId = entity.getArticleId();
        if (articleId != null) {
            stmt.bindString(2, articleId);
        }
        // Zoom is a primitive int and its column is NOT NULL, so it is bound unconditionally.
        stmt.bindLong(3, entity.getZoom());
 
        String enterprise_id = entity.getEnterprise_id();
        if (enterprise_id != null) {
            stmt.bindString(4, enterprise_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RegulationFontCacheBean entity) {
        // Binds the same values at the same indices as the DatabaseStatement overload, for a plain
        // Android statement; the two must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String articleId = entity.getArticleId();
        if (articleId != null) {
            stmt.bindString(2, articleId);
        }
        stmt.bindLong(3, entity.getZoom());
 
        String enterprise_id = entity.getEnterprise_id();
        if (enterprise_id != null) {
            stmt.bindString(4, enterprise_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, nonzero when other columns
        // come before it; with offset 2 the key is read from column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RegulationFontCacheBean readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull first so that NULL becomes null rather than a
        // default such as 0 from getLong. Zoom skips the test because its column is NOT NULL. With
        // offset 0, a row (5, NULL, 120, "e1") gives id 5, articleId null, zoom 120 and
        // enterprise_id "e1".
        RegulationFontCacheBean entity = new RegulationFontCacheBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // articleId
            cursor.getInt(offset + 2), // zoom
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // enterprise_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RegulationFontCacheBean entity, int offset) {
        // Overwrites every field of an existing object in place, using the same column positions
        // as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setArticleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setZoom(cursor.getInt(offset + 2));
        entity.setEnterprise_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RegulationFontCacheBean entity, long rowId) {
        // Copies the row id SQLite chose back into the object, so an entity inserted with a null
        // id afterwards holds its new key, for example 7, and later updates and deletes address
        // that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RegulationFontCacheBean entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RegulationFontCacheBean entity) {
        // Unlike getKey, this dereferences entity, so it must not be null; an object never
        // inserted, with a null id, reports false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class issue UPDATE statements for these rows.
        return true;
    }
    
}
