/*
 * Maps ConsultationReplayBean objects to rows of the CONSULTATION_REPLAY_BEAN table for greenDAO's
 * AbstractDao. createTable declares nine columns, and the same order governs bind parameters 1 to
 * 9, the cursor columns offset+0 to offset+8 that both readEntity methods read, and the Property
 * ordinals. Rows are keyed by the Long id in _id. SQLite fills in that id when a bean is inserted
 * without one, and updateKeyAfterInsert then copies it back into the bean.
 */
package cn.com.melnetia.asm.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.melnetia.asm.bean.ConsultationReplayBean;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class ConsultationReplayBeanDao extends AbstractDao<ConsultationReplayBean, Long> {


	public static final String TABLENAME = "CONSULTATION_REPLAY_BEAN";
	public ConsultationReplayBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}
	
	/**
	 * 创建表
	 * @param ifNotExists 如果表存在，是否不存在创建
	 */
	public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// Only IS_LIKE and LIKE_NUMBER are NOT NULL, matching the two int fields; IS_FIRST and
		// STATE are TEXT and accept NULL.
		db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
			"\"_id\" INTEGER PRIMARY KEY ," + // 0: id
			"\"IS_FIRST\" TEXT," + // 1: is_first
			"\"CREATE_TIME\" TEXT," + // 2: create_time
			"\"MESSAGE\" TEXT," + // 3: message
			"\"USER_NAME\" TEXT," + // 4: user_name
			"\"PIC\" TEXT," + // 5: pic
			"\"IS_LIKE\" INTEGER NOT NULL ," + // 6: isLike
			"\"LIKE_NUMBER\" INTEGER NOT NULL ," + // 7: likeNumber
			"\"STATE\" TEXT);"); // 8: state
	}
	/** Drops the underlying database table. */
	public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
		// Removes the table with all its rows; with ifExists false, a missing table is an error.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
		db.execSQL(sql);
	}
	
	/**
	 * Reads just the key at offset and returns null for NULL.
	 */
	public Long readKey(android.database.Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}    

    /**
     * Returns null for a null bean as well as for a bean whose id is unset.
     */
    public Long getKey(ConsultationReplayBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    
    /**
     * Keeps the bean and the table in agreement by storing the assigned row id in the bean.
     */
    protected final Long updateKey(ConsultationReplayBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

	/**
	 * After clearBindings every slot is NULL, so only non-null values are bound, and a reused
	 * statement cannot carry the previous bean's pic or state forward. Parameter numbers run one
	 * ahead of column indexes: PIC (index 5) is parameter 6 and STATE (index 8) is parameter 9.
	 */
	protected final void bindValues(SQLiteStatement stmt, ConsultationReplayBean entity) {
		stmt.clearBindings();
 
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
 
		String is_first = entity.getIs_first();
		if (is_first != null) {
			stmt.bindString(2, is_first);
		}
 
		String create_time = entity.getCreate_time();
		if (create_time != null) {
			stmt.bindString(3, create_time);
		}
 
		String message = entity.getMessage();
		if (message != null) {
			stmt.bindString(4, message);
		}
 
		String user_name = entity.getUser_name();
		if (user_name != null) {
			stmt.bindString(5, user_name);
		}
 
		String pic = entity.getPic();
		if (pic != null) {
			stmt.bindString(6, pic);
		}
		// isLike and likeNumber are primitives, so they are bound without a null check.
		stmt.bindLong(7, entity.getIsLike());
		stmt.bindLong(8, entity.getLikeNumber());
 
		String state = entity.getState();
		if (state != null) {
			stmt.bindString(9, state);
		}
    }

    /**
     * Identical bindings for greenDAO's DatabaseStatement; keep this method in step with the one
     * above when columns change.
     */
    protected final void bindDatabaseValues(DatabaseStatement stmt, ConsultationReplayBean entity) {
        stmt.clearBindings();
 
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
 
		String is_first = entity.getIs_first();
		if (is_first != null) {
			stmt.bindString(2, is_first);
		}
 
		String create_time = entity.getCreate_time();
		if (create_time != null) {
			stmt.bindString(3, create_time);
		}
 
		String message = entity.getMessage();
		if (message != null) {
			stmt.bindString(4, message);
		}
 
		String user_name = entity.getUser_name();
		if (user_name != null) {
			stmt.bindString(5, user_name);
		}
 
		String pic = entity.getPic();
		if (pic != null) {
			stmt.bindString(6, pic);
		}
		stmt.bindLong(7, entity.getIsLike());
		stmt.bindLong(8, entity.getLikeNumber());
 
		String state = entity.getState();
		if (state != null) {
			stmt.bindString(9, state);
		}
    }

	/**
	 * Routes the DatabaseStatement path through bindDatabaseValues.
	 */
	@Override
    protected final void bindValues(DatabaseStatement stmt, ConsultationReplayBean entity) {
        bindDatabaseValues(stmt, entity);
    }
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
	/**
	 * Delegates to updateKey, so a bean inserted with id null ends up holding the row id that
	 * SQLite chose.
	 */
	@Override
	protected final Long updateKeyAfterInsert(ConsultationReplayBean entity, long rowId) {
		return updateKey(entity, rowId);
	}
	
	/**
	 * Arguments follow the column order: isLike and likeNumber are read with getInt and the rest
	 * are null-checked. With offset 0, STATE comes from column 8; with offset 10, it comes from
	 * column 18.
	 */
	public ConsultationReplayBean readEntity(Cursor cursor, int offset) {
		ConsultationReplayBean entity = new ConsultationReplayBean( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // is_first
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // create_time
			cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // message
			cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // user_name
			cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pic
			cursor.getInt(offset + 6), // isLike
			cursor.getInt(offset + 7), // likeNumber
			cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // state
		);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, ConsultationReplayBean entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setIs_first(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setCreate_time(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setUser_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setPic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setIsLike(cursor.getInt(offset + 6));
		entity.setLikeNumber(cursor.getInt(offset + 7));
		entity.setState(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
	}

	@Override
	public boolean hasKey(ConsultationReplayBean entity) {
		return entity.getId() != null;
	}
    
	/**
	 * Ordinals 0 to 8 match the columns in createTable, and only id is flagged as the primary key.
	 * isLike and likeNumber keep their camel-case names, while their columns are IS_LIKE and
	 * LIKE_NUMBER.
	 */
	public static class Properties { 
		/** Property id Type: Long */
		public static final Property id = new Property(0, Long.class, "id", true, "_id");
		
		/** Property is_first Type: String */
		public static final Property isFirst = new Property(1, String.class, "is_first", false, "IS_FIRST");
		
		/** Property create_time Type: String */
		public static final Property createTime = new Property(2, String.class, "create_time", false, "CREATE_TIME");
		
		/** Property message Type: String */
		public static final Property message  = new Property(3, String.class, "message", false, "MESSAGE");
		
		/** Property user_name Type: String */
		public static final Property userName = new Property(4, String.class, "user_name", false, "USER_NAME");
		
		/** Property pic Type: String */
		public static final Property pic = new Property(5, String.class, "pic", false, "PIC");
		
		/** Property isLike Type: int */
		public static final Property isLike = new Property(6, int.class, "isLike", false, "IS_LIKE");
		
		/** Property likeNumber Type: int */
		public static final Property likeNumber = new Property(7, int.class, "likeNumber", false, "LIKE_NUMBER");
		
		/** Property state Type: String */
		public static final Property state = new Property(8, String.class, "state", false, "STATE");
	}
}
