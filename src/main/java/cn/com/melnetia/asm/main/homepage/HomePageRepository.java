/*
 * Keeps one process-wide list of homepage pages that is filled from the local store or the network
 * and then reported to a callback. Each load method replaces or refills pages and then calls
 * deliverPages, which passes a copy of the list, or the message "暂无数据." when the list is empty.
 */
package cn.com.melnetia.asm.main.homepage;

import android.content.Context;

import cn.com.melnetia.asm.bean.RegulationHomePageBean;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.util.RegulationApi;
import cn.com.melnetia.asm.main.util.RegulationRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HomePageRepository {

    public static int DEFAULT_PAGE_SIZE = 100;

    private static HomePageRepository instance;
    List<RegulationHomePageBean> pages = new ArrayList<>();
    private Context context;

    private HomePageRepository(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's context is kept; later calls return the same instance and ignore
     * their argument.
     */
    public static HomePageRepository getInstance(Context context) {
        if (instance == null) {
            instance = new HomePageRepository(context);
        }

        return instance;
    }

    public void deliverPages(ValueCallback2 callback) {
        // Callers get a copy of the list, so a later clear or addAll on pages does not change the
        // list they received.
        List<RegulationHomePageBean> currentPages = new ArrayList<RegulationHomePageBean>();
        for (RegulationHomePageBean page : pages) {
            currentPages.add(page);
        }

        if (callback != null) {
            if (currentPages.size() > 0) {
                callback.onResult(currentPages);
            } else {
                // An empty result reaches the callback as a message, and the presenter treats that
                // as the failure path.
                callback.onResult("暂无数据.");
            }
        }
    }

    public void reloadFromCache(ValueCallback2 callback) {
        // Replaces pages with the stored active pages; reloadFromStorage does the same.
        pages = RegulationRepository.queryActiveHomePages();
        deliverPages(callback);
    }

    public void refreshFromNetwork(final ValueCallback2 callback) {
        // Clearing first means a successful response reports only the pages just fetched.
        pages.clear();

        RegulationApi.getHomePageBeans(context, new ValueCallback2() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(Object o) {
                pages.addAll((Collection<? extends RegulationHomePageBean>) o);
                // The fetched pages are persisted before being delivered, so the local store holds
                // them for later reloads.
                RegulationRepository.saveHomePages(pages);

                deliverPages(callback);
            }

            @Override
            public void onResult(String message) {
                if (callback != null) {
                    callback.onResult(message);
                }
            }
        });
    }

    public void reloadFromStorage(ValueCallback2 callback) {
        pages = RegulationRepository.queryActiveHomePages();
        deliverPages(callback);
    }
}
