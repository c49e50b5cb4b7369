/*
 * Carries a telephone number and password as public strings; the no-argument constructor leaves
 * both null, the other sets both.
 */
package cn.com.melnetia.asm.bean;

import java.io.Serializable;

/**
 * 手机号和密码
 */
public class PasswordBean implements Serializable {
	private static final long serialVersionUID = -188328395565728146L;

	public String telephone;
	public String password;

	public PasswordBean() {}

	public PasswordBean(String telephone, String password) {
		this.telephone = telephone;
		this.password = password;
	}
}
