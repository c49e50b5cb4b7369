/*
 * Lets the user pick exactly one section of a given type from a grid and returns it to the caller.
 * readExtras reads the type and a section id to preselect. Each onResume calls loadSections. In
 * its object callback it stores freshly fetched sections; in its string callback it only reads
 * what is already stored. Either way it queries sections of that type and marks the one matching
 * the id. Grid taps keep at most one section selected, and confirming returns that SectionBean
 * under "data" with RESULT_OK. SectionAdapter reads the outer sections field directly, so
 * reassigning the field and calling notifyDataSetChanged updates the grid.
 */
package cn.com.melnetia.asm.main.trans;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.base.ThemeActivity;
import cn.com.melnetia.asm.bean.SectionBean;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.greendao.SectionBeanDao;
import cn.com.melnetia.asm.main.util.InteractionApi;
import cn.com.melnetia.asm.main.util.OnSingleClickListener;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.util.ToastHelper;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ui/select_section")
public class SectionSelectActivity extends ThemeActivity {
    private Context context;
    private RelativeLayout toolbarLayout;

    private TextView titleView;
    private GridView gridView;
    private SectionAdapter adapter;
    private TextView confirmButton;

    /**
     * Defaults to 0 when the caller sends no "type" extra; it filters the greenDAO query in
     * loadSections.
     */
    private int type = 0;

    /**
     * Replaced wholesale by loadSections. Grid positions index straight into this list.
     */
    List<SectionBean> sections = new ArrayList<>();
    /**
     * section_id to preselect after each load; defaults to 0 when no "data" extra is sent.
     */
    private int selectedId = 0;

    private void readExtras() {
        type = getIntent().getIntExtra("type", 0);
        selectedId = getIntent().getIntExtra("data", 0);
    }

    /**
     * Counts the selected sections and returns one only if exactly one is selected. With none
     * selected, i stays 0 and the result is null. With two selected, i is 2 and the result is also
     * null. Only i == 1 returns the bean.
     */
    private SectionBean getSelectedSection() {
        int i = 0;
        SectionBean output = null;
        for (SectionBean current : sections) {
            if (current.selected) {
                i++;
                output = current;
            }
        }

        if (i != 1) {
            return null;
        } else {
            return output;
        }
    }

    private void setupGrid() {
        this.gridView = (GridView) findViewById(R.id.gv_section_select);

        this.adapter = new SectionAdapter(context);
        gridView.setAdapter(adapter);

        //点击的处理
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped section and clears every other one, so at most one stays
                // selected. Tapping the selected section again leaves none selected, which the
                // confirm button reports with a toast.
                SectionBean bean = sections.get(position);
                bean.selected = !bean.selected;
                for (SectionBean current : sections) {
                    if (current != bean) {
                        current.selected = false;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void loadSections() {
        InteractionApi.getSectionList(type, new ValueCallback2() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(Object result) {
                // Fetched sections are cleared and saved through RegulationRepository, then read
                // back from greenDAO filtered by type. The displayed beans therefore always come
                // from the local table, not from the raw result.
                List<SectionBean> sectionBeans = (List<SectionBean>) result;
                RegulationRepository.clearSections();
                RegulationRepository.saveSections(sectionBeans);
                sections = NewArchitectureApplication.getDaoSession().getSectionBeanDao().queryBuilder()
                        .where(SectionBeanDao.Properties.Type.eq(type)).list();
                // Preselection compares section_id with the id from the intent. Since the id
                // defaults to 0, nothing is marked unless a section has id 0.
                for (SectionBean info : sections) {
                    if (info.section_id == selectedId) {
                        info.selected = true;
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResult(String result) {
                // Saves nothing; shows whatever sections of this type are already stored, marked
                // the same way.
                sections = NewArchitectureApplication.getDaoSession().getSectionBeanDao().queryBuilder()
                        .where(SectionBeanDao.Properties.Type.eq(type)).list();
                for (SectionBean info : sections) {
                    if (info.section_id == selectedId) {
                        info.selected = true;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_section_select);
        context = this;
        this.readExtras();


        toolbarLayout = (RelativeLayout) findViewById(R.id.layout_section_select_toolbar);
        ThemeActivity.setViewBackgroundColor(toolbarLayout, ThemeActivity.blueColor);
        titleView = (TextView) toolbarLayout.findViewById(R.id.tv_toolbar_title);
        ImageView backButton = (ImageView) findViewById(R.id.iv_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SectionSelectActivity.this.finish();
            }
        });
        backButton.setImageResource(R.drawable.ic_return);

        ImageView moreButton = (ImageView) findViewById(R.id.iv_toolbar_more);
        moreButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

            }
        });
        moreButton.setImageResource(R.drawable.icon_share);
        moreButton.setVisibility(View.INVISIBLE);
        titleView.setText("选择分类");
        setupGrid();
        confirmButton = (TextView) this.findViewById(R.id.tv_sectin_select);
        confirmButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Confirming fails with a toast unless exactly one section is selected, as
                // getSelectedSection decides.
                SectionBean section = getSelectedSection();
                if (null == section) {
                    ToastHelper.getInstance().showText(context, "请选择一个分类");
                } else {
                    Intent intent = new Intent();
                    // The bean itself goes under "data" in the result Intent for the calling
                    // screen to read.
                    intent.putExtra("data", section);
                    SectionSelectActivity.this.setResult(Activity.RESULT_OK, intent);
                    SectionSelectActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads and re-marks the sections, so the grid reflects the stored table
        // every time the screen returns.
        loadSections();
    }

    /**
     * getItem returns the position rather than the bean; getView reads sections.get(i) directly.
     * Recycled views keep their SectionViewHolder in the view tag, so findViewById runs only when
     * a row is first inflated.
     */
    class SectionAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        SectionAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return sections.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            SectionViewHolder holder;
            View root;
            if (null == view) {
                holder = new SectionViewHolder();
                root = inflater.inflate(R.layout.item_tag, null);
                holder.nameView = (TextView) root.findViewById(R.id.tv_tag_name);
                root.setTag(holder);
            } else {
                holder = (SectionViewHolder) view.getTag();
                root = view;
            }
            SectionBean section = sections.get(i);
            holder.nameView.setText(section.name);
            // Colour and background show the selected state. Both branches set both properties, so
            // a recycled view never keeps the previous row's styling.
            if (section.selected) {
                holder.nameView.setTextColor(getResources().getColor(R.color.colorAssessActionPass));
                holder.nameView.setBackgroundResource(R.drawable.tag_bg_selected);
            } else {
                holder.nameView.setTextColor(getResources().getColor(R.color.colorTextItemDesc));
                holder.nameView.setBackgroundResource(R.drawable.tag_bg_unselect);
            }
            return root;
        }

        class SectionViewHolder {
            TextView nameView;
        }
    }
}
