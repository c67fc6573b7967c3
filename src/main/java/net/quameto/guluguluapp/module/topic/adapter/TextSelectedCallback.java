/*
 * Single-method callback that hands one String content value to its implementer.
 */
package net.quameto.guluguluapp.module.topic.adapter;

public interface TextSelectedCallback {
    void onTextSelected(String content);
}
