/*
 * Maps DocumentTransBean objects to rows of the DOCUMENT_TRANS_BEAN table for greenDAO's
 * AbstractDao. createTable fixes fourteen columns, and that order is shared by the bind methods
 * (parameters 1 to 14), both readEntity methods (cursor columns offset+0 to offset+13) and the
 * Property ordinals, so a change to one must be repeated in all. The Long id in _id is the key. A
 * bean without one is stored with a row id chosen by SQLite, which updateKeyAfterInsert copies
 * back into the bean.
 */
package cn.com.melnetia.asm.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.melnetia.asm.bean.DocumentTransBean;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class DocumentTransBeanDao extends AbstractDao<DocumentTransBean, Long> {


	public static final String TABLENAME = "DOCUMENT_TRANS_BEAN";
	public DocumentTransBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}
	
	/**
	 * 创建表
	 * @param ifNotExists 如果表存在，是否不存在创建
	 */
	public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
		// Passing true makes the call a no-op on an existing table; passing false makes it fail
		// there.
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// POINTS, REVIEW_STATE and SECTION_ID are NOT NULL integers matching the int fields, and
		// every other column except _id is nullable TEXT. _id INTEGER PRIMARY KEY aliases SQLite's
		// rowid, so a NULL key on insert is replaced by a generated one.
		db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
			"\"_id\" INTEGER PRIMARY KEY ," + // 0: id
			"\"DOCUMENT_PATH\" TEXT," + // 1: document_path
			"\"DOCUMENT_FILE_ID\" TEXT," + // 2: document_file_id
			"\"POINTS\" INTEGER NOT NULL ," + // 3: points
			"\"DATE\" TEXT," + // 4: date
			"\"UDATE\" TEXT," + // 5: udate
			"\"REVIEW_STATE\" INTEGER NOT NULL ," + // 6: review_state
			"\"TAG\" TEXT," + // 7: tag
			"\"TITLE\" TEXT," + // 8: title
			"\"CONTENT\" TEXT," + // 9: content
			"\"ARTICLE_ID\" TEXT," + // 10: articleId
			"\"SECTION_ID\" INTEGER NOT NULL ," + // 11: section_id
			"\"DOCUMENT_ID\" TEXT," + // 12: documentId
			"\"REASON\" TEXT);"); // 13: reason
	}
	/**
	 * Drops the underlying database table.
	 */
	public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
		// With ifExists false, dropping a missing table is an error; with true, the drop is
		// skipped.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
		db.execSQL(sql);
	}
	
	/**
	 * The key is column offset+0, and a NULL there is returned as null.
	 */
	public Long readKey(android.database.Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}    

    /**
     * Returns null both for a null bean and for a bean with no id yet.
     */
    public Long getKey(DocumentTransBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    
    /**
     * Sets the id on the bean and returns the row id unchanged as a Long.
     */
    protected final Long updateKey(DocumentTransBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

	/**
	 * clearBindings makes every parameter NULL so that a reused statement starts empty; without
	 * it, a null title or reason would be written with the prior bean's value. Each column at
	 * index k goes to parameter k+1, for example REVIEW_STATE (index 6) to parameter 7 and REASON
	 * (index 13) to parameter 14.
	 */
	protected final void bindValues(SQLiteStatement stmt, DocumentTransBean entity) {
		stmt.clearBindings();
 
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
 
		String document_path = entity.getDocument_path();
		if (document_path != null) {
			stmt.bindString(2, document_path);
		}
 
		String document_file_id = entity.getDocument_file_id();
		if (document_file_id != null) {
			stmt.bindString(3, document_file_id);
		}
		// Int fields are bound without a null check, so the NOT NULL columns receive a value on
		// every bind.
		stmt.bindLong(4, entity.getPoints());
 
		String date = entity.getDate();
		if (date != null) {
			stmt.bindString(5, date);
		}
 
		String udate = entity.getUdate();
		if (udate != null) {
			stmt.bindString(6, udate);
		}
		stmt.bindLong(7, entity.getReview_state());
 
		String tag = entity.getTag();
		if (tag != null) {
			stmt.bindString(8, tag);
		}
 
		String title = entity.getTitle();
		if (title != null) {
			stmt.bindString(9, title);
		}
 
		String content = entity.getContent();
		if (content != null) {
			stmt.bindString(10, content);
		}
 
		String articleId = entity.getArticleId();
		if (articleId != null) {
			stmt.bindString(11, articleId);
		}
		stmt.bindLong(12, entity.getSection_id());
 
		String documentId = entity.getDocumentId();
		if (documentId != null) {
			stmt.bindString(13, documentId);
		}
 
		String reason = entity.getReason();
		if (reason != null) {
			stmt.bindString(14, reason);
		}
    }

    /**
     * Same binding scheme over greenDAO's DatabaseStatement; both versions must change together
     * with createTable, readEntity and Properties.
     */
    protected final void bindDatabaseValues(DatabaseStatement stmt, DocumentTransBean entity) {
        stmt.clearBindings();
 
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
 
		String document_path = entity.getDocument_path();
		if (document_path != null) {
			stmt.bindString(2, document_path);
		}
 
		String document_file_id = entity.getDocument_file_id();
		if (document_file_id != null) {
			stmt.bindString(3, document_file_id);
		}
		stmt.bindLong(4, entity.getPoints());
 
		String date = entity.getDate();
		if (date != null) {
			stmt.bindString(5, date);
		}
 
		String udate = entity.getUdate();
		if (udate != null) {
			stmt.bindString(6, udate);
		}
		stmt.bindLong(7, entity.getReview_state());
 
		String tag = entity.getTag();
		if (tag != null) {
			stmt.bindString(8, tag);
		}
 
		String title = entity.getTitle();
		if (title != null) {
			stmt.bindString(9, title);
		}
 
		String content = entity.getContent();
		if (content != null) {
			stmt.bindString(10, content);
		}
 
		String articleId = entity.getArticleId();
		if (articleId != null) {
			stmt.bindString(11, articleId);
		}
		stmt.bindLong(12, entity.getSection_id());
 
		String documentId = entity.getDocumentId();
		if (documentId != null) {
			stmt.bindString(13, documentId);
		}
 
		String reason = entity.getReason();
		if (reason != null) {
			stmt.bindString(14, reason);
		}
    }

	/**
	 * The DatabaseStatement overload forwards to bindDatabaseValues.
	 */
	@Override
    protected final void bindValues(DatabaseStatement stmt, DocumentTransBean entity) {
        bindDatabaseValues(stmt, entity);
    }
    /**
     * True lets AbstractDao write into the bean, such as setting the key after an insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
	/**
	 * Example: if SQLite assigns row 8 to a bean inserted with id null, updateKey sets the bean's
	 * id to 8 and 8 is returned.
	 */
	@Override
	protected final Long updateKeyAfterInsert(DocumentTransBean entity, long rowId) {
		return updateKey(entity, rowId);
	}
	
	/**
	 * Arguments follow column order: points, review_state and section_id use getInt, and the rest
	 * map NULL to null. If this entity's columns start at offset 4, documentId is read from column
	 * 16 and reason from column 17.
	 */
	public DocumentTransBean readEntity(Cursor cursor, int offset) {
		DocumentTransBean entity = new DocumentTransBean( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // document_path
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // document_file_id
			cursor.getInt(offset + 3), // points
			cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // date
			cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // udate
			cursor.getInt(offset + 6), // review_state
			cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tag
			cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
			cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // content
			cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // articleId
			cursor.getInt(offset + 11), // section_id
			cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // documentId
			cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // reason
		);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, DocumentTransBean entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setDocument_path(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setDocument_file_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setPoints(cursor.getInt(offset + 3));
		entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setUdate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setReview_state(cursor.getInt(offset + 6));
		entity.setTag(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setArticleId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
		entity.setSection_id(cursor.getInt(offset + 11));
		entity.setDocumentId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
		entity.setReason(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
	}

	@Override
	public boolean hasKey(DocumentTransBean entity) {
		return entity.getId() != null;
	}
    
	/**
	 * Each Property gives the ordinal, Java type, name, primary-key flag and column name of one
	 * column. Ordinals 0 to 13 follow createTable, and id is the only primary key. sectionId here
	 * is an int column, while articleId and documentId keep camel-case names mapped to ARTICLE_ID
	 * and DOCUMENT_ID.
	 */
	public static class Properties { 
		/** Property id Type: Long */
		public static final Property id = new Property(0, Long.class, "id", true, "_id");
		
		/** Property document_path Type: String */
		public static final Property documentPath = new Property(1, String.class, "document_path", false, "DOCUMENT_PATH");
		
		/** Property document_file_id Type: String */
		public static final Property documentFileId  = new Property(2, String.class, "document_file_id", false, "DOCUMENT_FILE_ID");
		
		/** Property points Type: int */
		public static final Property points = new Property(3, int.class, "points", false, "POINTS");
		
		/** Property date Type: String */
		public static final Property date = new Property(4, String.class, "date", false, "DATE");
		
		/** Property udate Type: String */
		public static final Property udate = new Property(5, String.class, "udate", false, "UDATE");
		
		/** Property review_state Type: int */
		public static final Property reviewState = new Property(6, int.class, "review_state", false, "REVIEW_STATE");
		
		/** Property tag Type: String */
		public static final Property tag = new Property(7, String.class, "tag", false, "TAG");
		
		/** Property title Type: String */
		public static final Property title = new Property(8, String.class, "title", false, "TITLE");
		
		/** Property content Type: String */
		public static final Property content = new Property(9, String.class, "content", false, "CONTENT");
		
		/** Property articleId Type: String */
		public static final Property articleId = new Property(10, String.class, "articleId", false, "ARTICLE_ID");
		
		/** Property section_id Type: int */
		public static final Property sectionId = new Property(11, int.class, "section_id", false, "SECTION_ID");
		
		/** Property documentId Type: String */
		public static final Property documentId = new Property(12, String.class, "documentId", false, "DOCUMENT_ID");
		
		/** Property reason Type: String */
		public static final Property reason = new Property(13, String.class, "reason", false, "REASON");
	}
}
