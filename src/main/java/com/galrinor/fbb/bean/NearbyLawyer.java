/*
 * Holds one nearby lawyer's id, name, firm location, portrait link, distance, speciality and
 * service count, keeping id, distance and count as numbers rather than text.
 */
package com.galrinor.fbb.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class NearbyLawyer implements Serializable {

	public int lawyerId;
	public String lawyerName;
	public String lawFirmLocation;
	public String portraitUrl;
	/**
	 * Distance is read and written through getLength and setLength; there is no accessor named for
	 * distance, and no unit is fixed here.
	 */
	public double distance;
	public String speciality;
	public int serviceTimes;

	public double getLength() {
		return distance;
	}

	public void setLength(double length) {
		this.distance = length;
	}

	/**
	 * Unlike the string ids of CollectedLawyer and NearbyLawyerItem, this id is an int and
	 * defaults to 0 when unset.
	 */
	public int getLawyerId() {
		return lawyerId;
	}

	public void setLawyerId(int lawyerId) {
		this.lawyerId = lawyerId;
	}

	public String getLawyerName() {
		return lawyerName;
	}

	public void setLawyerName(String lawyerName) {
		this.lawyerName = lawyerName;
	}

	public String getLawFirmLocation() {
		return lawFirmLocation;
	}

	public void setLawFirmLocation(String lawFirmLocation) {
		this.lawFirmLocation = lawFirmLocation;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public String getSpeciality() {
		return speciality;
	}

	public void setSpeciality(String speciality) {
		this.speciality = speciality;
	}

	public int getServiceTimes() {
		return serviceTimes;
	}

	public void setServiceTimes(int serviceTimes) {
		this.serviceTimes = serviceTimes;
	}

}
