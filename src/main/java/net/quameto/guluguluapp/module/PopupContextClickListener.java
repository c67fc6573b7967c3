/*
 * Click listener that stores one topic request's context, sort type, tab index, keyword, extra and
 * title when it is built. A click first closes the operator's confirm dialog and then passes them
 * to requestTopicOperation with a final false flag.
 */
package net.quameto.guluguluapp.module;

import android.content.Context;
import android.view.View;

class PopupContextClickListener implements View.OnClickListener {

    final CircleOperator owner;

    private Context context;
    private int sortType;
    private int tabIndex;
    private String keyword;
    private String extra;
    private String title;
 
    public PopupContextClickListener(CircleOperator operator, Context context, int sortType, int tabIndex,
            String keyword, String extra, String title) {
        owner = operator;
        this.context = context;
        this.sortType = sortType;
        this.tabIndex = tabIndex;
        this.keyword = keyword;
        this.extra = extra;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        owner.confirmDialog.dismiss();
        owner.requestTopicOperation(context, sortType, tabIndex,
                keyword, extra, title, false);
    }
}
