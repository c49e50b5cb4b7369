package cn.com.melnetia.asm.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.melnetia.asm.bean.ConsultationBean;

import org.greenrobot.a.a.c;
import org.greenrobot.a.a_2;
import org.greenrobot.a.g;

/**
 * Maps ConsultationBean rows to the CONSULTATION_BEAN table. Four things must agree: the column
 * order in createTable, the 1-based bind indexes, the readEntity cursor offsets and the Properties
 * positions. A column added or moved has to change in all four.
 */
public class ConsultationBeanDao extends a_2 {

	public static final String TABLENAME = "CONSULTATION_BEAN";
	public ConsultationBeanDao(org.greenrobot.a.c.a config, DaoSession daoSession) {
		super(config, daoSession);
	}
	/**
	 * 创建表
	 * @param ifNotExists 如果表存在，是否不存在创建
	 */
	public static void createTable(org.greenrobot.a.a.a db, boolean ifNotExists) {
		// The trailing space keeps the clause apart from the quoted table name that follows.
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// _id is INTEGER PRIMARY KEY, so in SQLite it aliases the rowid, and an insert with no id
		// bound lets SQLite pick one. The INTEGER NOT NULL columns back int fields, which are
		// always bound. TEXT columns stay nullable because their binds are skipped on null.
		db.a("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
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
	public static void dropTable(org.greenrobot.a.a.a db, boolean ifExists) {
		// With ifExists false, SQLite reports an error when the table is absent.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
		db.a(sql);
	}
	
	public Long readKey(android.database.Cursor cursor, int offset) {
		// A NULL _id becomes a null key rather than 0, so a row without an id is not mistaken for
		// id 0.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}    

    /**
     * A null entity yields a null key instead of throwing.
     */
    public Long getKey(ConsultationBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    
    /**
     * Writes the SQLite-assigned row id back into the entity so later writes reach the same row.
     * The entity must not be null.
     */
    protected final Long updateKey(ConsultationBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

	protected final void bindValues(SQLiteStatement stmt, ConsultationBean entity) {
		// The statement is reused between entities, and null text fields below are not bound.
		// Without this clear, a skipped field would keep the previous entity's value instead of
		// becoming NULL.
		stmt.clearBindings();
 
		Long id = entity.getId();
		if (id != null) {
			// The bind index is the column position plus one; for example, TAG at position 12
			// binds at 13.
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
		// int fields have no null case and are bound unconditionally, matching the NOT NULL
		// columns.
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
    protected void a(SQLiteStatement stmt, Object entity) {
        // The cast throws ClassCastException if any other type is passed in.
        bindValues(stmt, (ConsultationBean) entity);
    }

    protected final void bindDatabaseValues(c stmt, ConsultationBean entity) {
        // This must stay index-for-index in step with bindValues so both paths write the same
        // field to the same column.
        stmt.c();
 
		Long id = entity.getId();
		if (id != null) {
			stmt.a(1, id);
		}
 
		String section_name = entity.getSection_name();
		if (section_name != null) {
			stmt.a(2, section_name);
		}
 
		String section_id = entity.getSection_id();
		if (section_id != null) {
			stmt.a(3, section_id);
		}
		stmt.a(4, entity.getTop());
 
		String user_name = entity.getUser_name();
		if (user_name != null) {
			stmt.a(5, user_name);
		}
 
		String subject = entity.getSubject();
		if (subject != null) {
			stmt.a(6, subject);
		}
 
		String message = entity.getMessage();
		if (message != null) {
			stmt.a(7, message);
		}
 
		String message_fmt = entity.getMessage_fmt();
		if (message_fmt != null) {
			stmt.a(8, message_fmt);
		}
 
		String state = entity.getState();
		if (state != null) {
			stmt.a(9, state);
		}
 
		String create_time = entity.getCreate_time();
		if (create_time != null) {
			stmt.a(10, create_time);
		}
 
		String update_time = entity.getUpdate_time();
		if (update_time != null) {
			stmt.a(11, update_time);
		}
		stmt.a(12, entity.getFirstpid());
 
		String tag = entity.getTag();
		if (tag != null) {
			stmt.a(13, tag);
		}
		stmt.a(14, entity.getScore());
		stmt.a(15, entity.getReply_count());
    }

	@Override
    protected void a(c stmt, Object entity) {
        bindDatabaseValues(stmt, (ConsultationBean) entity);
    }
    @Override
    protected final boolean a() {
        return true;
    }
    
	@Override
	public Object a(Object entity) {
		return getKey((ConsultationBean)entity);
	}

	@Override
	protected Object a(Object entity, long rowId) {
		return updateKey((ConsultationBean)entity, rowId);
	}
	
	@Override
	public Object c(Cursor cursor, int offset) {
		return readKey(cursor, offset);
	}

	@Override
	public Object d(Cursor cursor, int offset) {
		return readEntity(cursor, offset);
	}

	/**
	 * Columns are read at offset plus position, so this entity's columns need not start at cursor
	 * column 0. With offset 3, SECTION_NAME is read from cursor column 4 and REPLY_COUNT from
	 * column 17.
	 */
	public ConsultationBean readEntity(Cursor cursor, int offset) {
		// The int columns are read without a null check, relying on NOT NULL in the schema.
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
    
	/**
	 * Each entry's first argument equals its column position in createTable and readEntity. Its
	 * last argument is the exact column name, and only id carries true as the fourth argument.
	 */
	public static class Properties { 
		/** Property id Type: Long */
		public static final g id = new g(0, Long.class, "id", true, "_id");
		
		/** Property section_name Type: String */
		public static final g sectionName = new g(1, String.class, "section_name", false, "SECTION_NAME");
		
		/** Property section_id Type: String */
		public static final g sectionId  = new g(2, String.class, "section_id", false, "SECTION_ID");
		
		/** Property top Type: int */
		public static final g top = new g(3, int.class, "top", false, "TOP");
		
		/** Property user_name Type: String */
		public static final g userName = new g(4, String.class, "user_name", false, "USER_NAME");
		
		/** Property subject Type: String */
		public static final g subject = new g(5, String.class, "subject", false, "SUBJECT");
		
		/** Property message Type: String */
		public static final g message = new g(6, String.class, "message", false, "MESSAGE");
		
		/** Property message_fmt Type: String */
		public static final g messageFmt = new g(7, String.class, "message_fmt", false, "MESSAGE_FMT");
		
		/** Property state Type: String */
		public static final g state = new g(8, String.class, "state", false, "STATE");
		
		/** Property create_time Type: String */
		public static final g createTime = new g(9, String.class, "create_time", false, "CREATE_TIME");
		
		/** Property update_time Type: String */
		public static final g updateTime = new g(10, String.class, "update_time", false, "UPDATE_TIME");
		
		/** Property firstpid Type: int */
		public static final g firstpid = new g(11, int.class, "firstpid", false, "FIRSTPID");
		
		/** Property tag Type: String */
		public static final g tag = new g(12, String.class, "tag", false, "TAG");
		
		/** Property score Type: int */
		public static final g score = new g(13, int.class, "score", false, "SCORE");
		
		/** Property reply_count Type: int */
		public static final g replyCount = new g(14, int.class, "reply_count", false, "REPLY_COUNT");
	}
}
