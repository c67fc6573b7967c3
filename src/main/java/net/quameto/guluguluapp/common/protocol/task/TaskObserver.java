/*
 * Generic over the result type, so getParser returns a parser typed to that same TaskResponse
 * subclass.
 */
package net.quameto.guluguluapp.common.protocol.task;

/**
 * A running task as its listeners see it: they read the result and the start properties through
 * its parser.
 */
public interface TaskObserver<T extends TaskResponse> {
	TaskParser<T> getParser();
}
