/*
 * One document within a category: its download, preview and image addresses, price, preview and
 * download counts, and the lawyer offering it. Every value, counts and money included, is a
 * String. Callers must parse these before doing arithmetic and must handle null or non-numeric
 * text.
 */
package com.galrinor.fbb.bean;

/**
 * 某一分类下的文书
 */
public class SpecifyDocumentItem {
	/**
	 * The fields are public. Those with only a setter, such as downLoadUrl, previewUrl, lawyerId,
	 * lawyerName, phone and categoryId, are read straight from the field.
	 */
	public String documentId, downLoadUrl, imageUrl, name, previewUrl, money, previewNumber,
			downNumber, lawyerId, lawyerName, phone, docClass, categoryId;

	public String getDocumentId() { return documentId; }
	public void setDocumentId(String documentId) { this.documentId = documentId; }
	public void setDownLoadUrl(String downLoadUrl) { this.downLoadUrl = downLoadUrl; }
	public String getImageUrl() { return imageUrl; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setPreviewUrl(String previewUrl) { this.previewUrl = previewUrl; }
	public String getMoney() { return money; }
	public void setMoney(String money) { this.money = money; }
	public String getPreviewNumber() { return previewNumber; }
	public void setPreviewNumber(String previewNumber) { this.previewNumber = previewNumber; }
	public String getDownNumber() { return downNumber; }
	public void setDownNumber(String downNumber) { this.downNumber = downNumber; }
	public void setLawyerId(String lawyerId) { this.lawyerId = lawyerId; }
	public void setLawyerName(String lawyerName) { this.lawyerName = lawyerName; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getDocClass() { return docClass; }
	public void setDocClass(String docClass) { this.docClass = docClass; }
	public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
}
