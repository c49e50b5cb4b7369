/*
 * Holds the knot list of the chapter that KnotListPresenterImpl is showing, in a singleton shared
 * through getKnots. loadKnots and loadLocalKnots both query the local store by chapter knot and
 * enterprise. refreshKnots loads from the network and builds a documentid for each non-article
 * knot from a root chapter, the chapter and its ancestor path; it then saves the list and reports
 * it. getCachedKnots sends a copy of the list through onResult(Object), or a message string
 * through onResult(String) when the list is empty.
 */
package cn.com.melnetia.asm.main.enterprise;

import android.content.Context;
import android.text.TextUtils;

import cn.com.melnetia.asm.bean.RegulationHomePageBean;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.util.KnotUtil;
import cn.com.melnetia.asm.main.util.RegulationApi2;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.util.UserSession;

import java.util.ArrayList;
import java.util.List;

public class KnotRepository2 {
    private static KnotRepository2 instance;

    private Context context;

    /**
     * The live list, which getKnots returns directly. refreshKnots clears it before the request,
     * so getKnots returns an empty list while a refresh is pending.
     */
    List<RegulationKnot> knots = new ArrayList<>();

    private KnotRepository2(Context context) {
        this.context = context;
    }

    public static KnotRepository2 getInstance(Context context) {
        if (instance == null) {
            instance = new KnotRepository2(context);
        }
        return instance;
    }


    public static int DEFAULT_PAGE_SIZE = 100;

    public List<RegulationKnot> getKnots() {
        return knots;
    }

    public void loadKnots(RegulationKnot knot, ValueCallback2 callback) {
        knots = RegulationRepository.queryChapterKnotsByStatus(knot, UserSession.getEnterpriseId());
        getCachedKnots(callback);
    }

    /**
     * The copy stops callers from changing which knots the list holds, though the knot objects
     * themselves are shared. The callback may be null.
     */
    public void getCachedKnots(ValueCallback2 callback) {
        List<RegulationKnot> validKnots = new ArrayList<>();
        for (RegulationKnot knot : knots) {
            validKnots.add(knot);
        }
        if (null != callback) {
            if (validKnots.size() > 0) {
                callback.onResult(validKnots);
            } else {
                callback.onResult("暂无数据.");
            }
        }
    }

    /**
     * 从网络刷新章节列表,并保存到本地
     */
    public void refreshKnots(final RegulationKnot knot, final ValueCallback2 callback) {
        // A network failure passes the message straight to the callback, and its owner decides the
        // fallback.
        knots.clear();
        RegulationApi2.loadRegulationKnots(context, knot.chapterId, new ValueCallback2() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(String data) {
                if (null != callback) {
                    callback.onResult(data);
                }
            }

            @Override
            public void onResult(Object data) {
                List<RegulationKnot> resultArray = (List<RegulationKnot>) data;
                // Results replace the list and are saved before the callback sees them.
                knots = new ArrayList<>(resultArray);

                String enterpriseId = UserSession.getEnterpriseId();

                // The root id comes from the knot the store finds for this chapter, else from the
                // home-page entry, else the fixed fallback 2000000, whichever first has a
                // non-empty chapterId.
                RegulationKnot cursor = RegulationRepository.findKnotByParentAndStatus(knot, enterpriseId);

                RegulationHomePageBean page = RegulationRepository.findHomePageByParentAndStatus(knot, enterpriseId);
                String rootId = cursor != null && !TextUtils.isEmpty(cursor.chapterId) ? cursor.chapterId
                        : page != null && !TextUtils.isEmpty(page.chapterId) ? page.chapterId : "2000000";
                for (RegulationKnot currKnot : knots) {
                    if (currKnot.isArticle == 0) {
                        StringBuffer docBuilder = new StringBuffer();
                        KnotUtil.buildAncestorPath(knot.chapterId, currKnot, docBuilder, knots);
                        // With root R, chapter 7 and a buffer filled with P, documentid becomes
                        // 0,1,R,7,P.
                        currKnot.documentid = "0,1," + rootId + "," + knot.chapterId + "," + docBuilder;
                    }
                }
                RegulationRepository.saveKnots(knots);
                getCachedKnots(callback);
            }
        });
    }

    /**
     * 加载本地章节列表进行显示
     */
    public void loadLocalKnots(RegulationKnot knot, final ValueCallback2 callback) {
        knots = RegulationRepository.queryChapterKnotsByStatus(knot, UserSession.getEnterpriseId());

        getCachedKnots(callback);
    }

}
