/*
 * Base class whose onStateChanged, called with the task and its new TaskState, does nothing.
 */
package net.quameto.guluguluapp.common.protocol.task;

/**
 * Listener for task state changes; subclasses override what they need.
 */
public class TaskObserverAdapter {
	public void onStateChanged(TaskObserver<? extends TaskResponse> observer, TaskState state) {
	}
}
