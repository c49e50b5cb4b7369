/*
 * Holds one notice or message: ids, title, description, type, links, image, date, read flag and
 * document id. It can be made in three ways: empty through the no-argument constructor and then
 * filled via setters or public fields, all at once through the eleven-argument constructor, or
 * through Builder, whose builder() copies each field into a new bean. Gson serializes it through
 * NoticeBeanJsonAdapter, named in the annotation.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.json.adapter.NoticeBeanJsonAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.Date;

/**
 * 通知和消息
 */
@JsonAdapter(value = NoticeBeanJsonAdapter.class)
public class NoticeBean implements Serializable {

	private static final long serialVersionUID = -1267425363764631899L;
	public String notice_id; // 通知和消息ID
	public String notice_title; // 标题
	public String notice_description; // 描述
	public String notice_type; // 类型
	public String notice_url; // url
	public String notice_business_id; // 业务ID
	public String notice_img; // 图片url
	/**
	 * Date is mutable and is stored and returned by reference, so changing the Date passed in, or
	 * the one returned by getNotice_date(), changes this bean too.
	 */
	public Date notice_date; // 时间日期
	public String notice_attr; // 属性
	/**
	 * Kept as a String, not a boolean; nothing in this class checks or converts its value.
	 */
	public String notice_is_read;
	public String notice_documentid; // 文档ID

	/**
	 * Leaves every field null.
	 */
	public NoticeBean(){}

	/**
	 * Copies all eleven Builder fields; later edits to the Builder do not affect the built bean,
	 * except through the shared Date object.
	 */
	private NoticeBean(Builder builder) {
		this.notice_title = builder.notice_title;
		this.notice_description = builder.notice_description;
		this.notice_type = builder.notice_type;
		this.notice_url = builder.notice_url;
		this.notice_business_id = builder.notice_business_id;
		this.notice_img = builder.notice_img;
		this.notice_date = builder.notice_date;
		this.notice_id = builder.notice_id;
		this.notice_attr = builder.notice_attr;
		this.notice_is_read = builder.notice_is_read;
		this.notice_documentid = builder.notice_documentid;
	}

	/**
	 * Parameter order differs from field order: notice_id comes eighth, after notice_date, and
	 * every parameter but the date is a String, so swapped arguments still compile; the Builder
	 * avoids this by naming each value.
	 */
	public NoticeBean(String notice_title, String notice_description,
                      String notice_type, String notice_url,
                      String notice_business_id, String notice_img, Date notice_date,
                      String notice_id, String notice_attr, String notice_is_read,
                      String notice_documentid) {
		this.notice_title = notice_title;
		this.notice_description = notice_description;
		this.notice_type = notice_type;
		this.notice_url = notice_url;
		this.notice_business_id = notice_business_id;
		this.notice_img = notice_img;
		this.notice_date = notice_date;
		this.notice_id = notice_id;
		this.notice_attr = notice_attr;
		this.notice_is_read = notice_is_read;
		this.notice_documentid = notice_documentid;
	}

	public String getNotice_attr() {
		return notice_attr;
	}

	public String getNotice_business_id() {
		return notice_business_id;
	}

	public Date getNotice_date() {
		return notice_date;
	}

	public String getNotice_description() {
		return notice_description;
	}

	public String getNotice_documentid() {
		return notice_documentid;
	}

	public String getNotice_id() {
		return notice_id;
	}

	public String getNotice_img() {
		return notice_img;
	}

	public String getNotice_is_read() {
		return notice_is_read;
	}

	public String getNotice_title() {
		return notice_title;
	}

	public String getNotice_type() {
		return notice_type;
	}

	public String getNotice_url() {
		return notice_url;
	}

	/**
	 * Setters and public fields write the same storage, so either route can change a bean after it
	 * is built.
	 */
	public void setNotice_attr(String notice_attr) {
		this.notice_attr = notice_attr;
	}

	public void setNotice_business_id(String notice_business_id) {
		this.notice_business_id = notice_business_id;
	}

	public void setNotice_date(Date notice_date) {
		this.notice_date = notice_date;
	}

	public void setNotice_description(String notice_description) {
		this.notice_description = notice_description;
	}

	public void setNotice_documentid(String notice_documentid) {
		this.notice_documentid = notice_documentid;
	}

	public void setNotice_id(String notice_id) {
		this.notice_id = notice_id;
	}

	public void setNotice_img(String notice_img) {
		this.notice_img = notice_img;
	}

	public void setNotice_is_read(String notice_is_read) {
		this.notice_is_read = notice_is_read;
	}

	public void setNotice_title(String notice_title) {
		this.notice_title = notice_title;
	}

	public void setNotice_type(String notice_type) {
		this.notice_type = notice_type;
	}

	public void setNotice_url(String notice_url) {
		this.notice_url = notice_url;
	}

	/**
	 * Mirrors the bean's fields; each chained setter stores one value and returns this Builder,
	 * and any field never set stays null in the result.
	 */
	public static class Builder {


		public String notice_id; // 通知和消息ID
		public String notice_title; // 标题
		public String notice_description; // 描述
		public String notice_type; // 类型
		public String notice_url; // url
		public String notice_business_id; // 业务ID
		public String notice_img; // 图片url
		public Date notice_date; // 时间日期
		public String notice_attr; // 属性
		public String notice_is_read;
		public String notice_documentid; // 文档ID

		/**
		 * Can be called more than once; each call yields a separate bean built from the Builder's
		 * current values.
		 */
		public NoticeBean builder() {
			return new NoticeBean(this);
		}

		public Builder notice_attr(String notice_attr) {
			this.notice_attr = notice_attr;
			return this;
		}

		public Builder notice_business_id(String notice_business_id) {
			this.notice_business_id = notice_business_id;
			return this;
		}

		public Builder notice_date(Date notice_date) {
			this.notice_date = notice_date;
			return this;
		}

		public Builder notice_description(String notice_description) {
			this.notice_description = notice_description;
			return this;
		}

		public Builder notice_documentid(String notice_documentid) {
			this.notice_documentid = notice_documentid;
			return this;
		}

		public Builder notice_id(String notice_id) {
			this.notice_id = notice_id;
			return this;
		}

		public Builder notice_img(String notice_img) {
			this.notice_img = notice_img;
			return this;
		}

		public Builder notice_is_read(String notice_is_read) {
			this.notice_is_read = notice_is_read;
			return this;
		}

		public Builder notice_title(String notice_title) {
			this.notice_title = notice_title;
			return this;
		}

		public Builder notice_type(String notice_type) {
			this.notice_type = notice_type;
			return this;
		}

		public Builder notice_url(String notice_url) {
			this.notice_url = notice_url;
			return this;
		}
	}
}
