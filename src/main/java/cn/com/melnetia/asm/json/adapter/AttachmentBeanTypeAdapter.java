package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.AttachmentBean;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class AttachmentBeanTypeAdapter extends TypeAdapter<AttachmentBean> {

	/**
	 * Only courseId and courseAttachmentId are written, so courseAttachmentPath and attachmentId
	 * are lost in a write-then-read round trip.
	 */
	@Override
	public void write(JsonWriter out, AttachmentBean value) throws IOException {

		out.d();

		out.a("courseId").b(value.courseId);
		out.a("courseAttachmentId").b(value.courseAttachmentId);

		out.e();
	}

	/**
	 * IOExceptions reach the caller here instead of being caught.
	 */
	@Override
	public AttachmentBean read(JsonReader in) throws IOException {
		AttachmentBean bean = new AttachmentBean.Builder().builder();
		in.c();
		while (in.e()) {
			String name = in.g();
			switch (name){
				case "courseId":
					bean.courseId = in.h();
					break;
				case "courseAttachmentId":
					bean.courseAttachmentId = in.h();
					break;
				case "courseAttachmentPath":
					bean.courseAttachmentPath = in.h();
					break;
				case "attachmentId":
					bean.attachmentId = in.h();
					break;
				default:
					in.n();
			}
		}
		in.d();
		return bean;
    }
}
