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
		// The pattern includes seconds on both write and read, so createDate round-trips to the
		// second and milliseconds are dropped.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

		out.d();

		out.a("courseId").b(value.courseId);
		out.a("comment").b(value.comment);
		// userName and userFilePath are read but never written.
		out.a("star").a(value.star);

		// Only the createDate step is guarded; if it fails, the error is printed and the remaining
		// steps still run.
		try {
			if(null != value.createDate){out.a("createDate").b(fmt.format(value.createDate));}
		} catch (IOException e) {
			e.printStackTrace();
		}

		out.e();
	}

	@Override
	public CommentBean read(JsonReader in) throws IOException {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		CommentBean bean = new CommentBean.Builder().builder();
		in.c();
		while (in.e()) {
			String name = in.g();
			switch (name){
				case "courseId":
					bean.courseId = in.h();
					break;
				case "userName":
					bean.userName = in.h();
					break;
				case "userFilePath":
					bean.userFilePath = in.h();
					break;
				case "comment":
					bean.comment = in.h();
					break;
				case "star":
					bean.star = in.m();
					break;
				case "createDate":
					try {
						// An unparseable date is printed and createDate stays unset.
						bean.createDate = fmt.parse(in.h());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					break;
				default:
					in.n();
			}
		}
		in.d();
		return bean;

    }
}
