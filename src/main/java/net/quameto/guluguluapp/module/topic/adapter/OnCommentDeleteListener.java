/*
 * Callback the adapter fires after it removes a comment while handling a delete message.
 */
package net.quameto.guluguluapp.module.topic.adapter;

public interface OnCommentDeleteListener {
    void onCommentDeleted();
}
