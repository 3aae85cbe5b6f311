/*
 * One selectable reason for dissatisfaction: an id and a display name.
 */
package com.galrinor.fbb.bean;

/**
 * 不满意的原因
 */
public class UnSatisfiedReasonsItem {
	private String id, name;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
