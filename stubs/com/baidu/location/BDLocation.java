// Stand-in for the Baidu location SDK: one position report (bd09ll degrees, accuracy radius in metres, address).
package com.baidu.location;

public class BDLocation {
	double latitude, longitude;
	float radius;
	String city, addrStr, street;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getStreet() {
		return street;
	}
}
