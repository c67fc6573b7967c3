/*
 * Serializable form of a request about a circle, with public circleId, reason, email, uuid and an
 * Image list, all null until assigned.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;
import java.util.List;

import net.quameto.guluguluapp.module.topic.bean.Image;

public class ApplyMasterModel implements Serializable {
	public String circleId;
	public String reason;
	public String email;
	public String uuid;
	public List<Image> images;
}
