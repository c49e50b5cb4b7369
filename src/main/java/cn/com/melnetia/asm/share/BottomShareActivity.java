/*
 * Shows a bottom grid of share targets over a fading backdrop and hands the chosen target's tag
 * and the intent's ShareBean to ShareUtils. onCreate reads the bean, builds the target list from
 * which of two packages are installed and binds it to the grid through ShareTargetAdapter. After
 * 500 ms it starts a task that raises the backdrop's alpha. Tapping the backdrop or the cancel
 * text injects a BACK key, which onBackPressed turns into an animated finish; picking a grid item
 * shares and finishes at once.
 */
package cn.com.melnetia.asm.share;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.ShareBean;
import cn.com.melnetia.asm.bean.TargetBean;
import cn.com.melnetia.asm.event.KeyEventListener;
import cn.com.melnetia.asm.event.KeyEventManager;
import cn.com.melnetia.asm.task.ProgressTask;
import cn.com.melnetia.asm.task.TaskScheduler;
import cn.com.melnetia.asm.util.ShareUtils;
import cn.com.melnetia.asm.util.UserSession;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ui/bottom_share")
public class BottomShareActivity extends Activity {

    /**
     * The bean goes in under "ShareBean_", the key onCreate reads back, so the two must stay in
     * step.
     */
    public static Intent createIntent(Context context, ShareBean shareBean) {
        Intent intent = new Intent();
        intent.setClass(context, BottomShareActivity.class);
        intent.putExtra("ShareBean_", shareBean);
        return intent;
    }

    private ShareBean shareBean;
    private ShareTargetAdapter adapter;
    private GridView gridView;
    private LinearLayout moreLayout;
    private RelativeLayout rootView;
    private TextView cancelText;
    private Activity activity;

    private List<TargetBean> targets;

    /**
     * Injects a BACK press through Instrumentation inside the KeyEventManager listener.
     * sendKeyDownUpSync throws when called on the main thread, and any exception is caught and
     * printed here.
     */
    private void sendBackKey() {
        KeyEventManager.getInstance().execute(new KeyEventListener() {
            @Override
            public void onProgress(int progress) {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish(int progress) {

            }
        });
    }

    /**
     * Switches the sheet to the background colour and the backdrop to transparent, then posts
     * finish so it runs after those changes. Calling overridePendingTransition right after finish
     * selects the slide animations for the exit.
     */
    private void finishWithAnimation() {
        moreLayout.setBackgroundColor(activity.getResources().getColor(R.color.background));
        rootView.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        rootView.post(new Runnable() {
            @Override
            public void run() {
                finish();
                activity.overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Both the hardware BACK key and the keys injected by sendBackKey end here and take the
        // animated exit.
        finishWithAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UserSession.setupActivity(this);

        setContentView(R.layout.activity_bottomshare);

        activity = this;
        Intent intent = getIntent();
        // Null when the intent carries no bean; grid picks then share nothing but still close the
        // activity.
        shareBean = (ShareBean) intent.getSerializableExtra("ShareBean_");

        rootView = (RelativeLayout) findViewById(R.id.root_View);
        moreLayout = (LinearLayout) findViewById(R.id.ll_share_more);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBackKey();
            }
        });

        cancelText = (TextView) findViewById(R.id.tv_share_cancer);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBackKey();
            }
        });

        targets = new ArrayList<TargetBean>();

        // Two targets are added per installed package, in code order; with neither package
        // installed the list and the grid stay empty.
        if (UserSession.isAppInstalled(this, "com.tencent.mm")) {
            targets.add(new TargetBean("weixin", R.drawable.icon_wechat_selector));
            targets.add(new TargetBean("circle", R.drawable.icon_circlefriends_selector));
        }

        if (UserSession.isAppInstalled(this, "com.tencent.mobileqq")) {
            targets.add(new TargetBean("qq", R.drawable.icon_qq_selector));
            targets.add(new TargetBean("zone", R.drawable.icon_qqspace_selector));
        }

        gridView = (GridView) findViewById(R.id.gv_share);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new ShareTargetAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The position indexes targets directly, matching the adapter, which draws rows
                // from the same list.
                TargetBean target = targets.get(position);

                if (TextUtils.isEmpty(target.tv_share)) return;

                // Each tag is forwarded unchanged to ShareUtils.startShare; a tag outside these
                // branches starts nothing.
                if (target.tv_share.equalsIgnoreCase("weixin")) {
                    if (shareBean != null) {
                        ShareUtils.startShare(activity, "weixin", shareBean);
                    }
                } else if (target.tv_share.equalsIgnoreCase("circle")) {
                    if (shareBean != null) {
                        ShareUtils.startShare(activity, "circle", shareBean);
                    }
                } else if (target.tv_share.equalsIgnoreCase("zone")) {
                    if (shareBean != null) {
                        ShareUtils.startShare(activity, "zone", shareBean);
                    }
                } else if (target.tv_share.equalsIgnoreCase("qq")) {
                    if (shareBean != null) {
                        ShareUtils.startShare(activity, "qq", shareBean);
                    }
                } else if (target.tv_share.equalsIgnoreCase("sina")) {
                    if (shareBean != null) {
                        ShareUtils.startShare(activity, "sina", shareBean);
                    }
                } else if (target.tv_share.equalsIgnoreCase("content")) {
                    if (shareBean != null) {
                        ShareUtils.startShare(activity, "content", shareBean);
                    }
                }
                // Closes at once without the slide animation, whether or not a share was started.
                finish();
            }
        });

        // The fade-in task is scheduled after a 500 ms delay, and its listener drives the backdrop
        // alpha.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                TaskScheduler.getInstance().schedule(new ProgressTask(new KeyEventListener() {
                    @Override
                    public void onProgress(final int progress) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Alpha grows by 30 per progress step (progress 5 gives 150 of
                                // 255). The change is posted to the UI thread because views may
                                // only be touched there.
                                rootView.getBackground().setAlpha(progress*30);
                            }
                        });
                    }

                    @Override
                    public void onFinish(int progress) {

                    }
                }, 5), 0, 100);
            }
        }, 500);
    }

    /**
     * Reads the activity's targets list directly, so it shows whatever onCreate built before
     * setAdapter.
     */
    class ShareTargetAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;

        ShareTargetAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return targets.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the TargetBean; the click listener looks the bean
            // up in targets itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered, and its two child views are
            // cached in a ViewHolder tag so recycled rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_share, null);
                holder.label = (TextView) convertView.findViewById(R.id.tv_item_share);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_item_share);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            TargetBean target;
            target = targets.get(position);

            // Each of the four tags built in onCreate maps to its own string resource for the
            // label.
            if (target.tv_share.equalsIgnoreCase("weixin")) {
                holder.label.setText(R.string.str_weixin_friends);
            } else if (target.tv_share.equalsIgnoreCase("circle")) {
                holder.label.setText(R.string.str_friends);
            } else if (target.tv_share.equalsIgnoreCase("qq")) {
                holder.label.setText(R.string.str_qq);
            } else if (target.tv_share.equalsIgnoreCase("zone")) {
                holder.label.setText(R.string.str_qq_space);
            }

            holder.icon.setImageResource(target.resID);
            return convertView;
        }

        class ViewHolder {
            TextView label;
            ImageView icon;
        }
    }
}
