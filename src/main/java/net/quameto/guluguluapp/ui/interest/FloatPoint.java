/*
 * Holds a mutable float x/y pair; InterestDrawer caches these as bubble anchor positions.
 */
package net.quameto.guluguluapp.ui.interest;

public class FloatPoint {

	public FloatPoint(){
	}
	
	public FloatPoint(float x, float y){
		this.centerX = x;
		this.centerY = y;
	}
	
	public float centerX;
	
	public float centerY;
	
}
