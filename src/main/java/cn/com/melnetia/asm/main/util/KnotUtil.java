/*
 * Static helpers for regulation knots: a depth taken from documentid's comma list, a synchronized
 * static slot that carries HTML between screens, and a recursive walk that builds a knot's
 * ancestor id path.
 */
package cn.com.melnetia.asm.main.util;

import android.text.TextUtils;

import cn.com.melnetia.asm.bean.RegulationKnot;

import java.util.List;

public class KnotUtil {
    private static String htmlContent;

    /**
     * Depth is the number of comma-separated parts minus three: "1,2,3,4,5" gives 2; a null or
     * empty documentid gives 0.
     */
    public static int getLevel(RegulationKnot regulationKnot) {
        String[] strings = null;
        if (!TextUtils.isEmpty(regulationKnot.documentid)) {
            strings = regulationKnot.documentid.split(",");
        }
        if(strings!=null)
            return strings.length - 3;
        return 0;
    }

    /**
     * The HTML content is shared statically; getter and setter are synchronized on the class.
     */
    public synchronized static String getHtmlContent() {
        return htmlContent;
    }

    public synchronized static void setHtmlContent(String t) {
        htmlContent = t;
    }


    /**
     * Walks up by fatherId, prepending each father and a comma, until a father equals stopKnotId
     * ignoring case; parents are found by chapterId. With A(chapter a, father root) and B(chapter
     * b, father a), starting at C(father b) with stop root, path becomes "a,b,". A father missing
     * from the list ends the walk after it is prepended.
     */
    public static void buildAncestorPath(String stopKnotId, RegulationKnot fromKnot, StringBuffer path, List<RegulationKnot> regulationKnots) {
        //到顶了
        if (fromKnot.fatherId.equalsIgnoreCase(stopKnotId)) {
            return;
        }

        path.insert(0, fromKnot.fatherId + ",");

        for (RegulationKnot sRegulationKnot : regulationKnots) {
            if (fromKnot.fatherId.equalsIgnoreCase(sRegulationKnot.chapterId)) {
                buildAncestorPath(stopKnotId, sRegulationKnot, path, regulationKnots);
                break;
            }
        }
    }

}
