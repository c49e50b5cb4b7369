/*
 * Persists RegulationHtmlCacheBean objects, each one an article id with its content text, an
 * update time and an enterprise id, in a five-column SQLite table keyed by an integer _id. It
 * extends greenDAO's AbstractDao. Writes go through bindValues, which places each non-null field
 * at the bind index one above its Property ordinal. Reads go through readEntity, which takes the
 * same field from cursor column offset plus that ordinal. After an insert, updateKeyAfterInsert
 * hands the new row id back to the object. The Property table, the CREATE statement and every bind
 * and read must keep the same five positions.
 */
package cn.com.melnetia.asm.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import cn.com.melnetia.asm.bean.RegulationHtmlCacheBean;

/** 
 * DAO for table "REGULATION_HTML_CACHE_BEAN".
*/
public class RegulationHtmlCacheBeanDao extends AbstractDao<RegulationHtmlCacheBean, Long> {

    public static final String TABLENAME = "REGULATION_HTML_CACHE_BEAN";

    /**
     * Properties of entity RegulationHtmlCacheBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Positions 0 to 4 here fix both the bind indices 1 to 5 and the cursor columns offset to
         * offset + 4 used below.
         */
        public final static Property IdProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property ArticleIdProperty = new Property(1, String.class, "articleId", false, "ARTICLE_ID");
        public final static Property ArticleContentProperty = new Property(2, String.class, "articleContent", false, "ARTICLE_CONTENT");
        public final static Property UpdateTimeProperty = new Property(3, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property EnterpriseIdProperty = new Property(4, String.class, "enterprise_id", false, "ENTERPRISE_ID");
    }


    public RegulationHtmlCacheBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists fails; with true it is
        // skipped.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"REGULATION_HTML_CACHE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ARTICLE_ID\" TEXT ," + // 1: articleId
                "\"ARTICLE_CONTENT\" TEXT ," + // 2: articleContent
                "\"UPDATE_TIME\" INTEGER ," + // 3: updateTime
                "\"ENTERPRISE_ID\" TEXT );"); // 4: enterprise_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // The quoted name must stay equal to TABLENAME and to the name used in createTable.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REGULATION_HTML_CACHE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RegulationHtmlCacheBean entity) {
        // Every nullable field below is bound only when set, so clearing first is what makes an
        // absent field land as NULL on a reused statement.
        stmt.clearBindings();
 
        // A null id means the object has no row yet; the key stays NULL and SQLite picks one on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String articleId = entity.getArticleId();
        if (articleId != null) {
            stmt.bindString(2, articleId);
        }
 
        // articleContent is a TEXT column with no NOT NULL constraint, so a missing body is stored
        // as NULL rather than as an error.
        String articleContent = entity.getArticleContent();
        if (articleContent != null) {
            stmt.bindString(3, articleContent);
        }
 
        // A boxed Long, written as an INTEGER when present and NULL otherwise.
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(4, updateTime);
        }
 
        String enterprise_id = entity.getEnterprise_id();
        if (enterprise_id != null) {
            stmt.bindString(5, enterprise_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RegulationHtmlCacheBean entity) {
        // Same indices and null rules as the DatabaseStatement overload, applied to a plain
        // Android statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String articleId = entity.getArticleId();
        if (articleId != null) {
            stmt.bindString(2, articleId);
        }
 
        String articleContent = entity.getArticleContent();
        if (articleContent != null) {
            stmt.bindString(3, articleContent);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(4, updateTime);
        }
 
        String enterprise_id = entity.getEnterprise_id();
        if (enterprise_id != null) {
            stmt.bindString(5, enterprise_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // For offset 4, the key comes from cursor column 4; a NULL key is returned as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RegulationHtmlCacheBean readEntity(Cursor cursor, int offset) {
        // All five fields are object types, so each column is tested with isNull before being
        // read; otherwise a NULL update time would come back as 0 from getLong. With offset 0, a
        // row (9, "a1", "<p>x</p>", NULL, "e") gives id 9 and updateTime null.
        RegulationHtmlCacheBean entity = new RegulationHtmlCacheBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // articleId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // articleContent
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // updateTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // enterprise_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RegulationHtmlCacheBean entity, int offset) {
        // Same reads as the constructor form, but written into an object the caller already holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setArticleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArticleContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdateTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setEnterprise_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RegulationHtmlCacheBean entity, long rowId) {
        // Returns the same rowId it stores, so the base class and the entity agree on the new key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RegulationHtmlCacheBean entity) {
        // A null entity simply has no key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RegulationHtmlCacheBean entity) {
        // Reads the id without a null check, so entity must be non-null; true means the object
        // already maps to a row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows updates of existing rows through this DAO.
        return true;
    }
    
}
