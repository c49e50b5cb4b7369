/*
 * Keeps the most recently loaded knot list for one chapter id in a process-wide singleton. Callers
 * receive only the knots whose parent chapter appears in the "chapters" list held in ACache.
 * loadKnots and loadLocalKnots read the local repository. refreshKnots fetches from the network,
 * stamps a documentid on each non-article knot, saves the whole unfiltered list, then filters it.
 * Results arrive through ValueCallback2: a list, possibly empty after filtering, via
 * onResult(Object), or a message string via onResult(String) when nothing is held.
 */
package cn.com.melnetia.asm.main.enterprise;

import android.content.Context;
import android.text.TextUtils;

import cn.com.openlibrary.asimplecache.ACache;
import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.bean.RegulationHomePageBean;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.util.KnotUtil;
import cn.com.melnetia.asm.main.util.RegulationApi2;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.util.UserSession;

import java.util.ArrayList;
import java.util.List;

public class KnotManager {

    private static KnotManager instance;

    private Context context;

    /**
     * Replaced by each load and cleared when a refresh starts; every caller of the singleton
     * shares it.
     */
    List<RegulationKnot> knots = new ArrayList<>();

    private KnotManager(Context context) {
        this.context = context;
    }

    /**
     * Created lazily; the context from the first call is kept and later ones are ignored.
     */
    public static KnotManager getInstance(Context context) {
        if (instance == null) {
            instance = new KnotManager(context);
        }
        return instance;
    }


    public static int DEFAULT_PAGE_SIZE = 100;


    /**
     * 从缓存的chapters中查找目录
     */
    private boolean isChapterCached(String chapterId) {
        // Reads the cached "chapters" list from ACache on every call, so getCachedKnots reads it
        // once per knot. It returns false when that cache is absent or chapterId is empty.
        List<RegulationHomePageBean> chapters = (List<RegulationHomePageBean>) ACache.get(NewArchitectureApplication.getAppContext()).getAsObject("chapters");
        if (chapters != null) {
            if (!TextUtils.isEmpty(chapterId)) {
                for (RegulationHomePageBean t : chapters) {
                    if (chapterId.equalsIgnoreCase(t.chapterId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Does nothing when callback is null. Knots with an empty fatherId are always dropped. With
     * three knots whose fatherIds are X, empty and Y, and only X in the cache, the callback
     * receives a one-element list.
     */
    public void getCachedKnots(ValueCallback2 callback) {
        if (callback != null) {
            if (knots != null && knots.size() > 0) {
                List<RegulationKnot> validKnots = new ArrayList<>();
                for (RegulationKnot knot : knots) {
                    if (!TextUtils.isEmpty(knot.fatherId)) {
                        if (isChapterCached(knot.fatherId)) {
                            validKnots.add(knot);
                        }
                    }
                }
                callback.onResult(validKnots);
            } else {
                callback.onResult("暂无数据.");
            }
        }
    }

    /**
     * 加载本地章节列表
     */
    public void loadKnots(String chapterId, ValueCallback2 callback) {
        knots = RegulationRepository.queryChildKnotsByStatus(chapterId, UserSession.getEnterpriseId());
        getCachedKnots(callback);
    }

    /**
     * 从网络刷新章节列表,并保存到本地
     */
    public void refreshKnots(final String chapterId, final ValueCallback2 callback) {
        // A network failure falls back to loadLocalKnots with the same callback.
        knots.clear();
        RegulationApi2.loadRegulationKnots(context, chapterId, new ValueCallback2() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(String data) {
                loadLocalKnots(chapterId, callback);
            }

            @Override
            public void onResult(Object data) {
                List<RegulationKnot> resultArray = (List<RegulationKnot>) data;
                // New results replace the list and are saved before filtering.
                knots = new ArrayList<>(resultArray);
                for (RegulationKnot knot : knots) {
                    if (knot.isArticle == 0) {
                        StringBuffer ancestorsId = new StringBuffer();
                        KnotUtil.buildAncestorPath(chapterId, knot, ancestorsId, knots);
                        // For chapterId 12 and a buffer that buildAncestorPath filled with P,
                        // documentid becomes 0,1,12,P. Articles keep whatever documentid they
                        // arrived with.
                        knot.documentid = "0,1," + chapterId + "," + ancestorsId;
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
    public void loadLocalKnots(String chapterId, final ValueCallback2 callback) {
        knots = RegulationRepository.queryChildKnotsByStatus(chapterId, UserSession.getEnterpriseId());
        getCachedKnots(callback);
    }

}
