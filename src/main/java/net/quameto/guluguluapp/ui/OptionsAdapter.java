/*
 * Builds the BottomDialog's rows: one TextView per string, styled from the selection, title and
 * colors the dialog holds.
 */
package net.quameto.guluguluapp.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.DrawableUtil;

class OptionsAdapter extends BaseAdapter {
    final BottomDialog dialog;
    private String[] items;

    public OptionsAdapter(BottomDialog dialog, String[] items) {
        super();
        this.dialog=dialog;
        this.items=items;
    }

    @Override
    public int getCount() {
        // A null array yields no rows.
        return items != null ? items.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view=LayoutInflater.from(dialog.getContext()).inflate(
                R.layout.item_bottom_dialog_yoyo, null);
        TextView textView=(TextView) view;
        textView.setId(50 + 2);
        textView.setText(items[position]);
        // Positions index itemBackgroundColors directly, and that array has five entries, so at
        // most five rows can be built, counting the title row.
        if(dialog.selectedIndex == position) {
            view.setBackgroundResource(dialog.selectedBackgroundRes);
        } else {
            view.setBackgroundDrawable(DrawableUtil.createPressedStateButton(dialog.itemBackgroundColors[position], 0));
        }
        // When a title is set, it is row 0 and gets grey text; every other row gets white text.
        if(!TextUtils.isEmpty(dialog.title) && position == 0) {
            textView.setTextColor(0xFF818181);
        } else {
            textView.setTextColor(Color.WHITE);
        }

        return view;
    }
}
