/*
 * Shows an about screen with a themed toolbar and a vertical list of project rows. onCreate sets
 * the layout, registers the activity with ActivityStack, wires the toolbar and RecyclerView, then
 * creates the presenter. Each onResume asks the presenter for projects, and they arrive in the
 * same call through showProjects. showProjects wraps the beans in DataModel rows and replaces the
 * adapter contents. Tapping a project row opens the web route through ARouter with that project's
 * url and name.
 */
package cn.com.melnetia.asm.main.about;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.adapter.DataAdapter;
import cn.com.melnetia.asm.base.ThemeActivity;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.bean.RegulationProjectItemBean;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.main.util.DividerDecoration;
import cn.com.melnetia.asm.util.ActivityStack;
import cn.com.melnetia.asm.util.ActivityUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ui/about")
public class AboutActivity extends ThemeActivity implements AboutContract.AboutView {
    private TextView         titleView;
    private RecyclerView     recyclerView;
    private DataAdapter      adapter;
    private AboutPresenterImpl presenter;

    /**
     * Only rows of type 52 carry a RegulationProjectItemBean in object, so the type check guards
     * the cast, and taps on any other row do nothing.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(View v, int p) {
            DataModel model = (DataModel) adapter.getItems().get(p);
            if (model.type == 52) {
                RegulationProjectItemBean b = (RegulationProjectItemBean)model.object;
                ActivityUtils.prepareNavigation(AboutActivity.this);
                // The url and name go as separate string extras and the whole bean goes under
                // DATA, so withSerializable requires the bean to be Serializable.
                ARouter.getInstance()
                    .build("/ui/web")
                    .withString("WWW_URL", b.url)
                    .withString("WWW_TITLE", b.name)
                    .withSerializable("DATA", b)
                    .navigation();
            }
        }
    };

    /**
     * Rows come in a fixed order: types 50 and 51, then one type-52 row per project in list order,
     * then 53 and 54. For example, three projects give seven rows, with the projects at positions
     * 2 to 4.
     */
    private List<DataModel> buildProjectItems(List<RegulationProjectItemBean> projects) {
        List<DataModel> items = new ArrayList<>();
        items.add(new DataModel.Builder().type(50).builder());
        items.add(new DataModel.Builder().type(51).builder());
        for (RegulationProjectItemBean b : projects)
            items.add(new DataModel.Builder().type(52).object(b).builder());
        items.add(new DataModel.Builder().type(53).builder());
        items.add(new DataModel.Builder().type(54).builder());

        return items;
    }

    /**
     * recyclerView must already be assigned, and the click listener is attached only after the
     * adapter has been created on the line above.
     */
    private void initRecyclerView() {
        // layout manager
        LinearLayoutManager l = new LinearLayoutManager(this);
        l.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(l);

        // adapter
        adapter = new DataAdapter(this);
        recyclerView.setAdapter(adapter);

        // add divider
        recyclerView.addItemDecoration(new DividerDecoration(this, 1, 1));

        // add listener
        adapter.setClickListener(itemClickListener);
    }

    /**
     * Every view lookup here reads from the content view, so this must run after setContentView.
     */
    private void setupToolbar() {
        setViewBackgroundColor((RelativeLayout)findViewById(R.id.rl_about_header), ThemeActivity.blueColor);
        titleView = (TextView)findViewById(R.id.tv_toolbar_title);
        titleView.setText("关于恒远");
        ImageView backImageView = (ImageView)findViewById(R.id.iv_toolbar_back);
        backImageView.setImageResource(R.drawable.icon_return_selector);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutActivity.this.finish();
            }
        });
        // hide the confirm button on the right
        TextView confirmTextView=(TextView)findViewById(R.id.tv_confirm);
        // INVISIBLE rather than GONE keeps the button's space in the header layout, so the title
        // does not shift.
        confirmTextView.setVisibility(View.INVISIBLE);

    }

    /**
     * The presenter is kept by onCreate from the constructor's return value, not from this
     * callback.
     */
    @Override
    public void accept(AboutContract.AboutPresenter presenter) {

    }

    @Override
    public void showProjects(List<RegulationProjectItemBean> projects) {
        // The loading row is cleared before either branch runs, so it never stays next to real
        // rows or the no-data row.
        adapter.removeLoadingItem();
        List<DataModel> items = null;
        // A null list and an empty list both end up as a single type-1000 row holding the
        // localized no-data string.
        if (projects != null && projects.size() > 0) items = buildProjectItems(projects);
        else {
            items = new ArrayList<>();
            items.add(new DataModel.Builder().type(1000).object(getResources().getString(R.string.str_no_datum)).builder());
        }

        // The old rows are replaced rather than appended, so repeated resumes do not stack
        // duplicate rows.
        adapter.replaceItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ActivityStack.getInstance().push(this);
        // setup layout
        setupToolbar();
        // The content view must be set before any findViewById, and recyclerView must be assigned
        // before initRecyclerView sets it up.
        recyclerView = (RecyclerView)findViewById(R.id.rv_about);
        initRecyclerView();
        // setup presenter
        presenter = new AboutPresenterImpl(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This reloads on every resume, not only after creation, for example when returning from
        // the web page. Because loadProjects calls showProjects directly, the adapter is already
        // filled when this returns.
        presenter.loadProjects();
    }
}
