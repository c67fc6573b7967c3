/*
 * Holds the state of an animated label that moves from a source point toward the top-left of rectF
 * while its scale grows. The slope k and the per-step speed are derived from that geometry. After
 * setSpeed fixes sleep, each getScale call adds 1/sleep to scale, which getDesY and
 * getScaleFontSize then read. The bitmap and rectF are transient: writeObject writes them by hand
 * and readObject restores them in the same order.
 */
package net.quameto.guluguluapp.module.circle.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class TestResult implements Serializable{
	
	private static final long serialVersionUID = -5982508839483846093L;
	public boolean isDrawed = false;
	public int resId = 0;
	public transient Bitmap bitmap;
	public String label;
	public float srcX = 0;
	public float srcY = 0;
	public float desY = 0;
	public float fontSize;
	public float scalefontSize;
	public transient RectF rectF = new RectF();
	/**斜率*/
	public float k;
	/**标签移动速度*/
	public float speed;
	/**标签移动完成所需的步数*/
	public float sleep;
	/**当前标签放大倍数*/
	public float scale;
	public float getDesY(){
		return (rectF.bottom - rectF.top) * scale;
	}
	
	public float getScale(){
		// Changes scale on every call. With sleep at 60, sixty calls raise scale by 1, ignoring
		// float rounding. sleep must be set to a nonzero value first, because 1/0 gives Infinity.
		return scale += (1 / sleep);
	}
	
	public float getScaleFontSize(){
		return fontSize * scale;
	}
	
	public void setK(){
		// A horizontal offset under 0.1 counts as vertical and stores Float.MAX_VALUE instead of
		// dividing by a near-zero value. Otherwise k becomes the arctangent of the slope, passed
		// through the two scalings below.
		if(Math.abs(rectF.left - srcX) < 0.1){
			k = Float.MAX_VALUE;
		}else{
			k = (rectF.top - srcY) / (rectF.left - srcX);
			k = (float) (Math.atan(k) / 0.017453292519943295);
			k = (float) (k * Math.PI / 180);
		}
	}

	/**直接点完成速度*/
	public void setSpeed() {
		sleep = 60 ;
		// Speed is the straight-line distance to the target divided over 60 steps; e.g. a
		// 300-pixel gap gives 5 per step.
		speed = (float) (Math.sqrt(((rectF.top - srcY) * (rectF.top - srcY) + (rectF.left - srcX) * (rectF.left - srcX))) / sleep);
	}

	/**根据sleep决定移动完成速度*/
	public void setSpeed(float sleep) {
		this.sleep = sleep;
		speed = (float) (Math.sqrt(((rectF.top - srcY) * (rectF.top - srcY) + (rectF.left - srcX) * (rectF.left - srcX))) / sleep);
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// The flag tells readObject whether four floats follow. A null rectF stays null after
		// reading, because transient field initializers do not run during deserialization.
		out.writeBoolean(rectF != null);
		if (rectF != null) {
			out.writeFloat(rectF.left);
			out.writeFloat(rectF.top);
			out.writeFloat(rectF.right);
			out.writeFloat(rectF.bottom);
		}
		byte[] data = null;
		if (bitmap != null) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
			data = bytes.toByteArray();
		}
		out.writeObject(data);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		if (in.readBoolean()) {
			rectF = new RectF(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
		}
		byte[] data = (byte[]) in.readObject();
		bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
