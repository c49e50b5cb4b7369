/*
 * Holds one user message as public mutable fields, including read state, date and linked document
 * and article ids; Gson reads and writes it through UserMessageTypeAdapter.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.json.adapter.UserMessageTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.Date;

/**
 * description：用户消息的Bean
 */
@JsonAdapter(UserMessageTypeAdapter.class)
public class UserMessage implements Serializable {
    /**
     * The fixed serialVersionUID keeps earlier Java-serialized messages loadable after compatible
     * field changes.
     */
    private static final long serialVersionUID = 4252085960693280996L;
    //消息id
    public String message_id;
    //标题
    public String title;
    //内容
    public String content;
    //是否已读
    public boolean is_read;
    //日期
    public Date date;
    /**
     * description：该消息关连的文件id
     */
    public String document_id;
    /**
     * description：需要客户端跳转的文件
     */
    public String article_id;
    /**
     * description：最近一次的操作
     */
    public String operation;
    /**
     * description：是否需要登录
     */
    public int need_login;
}
