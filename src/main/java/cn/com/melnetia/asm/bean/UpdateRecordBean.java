/*
 * Holds one update record as public mutable fields; Gson converts it to and from JSON through
 * UpdateRecordBeanJsonAdapter, as the class annotation names it.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.json.adapter.UpdateRecordBeanJsonAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.Date;

/**
 * description：更新的记录
 */
@JsonAdapter(UpdateRecordBeanJsonAdapter.class)
public class UpdateRecordBean implements Serializable{
    /**
     * date is a java.util.Date, so its JSON form is whatever that adapter writes.
     */
    public Date date;
    /**
     * description：对该用户的操作
     */
    public String operation;
    /**
     * description：标题
     */
    public String title;
    /**
     * description：文章id
     */
    public String articleId;
}
