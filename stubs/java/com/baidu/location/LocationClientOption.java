// Stand-in for the Baidu location SDK's LocationClientOption (not served by any registry). The
// stand-in GPS device keeps the options but reports the same position whatever they say.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String addrType;
	String coorType;
	int scanSpan;
	boolean disableCache;
	int poiNumber;
	int poiDistance;
	boolean poiExtraInfo;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void disableCache(boolean disableCache) {
		this.disableCache = disableCache;
	}

	public void setPoiNumber(int poiNumber) {
		this.poiNumber = poiNumber;
	}

	public void setPoiDistance(int poiDistance) {
		this.poiDistance = poiDistance;
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
		this.poiExtraInfo = poiExtraInfo;
	}
}
