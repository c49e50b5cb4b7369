/*
 * Keeps one process-wide knot list. It fills that list from
 * RegulationRepository.queryDocumentKnotsByStatus for a knot and the session's enterprise id, and
 * hands a copy to a callback. Because getInstance returns one shared instance, each load replaces
 * the list that getKnots returns to every presenter.
 */
package cn.com.melnetia.asm.main.enterprise;

import android.content.Context;

import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.util.UserSession;

import java.util.ArrayList;
import java.util.List;

public class KnotRepository {
    public static int DEFAULT_LIMIT = 100;
    List<RegulationKnot> knots = new ArrayList<>();
    private static KnotRepository instance;
    private Context context;
    private KnotRepository(Context context) {
        this.context = context;
    }
    /**
     * Not synchronized; only the context from the first call is kept.
     */
    public static KnotRepository getInstance(Context context) {
        if (instance == null) {
            instance = new KnotRepository(context);
        }
        return instance;
    }
    public List<RegulationKnot> getKnots() {
        return knots;
    }
    public void loadKnots(RegulationKnot knot, ValueCallback2 callback) {
        knots = RegulationRepository.queryDocumentKnotsByStatus(knot, UserSession.getEnterpriseId());
        deliverKnots(callback);
    }
    /**
     * Copies the list shallowly, so the receiver shares knot objects with the repository. A
     * non-empty copy goes to the Object overload of onResult, an empty one sends a message through
     * the String overload, and a null callback receives nothing.
     */
    public void deliverKnots(ValueCallback2 callback) {
        List<RegulationKnot> regulationKnots = new ArrayList<>();
        for (RegulationKnot k : knots) {
            regulationKnots.add(k);
        }
        if (callback != null) {
            if (regulationKnots.size() > 0) {
                callback.onResult(regulationKnots);
            } else {
                callback.onResult("暂无数据.");
            }
        }
    }
    public void reloadKnots(RegulationKnot knot, ValueCallback2 callback) {
        knots = RegulationRepository.queryDocumentKnotsByStatus(knot, UserSession.getEnterpriseId());
            deliverKnots(callback);
    }
}
