/*
 * A RelativeLayout that keeps a list of menu labels and an item-click listener supplied by its
 * owner.
 */
package net.quameto.guluguluapp.module.circle.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.util.ScreenUtils;

public class ManageView extends RelativeLayout {

    private List<String> menus;
    private AdapterView.OnItemClickListener itemClickListener;

    public ManageView(Context context) {
        super(context);
        // Only the one-argument constructor adds the 14dp bottom padding; the XML constructor
        // takes its padding from attributes.
        setPadding(0, 0, 0, ScreenUtils.dpToPx(14f));
    }

    public ManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Appends to the list and creates it on the first non-null input; a null argument leaves the
     * list untouched.
     */
    private void addMenus(List<String> menus) {
        if (menus != null) {
            if (this.menus == null) {
                this.menus = new ArrayList<String>();
            }
            this.menus.addAll(menus);
        }
    }

    public void setMenus(List<String> menus) {
        // Clearing first makes setMenus replace the list rather than append to it; passing null
        // then leaves an empty list.
        if (this.menus != null)
            this.menus.clear();
        addMenus(menus);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
