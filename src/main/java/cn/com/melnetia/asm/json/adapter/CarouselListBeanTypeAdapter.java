/*
 * Reads a carousel entry, made of an image path, a title and a jump URL, into a CarouselBean. The
 * path is accepted under either imagePath or resourcePath, and unlisted keys are skipped. write
 * emits nothing.
 */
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
			in.beginObject();
			while (in.hasNext()) {
				String name = in.nextName();
				switch (name){
					case "imagePath":
					case "resourcePath":
						// If both path keys appear, the later one overwrites the earlier.
						bean.resourcePath = in.nextString();
						break;
					case "title":
						bean.title = in.nextString();
						break;
					case "jumpUrl":
						bean.jumpUrl = in.nextString();
						break;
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
