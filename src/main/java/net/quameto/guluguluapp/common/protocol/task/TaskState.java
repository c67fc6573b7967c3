/*
 * Three states, RUNNING while work goes on, then OK or FAILED.
 */
package net.quameto.guluguluapp.common.protocol.task;

/**
 * State a background task reports to its observer.
 */
public enum TaskState {
	RUNNING, OK, FAILED
}
