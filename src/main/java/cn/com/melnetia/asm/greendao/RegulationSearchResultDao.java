/*
 * Stores RegulationSearchResult objects in a twelve-column SQLite table, each holding a title,
 * article id, date, document id and title, chapter title, two integer flags, a PDF link, a
 * document picture and an enterprise id, keyed by an integer _id. It extends greenDAO's
 * AbstractDao. bindValues writes each field at the bind index one above its Property ordinal, and
 * the readEntity methods read it from cursor column offset plus that ordinal. updateKeyAfterInsert
 * records the row id SQLite assigns. Dates are kept as epoch milliseconds. The two int fields sit
 * in NOT NULL columns and are never null-checked.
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

import cn.com.melnetia.asm.bean.RegulationSearchResult;

/** 
 * DAO for table "REGULATION_SEARCH_RESULT".
*/
public class RegulationSearchResultDao extends AbstractDao<RegulationSearchResult, Long> {

    public static final String TABLENAME = "REGULATION_SEARCH_RESULT";

    /**
     * Properties of entity RegulationSearchResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property fields here are named after the entity fields rather than with a Property
         * suffix; their ordinals 0 to 11 fix the column order used everywhere below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property ArticleId = new Property(2, String.class, "articleId", false, "ARTICLE_ID");
        public final static Property Date = new Property(3, Date.class, "date", false, "DATE");
        public final static Property DocumentId = new Property(4, String.class, "documentId", false, "DOCUMENT_ID");
        public final static Property DocumentTitle = new Property(5, String.class, "documentTitle", false, "DOCUMENT_TITLE");
        public final static Property ChapterTitle = new Property(6, String.class, "chapterTitle", false, "CHAPTER_TITLE");
        public final static Property Need_login = new Property(7, int.class, "need_login", false, "NEED_LOGIN");
        /**
         * Unlike in the REGULATION_KNOT table, is_pdf is an int here, stored in an INTEGER NOT
         * NULL column.
         */
        public final static Property Is_pdf = new Property(8, int.class, "is_pdf", false, "IS_PDF");
        public final static Property Pdf_url = new Property(9, String.class, "pdf_url", false, "PDF_URL");
        public final static Property Document_pic = new Property(10, String.class, "document_pic", false, "DOCUMENT_PIC");
        public final static Property Enterprise_id = new Property(11, String.class, "enterprise_id", false, "ENTERPRISE_ID");
    }


    public RegulationSearchResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adding IF NOT EXISTS makes a repeated call harmless instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"REGULATION_SEARCH_RESULT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT ," + // 1: title
                "\"ARTICLE_ID\" TEXT ," + // 2: articleId
                "\"DATE\" INTEGER ," + // 3: date
                "\"DOCUMENT_ID\" TEXT ," + // 4: documentId
                "\"DOCUMENT_TITLE\" TEXT ," + // 5: documentTitle
                "\"CHAPTER_TITLE\" TEXT ," + // 6: chapterTitle
                "\"NEED_LOGIN\" INTEGER NOT NULL ," + // 7: need_login
                "\"IS_PDF\" INTEGER NOT NULL ," + // 8: is_pdf
                "\"PDF_URL\" TEXT ," + // 9: pdf_url
                "\"DOCUMENT_PIC\" TEXT ," + // 10: document_pic
                "\"ENTERPRISE_ID\" TEXT );"); // 11: enterprise_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REGULATION_SEARCH_RESULT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RegulationSearchResult entity) {
        // Reset all parameters to NULL so that the nullable fields skipped below are stored as
        // NULL on a reused statement.
        stmt.clearBindings();
 
        // An unset id stays NULL, so SQLite allocates the INTEGER PRIMARY KEY when the row is
        // inserted.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String articleId = entity.getArticleId();
        if (articleId != null) {
            stmt.bindString(3, articleId);
        }
 
        // The Date is written as getTime milliseconds; for example, a Date of 2000 ms is stored as
        // 2000.
        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(4, date.getTime());
        }
 
        String documentId = entity.getDocumentId();
        if (documentId != null) {
            stmt.bindString(5, documentId);
        }
 
        String documentTitle = entity.getDocumentTitle();
        if (documentTitle != null) {
            stmt.bindString(6, documentTitle);
        }
 
        String chapterTitle = entity.getChapterTitle();
        if (chapterTitle != null) {
            stmt.bindString(7, chapterTitle);
        }
        // need_login and is_pdf are primitive ints in NOT NULL columns and are always bound.
        stmt.bindLong(8, entity.getNeed_login());
        stmt.bindLong(9, entity.getIs_pdf());
 
        // Index 10 is ordinal 9, the PDF link text, which is NULL when absent.
        String pdf_url = entity.getPdf_url();
        if (pdf_url != null) {
            stmt.bindString(10, pdf_url);
        }
 
        String document_pic = entity.getDocument_pic();
        if (document_pic != null) {
            stmt.bindString(11, document_pic);
        }
 
        String enterprise_id = entity.getEnterprise_id();
        if (enterprise_id != null) {
            stmt.bindString(12, enterprise_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RegulationSearchResult entity) {
        // Binds the same values at the same indices as the DatabaseStatement overload, for a plain
        // Android statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String articleId = entity.getArticleId();
        if (articleId != null) {
            stmt.bindString(3, articleId);
        }
 
        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(4, date.getTime());
        }
 
        String documentId = entity.getDocumentId();
        if (documentId != null) {
            stmt.bindString(5, documentId);
        }
 
        String documentTitle = entity.getDocumentTitle();
        if (documentTitle != null) {
            stmt.bindString(6, documentTitle);
        }
 
        String chapterTitle = entity.getChapterTitle();
        if (chapterTitle != null) {
            stmt.bindString(7, chapterTitle);
        }
        stmt.bindLong(8, entity.getNeed_login());
        stmt.bindLong(9, entity.getIs_pdf());
 
        String pdf_url = entity.getPdf_url();
        if (pdf_url != null) {
            stmt.bindString(10, pdf_url);
        }
 
        String document_pic = entity.getDocument_pic();
        if (document_pic != null) {
            stmt.bindString(11, document_pic);
        }
 
        String enterprise_id = entity.getEnterprise_id();
        if (enterprise_id != null) {
            stmt.bindString(12, enterprise_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset, returning null for a NULL key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RegulationSearchResult readEntity(Cursor cursor, int offset) {
        // Object-typed columns pass through isNull first, and the two int columns are read
        // directly because the schema guarantees a value. Column 3 is turned back into a Date from
        // milliseconds. With offset 0, a stored date of 2000 yields new Date(2000), and a NULL
        // DOCUMENT_PIC yields a null document_pic.
        RegulationSearchResult entity = new RegulationSearchResult( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // articleId
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // date
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // documentId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // documentTitle
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // chapterTitle
            cursor.getInt(offset + 7), // need_login
            cursor.getInt(offset + 8), // is_pdf
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // pdf_url
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // document_pic
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // enterprise_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RegulationSearchResult entity, int offset) {
        // Writes the row into an existing object, field by field, at the same positions as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArticleId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setDocumentId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDocumentTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChapterTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNeed_login(cursor.getInt(offset + 7));
        entity.setIs_pdf(cursor.getInt(offset + 8));
        entity.setPdf_url(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDocument_pic(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEnterprise_id(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RegulationSearchResult entity, long rowId) {
        // Stores SQLite's new row id on the object and returns it, so the entity's key matches its
        // row from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RegulationSearchResult entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RegulationSearchResult entity) {
        // Dereferences entity without a check, so callers must pass a non-null object; a null id
        // means it has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows existing search result rows to be updated in place.
        return true;
    }
    
}
