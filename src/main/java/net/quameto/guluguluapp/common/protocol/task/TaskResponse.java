package net.quameto.guluguluapp.common.protocol.task;

/**
 * Base of the results a task's parser produces.
 */
public class TaskResponse {
}
