/*
 * Single-method callback that reports one selected int value to its implementer.
 */
package net.quameto.guluguluapp.module.topic.adapter;

public interface ValueSelectedCallback {
    void onValueSelected(int value);
}
