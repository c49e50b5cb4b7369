/*
 * Lets the user pick up to three tags from a grid and returns their names as one comma-separated
 * string. readIntentExtras reads the names chosen earlier from the "data" string. Each onResume
 * calls loadTags. In its object callback it stores freshly fetched tags; in its string callback it
 * reads the stored ones. It then marks tags whose names match. Grid taps toggle tags under a cap
 * checked through getSelectedCount, and confirming joins the selected names and returns them as
 * "data" with RESULT_OK. TagAdapter reads the outer tags field directly.
 */
package cn.com.melnetia.asm.main.trans;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.openlibrary.pickerlib.filepicker.ToastUtil;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.base.ThemeActivity;
import cn.com.melnetia.asm.bean.TagBean;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.util.InteractionApi;
import cn.com.melnetia.asm.main.util.OnSingleClickListener;
import cn.com.melnetia.asm.main.util.RegulationRepository;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ui/select_tag")
public class TagsSelectActivity extends ThemeActivity {
    private Context context;
    private RelativeLayout toolbarLayout;

    private TextView titleView;
    private GridView gridView;
    private TagAdapter adapter;
    private TextView confirmButton;

    /**
     * Replaced wholesale by loadTags; grid positions index straight into it.
     */
    List<TagBean> tags = new ArrayList<>();

    /**
     * Null when the caller sends no "data" extra; TextUtils.isEmpty guards both uses.
     */
    private String selectedTags;

    private void readIntentExtras() {
        selectedTags = getIntent().getStringExtra("data");
    }

    private void setupGrid() {
        this.gridView = (GridView) findViewById(R.id.gv_tag_select);
        this.adapter = new TagAdapter(context);
        gridView.setAdapter(adapter);

        //点击的处理
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a tag is allowed only while fewer than three are selected; deselecting
                // is always allowed. With three selected, tapping a fourth shows a toast and
                // changes nothing. Tapping one of the selected three drops the count to two.
                TagBean bean = tags.get(position);
                if (!bean.selected) {
                    if (getSelectedCount() < 3) {
                        bean.selected = !bean.selected;
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.getInstance(context).showToast("最多选择3个分类");
                    }
                } else {
                    bean.selected = !bean.selected;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void loadTags() {
        InteractionApi.getTags(new ValueCallback2() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(Object result) {
                // Fetched tags are cleared and saved through RegulationRepository, then read back
                // with queryTags, so the grid always shows the stored table.
                List<TagBean> tagBeans = (List<TagBean>) result;
                RegulationRepository.clearTags();
                RegulationRepository.saveTags(tagBeans);
                tags = RegulationRepository.queryTags();
                // The split is on bare commas with no trimming, and matching ignores letter case.
                // For "a, b" the pieces are "a" and " b", so a tag named "b" is not marked.
                if (!TextUtils.isEmpty(selectedTags)) {
                    String[] array = selectedTags.split(",");
                    for (int i = 0; i < array.length; i++) {
                        String name = array[i];
                        for (TagBean info : tags) {
                            if (info.tag_name.equalsIgnoreCase(name)) {
                                info.selected = true;
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResult(String result) {
                // Saves nothing; shows the stored tags and marks them the same way.
                tags = RegulationRepository.queryTags();
                if (!TextUtils.isEmpty(selectedTags)) {
                    String[] array = selectedTags.split(",");
                    for (int i = 0; i < array.length; i++) {
                        String name = array[i];
                        for (TagBean info : tags) {
                            if (info.tag_name.equalsIgnoreCase(name)) {
                                info.selected = true;
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Counts selected flags across the current tags list; the grid cap and the confirm check both
     * use it.
     */
    public int getSelectedCount() {
        int count = 0;
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).selected) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_tags_select);
        this.readIntentExtras();
        context = this;

        toolbarLayout = (RelativeLayout) findViewById(R.id.layout_tag_select_toolbar);
        ThemeActivity.setViewBackgroundColor(toolbarLayout, ThemeActivity.blueColor);
        titleView = (TextView) toolbarLayout.findViewById(R.id.tv_toolbar_title);
        ImageView backButton = (ImageView) findViewById(R.id.iv_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagsSelectActivity.this.finish();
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
        titleView.setText("选择标签");
        setupGrid();
        confirmButton = (TextView) this.findViewById(R.id.tv_tags_select);
        confirmButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                int count = getSelectedCount();
                // With nothing selected, a toast is shown and the screen stays open.
                if (count <= 0) {
                    ToastUtil.getInstance(context).showToast("请选择至少一个分类");
                } else {
                    // Names are joined in list order, not tap order, each followed by a comma. For
                    // selected tags A and C the buffer is "A,C,", and the trailing comma is cut to
                    // give "A,C". Since count is at least 1 here, value is never empty.
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < tags.size(); i++) {
                        if (tags.get(i).selected) {
                            buffer.append(tags.get(i).tag_name);
                            buffer.append(",");
                        }
                    }
                    String value = buffer.toString();
                    if (!TextUtils.isEmpty(value) && value.endsWith(",")) {
                        value = value.substring(0, value.length() - 1);
                    }

                    Intent intent = new Intent();
                    intent.putExtra("data", value);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the tags and re-marks them from selectedTags.
        loadTags();
    }

    /**
     * getItem returns the position rather than the bean; getView reads tags.get(i) directly.
     * Recycled views keep their TagViewHolder in the view tag, and both styling branches set
     * colour and background so reused rows never keep stale styling.
     */
    class TagAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        TagAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return tags.size();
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
            TagViewHolder holder;
            View root;
            if (null == view) {
                holder = new TagViewHolder();
                root = inflater.inflate(R.layout.item_tag, null);
                holder.nameView = (TextView) root.findViewById(R.id.tv_tag_name);
                root.setTag(holder);
            } else {
                holder = (TagViewHolder) view.getTag();
                root = view;
            }
            TagBean section = tags.get(i);
            holder.nameView.setText(section.tag_name);
            if (section.selected) {
                holder.nameView.setTextColor(getResources().getColor(R.color.colorAssessActionPass));
                holder.nameView.setBackgroundResource(R.drawable.tag_bg_selected);
            } else {
                holder.nameView.setTextColor(getResources().getColor(R.color.colorTextItemDesc));
                holder.nameView.setBackgroundResource(R.drawable.tag_bg_unselect);
            }
            return root;
        }

        class TagViewHolder {
            TextView nameView;
        }
    }
}
