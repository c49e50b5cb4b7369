/*
 * Binds a reply's message, author name, time and avatar into a simple row for models of type 141;
 * clicks on the row go to the base item listener.
 */
package cn.com.melnetia.asm.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.ConsultationReplayBean;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.imageloader.ImageLoader2;

import de.hdodenhof.circleimageview.CircleImageView;

public class ReplyViewHolder extends BaseDataViewHolder{

    private Context context;
    private CircleImageView avatarView;
    private TextView replyView;
    private TextView nameView;
    private TextView timeView;

    public ReplyViewHolder(Context context, View itemView, OnItemClickListener listener) {
        super(itemView, listener);

        this.context = context;
        itemView.setOnClickListener(this);

        avatarView = (CircleImageView)itemView.findViewById(R.id.iv_post_user_header);
        replyView = (TextView)itemView.findViewById(R.id.tv_post_replay);
        nameView = (TextView)itemView.findViewById(R.id.tv_post_user_name);
        timeView = (TextView)itemView.findViewById(R.id.tv_consultation_createtime);

    }

    @Override
    public void bindItem(DataModel model, int position) {
        if(model.type != 141)
            return;

        // model.object must be a non-null ConsultationReplayBean; its fields are read below
        // without a null check.
        ConsultationReplayBean reply = (ConsultationReplayBean)model.object;

        // Missing texts are set to empty strings so a recycled row does not show the previous
        // reply's text.
        if(!TextUtils.isEmpty(reply.message)){
            replyView.setText(reply.message);
        } else {
            replyView.setText("");
        }

        if(!TextUtils.isEmpty(reply.create_time)){
            timeView.setText(reply.create_time);
        } else {
            timeView.setText("");
        }
        if(!TextUtils.isEmpty(reply.user_name)){
            nameView.setText(reply.user_name);
        } else {
            nameView.setText("");
        }

        // Without a pic the avatar view is not cleared, so it keeps whatever image it already
        // shows.
        if(!TextUtils.isEmpty(reply.pic)){
            ImageLoader2.getInstance().load(avatarView, reply.pic);
        }

    }
}
