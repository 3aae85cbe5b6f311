/*
 * Document catalogue entry: an id and a name, with the name also readable by getter.
 */
package com.galrinor.fbb.bean;

/**
 * 文书目录
 */
public class ProfessionDirection {

	public String id;
	public String name;

	public String getName() {
		return name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
