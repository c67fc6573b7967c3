/*
 * Plain holder with public, mutable fields that bundles what a confirm dialog's click handler
 * needs to read back from the button.
 */
package net.quameto.guluguluapp.module.circle;

import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * Tag set on a confirm dialog's yes button: the circle, the action to run and the circle type.
 */
public class CircleTag {
	public String circleId;
	public int actionType;
	public YoYoEnum.CircleType circleType;

	public CircleTag(String circleId, int actionType, YoYoEnum.CircleType circleType) {
		this.circleId = circleId;
		this.actionType = actionType;
		this.circleType = circleType;
	}
}
