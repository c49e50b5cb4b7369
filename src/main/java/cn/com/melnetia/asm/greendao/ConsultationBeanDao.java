/*
 * Maps ConsultationBean objects to rows of the CONSULTATION_BEAN SQLite table for greenDAO's
 * AbstractDao, which calls these hooks to insert, update and load beans. Column order is the
 * contract every member shares. createTable declares fifteen columns, the bind methods fill
 * parameters 1 to 15 in that order, both readEntity methods read cursor columns offset+0 to
 * offset+14 in that order, and Properties numbers the columns the same way. The Long id lives in
 * _id, and a bean inserted without one receives the row id that SQLite assigns through
 * updateKeyAfterInsert.
 */
package cn.com.melnetia.asm.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.melnetia.asm.bean.ConsultationBean;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class ConsultationBeanDao extends AbstractDao<ConsultationBean, Long> {

	public static final String TABLENAME = "CONSULTATION_BEAN";
	public ConsultationBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}
	/**
	 * 创建表
	 * @param ifNotExists 如果表存在，是否不存在创建
	 */
	public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
		// True yields CREATE TABLE IF NOT EXISTS, so a repeated call does nothing; false makes a
		// second call fail because the table already exists.
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// _id INTEGER PRIMARY KEY is SQLite's rowid alias, so a NULL there gets a fresh key. TOP,
		// FIRSTPID, SCORE and REPLY_COUNT are NOT NULL to match the primitive ints that are bound
		// and read for them.
		db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
			"\"_id\" INTEGER PRIMARY KEY ," + // 0: id
			"\"SECTION_NAME\" TEXT," + // 1: section_name
			"\"SECTION_ID\" TEXT," + // 2: section_id
			"\"TOP\" INTEGER NOT NULL ," + // 3: top
			"\"USER_NAME\" TEXT," + // 4: user_name
			"\"SUBJECT\" TEXT," + // 5: subject
			"\"MESSAGE\" TEXT," + // 6: message
			"\"MESSAGE_FMT\" TEXT," + // 7: message_fmt
			"\"STATE\" TEXT," + // 8: state
			"\"CREATE_TIME\" TEXT," + // 9: create_time
			"\"UPDATE_TIME\" TEXT," + // 10: update_time
			"\"FIRSTPID\" INTEGER NOT NULL ," + // 11: firstpid
			"\"TAG\" TEXT," + // 12: tag
			"\"SCORE\" INTEGER NOT NULL ," + // 13: score
			"\"REPLY_COUNT\" INTEGER NOT NULL );"); // 14: reply_count
	}
	
	/** Drops the underlying database table. */
	public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
		// With ifExists false, dropping an absent table raises an error; either way every stored
		// row is lost.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
		db.execSQL(sql);
	}
	
	/**
	 * The key is the first of the entity's columns, so it sits at offset itself; a NULL there
	 * gives null, not 0.
	 */
	public Long readKey(android.database.Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}    

    /**
     * A null bean and a bean without an id both yield null.
     */
    public Long getKey(ConsultationBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    
    /**
     * Mutates the bean so its id matches the row just written, and returns the same value boxed.
     */
    protected final Long updateKey(ConsultationBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

	/**
	 * clearBindings first resets all parameters to NULL. A compiled statement can be reused, so
	 * without it a null field would keep the previous bean's value. Parameter n holds the column
	 * declared at index n-1; for example, TOP (index 3) goes to parameter 4. A null id or string
	 * stays unbound and is stored as NULL.
	 */
	protected final void bindValues(SQLiteStatement stmt, ConsultationBean entity) {
		stmt.clearBindings();
 
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
 
		String section_name = entity.getSection_name();
		if (section_name != null) {
			stmt.bindString(2, section_name);
		}
 
		String section_id = entity.getSection_id();
		if (section_id != null) {
			stmt.bindString(3, section_id);
		}
		stmt.bindLong(4, entity.getTop());
 
		String user_name = entity.getUser_name();
		if (user_name != null) {
			stmt.bindString(5, user_name);
		}
 
		String subject = entity.getSubject();
		if (subject != null) {
			stmt.bindString(6, subject);
		}
 
		String message = entity.getMessage();
		if (message != null) {
			stmt.bindString(7, message);
		}
 
		String message_fmt = entity.getMessage_fmt();
		if (message_fmt != null) {
			stmt.bindString(8, message_fmt);
		}
 
		String state = entity.getState();
		if (state != null) {
			stmt.bindString(9, state);
		}
 
		String create_time = entity.getCreate_time();
		if (create_time != null) {
			stmt.bindString(10, create_time);
		}
 
		String update_time = entity.getUpdate_time();
		if (update_time != null) {
			stmt.bindString(11, update_time);
		}
		stmt.bindLong(12, entity.getFirstpid());
 
		String tag = entity.getTag();
		if (tag != null) {
			stmt.bindString(13, tag);
		}
		stmt.bindLong(14, entity.getScore());
		stmt.bindLong(15, entity.getReply_count());
    }

    /**
     * Mirrors the SQLiteStatement version for greenDAO's DatabaseStatement wrapper. Adding or
     * moving a column means changing both methods, plus createTable, both readEntity methods and
     * Properties.
     */
    protected final void bindDatabaseValues(DatabaseStatement stmt, ConsultationBean entity) {
        stmt.clearBindings();
 
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
 
		String section_name = entity.getSection_name();
		if (section_name != null) {
			stmt.bindString(2, section_name);
		}
 
		String section_id = entity.getSection_id();
		if (section_id != null) {
			stmt.bindString(3, section_id);
		}
		stmt.bindLong(4, entity.getTop());
 
		String user_name = entity.getUser_name();
		if (user_name != null) {
			stmt.bindString(5, user_name);
		}
 
		String subject = entity.getSubject();
		if (subject != null) {
			stmt.bindString(6, subject);
		}
 
		String message = entity.getMessage();
		if (message != null) {
			stmt.bindString(7, message);
		}
 
		String message_fmt = entity.getMessage_fmt();
		if (message_fmt != null) {
			stmt.bindString(8, message_fmt);
		}
 
		String state = entity.getState();
		if (state != null) {
			stmt.bindString(9, state);
		}
 
		String create_time = entity.getCreate_time();
		if (create_time != null) {
			stmt.bindString(10, create_time);
		}
 
		String update_time = entity.getUpdate_time();
		if (update_time != null) {
			stmt.bindString(11, update_time);
		}
		stmt.bindLong(12, entity.getFirstpid());
 
		String tag = entity.getTag();
		if (tag != null) {
			stmt.bindString(13, tag);
		}
		stmt.bindLong(14, entity.getScore());
		stmt.bindLong(15, entity.getReply_count());
    }

	@Override
    protected final void bindValues(DatabaseStatement stmt, ConsultationBean entity) {
        bindDatabaseValues(stmt, entity);
    }
    /**
     * Lets AbstractDao treat the bean as mutable, for example to write the key back after an
     * insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
	/**
	 * Example: a bean inserted with id null that SQLite stores as row 42 comes back with getId()
	 * returning 42.
	 */
	@Override
	protected final Long updateKeyAfterInsert(ConsultationBean entity, long rowId) {
		return updateKey(entity, rowId);
	}
	
	/**
	 * Constructor arguments follow column order, so column offset+k feeds argument k+1. NULL text
	 * and id columns become null, while the NOT NULL int columns are read with getInt directly.
	 * With offset 3, for example, id comes from column 3 and reply_count from column 17.
	 */
	public ConsultationBean readEntity(Cursor cursor, int offset) {
		ConsultationBean entity = new ConsultationBean( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // section_name
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // section_id
			cursor.getInt(offset + 3), // top
			cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // user_name
			cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // subject
			cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // message
			cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // message_fmt
			cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // state
			cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // create_time
			cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // update_time
			cursor.getInt(offset + 11), // firstpid
			cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // tag
			cursor.getInt(offset + 13), // score
			cursor.getInt(offset + 14) // reply_count
		);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, ConsultationBean entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setSection_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setSection_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setTop(cursor.getInt(offset + 3));
		entity.setUser_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setSubject(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setMessage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setMessage_fmt(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setState(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setCreate_time(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setUpdate_time(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
		entity.setFirstpid(cursor.getInt(offset + 11));
		entity.setTag(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
		entity.setScore(cursor.getInt(offset + 13));
		entity.setReply_count(cursor.getInt(offset + 14));
	}

	@Override
	public boolean hasKey(ConsultationBean entity) {
		return entity.getId() != null;
	}
    
	/**
	 * Ordinals equal the column indexes used in createTable and readEntity, the boolean marks id
	 * alone as the primary key, and the last argument is the SQL column name. The Java field names
	 * drop the underscores that the name strings keep, as in sectionName for section_name.
	 */
	public static class Properties { 
		/** Property id Type: Long */
		public static final Property id = new Property(0, Long.class, "id", true, "_id");
		
		/** Property section_name Type: String */
		public static final Property sectionName = new Property(1, String.class, "section_name", false, "SECTION_NAME");
		
		/** Property section_id Type: String */
		public static final Property sectionId  = new Property(2, String.class, "section_id", false, "SECTION_ID");
		
		/** Property top Type: int */
		public static final Property top = new Property(3, int.class, "top", false, "TOP");
		
		/** Property user_name Type: String */
		public static final Property userName = new Property(4, String.class, "user_name", false, "USER_NAME");
		
		/** Property subject Type: String */
		public static final Property subject = new Property(5, String.class, "subject", false, "SUBJECT");
		
		/** Property message Type: String */
		public static final Property message = new Property(6, String.class, "message", false, "MESSAGE");
		
		/** Property message_fmt Type: String */
		public static final Property messageFmt = new Property(7, String.class, "message_fmt", false, "MESSAGE_FMT");
		
		/** Property state Type: String */
		public static final Property state = new Property(8, String.class, "state", false, "STATE");
		
		/** Property create_time Type: String */
		public static final Property createTime = new Property(9, String.class, "create_time", false, "CREATE_TIME");
		
		/** Property update_time Type: String */
		public static final Property updateTime = new Property(10, String.class, "update_time", false, "UPDATE_TIME");
		
		/** Property firstpid Type: int */
		public static final Property firstpid = new Property(11, int.class, "firstpid", false, "FIRSTPID");
		
		/** Property tag Type: String */
		public static final Property tag = new Property(12, String.class, "tag", false, "TAG");
		
		/** Property score Type: int */
		public static final Property score = new Property(13, int.class, "score", false, "SCORE");
		
		/** Property reply_count Type: int */
		public static final Property replyCount = new Property(14, int.class, "reply_count", false, "REPLY_COUNT");
	}
}
