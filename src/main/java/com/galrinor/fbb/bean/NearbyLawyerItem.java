/*
 * Carries one lawyer list entry as strings: identity, certification, descriptions, law firm name,
 * city and coordinates, portrait link, distance and contact numbers. Each field is public and also
 * has a getter and setter that pass values through without checks or conversion, so null and empty
 * values reach callers as given.
 */
package com.galrinor.fbb.bean;

import java.io.Serializable;

/**
 * 附近律师列表项;中国律师列表项
 * 
 */
@SuppressWarnings("serial")
public class NearbyLawyerItem implements Serializable {
	/**
	 * Kept apart from cellPhone; the two are read and written independently and nothing here keeps
	 * them in step.
	 */
	public String phone;
	/**
	 * Text id, unlike the int id of SelectedLawyerItem, so copying between the two needs parsing
	 * and a plan for non-numeric values.
	 */
	public String id;
	public String lawyer_certification_image_url;
	public String lawyer_certification_number;
	public String business_description;
	public String personal_description;
	public String content;
	/**
	 * Coordinates are stored as text; any distance or map use must parse them and deal with null
	 * or malformed values itself.
	 */
	public String law_firm_longitude;
	public String law_firm_latitude;
	public String law_firm_city;
	public String portrait_image_url;
	public String law_firm_name;
	/**
	 * Distance is text here while NearbyLawyer keeps it as a double, so moving a value across
	 * needs conversion.
	 */
	public String distance;
	public String registerApp;
	public String lawyerName;
	/**
	 * Also text, like CollectedLawyer's serviceCount and unlike NearbyLawyer's int serviceTimes.
	 */
	public String serviceCount;
	public String lawyerType;
	public String lawyerChildrenDomainId;
	public String address;
	public String cellPhone;

	/**
	 * Accessors are declared in a different order from the fields, but each one reads or writes
	 * only the field of its own name.
	 */
	public String getRegisterApp() {
		return registerApp;
	}

	public void setRegisterApp(String registerApp) {
		this.registerApp = registerApp;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLawyerChildrenDomainId() {
		return lawyerChildrenDomainId;
	}

	public void setLawyerChildrenDomainId(String lawyerChildrenDomainId) {
		this.lawyerChildrenDomainId = lawyerChildrenDomainId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLawyerName() {
		return lawyerName;
	}

	public void setLawyerName(String lawyerName) {
		this.lawyerName = lawyerName;
	}

	public String getServiceCount() {
		return serviceCount;
	}

	public void setServiceCount(String serviceCount) {
		this.serviceCount = serviceCount;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLawyerType() {
		return lawyerType;
	}

	public void setLawyerType(String lawyerType) {
		this.lawyerType = lawyerType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Snake_case fields keep their underscores in the accessor names, so this getter pairs with
	 * lawyer_certification_image_url exactly.
	 */
	public String getLawyer_certification_image_url() {
		return lawyer_certification_image_url;
	}

	public void setLawyer_certification_image_url(
			String lawyer_certification_image_url) {
		this.lawyer_certification_image_url = lawyer_certification_image_url;
	}

	public String getLawyer_certification_number() {
		return lawyer_certification_number;
	}

	public void setLawyer_certification_number(
			String lawyer_certification_number) {
		this.lawyer_certification_number = lawyer_certification_number;
	}

	public String getBusiness_description() {
		return business_description;
	}

	public void setBusiness_description(String business_description) {
		this.business_description = business_description;
	}

	public String getPersonal_description() {
		return personal_description;
	}

	public void setPersonal_description(String personal_description) {
		this.personal_description = personal_description;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLaw_firm_longitude() {
		return law_firm_longitude;
	}

	public void setLaw_firm_longitude(String law_firm_longitude) {
		this.law_firm_longitude = law_firm_longitude;
	}

	public String getLaw_firm_latitude() {
		return law_firm_latitude;
	}

	public void setLaw_firm_latitude(String law_firm_latitude) {
		this.law_firm_latitude = law_firm_latitude;
	}

	public String getLaw_firm_city() {
		return law_firm_city;
	}

	public void setLaw_firm_city(String law_firm_city) {
		this.law_firm_city = law_firm_city;
	}

	public String getPortrait_image_url() {
		return portrait_image_url;
	}

	public void setPortrait_image_url(String portrait_image_url) {
		this.portrait_image_url = portrait_image_url;
	}

	public String getLaw_firm_name() {
		return law_firm_name;
	}

	public void setLaw_firm_name(String law_firm_name) {
		this.law_firm_name = law_firm_name;
	}

}
