/*
 * Industry entry with a public id and name, both settable.
 */
package com.galrinor.fbb.bean;

/**
 * 行业
 */
public class MajorItem {

	public String id;
	public String name;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
