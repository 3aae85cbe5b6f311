// Stand-in for the Baidu location SDK: the options the app sets. The stand-in's position is already bd09ll and
// needs no GPS, so only the scan span and the address wish change what is reported.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;
	boolean needAddress;

	public void setOpenGps(boolean openGps) {
	}

	/**
	 * Ignored, so no coordinate conversion happens, unlike the Baidu SDK.
	 */
	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setAddrType(String addrType) {
		needAddress = "all".equals(addrType);
	}
}
