package cn.com.melnetia.asm.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.melnetia.asm.data.history.CarouselBean;

import org.greenrobot.a.a.c;
import org.greenrobot.a.a_2;
import org.greenrobot.a.g;

/**
 * DAO for CAROUSEL_LIST_BEAN. The table has no key column, so readKey, getKey and
 * updateKeyAfterInsert all return null.
 */
public class CarouselListBeanDao extends a_2 {

    public static final String TABLENAME = "CAROUSEL_LIST_BEAN";

    /**
     * Properties of entity CarouselBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Positions 0 to 7 must match the column order in createTable, the bind indexes (position
         * plus one) and the readEntity offsets.
         */
        public final static g MobilAdImgId = new g(0, String.class, "mobilAdImgId", false, "MOBIL_AD_IMG_ID");
        public final static g JumpUrl = new g(1, String.class, "jumpUrl", false, "JUMP_URL");
        public final static g AdPromptId = new g(2, String.class, "adPromptId", false, "AD_PROMPT_ID");
        public final static g ResourceId = new g(3, String.class, "resourceId", false, "RESOURCE_ID");
        public final static g Title = new g(4, String.class, "title", false, "TITLE");
        public final static g ResourceType = new g(5, int.class, "resourceType", false, "RESOURCE_TYPE");
        public final static g ResourcePath = new g(6, String.class, "resourcePath", false, "RESOURCE_PATH");
        public final static g IsValid = new g(7, boolean.class, "isValid", false, "IS_VALID");
    }


    public CarouselListBeanDao(org.greenrobot.a.c.a config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.a.a.a db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // RESOURCE_PATH is UNIQUE, so a second row with the same non-null path violates the
        // constraint. Rows with a NULL path do not conflict with each other. RESOURCE_TYPE and
        // IS_VALID are NOT NULL and are always bound from primitives.
        db.a("CREATE TABLE " + constraint + "\"CAROUSEL_LIST_BEAN\" (" +
                "\"MOBIL_AD_IMG_ID\" TEXT," + // 0: mobilAdImgId
                "\"JUMP_URL\" TEXT," + // 1: jumpUrl
                "\"AD_PROMPT_ID\" TEXT," + // 2: adPromptId
                "\"RESOURCE_ID\" TEXT," + // 3: resourceId
                "\"TITLE\" TEXT," + // 4: title
                "\"RESOURCE_TYPE\" INTEGER NOT NULL ," + // 5: resourceType
                "\"RESOURCE_PATH\" TEXT UNIQUE ," + // 6: resourcePath
                "\"IS_VALID\" INTEGER NOT NULL );"); // 7: isValid
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.a.a.a db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAROUSEL_LIST_BEAN\"";
        db.a(sql);
    }

    @Override
    public Object a(Object entity) {
        return getKey((CarouselBean) entity);
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((CarouselBean) entity, rowId);
    }

    protected final void bindValues(SQLiteStatement stmt, CarouselBean entity) {
        stmt.clearBindings();

        String mobilAdImgId = entity.getMobilAdImgId();
        if (mobilAdImgId != null) {
            stmt.bindString(1, mobilAdImgId);
        }

        String jumpUrl = entity.getJumpUrl();
        if (jumpUrl != null) {
            stmt.bindString(2, jumpUrl);
        }

        String adPromptId = entity.getAdPromptId();
        if (adPromptId != null) {
            stmt.bindString(3, adPromptId);
        }

        String resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindString(4, resourceId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        // resourceType is a primitive int, so it is always bound and never NULL, as the NOT NULL
        // column requires.
        stmt.bindLong(6, entity.getResourceType());

        String resourcePath = entity.getResourcePath();
        if (resourcePath != null) {
            stmt.bindString(7, resourcePath);
        }
        // Stored as 1 for true and 0 for false.
        stmt.bindLong(8, entity.getIsValid() ? 1L : 0L);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (CarouselBean) entity);
    }

    protected final void bindWrapperValues(c stmt, CarouselBean entity) {
        stmt.c();

        String mobilAdImgId = entity.getMobilAdImgId();
        if (mobilAdImgId != null) {
            stmt.a(1, mobilAdImgId);
        }

        String jumpUrl = entity.getJumpUrl();
        if (jumpUrl != null) {
            stmt.a(2, jumpUrl);
        }

        String adPromptId = entity.getAdPromptId();
        if (adPromptId != null) {
            stmt.a(3, adPromptId);
        }

        String resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.a(4, resourceId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.a(5, title);
        }
        // Same index and encoding as bindValues. The two must be changed together.
        stmt.a(6, entity.getResourceType());

        String resourcePath = entity.getResourcePath();
        if (resourcePath != null) {
            stmt.a(7, resourcePath);
        }
        // Same 1/0 encoding as in bindValues.
        stmt.a(8, entity.getIsValid() ? 1L : 0L);
    }

    @Override
    protected void a(c stmt, Object entity) {
        bindWrapperValues(stmt, (CarouselBean) entity);
    }

    /**
     * There is no key column to read, so this is always null.
     */
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    /**
     * resourceType and isValid have no null check because their columns are NOT NULL. isValid is
     * true for any nonzero stored value.
     */
    public CarouselBean readEntity(Cursor cursor, int offset) {
        CarouselBean entity = new CarouselBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mobilAdImgId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // jumpUrl
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // adPromptId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // resourceId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
                cursor.getInt(offset + 5), // resourceType
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // resourcePath
                cursor.getShort(offset + 7) != 0 // isValid
        );
        return entity;
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    /**
     * The row id assigned by SQLite is discarded, because CarouselBean has no key field to hold
     * it.
     */
    protected final Void updateKeyAfterInsert(CarouselBean entity, long rowId) {
        return null;
    }

    /**
     * Always null, because rows of this table have no key.
     */
    public Void getKey(CarouselBean entity) {
        return null;
    }

    @Override
    protected final boolean a() {
        return true;
    }

}
