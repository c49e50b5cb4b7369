/*
 * Keeps one process-wide list of knots, read from RegulationRepository.queryDocumentKnots.
 * fetchKnots and refreshKnots both replace the list and hand the callback a copy, or an error
 * string when the list is empty. getKnots returns the stored list itself, which callers mutate.
 */
package cn.com.melnetia.asm.main.html;

import android.content.Context;

import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.util.RegulationRepository;

import java.util.ArrayList;
import java.util.List;

public class KnotRepository {
	private Context context;
	private static KnotRepository instance;

	public static int PAGE_SIZE = 100;
	
	private KnotRepository(Context context) {
		this.context = context;
	}

	/**
	 * The first caller's context is kept; later contexts are ignored.
	 */
	public static KnotRepository getInstance(Context context) {

		if (null == instance) {
			instance = new KnotRepository(context);
		}
		return instance;
	}

	List<RegulationKnot> knots = new ArrayList<>();


	public List<RegulationKnot> getKnots() {
		return knots;
	}


	public void fetchKnots(RegulationKnot knot, ValueCallback2 callback) {
		knots = RegulationRepository.queryDocumentKnots(knot);
		dispatchKnots(callback);
	}

	public void dispatchKnots(ValueCallback2 callback) {
		// The copy is a new list, but the knot objects in it are shared with knots.
		List<RegulationKnot> data = new ArrayList<>();
		for (RegulationKnot knot : knots) {
			data.add(knot);
		}
		if (callback != null) {
			if (data.size() > 0) {
				callback.onResult(data);
			} else {
				callback.onResult("暂无数据.");
			}
		}
	}

	public void refreshKnots(RegulationKnot knot, ValueCallback2 callback) {
		knots = RegulationRepository.queryDocumentKnots(knot);
		dispatchKnots(callback);
	}


}
