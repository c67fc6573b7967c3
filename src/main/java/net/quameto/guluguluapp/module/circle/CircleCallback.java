package net.quameto.guluguluapp.module.circle;

/**
 * Group callback handed to BaseCircleGroupAdapter by the expandable list bases; declares no
 * calls of its own.
 */
public interface CircleCallback {
}
