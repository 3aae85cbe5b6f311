/*
 * Plain holder for one lawyer case: id, name, time and message strings. All of them may be null
 * and are accessed only through the getters and setters.
 */
package com.galrinor.fbb.bean;

/** 律师案例 */
public class CaseItem {
	private String id;
	private String name;
	private String time;
	private String message;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
}
