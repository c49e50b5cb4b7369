package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.data.history.CarouselBean;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class CarouselListBeanTypeAdapter extends TypeAdapter<CarouselBean> {

	@Override
	public void write(JsonWriter out, CarouselBean value) {

	}

	@Override
	public CarouselBean read(JsonReader in) {
		CarouselBean bean = new CarouselBean.CarouselBeanBuilder().build();
		try {
			in.c();
			while (in.e()) {
				String name = in.g();
				switch (name){
					case "imagePath":
					case "resourcePath":
						bean.imagePath = in.h();
						break;
					case "title":
						bean.title = in.h();
						break;
					case "jumpUrl":
						bean.jumpUrl = in.h();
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
