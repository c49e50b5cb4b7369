/*
 * Converts a course comment between CommentBean and JSON. write emits courseId, comment, star and,
 * when set, createDate; read also takes userName and userFilePath. Both directions use yyyy-MM-dd
 * HH:mm:ss, so a written date reads back with its time.
 */
package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.CommentBean;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class CommentBeanTypeAdapter extends TypeAdapter<CommentBean> {

	@Override
	public void write(JsonWriter out, CommentBean value) throws IOException {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

		out.beginObject();

		out.name("courseId").value(value.courseId);
		out.name("comment").value(value.comment);
		// star is written as a JSON number and read with nextInt.
		out.name("star").value(value.star);

		try {
			// createDate is left out when null; an I/O error writing it is logged, and the object
			// is still closed.
			if(null != value.createDate){out.name("createDate").value(fmt.format(value.createDate));}
		} catch (IOException e) {
			e.printStackTrace();
		}

		out.endObject();
	}

	@Override
	public CommentBean read(JsonReader in) throws IOException {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		CommentBean bean = new CommentBean.Builder().builder();
		in.beginObject();
		while (in.hasNext()) {
			String name = in.nextName();
			switch (name){
				case "courseId":
					bean.courseId = in.nextString();
					break;
				case "userName":
					bean.userName = in.nextString();
					break;
				case "userFilePath":
					bean.userFilePath = in.nextString();
					break;
				case "comment":
					bean.comment = in.nextString();
					break;
				case "star":
					bean.star = in.nextInt();
					break;
				case "createDate":
					try {
						// A date that does not fit the pattern is logged and createDate is left
						// unset.
						bean.createDate = fmt.parse(in.nextString());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					break;
				default:
					in.skipValue();
			}
		}
		in.endObject();
		return bean;

    }
}
