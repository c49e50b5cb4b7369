/*
 * A process-wide singleton holding the latest chapter list for the session's enterprise. Local
 * reads replace chapters from RegulationRepository. The fetch path empties and refills it from
 * RegulationApi2 and saves it back. deliverChapters then turns the current list into either a list
 * result or an error string for the caller.
 */
package cn.com.melnetia.asm.main.enterprise;

import android.content.Context;

import cn.com.melnetia.asm.bean.RegulationHomePageBean;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.util.RegulationApi2;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.util.UserSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HomepageRepository {
    private static HomepageRepository instance;
    private Context context;
    /**
     * Shared state that deliverChapters reads. Local reads replace it, and fetchChapters empties
     * it before refilling it.
     */
    List<RegulationHomePageBean> chapters = new ArrayList<>();
    public static int DEFAULT_LIMIT = 100;

    private HomepageRepository(Context context) {
        this.context = context;
    }

    /**
     * The first context passed is kept; later calls get the same instance whatever context they
     * pass.
     */
    public static HomepageRepository getInstance(Context context) {
        if(instance == null) {
            instance = new HomepageRepository(context);
        }
        return instance;
    }

    public void loadCachedChapters(ValueCallback2 callback) {
        chapters = RegulationRepository.queryHomePagesByStatus(UserSession.getEnterpriseId());
        deliverChapters(callback);
    }

    /**
     * chapters is emptied before the request starts. On failure it stays empty, and only the
     * message is passed on.
     */
    public void fetchChapters(final ValueCallback2 callback) {
        chapters.clear();

        RegulationApi2.loadHomeTitles(context, new ValueCallback2() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(Object result) {
                // The fetched chapters are saved through RegulationRepository before delivery.
                chapters.addAll((Collection) result);
                //save to db
                RegulationRepository.saveHomePages(chapters);
                deliverChapters(callback);
            }

            @Override
            public void onResult(String message) {
                if(callback != null)
                    callback.onResult(message);
            }
        });
    }

    public void reloadCachedChapters(ValueCallback2 callback) {
        chapters = RegulationRepository.queryHomePagesByStatus(UserSession.getEnterpriseId());
        deliverChapters(callback);
    }

    /**
     * Delivers a copy, so later changes to chapters do not alter a list already handed out. With 3
     * chapters, onResult(Object) gets a 3-item list. With 0, the string literal selects the
     * onResult(String) overload, which the presenter treats as failure.
     */
    public void deliverChapters(ValueCallback2 callback) {
        List<RegulationHomePageBean> subList = new ArrayList<>();

        for (RegulationHomePageBean regulationKnot : chapters) {
            subList.add(regulationKnot);
        }

        if(callback != null) {
            if(subList.size() > 0)
                callback.onResult(subList);
            else
                callback.onResult("暂无数据.");
        }
    }
}
