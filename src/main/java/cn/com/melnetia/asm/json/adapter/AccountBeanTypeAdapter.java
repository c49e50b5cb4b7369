/*
 * Reads an account JSON object into an AccountBean, accepting alternative key spellings for
 * several fields, such as client_id or clientId and qq or user_qq. Keys not listed are skipped, so
 * extra server fields do not break parsing. write emits nothing to the stream.
 */
package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.AccountBean;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class AccountBeanTypeAdapter extends TypeAdapter<AccountBean> {

	@Override
	public void write(JsonWriter out, AccountBean value) {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	}

	@Override
	public AccountBean read(JsonReader in) {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		// Starts from a builder-made bean, so keys absent from the JSON leave that bean's initial
		// values in place.
		AccountBean bean = new AccountBean.Builder().builder();
		try {
			in.beginObject();
			while (in.hasNext()) {
				String name = in.nextName();
				// Aliased keys share one field; for example birthday and user_regtime both fill
				// user_regtime, and if both appear the later one wins.
				switch (name){
					case "client_id":
					case "clientId":
						bean.clientId = in.nextString();
						break;
					case "username":
					case "user_name":
						bean.user_name = in.nextString();
						break;
					case "name":
						bean.name = in.nextString();
						break;
					case "age":
						// nextInt takes a number or a numeric string; a value that is not an int
						// throws an unchecked exception that the IOException catch below does not
						// handle.
						bean.age = in.nextInt();
						break;
					case "birthday":
					case "user_regtime":
						bean.user_regtime = in.nextString();
						break;
					case "address":
						bean.address = in.nextString();
						break;
					case "industry_id":
						bean.industry_id = in.nextString();
						break;
					case "positional_titles":
						bean.positional_titles = in.nextString();
						break;
					case "unit_name":
						bean.unit_name = in.nextString();
						break;
					case "enterprise_id":
						bean.enterprise_id = in.nextString();
						break;
					case "qq":
					case "user_qq":
						bean.user_qq = in.nextString();
						break;
					case "phone":
					case "user_phone":
						bean.user_phone = in.nextString();
						break;
					case "email":
					case "user_email":
						bean.user_email = in.nextString();
						break;
					case "department":
						bean.department = in.nextString();
						break;
					case "pic":
					case "user_picture":
						bean.user_picture = in.nextString();
						break;
					case "sex":
					case "user_sex":
						bean.user_sex = in.nextString();
						break;
					case "regdate":
						bean.regdate = in.nextString();
						break;
					case "sign":
						bean.sign = in.nextString();
						break;
					case "points":
						bean.points = in.nextInt();
						break;
					// skipValue consumes a whole value, including nested objects or arrays, so the
					// reader stays aligned on the next name.
					default:
						in.skipValue();
				}
			}
			in.endObject();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bean;
    }
}
