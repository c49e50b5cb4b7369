/*
 * Builds one session's DAOs. For every table it clones the master's DaoConfig, gives the clone the
 * requested identity scope, creates the DAO with that config and this session, and registers the
 * DAO under its entity class. Cloning keeps each session's entity cache apart from other sessions
 * and from the master's template configs. The session base class routes generic entity calls to
 * the DAO registered for the entity's class, and the getters return the same DAO instances for the
 * whole life of the session.
 */
package cn.com.melnetia.asm.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import cn.com.melnetia.asm.bean.AttachmentBean;
import cn.com.melnetia.asm.bean.ConsultationBean;
import cn.com.melnetia.asm.bean.ConsultationReplayBean;
import cn.com.melnetia.asm.bean.DocumentTransBean;
import cn.com.melnetia.asm.bean.IndustryDictionay;
import cn.com.melnetia.asm.bean.NoticeBean;
import cn.com.melnetia.asm.bean.RegulationFontCacheBean;
import cn.com.melnetia.asm.bean.RegulationHomePageBean;
import cn.com.melnetia.asm.bean.RegulationHtmlCacheBean;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.bean.RegulationSearchResult;
import cn.com.melnetia.asm.bean.SectionBean;
import cn.com.melnetia.asm.bean.TagBean;
import cn.com.melnetia.asm.data.history.CarouselBean;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the master's configs; each carries its own identity scope,
     * set once in the constructor.
     */
    private final DaoConfig attachmentBeanDaoConfig;
    private final DaoConfig carouselListBeanDaoConfig;
    private final DaoConfig consultationBeanDaoConfig;
    private final DaoConfig consultationReplayBeanDaoConfig;
    private final DaoConfig documentTransBeanDaoConfig;
    private final DaoConfig regulationKnotDaoConfig;
    private final DaoConfig regulationHomePageBeanDaoConfig;
    private final DaoConfig regulationHtmlCacheBeanDaoConfig;
    private final DaoConfig regulationFontCacheBeanDaoConfig;
    private final DaoConfig sectionBeanDaoConfig;
    private final DaoConfig tagBeanDaoConfig;
    private final DaoConfig noticeBeanDaoConfig;
    private final DaoConfig regulationSearchResultDaoConfig;
    private final DaoConfig industryDictionayDaoConfig;

    /**
     * One DAO per table, built once in the constructor and shared by every caller of this session.
     */
    private final AttachmentBeanDao attachmentBeanDao;
    private final CarouselListBeanDao carouselListBeanDao;
    private final ConsultationBeanDao consultationBeanDao;
    private final ConsultationReplayBeanDao consultationReplayBeanDao;
    private final DocumentTransBeanDao documentTransBeanDao;
    private final RegulationKnotDao regulationKnotDao;
    private final RegulationHomePageBeanDao regulationHomePageBeanDao;
    private final RegulationHtmlCacheBeanDao regulationHtmlCacheBeanDao;
    private final RegulationFontCacheBeanDao regulationFontCacheBeanDao;
    private final SectionBeanDao sectionBeanDao;
    private final TagBeanDao tagBeanDao;
    private final NoticeBeanDao noticeBeanDao;
    private final RegulationSearchResultDao regulationSearchResultDao;
    private final IndustryDictionayDao industryDictionayDao;

    /**
     * daoConfigMap must hold an entry for every DAO class used below, as DaoMaster registers them;
     * a missing entry makes get return null and clone throw. The same scope type is applied to
     * every table.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone comes before initIdentityScope because scoping the master's shared config
        // directly would give every session the same cache.
        attachmentBeanDaoConfig = daoConfigMap.get(AttachmentBeanDao.class).clone();
        attachmentBeanDaoConfig.initIdentityScope(type);

        // Every pair below repeats this clone-then-scope step; adding a table needs the same two
        // lines here, a DAO construction and a registerDao call.
        carouselListBeanDaoConfig = daoConfigMap.get(CarouselListBeanDao.class).clone();
        carouselListBeanDaoConfig.initIdentityScope(type);

        consultationBeanDaoConfig = daoConfigMap.get(ConsultationBeanDao.class).clone();
        consultationBeanDaoConfig.initIdentityScope(type);

        consultationReplayBeanDaoConfig = daoConfigMap.get(ConsultationReplayBeanDao.class).clone();
        consultationReplayBeanDaoConfig.initIdentityScope(type);

        documentTransBeanDaoConfig = daoConfigMap.get(DocumentTransBeanDao.class).clone();
        documentTransBeanDaoConfig.initIdentityScope(type);

        regulationKnotDaoConfig = daoConfigMap.get(RegulationKnotDao.class).clone();
        regulationKnotDaoConfig.initIdentityScope(type);

        regulationHomePageBeanDaoConfig = daoConfigMap.get(RegulationHomePageBeanDao.class).clone();
        regulationHomePageBeanDaoConfig.initIdentityScope(type);

        regulationHtmlCacheBeanDaoConfig = daoConfigMap.get(RegulationHtmlCacheBeanDao.class).clone();
        regulationHtmlCacheBeanDaoConfig.initIdentityScope(type);

        regulationFontCacheBeanDaoConfig = daoConfigMap.get(RegulationFontCacheBeanDao.class).clone();
        regulationFontCacheBeanDaoConfig.initIdentityScope(type);

        sectionBeanDaoConfig = daoConfigMap.get(SectionBeanDao.class).clone();
        sectionBeanDaoConfig.initIdentityScope(type);

        tagBeanDaoConfig = daoConfigMap.get(TagBeanDao.class).clone();
        tagBeanDaoConfig.initIdentityScope(type);

        noticeBeanDaoConfig = daoConfigMap.get(NoticeBeanDao.class).clone();
        noticeBeanDaoConfig.initIdentityScope(type);

        regulationSearchResultDaoConfig = daoConfigMap.get(RegulationSearchResultDao.class).clone();
        regulationSearchResultDaoConfig.initIdentityScope(type);

        industryDictionayDaoConfig = daoConfigMap.get(IndustryDictionayDao.class).clone();
        industryDictionayDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, because each DAO
        // takes its scope from the config it is given.
        attachmentBeanDao = new AttachmentBeanDao(attachmentBeanDaoConfig, this);
        carouselListBeanDao = new CarouselListBeanDao(carouselListBeanDaoConfig, this);
        consultationBeanDao = new ConsultationBeanDao(consultationBeanDaoConfig, this);
        consultationReplayBeanDao = new ConsultationReplayBeanDao(consultationReplayBeanDaoConfig, this);
        documentTransBeanDao = new DocumentTransBeanDao(documentTransBeanDaoConfig, this);
        regulationKnotDao = new RegulationKnotDao(regulationKnotDaoConfig, this);
        regulationHomePageBeanDao = new RegulationHomePageBeanDao(regulationHomePageBeanDaoConfig, this);
        regulationHtmlCacheBeanDao = new RegulationHtmlCacheBeanDao(regulationHtmlCacheBeanDaoConfig, this);
        regulationFontCacheBeanDao = new RegulationFontCacheBeanDao(regulationFontCacheBeanDaoConfig, this);
        sectionBeanDao = new SectionBeanDao(sectionBeanDaoConfig, this);
        // Passing this gives each DAO the session that owns its identity scope.
        tagBeanDao = new TagBeanDao(tagBeanDaoConfig, this);
        noticeBeanDao = new NoticeBeanDao(noticeBeanDaoConfig, this);
        regulationSearchResultDao = new RegulationSearchResultDao(regulationSearchResultDaoConfig, this);
        industryDictionayDao = new IndustryDictionayDao(industryDictionayDaoConfig, this);

        // The registration keys are entity classes, so a generic session call for a TagBean goes
        // to tagBeanDao; CarouselBean maps to carouselListBeanDao, whose name differs from its
        // entity's.
        registerDao(AttachmentBean.class, attachmentBeanDao);
        registerDao(CarouselBean.class, carouselListBeanDao);
        registerDao(ConsultationBean.class, consultationBeanDao);
        registerDao(ConsultationReplayBean.class, consultationReplayBeanDao);
        registerDao(DocumentTransBean.class, documentTransBeanDao);
        registerDao(RegulationKnot.class, regulationKnotDao);
        registerDao(RegulationHomePageBean.class, regulationHomePageBeanDao);
        registerDao(RegulationHtmlCacheBean.class, regulationHtmlCacheBeanDao);
        registerDao(RegulationFontCacheBean.class, regulationFontCacheBeanDao);
        registerDao(SectionBean.class, sectionBeanDao);
        registerDao(TagBean.class, tagBeanDao);
        registerDao(NoticeBean.class, noticeBeanDao);
        registerDao(RegulationSearchResult.class, regulationSearchResultDao);
        registerDao(IndustryDictionay.class, industryDictionayDao);
    }

    /**
     * Returns the DAO registered for CarouselBean; the getter name follows the entity, while the
     * type is CarouselListBeanDao.
     */
    public CarouselListBeanDao getCarouselBeanDao() {
        return carouselListBeanDao;
    }

    public RegulationKnotDao getRegulationKnotDao() {
        return regulationKnotDao;
    }

    /**
     * The getters only read final fields, so they return valid DAOs as soon as the constructor has
     * finished.
     */
    public RegulationHomePageBeanDao getRegulationHomePageBeanDao() {
        return regulationHomePageBeanDao;
    }

    public RegulationHtmlCacheBeanDao getRegulationHtmlCacheBeanDao() {
        return regulationHtmlCacheBeanDao;
    }

    public RegulationFontCacheBeanDao getRegulationFontCacheBeanDao() {
        return regulationFontCacheBeanDao;
    }

    public SectionBeanDao getSectionBeanDao() {
        return sectionBeanDao;
    }

    /**
     * Returns the DAO built in the constructor rather than a new one, so its identity scope is
     * shared by all callers of this session.
     */
    public TagBeanDao getTagBeanDao() {
        return tagBeanDao;
    }

    public NoticeBeanDao getNoticeBeanDao() {
        return noticeBeanDao;
    }

    public RegulationSearchResultDao getRegulationSearchResultDao() {
        return regulationSearchResultDao;
    }

    /**
     * This is the same instance the session registered for IndustryDictionay, so generic session
     * calls and this getter act on the same DAO and table.
     */
    public IndustryDictionayDao getIndustryDictionayDao() {
        return industryDictionayDao;
    }

}
