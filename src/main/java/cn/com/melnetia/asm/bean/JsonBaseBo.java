/*
 * Carries a backend reply as an int result code, a message and the data as a raw string; Gson maps
 * it through JsonBaseBoAcapter, named in the annotation.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.json.adapter.JsonBaseBoAcapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;

/**
 * 用于接收后台返回JSON数据的基类
 */
@JsonAdapter(value = JsonBaseBoAcapter.class)
public class JsonBaseBo implements Serializable {
	private static final long serialVersionUID = -5209037675367406746L;
	public String data; // 数据
	public String message; // 消息
	public int result; // 返回码
}
