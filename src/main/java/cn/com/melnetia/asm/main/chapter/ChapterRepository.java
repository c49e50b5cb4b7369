/*
 * Supplies a chapter's knot list from local storage or the network and reports it through
 * ValueCallback2, keeping the latest list in the shared knots field. loadKnotsFromCache and
 * loadKnotsOffline replace that field with stored child knots. fetchKnots clears it, fills it from
 * the API, gives non-article knots a documentid path and saves them, or falls back to the stored
 * copy on failure. Every path ends in deliverKnots, which passes on only knots whose fatherId is a
 * category id.
 */
package cn.com.melnetia.asm.main.chapter;

import android.content.Context;
import android.text.TextUtils;

import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.util.KnotUtil;
import cn.com.melnetia.asm.main.util.RegulationApi;
import cn.com.melnetia.asm.main.util.RegulationConstants;
import cn.com.melnetia.asm.main.util.RegulationRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChapterRepository {
    public static int pageSize = 100;
    private static ChapterRepository instance;
    private Context context;
    List<RegulationKnot> knots = new ArrayList<>();
    private ChapterRepository(Context context) {
        this.context = context;
    }
    /**
     * Lazily created shared instance. The context from the first call is kept, and contexts passed
     * later are ignored.
     */
    public static ChapterRepository getInstance(Context context){
        if(instance==null){
            instance = new ChapterRepository(context);
        }
        return instance;
    }


    /**
     * With a null listener nothing happens. A null or empty list is reported as an error string.
     * Otherwise the listener gets the knots with a non-empty fatherId in the category ids, and
     * that result may be an empty list when none match.
     */
    public void deliverKnots(ValueCallback2 listener){
        if(listener!=null){
            if(knots!=null&&knots.size()>0){
                List<RegulationKnot> result = new ArrayList<>();
                for(RegulationKnot knot:knots){
                    if(!TextUtils.isEmpty(knot.fatherId)){
                        boolean contain = RegulationConstants.categoryIds.contains(knot.fatherId);
                        if(contain){
                            result.add(knot);
                        }
                    }
                }
                listener.onResult(result);
            }else{
                listener.onResult("暂无数据.");
            }
        }
    }

    public void loadKnotsFromCache(final String chapterId,final ValueCallback2 listener){
        knots = RegulationRepository.queryChildKnots(chapterId);
        deliverKnots(listener);
    }

    public void fetchKnots(final String chapterId, final ValueCallback2 listener){
        // Clears the shared list before the request, so the success path appends only the fetched
        // knots.
        this.knots.clear();
        RegulationApi.getRegulationKnots(this.context,chapterId,new ValueCallback2() {
            @Override
            public void onResult(String error) {
                // A failed request falls back to the stored child knots, which replace the cleared
                // list.
                loadKnotsOffline(chapterId,listener);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(Object data) {
                knots.addAll((Collection)data);
                for (RegulationKnot knot : knots) {
                    // Unlike loadKnotTree, every non-article knot gets the prefix here, whatever
                    // its parent. For chapterId "5", the result is "0,1,5,<ancestor path>".
                    if (knot.isArticle==0) {
                        StringBuffer ancestorsId = new StringBuffer();
                        KnotUtil.buildAncestorPath(chapterId,knot, ancestorsId,knots);
                        ancestorsId.insert(0,chapterId+",");
                        ancestorsId.insert(0, "1,");
                        ancestorsId.insert(0, "0,");
                        knot.documentid = ancestorsId.toString();
                    }
                }
                RegulationRepository.saveKnots(knots);
                deliverKnots(listener);
            }
        });
    }

    public void loadKnotsOffline(String chapterId,final ValueCallback2 listener) {
        knots = RegulationRepository.queryChildKnots(chapterId);
        deliverKnots(listener);
    }
}
