/*
 * Backs a list or grid of interest items in three display modes, chosen once by the viewType
 * passed to the constructor. Modes 0 and 2 inflate an icon row through getInterestView. Any other
 * value builds a plain coloured text tag in code. Each row's background comes from a colour
 * palette that cycles with the row position, and is cached per position. In mode 2, each item is
 * also compared by id against a separate selected list to show a check mark. Both lists are
 * replaced through setItems or setItemsAndSelection, which notify the view.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.been.InterestItem;
import net.quameto.guluguluapp.util.DrawableUtil;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

public class InterestAdapter extends BaseAdapter {

    // 0: personal interest items, 2: selectable interest items, other: plain text tags
    private int viewType;
    /**
     * Held by reference and read on every bind. A null list means zero rows.
     */
    private List<InterestItem> items;
    /**
     * Only consulted in mode 2. Null or empty means nothing is shown as selected.
     */
    private List<InterestItem> selectedItems;
    /**
     * Keyed by row position, not by item. A position keeps the same drawable after the items
     * change, and entries are never removed.
     */
    private HashMap<Integer, Drawable> drawableCache = new HashMap<Integer, Drawable>();

    private int[] colors = getDefaultColors();
    /**
     * The fixed size of the code-built text tags, converted from dp once when the adapter is
     * created.
     */
    private int itemWidth = ScreenUtils.dpToPx(74.0F);
    private int itemHeight = ScreenUtils.dpToPx(40.0F);
    private int textSize = ScreenUtils.dpToPx(16.0F);

    public InterestAdapter(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Uses one colour per position, cycling through the palette. With 12 colours, position 13
     * gives 13 % 12 = 1, which is the second colour. Mode 0 builds a shape drawable and the other
     * modes a round-rect drawable, both with the shared corner radius. The result is cached, so
     * each position builds its drawable only once.
     */
    private Drawable getItemBackground(int position) {
        Drawable background = drawableCache.get(position);
        if (background == null) {
            int pos = position % colors.length;
            if (viewType == 0) {
                background = DrawableUtil.createShapeDrawable(colors[pos],
                        (float) DrawableUtil.cornerRadiusPx);
            } else {
                background = DrawableUtil.createRoundRectDrawable(colors[pos],
                        DrawableUtil.cornerRadiusPx);
            }
            drawableCache.put(position, background);
        }
        return background;
    }

    private void setItemBackground(int position, View view) {
        Drawable d = getItemBackground(position);
        view.setBackgroundDrawable(d);
    }

    /**
     * Matches by id equality with a linear scan of the selected list. A null item, a null id or an
     * empty selection gives false.
     */
    private boolean isSelected(InterestItem item) {
        boolean isSelected = false;
        if (item == null || item.getId() == null || selectedItems == null
                || selectedItems.size() == 0) {
            return isSelected;
        }
        for (int i = 0; i < selectedItems.size(); i++) {
            if (item.getId().equals(selectedItems.get(i).getId())) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    /**
     * Builds a new array on each call, so a caller may change its copy without affecting others.
     */
    static public int[] getDefaultColors() {
        int[] colors = {
                0xffeb6958,
                0xff52b5e8,
                0xff81c049,
                0xffab6dd1,
                0xfff1a153,
                0xffdc76e2,
                0xff7687de,
                0xfff286c5,
                0xff5aa8ff,
                0xff9acb53,
                0xff65bddb,
                0xfff08039,
        };
        return colors;
    }

    private View getInterestView(int position, View convertView, ViewGroup parent) {
        InterestViewHolder holder;
        if (convertView == null) {
            // Only mode 0 uses the personal layout. Modes 2 and the others both use
            // item_add_interest.
            int resId = R.layout.item_add_interest;
            if (viewType != 0) {
                resId = R.layout.item_add_interest;
            } else {
                resId = R.layout.item_personal_interest;
            }

            convertView = LayoutInflater.from(
                    parent.getContext()).inflate(resId, null);
            holder = new InterestViewHolder();
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.interest_item_name);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.interest_item_img);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The check icon is looked up only in mode 2. Elsewhere it stays null, and it is only
            // touched under the same mode test.
            if (viewType == 2) {
                holder.checkedIcon = (ImageView) convertView
                        .findViewById(R.id.interest_item_added_icon);
            }
            convertView.setTag(holder);
        } else {
            holder = (InterestViewHolder) convertView.getTag();
        }

        final InterestItem item = items.get(position);
        holder.nameView.setText(item.getName());
        setItemBackground(position, holder.imageView);
        // Clears any image left from this row's previous use before the new icon is requested.
        holder.imageView.setImageResource(R.color.transparent);
        MultimediaUtil.loadImage(item.getIconUrl(), holder.imageView, 0);

        if (viewType == 2) {
            boolean isSelected = isSelected(item);
            // Writes the computed state back into the item, so the caller's objects carry the
            // selection after each bind.
            item.setSelected(isSelected);
            if (isSelected) {
                holder.checkedIcon.setVisibility(ViewGroup.VISIBLE);
            } else {
                holder.checkedIcon.setVisibility(ViewGroup.INVISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Builds a LinearLayout that centres one fixed-size white TextView. A recycled view is assumed
     * to be that same layout, with the TextView as its first child.
     */
    public View getTextItemView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        LinearLayout linearLayout;
        if (convertView == null) {
            linearLayout = new LinearLayout(parent.getContext());
            linearLayout.setGravity(Gravity.CENTER);
            textView = new TextView(parent.getContext());
            textView.setTextColor(0xffffffff);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            textView.setLayoutParams(lp);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            linearLayout.addView(textView);
        } else {
            linearLayout = (LinearLayout) convertView;
            textView = (TextView) linearLayout.getChildAt(0);
        }
        CharSequence text = items.get(position).getName();
        textView.setText(text);
        // The cached colour goes on the TextView itself, not on the outer layout.
        setItemBackground(position, textView);
        return linearLayout;
    }

    public void setItems(List<InterestItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void setItemsAndSelection(List<InterestItem> items,
                                     List<InterestItem> selected) {
        this.items = items;
        // Both lists are kept by reference. Changes made to them later appear on the next redraw.
        this.selectedItems = selected;
        this.notifyDataSetChanged();
    }

    public ArrayList<InterestItem> getItems() {
           // The cast requires that setItems was given an ArrayList, or it throws
           // ClassCastException. A null list is returned as null.
           return (ArrayList<InterestItem>) items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Modes 0 and 2 share the inflated icon row. Every other value falls through to the text
        // tag.
        switch (viewType) {
            case 0:
            case 2:
                return getInterestView(position, convertView, parent);
            default:
                return getTextItemView(position, convertView, parent);
        }
    }
}
