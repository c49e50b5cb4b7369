/*
 * Converts an AttachmentBean to and from a JSON object. write emits only courseId and
 * courseAttachmentId, while read also takes courseAttachmentPath and attachmentId. A bean that is
 * written and then read back therefore keeps only the two ids.
 */
package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.AttachmentBean;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class AttachmentBeanTypeAdapter extends TypeAdapter<AttachmentBean> {

	@Override
	public void write(JsonWriter out, AttachmentBean value) throws IOException {

		out.beginObject();

		// JsonWriter writes a JSON null for a null String, so both keys are always present.
		out.name("courseId").value(value.courseId);
		out.name("courseAttachmentId").value(value.courseAttachmentId);

		out.endObject();
	}

	@Override
	public AttachmentBean read(JsonReader in) throws IOException {
		AttachmentBean bean = new AttachmentBean.Builder().builder();
		in.beginObject();
		while (in.hasNext()) {
			String name = in.nextName();
			switch (name){
				case "courseId":
					bean.courseId = in.nextString();
					break;
				case "courseAttachmentId":
					bean.courseAttachmentId = in.nextString();
					break;
				case "courseAttachmentPath":
					bean.courseAttachmentPath = in.nextString();
					break;
				case "attachmentId":
					bean.attachmentId = in.nextString();
					break;
				// Unlisted keys are skipped; I/O errors are not caught here and propagate to the
				// caller.
				default:
					in.skipValue();
			}
		}
		in.endObject();
		return bean;
    }
}
