package net.quameto.guluguluapp.common.protocol.util;

/** 更新 */
public class UpdateUtil {

	/** 更新ip与token的时间间隔 */
	public static long Update_Offset_Time = 1000 * 60;

}
