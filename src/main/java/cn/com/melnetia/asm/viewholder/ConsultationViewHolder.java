/*
 * Fills a consultation row from a ConsultationBean, but only when the model type is 130; any other
 * type leaves the recycled views as they were. It writes the subject, reply count, author, score
 * and formatted creation time, rebuilds the tag chips from a comma-separated tag string, and picks
 * a progress icon and label from the state code. Inner taps go to actionListener as a code plus
 * this row's position: code 0 for the reply-count text, and code 1 with the tag text for a chip. A
 * tap on the row itself goes to the base class's click handling.
 */
package cn.com.melnetia.asm.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.ConsultationBean;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.callback.ClickListener;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.util.DateUtils;

public class ConsultationViewHolder extends BaseDataViewHolder {
    private Context context;
    private TextView sectionText;
    private TextView nameText;
    private TextView userText;
    private TextView pointsText;
    private TextView createTimeText;
    private LinearLayout tagContainer;
    private ImageView stateIcon;
    private ImageView progressIcon;
    private TextView progressText;
    /**
     * Receives the row's inner taps; when it is null, those taps do nothing.
     */
    private ClickListener actionListener;

    public ConsultationViewHolder(Context context, View itemView, OnItemClickListener listener, ClickListener actionListener) {
        super(itemView, listener);
        this.context = context;
        // The row itself uses the base class as its click listener, separate from the inner
        // listeners set in bindItem.
        itemView.setOnClickListener(this);
        nameText = (TextView) itemView.findViewById(R.id.tv_consultation_name);
        pointsText = (TextView) itemView.findViewById(R.id.tv_consultation_points);
        sectionText = (TextView) itemView.findViewById(R.id.tv_consultation_section);
        userText = (TextView) itemView.findViewById(R.id.tv_consultation_user);
        createTimeText = (TextView) itemView.findViewById(R.id.tv_consultation_createtime);
        stateIcon = (ImageView) itemView.findViewById(R.id.iv_consultation_state);
        progressIcon = (ImageView) itemView.findViewById(R.id.iv_consultation_progress_state);
        progressText = (TextView) itemView.findViewById(R.id.tv_consultation_progress_state);
        tagContainer = (LinearLayout) itemView.findViewById(R.id.ll_tag);
        this.actionListener = actionListener;
    }

    @Override
    public void bindItem(DataModel model, int position) {
        DataModel dataModel = model;
        if (130 == dataModel.type) {
            ConsultationBean bean = (ConsultationBean) dataModel.object;

            // An empty subject, author or time clears the text left by an earlier bind of this
            // recycled row.
            if (!TextUtils.isEmpty(bean.subject)) {
                nameText.setText(bean.subject);
            } else {
                nameText.setText("");
            }

            // The reply count is written into fixed caption text with no empty check, unlike the
            // text fields around it.
            sectionText.setText("共有" + bean.reply_count + "条回复");

            if (!TextUtils.isEmpty(bean.user_name)) {
                userText.setText(bean.user_name);
            } else {
                userText.setText("");
            }

            pointsText.setText(bean.score + "积分");

            if (!TextUtils.isEmpty(bean.create_time)) {
                try {
                    // create_time is parsed as a date-time and reformatted to minute precision; if
                    // either step throws, the trace is printed and the view keeps whatever it
                    // showed before.
                    String dateTxt = DateUtils.formatMinute(DateUtils.parseDateTime(bean.create_time));
                    createTimeText.setText(dateTxt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                createTimeText.setText("");
            }

            // A new listener is set on every bind so it captures this bind's position; code 0 with
            // a null payload tells actionListener that the reply-count text was tapped.
            sectionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != actionListener) {
                        actionListener.onClick(0, position, null);
                    }
                }
            });

            // The container is reused across binds, so the old chips must be removed first or tags
            // from earlier rows would pile up.
            tagContainer.removeAllViews();
            if (!TextUtils.isEmpty(bean.tag)) {
                // For example, "a,b" gives two chips, "a" and "b", while "a," gives one, because
                // split drops trailing empty strings.
                String[] tags = bean.tag.split(",");
                if (null != tags && tags.length > 0) {
                    for (final String tag : tags) {
                        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // A null inflater ends the whole bind here, so the remaining chips and the
                        // progress state are left unset.
                        if (null == inflater) return;

                        // Each chip is inflated without a parent; it then gets its own
                        // wrap-content layout params before being added to the container.
                        View tvView = inflater.inflate(R.layout.layout_tv, null);
                        if (null != tvView) {
                            TextView tv = (TextView) tvView.findViewById(R.id.tv_ly);
                            tv.setText(tag);
                            tv.setTextColor(Color.parseColor("#4BB9F3"));
                            tv.setTag(tag);
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (null != actionListener) {
                                        // Code 1 carries the tapped tag's text, so the listener
                                        // knows which chip was hit.
                                        actionListener.onClick(1, position, tag);
                                    }
                                }
                            });
                        }

                        /* set margin */
                        LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The 30 here is in pixels, not dp, and it gives each chip a gap on its
                        // right side.
                        margin.setMargins(0, 0, 30, 0);
                        tvView.setLayoutParams(margin);

                        tagContainer.addView(tvView);
                    }
                }
            }

            // The state codes "0", "1" and "2" each pick an icon and label; an empty or any other
            // state falls back to the same look as "0".
            if (!TextUtils.isEmpty(bean.state) && bean.state.equalsIgnoreCase("0")) {
                progressIcon.setImageResource(R.drawable.icon_consultation_reply);
                progressText.setText("可回复");
            } else if (!TextUtils.isEmpty(bean.state) && bean.state.equalsIgnoreCase("1")) {
                progressIcon.setImageResource(R.drawable.icon_consultation_stop);
                progressText.setText("已关闭");
            } else if (!TextUtils.isEmpty(bean.state) && bean.state.equalsIgnoreCase("2")) {
                progressIcon.setImageResource(R.drawable.icon_consultation_selected);
                progressText.setText("最精华");
            } else {
                // Default
                progressIcon.setImageResource(R.drawable.icon_consultation_reply);
                progressText.setText("可回复");
            }
        }
    }
}
