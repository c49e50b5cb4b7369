// Stand-in for the file picker library's NormalFilePickActivity (not served): lists the files under external
// storage whose suffix is one of the "Suffix" extra, lets the user choose up to "MaxNumber" of them and returns
// them as the ArrayList<NormalFile> extra "ResultPickFILE".
package cn.com.openlibrary.pickerlib.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import cn.com.openlibrary.pickerlib.filepicker.ToastUtil;
import cn.com.openlibrary.pickerlib.filepicker.filter.entity.NormalFile;

public class NormalFilePickActivity extends Activity {

    public static final String MAX_NUMBER = "MaxNumber";
    public static final String SUFFIX = "Suffix";
    public static final String RESULT_PICK_FILE = "ResultPickFILE";

    private final ArrayList<NormalFile> files = new ArrayList<>();
    private ArrayAdapter<NormalFile> adapter;
    private ListView listView;
    private int maxNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxNumber = getIntent().getIntExtra(MAX_NUMBER, 9);
        final String[] suffixes = getIntent().getStringArrayExtra(SUFFIX);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        adapter = new ArrayAdapter<>(this, maxNumber > 1
                ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, files);
        listView.setAdapter(adapter);
        if (maxNumber > 1) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            Button done = new Button(this);
            done.setText(android.R.string.ok);
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<NormalFile> chosen = new ArrayList<>();
                    for (int i = 0; i < files.size(); i++) {
                        if (listView.isItemChecked(i)) {
                            chosen.add(files.get(i));
                        }
                    }
                    finishWith(chosen);
                }
            });
            root.addView(done);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (maxNumber <= 1) {
                    ArrayList<NormalFile> chosen = new ArrayList<>();
                    chosen.add(files.get(position));
                    finishWith(chosen);
                } else if (listView.getCheckedItemCount() > maxNumber) {
                    listView.setItemChecked(position, false);
                    ToastUtil.getInstance(NormalFilePickActivity.this).showToast("最多只能选择" + maxNumber + "个文件");
                }
            }
        });
        setContentView(root);

        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<NormalFile> found = new ArrayList<>();
                scan(Environment.getExternalStorageDirectory(), suffixes, found);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        files.addAll(found);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private static void scan(File dir, String[] suffixes, ArrayList<NormalFile> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                scan(f, suffixes, out);
            } else if (matches(f.getName(), suffixes)) {
                out.add(new NormalFile(f.getAbsolutePath()));
            }
        }
    }

    private static boolean matches(String name, String[] suffixes) {
        if (suffixes == null || suffixes.length == 0) {
            return true;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        for (String suffix : suffixes) {
            if (lower.endsWith("." + suffix.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    private void finishWith(ArrayList<NormalFile> chosen) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(RESULT_PICK_FILE, chosen);
        setResult(RESULT_OK, data);
        finish();
    }
}
