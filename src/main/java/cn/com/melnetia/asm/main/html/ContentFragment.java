/*
 * Shows a chapter's knots as a collapsible tree in a RecyclerView and passes taps on rows to the
 * presenter. Lists arrive through showKnots and are posted to FragmentHandler, so buildModels runs
 * on the activity's main looper. buildModels flattens the list into DataModel rows for the
 * adapter. Expanding or collapsing a folder sets unfold on the presenter's shared knot list and
 * rebuilds every row. The presenter must be supplied through accept before onViewCreated starts
 * the first load; later loads come from setUserVisibleHint.
 */
package cn.com.melnetia.asm.main.html;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.adapter.DataAdapter;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.bean.RegProp;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.callback.ClickListener;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.main.util.DividerDecoration;
import cn.com.melnetia.asm.main.util.KnotUtil;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.util.ActivityUtils;
import cn.com.melnetia.asm.util.ToastHelper;
import cn.com.melnetia.asm.util.UserSession;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ContentFragment extends Fragment implements ContentContract.ContentView {
	@Override
	public void showToast(String s) {
		ToastHelper.getInstance().showText(activity, s);
	}

	@Override
	public void showKnots(List<RegulationKnot> data) {
		// A detached fragment drops the data. Otherwise loading is set, so visibility changes stop
		// reloading, and the list travels in a Bundle; the cast needs a serializable List, such as
		// the ArrayList that KnotRepository builds.
		if (!isActive()) {
			return;
		}

		loading = true;
		Message message = handler.obtainMessage(MSG_KNOTS_LOADED);
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", (Serializable) data);
		message.setData(bundle);
		message.sendToTarget();
	}

	@Override
	public boolean isActive() {
		return isAdded();
	}

	@Override
	public void showArticleError(String msg) {
		ToastHelper.getInstance().showText(activity, msg);
	}

	@Override
	public void setCollected(String state) {
		// A state that is not an integer is printed and treated as 0. The cast assumes the host
		// activity is ContentViewActivity.
		int number = 0;
		try {
			number = Integer.parseInt(state);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		((ContentViewActivity) activity).setCollected(number);
	}

	@Override
	public void showCollectError(String msg) {
		ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), msg);
	}

	@Override
	public void showPropError(String msg) {
		ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), msg);

	}

	private ContentContract.KnotPresenter presenter;

	/**
	 * Holds the fragment only weakly, so a pending message does not keep it alive. A message that
	 * arrives after the fragment is collected is dropped.
	 */
	static class FragmentHandler extends Handler {
		WeakReference<ContentFragment> ref;

		public FragmentHandler(ContentFragment fragment) {
			// Reads the fragment's activity, so it can only be built after onAttach; onCreate does
			// this.
			super(fragment.activity.getMainLooper());
			ref = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ContentFragment fragment = ref.get();
			if (fragment == null) {
				return;
			}
			if (msg.what == MSG_KNOTS_LOADED) {
				fragment.handleLoaded(msg);
			}
		}
	}

	public ContentFragment() {

	}

	public static ContentFragment newInstance(RegulationKnot knot) {
		Bundle bundle = new Bundle();
		// onCreate reads the knot back from this "chapterid" entry.
		bundle.putSerializable("chapterid", knot);
		ContentFragment fragment = new ContentFragment();
		fragment.setArguments(bundle);
		return fragment;
	}


	/**
	 * Returns the position just past parent and every row already in models that descends from it.
	 * Example: with rows [A, A1, A2, B] where A1 and A2 are under A, count is 2 and A sits at 0,
	 * giving 3, so the new row goes before B. Descendants are counted wherever they sit. If parent
	 * has no row yet, the result is models.size() and the row is appended.
	 */
	private int indexAfterChildren(RegulationKnot parent, List<DataModel> models) {
		int count = 0;
		for (DataModel model : models) {
			RegulationKnot knot = (RegulationKnot) model.object;
			if (isDescendant(knot, parent, models)) {
				count++;
			}
		}

		for (int i = 0; i < models.size(); i++) {
			DataModel model = models.get(i);
			if (model.object == parent) {
				return i + count + 1;
			}
		}

		return models.size();
	}

	/**
	 * Climbs the fatherId chain only through rows already in models, comparing chapterId while
	 * ignoring case. An ancestor without a row ends the climb with false.
	 */
	private boolean isDescendant(RegulationKnot child, RegulationKnot ancestor,
								 List<DataModel> models) {
		RegulationKnot current = child;
		while ((current = findParentModelKnot(models, current)) != null) {
			if (current.chapterId.equalsIgnoreCase(ancestor.chapterId)) {
				return true;
			}
		}
		return false;
	}

	private RegulationKnot findParentModelKnot(List<DataModel> models, RegulationKnot current) {
		for (DataModel model : models) {
			RegulationKnot knot = (RegulationKnot) model.object;
			if (!TextUtils.isEmpty(current.fatherId) && current.fatherId.equalsIgnoreCase(knot.chapterId)) {
				return knot;
			}
		}
		return null;
	}

	private OnItemClickListener rowClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
			DataModel model = adapter.getItems().get(position);
			// A type 34 row flips its own unfold state. A type 35 row opens its article, except
			// that need_login 1 with no stored token starts login instead.
			if (model.type == 34) {
				RegulationKnot knot = (RegulationKnot) model.object;
				int action = knot.unfold ? 101 : 100;
				toggleUnfold(action, knot);
			} else if (model.type == 35) {
				RegulationKnot knot = (RegulationKnot) model.object;
				String token = UserSession.getToken();
				if (knot.need_login == 1 && TextUtils.isEmpty(token)) {
					UserSession.startLogin(activity);
					return;
				}
				presenter.openKnot(knot);
			}
		}
	};
	private ClickListener childClickListener = new ClickListener() {
		@Override
		public void onClick(int action, int viewType, Object object) {
			// The second argument is used as the row position. Only type 34 rows with a non-empty
			// chapterId are toggled, and action is passed on unchanged.
			DataModel model = adapter.getItems().get(viewType);
			RegulationKnot knot = null;
			if (model.type == 34) {
				knot = (RegulationKnot) model.object;
			}
			if (knot == null || TextUtils.isEmpty(knot.chapterId)) {
				return;
			}
			toggleUnfold(action, knot);
		}
	};


	/**
	 * Every knot whose chapterId matches, ignoring case, is updated: 100 sets unfold, 101 clears
	 * it, and any other value changes nothing. The list is the repository's live list, so the
	 * state carries into later rebuilds.
	 */
	private void toggleUnfold(int action, RegulationKnot knot) {
		List<RegulationKnot> knots = presenter.getKnots();
		if (action == 100) {
			for (RegulationKnot child : knots) {
				if (child.chapterId.equalsIgnoreCase(knot.chapterId)) {
					child.unfold = true;
				}
			}
		} else if (action == 101) {
			for (RegulationKnot child : knots) {
				if (child.chapterId.equalsIgnoreCase(knot.chapterId)) {
					child.unfold = false;
				}
			}
		}
		buildModels(knots);
	}

	private void handleLoaded(Message msg) {
		// The unchecked cast relies on the Bundle that showKnots built.
		List<RegulationKnot> data = (List<RegulationKnot>) msg.getData().getSerializable("data");
		buildModels(data);
	}

	public static int MSG_KNOTS_LOADED = 256;
	public static int MSG_KNOT_EXPAND = 257;
	public static int MSG_KNOT_COLLAPSE = 258;
	/**
	 * True once a list has been shown; while it is true, becoming visible does not call
	 * reloadKnots.
	 */
	private boolean loading;

	/**
	 * 刷新产生的监听事件
	 */
	SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Clears loading so that the next time the page becomes visible the knots reload;
			// nothing is reloaded here.
			refreshLayout.setRefreshing(false);
			loading = false;
		}
	};
	private Activity activity;
	private RecyclerView recyclerView;
	private SwipeRefreshLayout refreshLayout;
	private DataAdapter adapter;
	private RegulationKnot knot;
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (Activity) context;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new FragmentHandler(this);
		knot = (RegulationKnot) getArguments().getSerializable("chapterid");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_content, container, false);
		recyclerView = (RecyclerView) view.findViewById(R.id.rv_knot);
		setupRecycler();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// viewCreated lets setUserVisibleHint reload only once the view exists. start triggers the
		// first load, so accept must already have supplied the presenter.
		viewCreated = true;
		this.presenter.start();
	}
	private FragmentHandler handler;
	private boolean viewCreated;
	/**
	 * 配置RecycleView，默认Item展开点击事件
	 */
	private void setupRecycler() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);

		adapter = new DataAdapter(activity);
		recyclerView.setAdapter(adapter);

		recyclerView.addItemDecoration(new DividerDecoration(activity, 1, 1));

		adapter.setClickListener(rowClickListener);
		adapter.setItemActionListener(childClickListener);
	}

	/**
	 * Rows follow the list order. Example: for [A (top folder, unfold true), A1 (article under
	 * A)], A is appended with extra 1. A1 goes to indexAfterChildren(A) = 1 with extra 1. If A is
	 * collapsed, A1 gets no row. A null list empties the adapter.
	 */
	private void buildModels(List<RegulationKnot> data) {
		List<DataModel> models = new ArrayList<>();
		if (data != null) {
			for (RegulationKnot knot : data) {
				// Compares by reference, so one object listed twice gets one row, while distinct
				// objects with equal ids each get a row.
				if (containsKnot(knot, models)) {
					continue;
				}

				// A folder with no parent in data is appended, with extra matching its unfold
				// flag. A folder whose ancestors are all unfolded goes after its parent's existing
				// descendants with extra 1. Any other folder is hidden.
				if (knot.isArticle == 0) {
					RegulationKnot parentKnot = findParentKnot(data, knot);
					boolean anyPrecursorCollapsed = hasCollapsedAncestor(data, knot);
					if (parentKnot == null) {
						DataModel parentModel = new DataModel.Builder().type(34).object(knot).builder();
						parentModel.extra = knot.unfold ? 1 : 0;
						models.add(parentModel);
					} else if (parentKnot != null && !anyPrecursorCollapsed) {
						int index = indexAfterChildren(parentKnot, models);
						DataModel parentModel = new DataModel.Builder().type(34).object(knot).extra(1).builder();
						models.add(index, parentModel);
					}
				} else {
					// An article with no parent is appended with extra 0. One whose parent and all
					// further ancestors are unfolded is inserted after the parent's descendants
					// with extra 1. Other articles are hidden.
					RegulationKnot parentKnot = findParentKnot(data, knot);
					boolean anyPrecursorCollapsed = hasCollapsedAncestor(data, knot);
					DataModel kidModel = new DataModel.Builder().type(35).object(knot).builder();
					if (parentKnot != null && parentKnot.unfold && !anyPrecursorCollapsed) {
						int index = indexAfterChildren(parentKnot, models);
						kidModel.extra = 1;
						models.add(index, kidModel);
					} else if (parentKnot == null) {
						kidModel.extra = 0;
						models.add(kidModel);
					}
				}
			}
		}

		adapter.replaceItems(models);
		adapter.notifyDataSetChanged();
	}

	private boolean containsKnot(RegulationKnot knot, List<DataModel> models) {
		for (DataModel model : models) {
			if (model.object == knot) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Climbs from the direct parent upward through the full list and returns true at the first
	 * ancestor whose unfold is false.
	 */
	private boolean hasCollapsedAncestor(List<RegulationKnot> knots, RegulationKnot knot) {
		RegulationKnot current = knot;
		while ((current = findParentKnot(knots, current)) != null) {
			if (!current.unfold) {
				return true;
			}
		}

		return false;
	}

	/**
	 * A null result, from an empty fatherId or no match, makes buildModels treat the knot as top
	 * level.
	 */
	private RegulationKnot findParentKnot(List<RegulationKnot> knots, RegulationKnot knot) {
		for (RegulationKnot current : knots) {
			if (!TextUtils.isEmpty(knot.fatherId) && knot.fatherId.equalsIgnoreCase(current.chapterId)) {
				return current;
			}
		}
		return null;
	}

	@Override
	public void showProp(RegProp result) {
		int isCoolect = result.isCollect;
		int isExchange = result.isExchange;
		int points = result.points;
		int user_points = result.user_points;
		int activity = result.activity;
		int activity_id = result.activity_id;
		int activity_points = result.activity_points;
		// Each setter has its own try, so a failure in one is printed and the rest still run.
		try {
			((ContentViewActivity) this.activity).setCollected(isCoolect);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			((ContentViewActivity) this.activity).setExchanged(isExchange);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			((ContentViewActivity) this.activity).setPoints(points);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			((ContentViewActivity) this.activity).setPointsInfo(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void openArticle(RegulationKnot knot, String result) {
		Postcard postcard;
		String pdf = "";
		// When is_pdf is "1", ignoring case, a PDF path is passed. Otherwise the fetched result is
		// stored through KnotUtil.setHtmlContent and PARAMS_PDF is an empty string. Both branches open
		// "/ui/content_view".
		if (!TextUtils.isEmpty(knot.is_pdf) && knot.is_pdf.equalsIgnoreCase("1")) {
			ActivityUtils.prepareNavigation(activity);
			RegulationKnot rootKnot = RegulationRepository.findRootKnot(knot);
			pdf = UserSession.getPdfUrl(knot.articleId);
			postcard = ARouter.getInstance().build("/ui/content_view")
					.withString("PARAMS_ENCODE", "utf-8")
					.withInt("PARAMS_ORI", 1)
					.withSerializable("PARAMS_ANCESTOR_KNOT", rootKnot)
					.withSerializable("PARAMS_KNOT", knot);
		} else {
			ActivityUtils.prepareNavigation(activity);
			RegulationKnot rootKnot = RegulationRepository.findRootKnot(knot);
			KnotUtil.setHtmlContent(result);
			postcard = ARouter.getInstance().build("/ui/content_view")
					.withString("PARAMS_ENCODE", "utf-8")
					.withInt("PARAMS_ORI", 1)
					.withSerializable("PARAMS_ANCESTOR_KNOT", rootKnot)
					.withSerializable("PARAMS_KNOT", knot);

		}
		// PARAMS_PDF is added after the branch, so both routes carry it, and navigation starts
		// only here.
		postcard.withSerializable("PARAMS_PDF", pdf).navigation();
	}

	@Override
	public void accept(ContentContract.KnotPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads only after onViewCreated and while no list has been shown since the last
		// refresh; the hint can arrive before the view exists.
		if (isVisibleToUser && !this.loading && this.viewCreated) {
			this.presenter.reloadKnots();
		}
	}
}
