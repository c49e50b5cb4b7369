/*
 * Pairs the string tv_share with the int resID; both are public and set by the constructor.
 */
package cn.com.melnetia.asm.bean;

public class TargetBean {

	public String tv_share;
    public int resID;


	public TargetBean(String tv_share, int resID) {
		super();
		this.tv_share = tv_share;
		this.resID = resID;
	}
}
