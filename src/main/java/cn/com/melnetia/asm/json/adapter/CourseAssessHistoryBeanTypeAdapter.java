/*
 * Reads a course approval history record into a CourseAssessHistoryBean, renaming the camelCase
 * keys onto the bean's snake_case fields. The bean comes from its constructor, not a builder.
 * Unlisted keys are skipped, and write emits nothing.
 */
package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.CourseAssessHistoryBean;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class CourseAssessHistoryBeanTypeAdapter extends TypeAdapter<CourseAssessHistoryBean> {

	@Override
	public void write(JsonWriter out, CourseAssessHistoryBean value) {

	}

	@Override
	public CourseAssessHistoryBean read(JsonReader in) throws IOException {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

		CourseAssessHistoryBean bean = new CourseAssessHistoryBean();
		in.beginObject();
		while (in.hasNext()) {
			String name = in.nextName();
			switch (name){
				case "courseId":
					bean.course_id = in.nextString();
					break;
				case "courseName":
					bean.course_name = in.nextString();
					break;
				case "approverId":
					// The approverId key is stored in courseApproveHistory_id.
					bean.courseApproveHistory_id = in.nextString();
					break;
				case "courseApproveStatus":
					// The approval status is read as an int.
					bean.approved = in.nextInt();
					break;
				case "reason":
					bean.reason = in.nextString();
					break;
				case "date":
					try {
						// Parsed with date and time; text that does not match is logged and date
						// keeps its constructed value.
						bean.date = fmt.parse(in.nextString());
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
