/*
 * Holds an activity's display fields. The poster image package is built from posterUrl through
 * ImagePackage.check on each getter call and cached in posterUrlPackage.
 */
package net.quameto.guluguluapp.module.topic.bean;

import java.io.Serializable;

import net.quameto.guluguluapp.module.common.been.ImagePackage;

public class Activity implements Serializable {
	public String title;
	public String address;
	public String startTime;
	public String city;
	public String posterUrl;
	public String aid;
	public Voice vic;

	private ImagePackage posterUrlPackage;
	
	public ImagePackage getPosterUrlPackage() {
		posterUrlPackage = ImagePackage.check(posterUrlPackage, posterUrl);
		return posterUrlPackage;
	}
}
