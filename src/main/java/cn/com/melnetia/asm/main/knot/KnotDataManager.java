/*
 * Holds one list of RegulationKnot entries for the current chapter and fills it either from the
 * local RegulationRepository or from RegulationApi. Every load path ends in dispatchKnots, which
 * hands the caller a new list or a no-data message through ValueCallback2. reloadChildren also
 * stamps a documentid path on each folder knot and saves the downloaded list before dispatching.
 * Callers read the same list through getKnots, so changes they make to its knots persist until the
 * next load replaces it.
 */
package cn.com.melnetia.asm.main.knot;

import android.content.Context;
import android.text.TextUtils;

import cn.com.melnetia.asm.bean.RegulationHomePageBean;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.util.KnotUtil;
import cn.com.melnetia.asm.main.util.RegulationApi;
import cn.com.melnetia.asm.main.util.RegulationRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class KnotDataManager {
    /**
     * Action value that KnotFragment.updateUnfold treats as unfold; 0x0065 there means fold.
     */
    public static int UNFOLD_ACTION=0x0064;

    private Context context;
    private static KnotDataManager instance;

    /**
     * Each load replaces this list wholesale. getKnots hands out this same list, so KnotFragment
     * edits unfold flags on it in place.
     */
    List<RegulationKnot> knots=new ArrayList<RegulationKnot>();

    private KnotDataManager(Context aContext){
        context=aContext;
    }

    /**
     * The instance is created once with the first context passed; later context arguments are
     * ignored.
     */
    public static KnotDataManager getInstance(Context context){
        if(null==instance){
            instance=new KnotDataManager(context);
        }
        return instance;
    }

    public List<RegulationKnot> getKnots(){
        return knots;
    }

    public void loadChildren(RegulationKnot target, ValueCallback2 callback){

        knots=RegulationRepository.queryChapterKnots(target);

        dispatchKnots(callback);
    }

    /**
     * The copy is a new ArrayList holding the same knot objects, so callers can keep it after
     * knots is replaced, but field changes show through both. The callback runs synchronously on
     * the caller's thread, with the list or, when the list is empty, a no-data message string.
     */
    public void dispatchKnots(ValueCallback2 callback){
        List<RegulationKnot> clones=new ArrayList<RegulationKnot>();
        for(RegulationKnot currKnot:knots){
            RegulationKnot cloneKnot=currKnot;
            clones.add(cloneKnot);
        }
        if(null!=callback){
            if(clones.size()>0){
                callback.onResult(clones);
            }else{
                callback.onResult("暂无数据.");
            }
        }
    }

    /**
     * knots is emptied before the request, so getKnots returns an empty list until the response
     * arrives. On an error string it stays empty and the string goes straight to the caller.
     */
    public void reloadChildren(final RegulationKnot parent, final ValueCallback2 callback){

        knots.clear();

        RegulationApi.getRegulationKnots(context, parent.chapterId, new ValueCallback2() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onResult(String t) {
                if(null!=callback) {
                    callback.onResult(t);
                }
            }

            @Override
            public void onResult(Object o) {
                knots = new ArrayList<RegulationKnot>((Collection<? extends RegulationKnot>) o);
                RegulationKnot cursor=RegulationRepository.findKnotByParent(parent);
                RegulationHomePageBean page=RegulationRepository.findHomePageByParent(parent);
                for(RegulationKnot currKnot:knots){
                    if(currKnot.isArticle==0) {
                        StringBuffer docBuilder = new StringBuffer();
                        KnotUtil.buildAncestorPath(parent.chapterId, currKnot, docBuilder, knots);
                        // Each insert goes to the front, so the four inserts read in reverse
                        // order. With parent chapterId 15 and cursor chapterId 7 the result starts
                        // 0,1,7,15, followed by whatever buildAncestorPath wrote.
                        docBuilder.insert(0,parent.chapterId+"," );

                        // The root segment stays 2000000 only when neither the knot found by
                        // parent nor the home page has a non-empty chapterId; the cursor knot wins
                        // over the page.
                        String rootId = "2000000,";
                        if(null!=cursor&&!TextUtils.isEmpty(cursor.chapterId)){
                            rootId = cursor.chapterId+",";
                        }else if(null!=page&&!TextUtils.isEmpty(page.chapterId)){
                            rootId = page.chapterId+",";
                        }
                        docBuilder.insert(0, rootId);
                        docBuilder.insert(0, "1,");
                        docBuilder.insert(0, "0,");
                        String doc = docBuilder.toString();
                        currKnot.documentid = doc;
                    }
                }
                RegulationRepository.saveKnots(knots);
                dispatchKnots(callback);
            }
        });
    }

    public void refreshChildren(RegulationKnot target, final ValueCallback2 callback){

        knots=RegulationRepository.queryChapterKnots(target);

        dispatchKnots(callback);
    }
}
