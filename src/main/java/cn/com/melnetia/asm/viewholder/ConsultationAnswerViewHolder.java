/*
 * Binds one reply to a consultation into a row: author, time, avatar, message, a like counter, a
 * selection toggle and an adopt icon. Which controls show depends on the hosting
 * ConsultaionDetialActivity's replyMode and on the consultation state carried in model.extra. User
 * actions are not handled here; each is reported to the ClickListener as an action code with the
 * row position and, where needed, the reply.
 */
package cn.com.melnetia.asm.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.ConsultationBean;
import cn.com.melnetia.asm.bean.ConsultationReplayBean;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.callback.ClickListener;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.imageloader.ImageLoader2;
import cn.com.melnetia.asm.main.consultationdetial.ConsultaionDetialActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class ConsultationAnswerViewHolder extends BaseDataViewHolder {

    private Context context;
    private CircleImageView avatarView;
    private TextView contentView;
    private TextView nameView;
    private TextView timeView;
    private ImageView replayStateIcon;
    private ToggleButton checkBox;
    private ImageView adoptIcon;
    private LinearLayout likeLayout;
    private ImageView likeIcon;
    private TextView likeCountView;
    private ClickListener actionListener;
    /**
     * Copied from model.subtype on each bind; the adopt icon is only offered when it is 1.
     */
    int subtype = 0;

    /**
     * Only overwritten when model.extra is non-null, so in that case a recycled holder keeps the
     * consultation from its previous bind.
     */
    private ConsultationBean consultation;

    public ConsultationAnswerViewHolder(Context context, View itemView, OnItemClickListener listener, ClickListener actionListener) {
        super(itemView, listener);

        this.context = context;
        itemView.setOnClickListener(this);

        avatarView = (CircleImageView)itemView.findViewById(R.id.iv_post_user_header);
        contentView = (TextView)itemView.findViewById(R.id.tv_consultation_content);
        nameView = (TextView)itemView.findViewById(R.id.tv_post_user_name);
        timeView = (TextView)itemView.findViewById(R.id.tv_consultation_createtime);
        replayStateIcon = (ImageView)itemView.findViewById(R.id.iv_replay_state);
        checkBox = (ToggleButton)itemView.findViewById(R.id.cb_consultation_check);
        adoptIcon = (ImageView)itemView.findViewById(R.id.iv_adopt);
        likeLayout = (LinearLayout) itemView.findViewById(R.id.ll_consultation_like);
        likeIcon = (ImageView)itemView.findViewById(R.id.iv_consultation_like);
        likeCountView = (TextView)itemView.findViewById(R.id.tv_consultation_like_number);
        this.actionListener = actionListener;
    }

    @Override
    public void bindItem(DataModel model, int position) {
        // Rows of any other type are left exactly as they were.
        if(model.type != 142)
            return;

        subtype = model.subtype;
        if(model.extra != null){
            consultation = (ConsultationBean)model.extra;
        }

        // model.object must be a non-null ConsultationReplayBean; its fields are read below
        // without a null check.
        final ConsultationReplayBean reply = (ConsultationReplayBean)model.object;

        // Each missing text is reset to an empty string so a recycled row never shows the previous
        // reply's values.
        if(!TextUtils.isEmpty(reply.message)){
            contentView.setText(reply.message);
        }else{
            contentView.setText("");
        }

        if(!TextUtils.isEmpty(reply.create_time)){
            timeView.setText(reply.create_time);
        }else{
            timeView.setText("");
        }
        if(!TextUtils.isEmpty(reply.user_name)){
            nameView.setText(reply.user_name);
        }else{
            nameView.setText("");
        }

        if(!TextUtils.isEmpty(reply.pic)){
            ImageLoader2.getInstance().load(avatarView, reply.pic);
        }else{
            // Clearing the drawable keeps a recycled row from showing another reply's avatar.
            avatarView.setImageDrawable(null);
        }

        // The cast requires the holder to be created with a ConsultaionDetialActivity as its
        // context; any other context throws ClassCastException here.
        if(((ConsultaionDetialActivity)context).replyMode) {
            checkBox.setVisibility(View.VISIBLE);
            likeLayout.setVisibility(View.GONE);
        }else {
            checkBox.setVisibility(View.GONE);
            likeLayout.setVisibility(View.VISIBLE);
        }

        // The old listener is removed before setChecked, so restoring the saved state does not
        // fire a callback and report a change the user never made.
        checkBox.setOnCheckedChangeListener(null);
        if(reply.isSelected){
            checkBox.setButtonDrawable(R.drawable.icon_consultation_selet);
            checkBox.setChecked(true);
        }else{
            checkBox.setButtonDrawable(R.drawable.icon_consultation_unselet);
            checkBox.setChecked(false);
        }

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(actionListener != null){
                    // Reports 1 when checked and 0 when unchecked, with the position captured at
                    // bind time.
                    actionListener.onClick(isChecked ? 1 : 0, position, null);
                }
            }
        });

        // An isLike of 0 shows the normal icon and makes a tap send action 2; any other value
        // shows the pressed icon and makes a tap send action 3.
        likeIcon.setImageResource(reply.isLike == 0 ? R.drawable.icon_like_normal : R.drawable.icon_like_press);
        likeCountView.setText(""+reply.likeNumber);
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionListener != null){
                    actionListener.onClick((reply.isLike == 0) ? 2 : 3, position, reply);
                }
            }
        });

        // The adopt icon appears only for subtype 1 with a consultation whose state is "0"
        // ignoring case; a tap sends action 4 with the reply.
        if(subtype == 1 && consultation!= null && !TextUtils.isEmpty(consultation.state) && consultation.state.equalsIgnoreCase("0")){
            adoptIcon.setVisibility(View.VISIBLE);
            adoptIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(actionListener != null){
                        actionListener.onClick(4, position, reply);
                    }
                }
            });
        }else{
            adoptIcon.setVisibility(View.GONE);
        }



        // Unlike the text fields, reply.state must be non-null here; "1" disables the like icon
        // and shows the answer marker, any other value enables the icon and hides the marker.
        if(reply.state.equals("1")){
            likeIcon.setEnabled(false);
            replayStateIcon.setVisibility(View.VISIBLE);
            replayStateIcon.setImageResource(R.drawable.icon_answer);
        }else{
            likeIcon.setEnabled(true);
            replayStateIcon.setVisibility(View.GONE);
        }

    }
}
