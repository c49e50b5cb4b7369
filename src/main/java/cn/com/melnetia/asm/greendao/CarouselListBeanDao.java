/*
 * greenDAO data-access class for CarouselBean in CAROUSEL_LIST_BEAN, a table without a primary-key
 * column. The key type is Void: readKey, getKey and updateKeyAfterInsert return null, and hasKey
 * returns false. Six TEXT columns are nullable. RESOURCE_TYPE and IS_VALID are NOT NULL and are
 * always bound, and RESOURCE_PATH carries a UNIQUE constraint. The boolean isValid is stored as
 * INTEGER 1 or 0 and read back as true when non-zero. Column order must agree across createTable,
 * Properties, the binders and the readers.
 */
package cn.com.melnetia.asm.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.melnetia.asm.data.history.CarouselBean;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class CarouselListBeanDao extends AbstractDao<CarouselBean, Void> {

    public static final String TABLENAME = "CAROUSEL_LIST_BEAN";

    /**
     * Properties of entity CarouselBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property MobilAdImgId = new Property(0, String.class, "mobilAdImgId", false, "MOBIL_AD_IMG_ID");
        public final static Property JumpUrl = new Property(1, String.class, "jumpUrl", false, "JUMP_URL");
        public final static Property AdPromptId = new Property(2, String.class, "adPromptId", false, "AD_PROMPT_ID");
        public final static Property ResourceId = new Property(3, String.class, "resourceId", false, "RESOURCE_ID");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        /**
         * Declared with primitive int, which matches the NOT NULL column and the unchecked getInt
         * in the readers.
         */
        public final static Property ResourceType = new Property(5, int.class, "resourceType", false, "RESOURCE_TYPE");
        public final static Property ResourcePath = new Property(6, String.class, "resourcePath", false, "RESOURCE_PATH");
        /**
         * A boolean property stored in an INTEGER column; the binders write 1 or 0.
         */
        public final static Property IsValid = new Property(7, boolean.class, "isValid", false, "IS_VALID");
    }


    public CarouselListBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true an existing table is left untouched; otherwise creating it again
        // fails.
        db.execSQL("CREATE TABLE " + constraint + "\"CAROUSEL_LIST_BEAN\" (" +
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
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAROUSEL_LIST_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings keeps a reused statement from carrying values from the previous bean. Null
     * strings stay unbound and so are written as NULL.
     */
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
        // Bound without a null check because the getter's value goes straight into the NOT NULL
        // column.
        stmt.bindLong(6, entity.getResourceType());

        String resourcePath = entity.getResourcePath();
        if (resourcePath != null) {
            stmt.bindString(7, resourcePath);
        }
        // Booleans become 1L for true and 0L for false, the form the readers turn back into a
        // boolean.
        stmt.bindLong(8, entity.getIsValid() ? 1L : 0L);
    }

    /**
     * Same column-by-column binding for greenDAO's DatabaseStatement wrapper; indexes run 1 to 8,
     * one above each Properties ordinal.
     */
    protected final void bindWrapperValues(DatabaseStatement stmt, CarouselBean entity) {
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
        stmt.bindLong(6, entity.getResourceType());

        String resourcePath = entity.getResourcePath();
        if (resourcePath != null) {
            stmt.bindString(7, resourcePath);
        }
        stmt.bindLong(8, entity.getIsValid() ? 1L : 0L);
    }

    /**
     * Delegates so there is one place that binds values for the wrapper path.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CarouselBean entity) {
        bindWrapperValues(stmt, entity);
    }

    /**
     * Returns null because the table has no key column to read.
     */
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /**
     * resourceType and isValid are read without isNull checks because both columns are NOT NULL. A
     * stored IS_VALID of 1 gives getShort 1, which is not 0, so isValid is true.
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
    public void readEntity(Cursor cursor, CarouselBean entity, int offset) {
        // Assigns the bean's fields directly instead of calling setters, filling the same eight
        // values in column order.
        entity.mobilAdImgId = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.jumpUrl = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.adPromptId = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.resourceId = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.title = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.resourceType = cursor.getInt(offset + 5);
        entity.resourcePath = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.isValid = cursor.getShort(offset + 7) != 0;
    }

    /**
     * Always false, because rows of this table have no key.
     */
    @Override
    public boolean hasKey(CarouselBean entity) {
        return false;
    }

    /**
     * The row id from the insert is discarded, since CarouselBean has no field to hold it.
     */
    protected final Void updateKeyAfterInsert(CarouselBean entity, long rowId) {
        return null;
    }

    /**
     * Always null, matching the Void key type.
     */
    public Void getKey(CarouselBean entity) {
        return null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
