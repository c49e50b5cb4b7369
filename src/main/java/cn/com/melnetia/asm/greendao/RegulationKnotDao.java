/*
 * Keeps RegulationKnot objects in a seventeen-column SQLite table, covering parent id, title,
 * date, chapter and article ids, document id, update time, a PDF marker, several integer counters
 * and flags, and an enterprise id, under an integer key. It extends greenDAO's AbstractDao, which
 * drives the methods here. bindValues writes each field at the bind index one above its Property
 * ordinal, and the readEntity pair read them back from cursor column offset plus the ordinal.
 * updateKeyAfterInsert returns the new row id to the object. Date values cross the boundary as
 * milliseconds in an INTEGER column. Primitive int fields map to NOT NULL columns and are never
 * checked for null.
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

import cn.com.melnetia.asm.bean.RegulationKnot;

/** 
 * DAO for table "REGULATION_KNOT".
*/
public class RegulationKnotDao extends AbstractDao<RegulationKnot, Long> {

    public static final String TABLENAME = "REGULATION_KNOT";

    /**
     * Properties of entity RegulationKnot.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These seventeen ordinals, 0 to 16, set the column order for createTable, both bindValues
         * overloads and both readEntity methods, and all of them must change together.
         */
        public final static Property IdProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property FatherIdProperty = new Property(1, String.class, "fatherId", false, "FATHER_ID");
        public final static Property TitleProperty = new Property(2, String.class, "title", false, "TITLE");
        public final static Property DateProperty = new Property(3, Date.class, "date", false, "DATE");
        public final static Property ChapterIdProperty = new Property(4, String.class, "chapterId", false, "CHAPTER_ID");
        public final static Property TypeProperty = new Property(5, String.class, "type", false, "TYPE");
        /**
         * The int.class properties, here and at ordinals 11 to 15, correspond to INTEGER NOT NULL
         * columns, so these fields always have a value.
         */
        public final static Property IsArticleProperty = new Property(6, int.class, "isArticle", false, "IS_ARTICLE");
        public final static Property ArticleIdProperty = new Property(7, String.class, "articleId", false, "ARTICLE_ID");
        public final static Property DocumentIdProperty = new Property(8, String.class, "documentid", false, "DOCUMENTID");
        public final static Property UpdateTimeProperty = new Property(9, Long.class, "updateTime", false, "UPDATE_TIME");
        /**
         * is_pdf is held as a String in this table.
         */
        public final static Property IsPdfProperty = new Property(10, String.class, "is_pdf", false, "IS_PDF");
        public final static Property NeedLoginProperty = new Property(11, int.class, "need_login", false, "NEED_LOGIN");
        public final static Property VisitCountProperty = new Property(12, int.class, "visit_count", false, "VISIT_COUNT");
        public final static Property IsCollectionProperty = new Property(13, int.class, "is_collection", false, "IS_COLLECTION");
        public final static Property IsExchangeProperty = new Property(14, int.class, "is_exchange", false, "IS_EXCHANGE");
        public final static Property PointsProperty = new Property(15, int.class, "points", false, "POINTS");
        public final static Property EnterpriseIdProperty = new Property(16, String.class, "enterprise_id", false, "ENTERPRISE_ID");
    }


    public RegulationKnotDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call run against a database that already has the table without an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"REGULATION_KNOT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FATHER_ID\" TEXT ," + // 1: fatherId
                "\"TITLE\" TEXT ," + // 2: title
                "\"DATE\" INTEGER ," + // 3: date
                "\"CHAPTER_ID\" TEXT ," + // 4: chapterId
                "\"TYPE\" TEXT ," + // 5: type
                "\"IS_ARTICLE\" INTEGER NOT NULL ," + // 6: isArticle
                "\"ARTICLE_ID\" TEXT ," + // 7: articleId
                "\"DOCUMENTID\" TEXT ," + // 8: documentid
                "\"UPDATE_TIME\" INTEGER ," + // 9: updateTime
                "\"IS_PDF\" TEXT ," + // 10: is_pdf
                "\"NEED_LOGIN\" INTEGER NOT NULL ," + // 11: need_login
                "\"VISIT_COUNT\" INTEGER NOT NULL ," + // 12: visit_count
                "\"IS_COLLECTION\" INTEGER NOT NULL ," + // 13: is_collection
                "\"IS_EXCHANGE\" INTEGER NOT NULL ," + // 14: is_exchange
                "\"POINTS\" INTEGER NOT NULL ," + // 15: points
                "\"ENTERPRISE_ID\" TEXT );"); // 16: enterprise_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists decides whether dropping an absent table is ignored or fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REGULATION_KNOT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RegulationKnot entity) {
        // Parameters are reset to NULL because the nullable fields below are bound only when
        // present; skipping this would let a reused statement keep another row's values.
        stmt.clearBindings();
 
        // A null id is left as NULL so that SQLite assigns the INTEGER PRIMARY KEY on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fatherId = entity.getFatherId();
        if (fatherId != null) {
            stmt.bindString(2, fatherId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        // A Date is stored as its milliseconds since the epoch, so a Date whose getTime is 1500 is
        // written as 1500 and later read back as new Date(1500).
        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(4, date.getTime());
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(5, chapterId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
        // isArticle is a primitive with a NOT NULL column, so it is bound without a check; the
        // same holds for the five ints bound at indices 12 to 16.
        stmt.bindLong(7, entity.getIsArticle());
 
        String articleId = entity.getArticleId();
        if (articleId != null) {
            stmt.bindString(8, articleId);
        }
 
        String documentid = entity.getDocumentid();
        if (documentid != null) {
            stmt.bindString(9, documentid);
        }
 
        // updateTime is a boxed Long and may be absent, unlike the date column, which holds a
        // converted Date.
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(10, updateTime);
        }
 
        // Index 11 is ordinal 10, the PDF marker, bound as text.
        String is_pdf = entity.getIs_pdf();
        if (is_pdf != null) {
            stmt.bindString(11, is_pdf);
        }
        stmt.bindLong(12, entity.getNeed_login());
        stmt.bindLong(13, entity.getVisit_count());
        stmt.bindLong(14, entity.getIs_collection());
        stmt.bindLong(15, entity.getIs_exchange());
        stmt.bindLong(16, entity.getPoints());
 
        String enterprise_id = entity.getEnterprise_id();
        if (enterprise_id != null) {
            stmt.bindString(17, enterprise_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RegulationKnot entity) {
        // Identical bindings to the DatabaseStatement overload, for a plain Android statement;
        // keep both in step when columns change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fatherId = entity.getFatherId();
        if (fatherId != null) {
            stmt.bindString(2, fatherId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        // Converted to epoch milliseconds exactly as in the other overload.
        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(4, date.getTime());
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(5, chapterId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
        stmt.bindLong(7, entity.getIsArticle());
 
        String articleId = entity.getArticleId();
        if (articleId != null) {
            stmt.bindString(8, articleId);
        }
 
        String documentid = entity.getDocumentid();
        if (documentid != null) {
            stmt.bindString(9, documentid);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(10, updateTime);
        }
 
        String is_pdf = entity.getIs_pdf();
        if (is_pdf != null) {
            stmt.bindString(11, is_pdf);
        }
        stmt.bindLong(12, entity.getNeed_login());
        stmt.bindLong(13, entity.getVisit_count());
        stmt.bindLong(14, entity.getIs_collection());
        stmt.bindLong(15, entity.getIs_exchange());
        stmt.bindLong(16, entity.getPoints());
 
        String enterprise_id = entity.getEnterprise_id();
        if (enterprise_id != null) {
            stmt.bindString(17, enterprise_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset selects where this entity's columns start in the cursor; the key is at offset
        // itself, and NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RegulationKnot readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull, while the six int columns are read directly
        // because the schema forbids NULL there. The date column is rebuilt with new Date from its
        // stored milliseconds. For example, with offset 0, is_pdf is read from column 10 and
        // points from column 15.
        RegulationKnot entity = new RegulationKnot( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fatherId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // date
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chapterId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
            cursor.getInt(offset + 6), // isArticle
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // articleId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // documentid
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // updateTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // is_pdf
            cursor.getInt(offset + 11), // need_login
            cursor.getInt(offset + 12), // visit_count
            cursor.getInt(offset + 13), // is_collection
            cursor.getInt(offset + 14), // is_exchange
            cursor.getInt(offset + 15), // points
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // enterprise_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RegulationKnot entity, int offset) {
        // Overwrites every field of an existing RegulationKnot from the row, at the same positions
        // as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFatherId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // A NULL date becomes a null field, and any other value becomes a new Date from its stored
        // milliseconds.
        entity.setDate(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setChapterId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsArticle(cursor.getInt(offset + 6));
        entity.setArticleId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDocumentid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUpdateTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setIs_pdf(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNeed_login(cursor.getInt(offset + 11));
        entity.setVisit_count(cursor.getInt(offset + 12));
        entity.setIs_collection(cursor.getInt(offset + 13));
        entity.setIs_exchange(cursor.getInt(offset + 14));
        entity.setPoints(cursor.getInt(offset + 15));
        entity.setEnterprise_id(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RegulationKnot entity, long rowId) {
        // After an insert with a null id, this copies SQLite's chosen row id, for example 42, into
        // the object so that later updates target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RegulationKnot entity) {
        // A null entity is reported as having no key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RegulationKnot entity) {
        // Calls getId directly, so entity must be non-null; false means the object has not been
        // stored with a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Permits UPDATE statements against this table through the base class.
        return true;
    }
    
}
