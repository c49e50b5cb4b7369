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

	/**
	 * Several keys are aliases for one field, e.g. "qq" and "user_qq". If both appear, the later
	 * one in the document wins.
	 */
	@Override
	public AccountBean read(JsonReader in) {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		// Fields that are absent from the JSON keep the builder's defaults.
		AccountBean bean = new AccountBean.Builder().builder();
		// An IOException is printed and the bean built so far is returned, so a cut-off document
		// yields a partly filled bean rather than an error.
		try {
			in.c();
			while (in.e()) {
				String name = in.g();
				switch (name){
					case "client_id":
					case "clientId":
						bean.clientId = in.h();
						break;
					case "username":
					case "user_name":
						bean.user_name = in.h();
						break;
					case "name":
						bean.name = in.h();
						break;
					case "age":
						bean.age = in.m();
						break;
					case "birthday":
					// "birthday" and "user_regtime" both land in user_regtime.
					case "user_regtime":
						bean.user_regtime = in.h();
						break;
					case "address":
						bean.address = in.h();
						break;
					case "industry_id":
						bean.industry_id = in.h();
						break;
					case "positional_titles":
						bean.positional_titles = in.h();
						break;
					case "unit_name":
						bean.unit_name = in.h();
						break;
					case "enterprise_id":
						bean.enterprise_id = in.h();
						break;
					case "qq":
					case "user_qq":
						bean.user_qq = in.h();
						break;
					case "phone":
					case "user_phone":
						bean.user_phone = in.h();
						break;
					case "email":
					case "user_email":
						bean.user_email = in.h();
						break;
					case "department":
						bean.department = in.h();
						break;
					case "pic":
					case "user_picture":
						bean.user_picture = in.h();
						break;
					case "sex":
					case "user_sex":
						bean.user_sex = in.h();
						break;
					case "regdate":
						bean.regdate = in.h();
						break;
					case "sign":
						bean.sign = in.h();
						break;
					case "points":
						bean.points = in.m();
						break;
					default:
						in.n();
				}
			}
			in.d();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bean;
    }
}
