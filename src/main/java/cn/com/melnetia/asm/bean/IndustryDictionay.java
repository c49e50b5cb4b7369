/*
 * Holds one dictionary entry as an id and a name, exposed both as public fields and through
 * getters and setters that read and write those same fields.
 */
package cn.com.melnetia.asm.bean;

import java.io.Serializable;

public class IndustryDictionay implements Serializable {
	private static final long serialVersionUID = 4239232890126931900L;
	
	public String dictionary_id;
	public String dictionary_name;

	/**
	 * Leaves both fields null; the two-argument constructor sets them in one step.
	 */
	public IndustryDictionay() {
		super();
	}

	public IndustryDictionay(String dictionary_id, String dictionary_name) {
		super();
		this.dictionary_id = dictionary_id;
		this.dictionary_name = dictionary_name;
	}

	public String getDictionary_id() {
		return dictionary_id;
	}

	public String getDictionary_name() {
		return dictionary_name;
	}

	public void setDictionary_id(String dictionary_id) {
		this.dictionary_id = dictionary_id;
	}

	public void setDictionary_name(String dictionary_name) {
		this.dictionary_name = dictionary_name;
	}
}
