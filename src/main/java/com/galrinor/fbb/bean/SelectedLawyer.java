package com.galrinor.fbb.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 被选中律师
 * 
 */
@SuppressWarnings("serial")
public class SelectedLawyer implements Serializable {

	/**
	 * id and service_amount are ints; the coordinates stay as text, as in the list beans.
	 */
	public int id;
	public String name;
	public int service_amount;
	public String law_firm_latitude;
	public String law_firm_longitude;
	/**
	 * Holds a decoded image, not a URL. The capitalised field name is what the accessors read and
	 * write. A Bitmap is not serializable, so the picture is not serialized with the rest.
	 */
	public transient Bitmap LawyerPic;

	public Bitmap getLawyerPic() {
		return LawyerPic;
	}

	public void setLawyerPic(Bitmap lawyerPic) {
		LawyerPic = lawyerPic;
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

	public int getService_amount() {
		return service_amount;
	}

	public void setService_amount(int service_amount) {
		this.service_amount = service_amount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
