/*
 * Holder for one lawyer document listing, with id, name, message, class and price all as strings.
 * money and categoryId are also public fields. categoryId has a setter but no getter, so it is
 * read straight from the field.
 */
package com.galrinor.fbb.bean;

/** 律师文书 */
public class DocumentItem {
	private String id;
	private String name;
	private String message;
	private String docClass;
	public String money;
	public String categoryId;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	public String getDocClass() { return docClass; }
	public void setDocClass(String docClass) { this.docClass = docClass; }
	public String getMoney() { return money; }
	public void setMoney(String money) { this.money = money; }
	public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
}
