/*
 * Reads and writes locally cached regulation data (a tree of knots, HTML and font caches, home
 * pages, banners, notices, tags, sections, search results, industries) through the application's
 * greenDAO session, with every method static. Most knot, home-page and cache lookups come in
 * pairs: one fixed to enterprise id "0" and one comparing the same column to a caller's status.
 * Knot, HTML and font saves delete matching stored rows before inserting, while banners and search
 * results only append, so their clear methods must run first to replace a set. The updateTime
 * stamped on save is what purgeExpiredKnots checks, and findTopKnot and findRootKnot climb the
 * tree in memory through findParentKnot.
 */
package cn.com.melnetia.asm.main.util;

import android.text.TextUtils;

import cn.com.melnetia.asm.NewArchitectureApplication;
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
import cn.com.melnetia.asm.greendao.RegulationFontCacheBeanDao;
import cn.com.melnetia.asm.greendao.RegulationHomePageBeanDao;
import cn.com.melnetia.asm.greendao.RegulationHtmlCacheBeanDao;
import cn.com.melnetia.asm.greendao.RegulationKnotDao;
import cn.com.melnetia.asm.greendao.SectionBeanDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class RegulationRepository {
    /**
     * Linear scan that returns the first knot whose chapterId equals knot.fatherId, ignoring case;
     * an empty fatherId means no parent and gives null, and with duplicate chapter ids the
     * earliest in the list wins.
     */
    private static RegulationKnot findParentKnot(List<RegulationKnot> knots, RegulationKnot knot) {
        for (RegulationKnot candidate : knots) {
            if (!TextUtils.isEmpty(knot.fatherId) && knot.fatherId.equalsIgnoreCase(candidate.chapterId)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * No filter and no ordering, so rows come back in whatever order the database returns them.
     */
    public static List<CarouselBean> loadBanners() {
        return NewArchitectureApplication.getDaoSession().getCarouselBeanDao()
                .queryBuilder()
                .list();
    }

    /**
     * Prefix match on the document id column built by joining documentid and chapterId, e.g. "D1"
     * and "C2" give the pattern "D1C2%", matching "D1C2" and "D1C2x"; a null field becomes the
     * text "null" in the pattern.
     */
    public static List<RegulationKnot> queryChapterKnots(RegulationKnot knot) {
        return NewArchitectureApplication.getDaoSession().getRegulationKnotDao().queryBuilder()
                .where(
                        RegulationKnotDao.Properties.DocumentIdProperty.like(knot.documentid + knot.chapterId + "%"),
                        RegulationKnotDao.Properties.EnterpriseIdProperty.eq("0")
                )
                .list();
    }

    /**
     * Same prefix match as queryChapterKnots, but the enterprise column must equal status; an
     * empty status is passed to the query as is.
     */
    public static List<RegulationKnot> queryChapterKnotsByStatus(RegulationKnot knot, String status) {
        return NewArchitectureApplication.getDaoSession().getRegulationKnotDao().queryBuilder()
                .where(
                        RegulationKnotDao.Properties.DocumentIdProperty.like(knot.documentid + knot.chapterId + "%"),
                        RegulationKnotDao.Properties.EnterpriseIdProperty.eq(status)
                )
                .list();
    }

    /**
     * Children of a knot: stored knots whose fatherId equals the given fatherId.
     */
    public static List<RegulationKnot> queryChildKnots(String fatherId) {
        return NewArchitectureApplication.getDaoSession().getRegulationKnotDao().queryBuilder()
                .where(
                        RegulationKnotDao.Properties.FatherIdProperty.eq(fatherId),
                        RegulationKnotDao.Properties.EnterpriseIdProperty.eq("0")
                )
                .list();
    }

    /**
     * Same as queryChildKnots with the enterprise column compared to status instead of "0".
     */
    public static List<RegulationKnot> queryChildKnotsByStatus(String fatherId, String status) {
        return NewArchitectureApplication.getDaoSession().getRegulationKnotDao().queryBuilder()
                .where(
                        RegulationKnotDao.Properties.FatherIdProperty.eq(fatherId),
                        RegulationKnotDao.Properties.EnterpriseIdProperty.eq(status)
                )
                .list();
    }

    /**
     * Keeps one row per article and enterprise: the stored size is replaced by the new one.
     */
    public static void saveFontCache(RegulationFontCacheBean cacheBean) {
        RegulationFontCacheBeanDao dao = NewArchitectureApplication.getDaoSession().getRegulationFontCacheBeanDao();
        dao.deleteInTx(dao.queryBuilder()
                .where(
                        RegulationFontCacheBeanDao.Properties.ArticleId.eq(cacheBean.articleId),
                        RegulationFontCacheBeanDao.Properties.EnterpriseId.eq(cacheBean.enterprise_id)
                )
                .list());
        // deleteInTx and insertInTx each run their own transaction; when nothing was stored the
        // delete removes nothing and the row is simply added.
        dao.insertInTx(cacheBean);
    }

    public static void saveHtmlCache(RegulationHtmlCacheBean htmlCacheBean) {
        // The timestamp is set before the insert so it is stored with the new row.
        htmlCacheBean.updateTime = System.currentTimeMillis();
        // One row per article and enterprise: the new copy replaces the stored one.
        RegulationHtmlCacheBeanDao dao = NewArchitectureApplication.getDaoSession().getRegulationHtmlCacheBeanDao();
        // Reuses queryHtmlCache so the rows removed are matched the same way readers look them up.
        dao.deleteInTx(queryHtmlCache(htmlCacheBean.articleId, htmlCacheBean.enterprise_id));
        dao.insertInTx(htmlCacheBean);
    }

    public static void saveKnots(List<RegulationKnot> regulationKnots) {
        for (RegulationKnot regulationKnot : regulationKnots) {
            // Each knot is stamped at save time; purgeExpiredKnots later removes it a day after
            // this stamp.
            regulationKnot.updateTime = System.currentTimeMillis();
        }
        // Knots saved before keep their key, so saving the same list again updates their rows; a knot
        // fetched anew replaces the stored rows of the same knot: an article is told by its article id,
        // a folder by its chapter id (which its articles share), each within its library.
        RegulationKnotDao dao = NewArchitectureApplication.getDaoSession().getRegulationKnotDao();
        for (RegulationKnot knot : regulationKnots) {
            if (knot.id == null) {
                QueryBuilder<RegulationKnot> same = dao.queryBuilder();
                // An empty articleId marks a folder, matched by chapterId with a null articleId;
                // otherwise the article id alone identifies it. Both forms also require the same
                // enterprise id, e.g. a knot with articleId "", chapterId "C7", enterprise "0"
                // deletes rows with chapterId C7, null articleId and enterprise "0". The delete
                // runs in the database without clearing entities already loaded in the session.
                same.where(TextUtils.isEmpty(knot.articleId) ? same.and(RegulationKnotDao.Properties.ChapterIdProperty.eq(knot.chapterId),
                        RegulationKnotDao.Properties.ArticleIdProperty.isNull()) : RegulationKnotDao.Properties.ArticleIdProperty.eq(knot.articleId),
                        RegulationKnotDao.Properties.EnterpriseIdProperty.eq(knot.enterprise_id)).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }
        // All deletes finish before this single insert, so two knots of the same key within one
        // list are both stored rather than one removing the other.
        dao.insertOrReplaceInTx(regulationKnots);
    }

    /**
     * Loads every knot of the given status once, then climbs fatherId links in memory. E.g. A
     * (father "B") to B (chapter "B", father "C") to C (chapter "C", father "") returns C; a knot
     * with no stored parent is returned itself, and an empty status returns null without querying.
     */
    public static RegulationKnot findTopKnot(RegulationKnot knot, String status) {
        if (TextUtils.isEmpty(status)) {
            return null;
        }
        List<RegulationKnot> allKnots = NewArchitectureApplication.getDaoSession().getRegulationKnotDao().queryBuilder().
                where(RegulationKnotDao.Properties.EnterpriseIdProperty.eq(status))
                .list();
        RegulationKnot parent = findParentKnot(allKnots, knot);
        // current always holds the highest ancestor found so far, so it is still set when the next
        // lookup fails.
        RegulationKnot current = parent != null ? parent : knot;
        while (parent != null) {
            parent = findParentKnot(allKnots, parent);
            current = parent != null ? parent : current;
        }
        return current;
    }

    /**
     * Same rows as queryActiveHtmlCache(knot.articleId).
     */
    public static List<RegulationHtmlCacheBean> queryHtmlCacheByArticle(RegulationKnot knot) {
        return NewArchitectureApplication.getDaoSession().getRegulationHtmlCacheBeanDao().queryBuilder().where(
                RegulationHtmlCacheBeanDao.Properties.ArticleIdProperty.eq(knot.articleId),
                RegulationHtmlCacheBeanDao.Properties.EnterpriseIdProperty.eq("0")
        ).list();
    }

    /**
     * Matches on article id alone, so the result can hold that article's knots from several
     * chapters.
     */
    public static List<RegulationKnot> queryKnotsByKey(String articleId) {
        return NewArchitectureApplication.getDaoSession().getRegulationKnotDao().queryBuilder().
                where(
                        RegulationKnotDao.Properties.ArticleIdProperty.eq(articleId),
                        RegulationKnotDao.Properties.EnterpriseIdProperty.eq("0")
                )
                .list();
    }

    public static List<RegulationHtmlCacheBean> queryHtmlCache(String articleId, String status) {
        return NewArchitectureApplication.getDaoSession().getRegulationHtmlCacheBeanDao().queryBuilder().where(
                RegulationHtmlCacheBeanDao.Properties.ArticleIdProperty.eq(articleId),
                RegulationHtmlCacheBeanDao.Properties.EnterpriseIdProperty.eq(status)
        ).list();
    }

    public static void clearBanners() {
        NewArchitectureApplication.getDaoSession().getCarouselBeanDao().deleteAll();
    }

    /**
     * Appends only; call clearBanners first to replace the stored set.
     */
    public static void saveBanners(List<CarouselBean> list) {
        NewArchitectureApplication.getDaoSession().getCarouselBeanDao().insertInTx(list);
    }

    /**
     * Returns the first stored knot whose chapterId equals this knot's fatherId under enterprise
     * "0", or null if there is none; unlike findParentKnot the match is an exact SQL equality.
     */
    public static RegulationKnot findKnotByParent(RegulationKnot knot) {
        List<RegulationKnot> list = NewArchitectureApplication.getDaoSession().getRegulationKnotDao().queryBuilder()
                .where(
                        RegulationKnotDao.Properties.ChapterIdProperty.eq(knot.fatherId),
                        RegulationKnotDao.Properties.EnterpriseIdProperty.eq("0")
                )
                .list();
        RegulationKnot parent = null;
        if (list != null && list.size() > 0) {
            parent = list.get(0);
        }
        return parent;
    }

    public static List<RegulationHomePageBean> queryActiveHomePages() {
        return NewArchitectureApplication.getDaoSession().getRegulationHomePageBeanDao().queryBuilder()
                .where(RegulationHomePageBeanDao.Properties.EnterpriseIdProperty.eq("0"))
                .list();
    }

    public static List<RegulationHomePageBean> queryHomePagesByStatus(String status) {
        return NewArchitectureApplication.getDaoSession().getRegulationHomePageBeanDao().queryBuilder()
                .where(RegulationHomePageBeanDao.Properties.EnterpriseIdProperty.eq(status))
                .list();
    }

    public static List<RegulationKnot> queryDocumentKnotsByStatus(RegulationKnot knot, String status) {
        return NewArchitectureApplication.getDaoSession().getRegulationKnotDao().queryBuilder()
                .where(
                        RegulationKnotDao.Properties.DocumentIdProperty.like(knot.documentid + "%"),
                        RegulationKnotDao.Properties.EnterpriseIdProperty.eq(status)
                )
                .list();
    }

    public static List<RegulationHtmlCacheBean> queryActiveHtmlCache(String articleId) {
        return NewArchitectureApplication.getDaoSession().getRegulationHtmlCacheBeanDao().queryBuilder()
                .where(
                        RegulationHtmlCacheBeanDao.Properties.ArticleIdProperty.eq(articleId),
                        RegulationHtmlCacheBeanDao.Properties.EnterpriseIdProperty.eq("0")
                )
                .list();
    }

    public static void saveHomePages(List<RegulationHomePageBean> homePageBeans) {
        // Old home pages of the same enterprise (regular ones: "0") are replaced only when new ones
        // arrive, so an empty list leaves the stored set untouched.
        if (homePageBeans != null && homePageBeans.size() > 0) {
            for (RegulationHomePageBean item : homePageBeans) {
                item.updateTime = System.currentTimeMillis();
            }
            // Only the first item's enterprise_id picks the rows to delete, so a list mixing
            // enterprise ids keeps old rows for the others.
            NewArchitectureApplication.getDaoSession().getRegulationHomePageBeanDao().deleteInTx(queryHomePagesByStatus(homePageBeans.get(0).enterprise_id));

            // Passing true writes the generated row ids back into the inserted beans.
            NewArchitectureApplication.getDaoSession().getRegulationHomePageBeanDao().insertInTx(homePageBeans, true);
        }
    }

    /**
     * Compares fatherId against the chapterId column; true when any knot of that status has that
     * chapter id, false for an empty status without querying.
     */
    public static boolean hasKnotWithStatus(String fatherId, String status) {
        if (TextUtils.isEmpty(status)) {
            return false;
        }
        List<RegulationKnot> list = NewArchitectureApplication.getDaoSession().getRegulationKnotDao().queryBuilder()
                .where(
                        RegulationKnotDao.Properties.ChapterIdProperty.eq(fatherId),
                        RegulationKnotDao.Properties.EnterpriseIdProperty.eq(status)
                )
                .list();
        return list != null && list.size() > 0;
    }

    /**
     * Home-page counterpart of findKnotByParent: the first home page under "0" whose chapterId
     * equals knot.fatherId, or null.
     */
    public static RegulationHomePageBean findHomePageByParent(RegulationKnot knot) {
        List<RegulationHomePageBean> list = NewArchitectureApplication.getDaoSession().getRegulationHomePageBeanDao().queryBuilder()
                .where(
                        RegulationHomePageBeanDao.Properties.ChapterIdProperty.eq(knot.fatherId),
                        RegulationHomePageBeanDao.Properties.EnterpriseIdProperty.eq("0")
                )
                .list();
        RegulationHomePageBean parent = null;
        if (list != null && list.size() > 0) {
            parent = list.get(0);
        }
        return parent;
    }

    /**
     * Same lookup as findKnotByParent but filtered by status. An empty status returns null
     * without querying.
     */
    public static RegulationKnot findKnotByParentAndStatus(RegulationKnot knot, String status) {
        if (TextUtils.isEmpty(status)) {
            return null;
        }
        List<RegulationKnot> list = NewArchitectureApplication.getDaoSession().getRegulationKnotDao().queryBuilder()
                .where(
                        RegulationKnotDao.Properties.ChapterIdProperty.eq(knot.fatherId),
                        RegulationKnotDao.Properties.EnterpriseIdProperty.eq(status)
                )
                .list();
        RegulationKnot parent = null;
        if (list != null && list.size() > 0) {
            parent = list.get(0);
        }
        return parent;
    }

    /**
     * An empty status yields a new empty list rather than null, so callers can iterate the result
     * either way.
     */
    public static List<RegulationKnot> queryKnotsByKeyAndStatus(String articleId, String status) {
        if (TextUtils.isEmpty(status)) {
            return new ArrayList<>();
        }
        return NewArchitectureApplication.getDaoSession().getRegulationKnotDao().queryBuilder().
                where(
                        RegulationKnotDao.Properties.ArticleIdProperty.eq(articleId),
                        RegulationKnotDao.Properties.EnterpriseIdProperty.eq(status)
                )
                .list();
    }

    /**
     * Deletes every knot stamped more than one day ago, i.e. 86,400,000 ms: updateTime 1,000
     * expires once now passes 86,401,000, and exactly that value is kept. All knots are loaded
     * into memory to compare, and any exception is printed and swallowed, leaving the rows in
     * place.
     */
    public static void purgeExpiredKnots() {
        try {
            List<RegulationKnot> all = NewArchitectureApplication.getDaoSession().getRegulationKnotDao().queryBuilder().list();
            long currentTimeMillis = System.currentTimeMillis();
            List<RegulationKnot> expired = new ArrayList<>();
            for (RegulationKnot knot : all) {
                // The 24L makes the product a long before it is added to updateTime.
                if (knot.updateTime + 1000 * 60 * 60 * 24L < currentTimeMillis) {
                    expired.add(knot);
                }
            }
            NewArchitectureApplication.getDaoSession().getRegulationKnotDao().deleteInTx(expired);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveNotices(List<NoticeBean> list) {
        // Rows with the same key are replaced and others added; stored notices missing from the
        // list stay.
        NewArchitectureApplication.getDaoSession().getNoticeBeanDao().insertOrReplaceInTx(list);
    }

    /**
     * Same check as hasKnotWithStatus fixed to "0", with no empty-value guard.
     */
    public static boolean hasActiveKnot(String fatherId) {
        List<RegulationKnot> list = NewArchitectureApplication.getDaoSession().getRegulationKnotDao().queryBuilder()
                .where(
                        RegulationKnotDao.Properties.ChapterIdProperty.eq(fatherId),
                        RegulationKnotDao.Properties.EnterpriseIdProperty.eq("0")
                )
                .list();
        return list != null && list.size() > 0;
    }

    /**
     * Status version of findHomePageByParent; an empty status returns null without querying.
     */
    public static RegulationHomePageBean findHomePageByParentAndStatus(RegulationKnot knot, String status) {
        if (TextUtils.isEmpty(status)) {
            return null;
        }
        List<RegulationHomePageBean> list = NewArchitectureApplication.getDaoSession().getRegulationHomePageBeanDao().queryBuilder()
                .where(
                        RegulationHomePageBeanDao.Properties.ChapterIdProperty.eq(knot.fatherId),
                        RegulationHomePageBeanDao.Properties.EnterpriseIdProperty.eq(status)
                )
                .list();
        RegulationHomePageBean parent = null;
        if (list != null && list.size() > 0) {
            parent = list.get(0);
        }
        return parent;
    }

    public static List<RegulationSearchResult> querySearchResults() {
        return NewArchitectureApplication.getDaoSession().getRegulationSearchResultDao().queryBuilder()
                .list();
    }

    /**
     * Matches the font cache row written by saveFontCache for this article under enterprise "0".
     */
    public static List<RegulationFontCacheBean> queryFontCache(RegulationKnot knot) {
        return NewArchitectureApplication.getDaoSession().getRegulationFontCacheBeanDao().queryBuilder()
                .where(
                        RegulationFontCacheBeanDao.Properties.ArticleId.eq(knot.articleId),
                        RegulationFontCacheBeanDao.Properties.EnterpriseId.eq("0")
                )
                .list();
    }

    public static List<SectionBean> querySections(String sectionId) {
        return NewArchitectureApplication.getDaoSession().getSectionBeanDao().queryBuilder()
                .where(SectionBeanDao.Properties.Section_id.eq(sectionId))
                .list();
    }

    public static void saveSearchResults(List<RegulationSearchResult> list) {
        // Appends only; clearSearchResults must run first to replace the stored set.
        NewArchitectureApplication.getDaoSession().getRegulationSearchResultDao().insertInTx(list);
    }

    /**
     * Prefix on documentid alone, so the result covers every chapter of the document that
     * queryChapterKnots would return piece by piece.
     */
    public static List<RegulationKnot> queryDocumentKnots(RegulationKnot knot) {
        return NewArchitectureApplication.getDaoSession().getRegulationKnotDao().queryBuilder()
                .where(
                        RegulationKnotDao.Properties.DocumentIdProperty.like(knot.documentid + "%"),
                        RegulationKnotDao.Properties.EnterpriseIdProperty.eq("0")
                )
                .list();
    }

    public static List<RegulationHtmlCacheBean> queryHtmlCacheByArticleAndHomeStatus(RegulationKnot knot, String homeStatus) {
        return NewArchitectureApplication.getDaoSession().getRegulationHtmlCacheBeanDao().queryBuilder()
                .where(RegulationHtmlCacheBeanDao.Properties.ArticleIdProperty.eq(knot.articleId), RegulationHtmlCacheBeanDao.Properties.EnterpriseIdProperty.eq(homeStatus))
                .list();
    }

    public static void clearSearchResults() {
        NewArchitectureApplication.getDaoSession().getRegulationSearchResultDao().deleteAll();
    }

    public static void saveTags(List<TagBean> tags) {
        // Tags with the same key are replaced; stored tags missing from the list stay until
        // clearTags runs.
        NewArchitectureApplication.getDaoSession().getTagBeanDao().insertOrReplaceInTx(tags);
    }

    /**
     * Same climb as findTopKnot over the knots under "0", with no status check; a knot without a
     * stored parent is returned itself.
     */
    public static RegulationKnot findRootKnot(RegulationKnot knot) {
        List<RegulationKnot> all = NewArchitectureApplication.getDaoSession().getRegulationKnotDao().queryBuilder()
                .where(RegulationKnotDao.Properties.EnterpriseIdProperty.eq("0"))
                .list();
        RegulationKnot parent = findParentKnot(all, knot);
        RegulationKnot current = parent != null ? parent : knot;
        while (parent != null) {
            parent = findParentKnot(all, parent);
            current = parent != null ? parent : current;
        }
        return current;
    }

    public static List<NoticeBean> queryNotices() {
        return NewArchitectureApplication.getDaoSession().getNoticeBeanDao().queryBuilder().list();
    }

    public static void saveSections(List<SectionBean> list) {
        // Sections with the same key are replaced; others stay until clearSections runs.
        NewArchitectureApplication.getDaoSession().getSectionBeanDao().insertOrReplaceInTx(list);
    }

    public static List<TagBean> queryTags() {
        return NewArchitectureApplication.getDaoSession().getTagBeanDao().queryBuilder().list();
    }

    public static void saveIndustries(List<IndustryDictionay> list) {
        // Appends only, so saving the same list twice stores it twice.
        NewArchitectureApplication.getDaoSession().getIndustryDictionayDao().insertInTx(list);
    }

    public static void clearTags() {
        NewArchitectureApplication.getDaoSession().getTagBeanDao().deleteAll();
    }

    public static void clearSections() {
        NewArchitectureApplication.getDaoSession().getSectionBeanDao().deleteAll();
    }

    public static void clearHomePages() {
        NewArchitectureApplication.getDaoSession().getRegulationHomePageBeanDao().deleteAll();
    }

    public static void clearKnots() {
        // Removes every knot regardless of enterprise id or age, unlike purgeExpiredKnots.
        NewArchitectureApplication.getDaoSession().getRegulationKnotDao().deleteAll();
    }

}
