/*
 * Declares an interface with no methods, so implementing it adds no obligations.
 */
package net.quameto.guluguluapp.module.circle.ui;

public interface CircleActionListener {
}
