/*
 * Click listener that captures the arguments of one post operation when it is built. A click first
 * closes the operator's confirm dialog and then runs handleOperation with those values, passing
 * null as its first argument.
 */
package net.quameto.guluguluapp.module;

import android.view.View;

public class PopupActionClickListener implements View.OnClickListener {

    final CircleOperator owner;

    private int categoryId;
    private int pageNumber;
    private int type;
    private String postId;
    private String content;

    public PopupActionClickListener(CircleOperator operator, int categoryId,
            int pageNumber, int type, String postId, String content) {
        owner = operator;
        this.categoryId = categoryId;
        this.pageNumber = pageNumber;
        this.type = type;
        this.postId = postId;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        owner.confirmDialog.dismiss();
        owner.handleOperation(null, type, categoryId, pageNumber, postId, content);
    }
}
