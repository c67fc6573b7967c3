/*
 * Single-method callback that delivers one int value to its implementer.
 */
package net.quameto.guluguluapp.module.topic.adapter;

public interface IndexSelectedCallback {
    void onIndexSelected(int index);
}
