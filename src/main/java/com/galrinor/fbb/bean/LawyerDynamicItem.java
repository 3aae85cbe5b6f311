/*
 * Holder for one lawyer activity post: the poster's id, name, phone and avatar, plus its text,
 * time and a list of image addresses. Several fields are public, and urlList has no setter, so it
 * is filled by assigning the field and may be null.
 */
package com.galrinor.fbb.bean;

import java.util.ArrayList;

/** 律师动态 */
public class LawyerDynamicItem {
	public String lawyerId;
	public String name;
	public String phoneNumber;
	public String imageUrl;
	public ArrayList<String> urlList;
	private String message;
	private String time;

	public void setLawyerId(String lawyerId) { this.lawyerId = lawyerId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
	public String getImageUrl() { return imageUrl; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public ArrayList<String> getUrlList() { return urlList; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
}
