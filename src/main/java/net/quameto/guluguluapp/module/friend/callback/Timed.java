package net.quameto.guluguluapp.module.friend.callback;

/**
 * Exposes a timestamp so that objects can be compared or sorted by time.
 */
public interface Timed {
	
	/**
	 * <p>功能描述 : 获得时间</p>
	 * @return
	 */
	long getTime();
}
