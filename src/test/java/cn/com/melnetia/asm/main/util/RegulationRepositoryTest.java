/*
 * Exercises RegulationRepository directly against the app's DAO session. Saving an article's HTML
 * or font cache twice must leave one row holding the newer value. Knots must be found by a prefix
 * of their stored comma-separated path and must survive clearing the home titles. Saving a
 * chapter's knots again must replace rows with matching ids, while another enterprise's row with
 * the same article id stays.
 */
package cn.com.melnetia.asm.main.util;

import static org.junit.Assert.assertEquals;

import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.bean.RegulationFontCacheBean;
import cn.com.melnetia.asm.bean.RegulationHomePageBean;
import cn.com.melnetia.asm.bean.RegulationHtmlCacheBean;
import cn.com.melnetia.asm.bean.RegulationKnot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The store rules the reader and the library's offline paths rest on. */
@RunWith(RobolectricTestRunner.class)
public class RegulationRepositoryTest {

    /**
     * Builds a knot that carries only an article id and a document path, under enterprise_id 0, to
     * serve as a query argument.
     */
    private static RegulationKnot knot(String articleId, String documentid) {
        return new RegulationKnot.Builder().articleId(articleId).documentid(documentid).enterprise_id("0").builder();
    }

    @Test
    public void newestHtmlAndFontSizeOfAnArticleAreReadBack() {
        RegulationRepository.saveHtmlCache(new RegulationHtmlCacheBean.Builder().articleId("5").articleContent("old").enterprise_id("0").builder());
        RegulationRepository.saveHtmlCache(new RegulationHtmlCacheBean.Builder().articleId("5").articleContent("new").enterprise_id("0").builder());
        // Two saves for article 5 must collapse into one active row, and that row must hold the
        // second content.
        assertEquals(1, RegulationRepository.queryActiveHtmlCache("5").size());
        assertEquals("new", RegulationRepository.queryActiveHtmlCache("5").get(0).articleContent);

        RegulationRepository.saveFontCache(new RegulationFontCacheBean(null, "5", 100, "0"));
        RegulationRepository.saveFontCache(new RegulationFontCacheBean(null, "5", 130, "0"));
        // The font cache is queried through a knot that has no document path. Only one row comes
        // back, with the zoom of 130 from the second save.
        assertEquals(1, RegulationRepository.queryFontCache(knot("5", null)).size());
        assertEquals(130, RegulationRepository.queryFontCache(knot("5", null)).get(0).zoom);
    }

    @Test
    public void categoryKnotsAreFoundByStoredPathAndSurviveClearingHomeTitles() {
        // Knots 11 and 12 sit under path 0,1,2; knot 31 sits under 0,1,3.
        List<RegulationKnot> knots = Arrays.asList(knot("11", "0,1,2,10"), knot("12", "0,1,2,10,11"), knot("31", "0,1,3,30"));
        RegulationRepository.saveKnots(knots);
        RegulationRepository.saveKnots(knots); // the presenters save a list again once its paths are built
        // Although the list is saved twice, only knots 11 and 12 come back for 0,1,2, so a
        // repeated save must not duplicate rows.
        assertEquals(2, RegulationRepository.queryDocumentKnots(knot(null, "0,1,2")).size());

        RegulationHomePageBean title = new RegulationHomePageBean.Builder().chapterId("2").enterprise_id("0").builder();
        RegulationRepository.saveHomePages(Collections.singletonList(title));
        // Clearing the home titles must remove the saved chapter title but no knot. All three
        // knots still come back under the shorter path 0,1.
        RegulationRepository.clearHomePages();
        assertEquals(0, RegulationRepository.queryActiveHomePages().size());
        assertEquals(3, RegulationRepository.queryDocumentKnots(knot(null, "0,1")).size());
    }

    /**
     * Builds one chapter fetch for enterprise 0: folder knot 10 under chapter 2, with articles 11
     * and 12 inside it. titleSuffix marks which fetch each title came from.
     */
    private static List<RegulationKnot> chapterFetch(String titleSuffix) {
        RegulationKnot folder = new RegulationKnot.Builder().chapterId("10").fatherId("2").title("第一章" + titleSuffix).enterprise_id("0").builder();
        RegulationKnot first = new RegulationKnot.Builder().chapterId("10").fatherId("10").articleId("11").isArticle(1).title("第一条" + titleSuffix).enterprise_id("0").builder();
        RegulationKnot second = new RegulationKnot.Builder().chapterId("10").fatherId("10").articleId("12").isArticle(1).title("第二条" + titleSuffix).enterprise_id("0").builder();
        return Arrays.asList(folder, first, second);
    }

    @Test
    public void aKnotFetchedAgainReplacesItsRowWhileSiblingsAndOtherLibrariesStay() {
        // Article 11 is saved first for enterprise 7 with its own title; it must survive the later
        // enterprise 0 saves of the same article id.
        RegulationRepository.saveKnots(Collections.singletonList(new RegulationKnot.Builder().chapterId("10").articleId("11").isArticle(1)
                .title("企业第一条").enterprise_id("7").builder()));
        RegulationRepository.saveKnots(chapterFetch(""));
        List<RegulationKnot> again = chapterFetch("（修订）");
        RegulationRepository.saveKnots(again);
        // The revised fetch is saved twice; the four expected titles show each enterprise 0 knot
        // replaced, not duplicated.
        RegulationRepository.saveKnots(again);

        List<String> titles = new java.util.ArrayList<>();
        for (RegulationKnot knot : NewArchitectureApplication.getDaoSession().getRegulationKnotDao().loadAll()) {
            titles.add(knot.title);
        }
        // Sorting makes the check independent of DAO order. The expected list holds the enterprise
        // 7 title and the three revised titles, and none of the first fetch's titles.
        Collections.sort(titles);
        assertEquals(Arrays.asList("企业第一条", "第一条（修订）", "第一章（修订）", "第二条（修订）"), titles);
    }
}
