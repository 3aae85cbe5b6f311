/*
 * Holds one lawyer's phone, address, id, name, portrait link, speciality and service count as
 * plain strings; every field is public and also has a getter and setter that store and return
 * values unchanged, with no checks on null or empty input.
 */
package com.galrinor.fbb.bean;

import java.io.Serializable;

/**
 * 搜藏律师
 * 
 */
@SuppressWarnings("serial")
public class CollectedLawyer implements Serializable {

	public String phone;
	public String address;
	/**
	 * Service count is text, so callers must parse it before any arithmetic or numeric sort.
	 */
	public String serviceCount;
	public String lawyerId;
	public String portraitUrl;
	public String LawyerName;
	public String speciality;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getServiceCount() {
		return serviceCount;
	}

	public void setServiceCount(String serviceCount) {
		this.serviceCount = serviceCount;
	}

	public String getLawyerId() {
		return lawyerId;
	}

	public void setLawyerId(String lawyerId) {
		this.lawyerId = lawyerId;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public String getLawyerName() {
		return LawyerName;
	}

	/**
	 * The field is capitalised while the parameter is not, which is why the assignment needs no
	 * this.
	 */
	public void setLawyerName(String lawyerName) {
		LawyerName = lawyerName;
	}

	public String getSpeciality() {
		return speciality;
	}

	public void setSpeciality(String speciality) {
		this.speciality = speciality;
	}

}
