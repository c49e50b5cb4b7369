/*
 * Entry point for the greenDAO schema: the static methods create or drop every table, and the
 * constructor registers each DAO class so the base class can build one DaoConfig per table.
 * newSession passes those configs to a new DaoSession. OpenHelper creates all tables when a fresh
 * database is opened, and DevOpenHelper rebuilds them on a version change. The DAO lists in
 * createAllTables, dropAllTables and the constructor must name the same DAOs, because DaoSession
 * looks each one up in daoConfigMap.
 */
package cn.com.melnetia.asm.greendao;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helpers pass this value to the database, and a database stored with a lower version
     * triggers onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO runs its own CREATE TABLE; when ifNotExists is false, a table that already
        // exists makes its statement fail.
        AttachmentBeanDao.createTable(db, ifNotExists);
        CarouselListBeanDao.createTable(db, ifNotExists);
        ConsultationBeanDao.createTable(db, ifNotExists);
        ConsultationReplayBeanDao.createTable(db, ifNotExists);
        DocumentTransBeanDao.createTable(db, ifNotExists);
        RegulationKnotDao.createTable(db, ifNotExists);
        RegulationHomePageBeanDao.createTable(db, ifNotExists);
        RegulationHtmlCacheBeanDao.createTable(db, ifNotExists);
        RegulationFontCacheBeanDao.createTable(db, ifNotExists);
        SectionBeanDao.createTable(db, ifNotExists);
        TagBeanDao.createTable(db, ifNotExists);
        NoticeBeanDao.createTable(db, ifNotExists);
        RegulationSearchResultDao.createTable(db, ifNotExists);
        IndustryDictionayDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AttachmentBeanDao.dropTable(db, ifExists);
        CarouselListBeanDao.dropTable(db, ifExists);
        ConsultationBeanDao.dropTable(db, ifExists);
        ConsultationReplayBeanDao.dropTable(db, ifExists);
        DocumentTransBeanDao.dropTable(db, ifExists);
        RegulationKnotDao.dropTable(db, ifExists);
        RegulationHomePageBeanDao.dropTable(db, ifExists);
        RegulationHtmlCacheBeanDao.dropTable(db, ifExists);
        RegulationFontCacheBeanDao.dropTable(db, ifExists);
        SectionBeanDao.dropTable(db, ifExists);
        TagBeanDao.dropTable(db, ifExists);
        NoticeBeanDao.dropTable(db, ifExists);
        RegulationSearchResultDao.dropTable(db, ifExists);
        IndustryDictionayDao.dropTable(db, ifExists);
    }

    /**
     * A DAO left out of these calls gets no entry in daoConfigMap, so DaoSession's
     * daoConfigMap.get(...).clone() would throw NullPointerException for it.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AttachmentBeanDao.class);
        registerDaoClass(CarouselListBeanDao.class);
        registerDaoClass(ConsultationBeanDao.class);
        registerDaoClass(ConsultationReplayBeanDao.class);
        registerDaoClass(DocumentTransBeanDao.class);
        registerDaoClass(RegulationKnotDao.class);
        registerDaoClass(RegulationHomePageBeanDao.class);
        registerDaoClass(RegulationHtmlCacheBeanDao.class);
        registerDaoClass(RegulationFontCacheBeanDao.class);
        registerDaoClass(SectionBeanDao.class);
        registerDaoClass(TagBeanDao.class);
        registerDaoClass(NoticeBeanDao.class);
        registerDaoClass(RegulationSearchResultDao.class);
        registerDaoClass(IndustryDictionayDao.class);
    }

    /**
     * Defaults to IdentityScopeType.Session; the other overload lets the caller choose a different
     * scope, such as None, for the new session.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false, so the tables are created without IF NOT EXISTS; onCreate runs only
            // for a database that has no schema yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passing ifExists true keeps a missing table from aborting the upgrade; onCreate then
            // recreates every table empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
