/*
 * Holds the detail fields for one selected lawyer: certification image and number, business and
 * personal descriptions, content, law firm coordinates, city, name and portrait link. Every field
 * is public with a getter and setter that store and return values unchanged.
 */
package com.galrinor.fbb.bean;

import java.io.Serializable;

/**
 * 被选中律师信息
 * 
 */
@SuppressWarnings("serial")
public class SelectedLawyerItem implements Serializable {
	/**
	 * The int id defaults to 0 when never set, which reads the same as a real id of 0.
	 */
	public int id;
	/**
	 * Shares these snake_case field names with NearbyLawyerItem but has no name, phone, distance
	 * or service count.
	 */
	public String lawyer_certification_image_url;
	public String lawyer_certification_number;
	public String business_description;
	public String personal_description;
	public String content;
	/**
	 * Coordinates are text, as in NearbyLawyerItem, so numeric use needs parsing by the caller.
	 */
	public String law_firm_longitude;
	public String law_firm_latitude;
	public String law_firm_city;
	/**
	 * Holds a link only; no image is loaded or decoded by this class.
	 */
	public String portrait_image_url;
	public String law_firm_name;

	/**
	 * Accessors touch only their own field; none derives or converts a value.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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
