/*
 * Holds a carousel reply: a result code, a carousel version and the list of CarouselBean items,
 * kept in private fields behind getters and setters.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.data.history.CarouselBean;

import java.io.Serializable;
import java.util.List;

public class LoopPagerBean implements Serializable{
	private static final long serialVersionUID = -6949257614384824187L;

	
	private int result;
	private int carousel_version;
	private List<CarouselBean> carousel_list;
	public List<CarouselBean> getCarousel_list() {
		return carousel_list;
	}
	public int getCarousel_version() {
		return carousel_version;
	}
	public int getResult() {
		return result;
	}
	/**
	 * Stores the list reference as given, so later changes the caller makes to that list show
	 * through getCarousel_list().
	 */
	public void setCarousel_list(List<CarouselBean> carousel_list) {
		this.carousel_list = carousel_list;
	}
	public void setCarousel_version(int carousel_version) {
		this.carousel_version = carousel_version;
	}
	public void setResult(int result) {
		this.result = result;
	}
}
