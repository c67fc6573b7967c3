/*
 * Keeps a string-keyed property map next to the parsed result. Values go in as any Object through
 * putProp and come back as ints through getIntProp.
 */
package net.quameto.guluguluapp.common.protocol.task;

import java.util.HashMap;
import java.util.Map;

/**
 * Parser of a task's result. Besides the result it carries the properties the task was started
 * with, so an observer can tell which item the result belongs to.
 */
public class TaskParser<T extends TaskResponse> {
	private final Map<String, Object> props = new HashMap<String, Object>();

	public void putProp(String key, Object value) {
		// A repeated key replaces the earlier value.
		props.put(key, value);
	}

	/**
	 * A missing key, or a value that is no number, reads as -1.
	 */
	public int getIntProp(String key) {
		Object value = props.get(key);
		if (value instanceof Number) {
			// Any Number is narrowed through intValue, so a stored 3.9 reads as 3.
			return ((Number) value).intValue();
		}
		if (value instanceof String) {
			try {
				// Only plain digits with an optional sign parse: " 7" throws and falls through to
				// -1.
				return Integer.parseInt((String) value);
			} catch (NumberFormatException e) {
			}
		}
		// A stored -1 cannot be told apart from a missing key.
		return -1;
	}
}
