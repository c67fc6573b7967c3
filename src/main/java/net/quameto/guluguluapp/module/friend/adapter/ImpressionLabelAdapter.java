/*
 * Lists available impression labels and lets a tap add one to a selection list owned by the
 * caller, which holds at most two labels. Each row's click listener calls addItem, which adds the
 * label, redraws and passes the same selection list to the change listener. A label already
 * chosen, or any label once two are chosen, gets a transparent background instead of the clickable
 * one.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.been.ImpressionItem;
import net.quameto.guluguluapp.util.MultimediaUtil;

public class ImpressionLabelAdapter extends BaseAdapter {

    private ImpressionChangeListener changeListener;
    private List<ImpressionItem> items = new ArrayList<ImpressionItem>();
    /**
     * Shared with the caller and changed in place; labels are compared by name, so two with the
     * same name are never both selected.
     */
    private List<ImpressionItem> selectedItems;

    public ImpressionLabelAdapter(List<ImpressionItem> selectedItems) {
        this.selectedItems = selectedItems;
    }

    /**
     * Full means exactly two selected labels.
     */
    private boolean isFull() {
        return (selectedItems.size() == 2) ? true : false;
    }

    /**
     * A null name never matches, even against selected labels with null names.
     */
    private boolean containsName(String name) {
        if (name != null) {
            for (ImpressionItem i : selectedItems) {
                if (name.equals(i.getName())) {
                    return true;
                }
            }
        }

        return false;
    }

    public void setItems(List<ImpressionItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setChangeListener(ImpressionChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * Nothing changes for a null item, a name already chosen, or a full selection.
     */
    public void addItem(ImpressionItem item) {// 增加一个新的标签
        if (item != null) {
            if (!containsName(item.getName())
                    && selectedItems.size() != 2) {// 该标签未被选择&&只留2个标签显示位置，没有位置
                if (!isFull()) {// 判断那个是否已满
                    selectedItems.add(item);
                    notifyDataSetChanged();
                    if (changeListener != null) {
                        changeListener.onItemsChanged(selectedItems);
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImpressionViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_impression_label_yoyo, null);

            holder = new ImpressionViewHolder();

            holder.nameText = (TextView) convertView.findViewById(R.id.impression_item_name);

            holder.iconView = (ImageView) convertView.findViewById(R.id.impression_item_img);

            convertView.setTag(holder);
        } else {
            holder = (ImpressionViewHolder) convertView.getTag();
        }

        ImpressionItem item = this.items.get(position);
        // The background is picked again on each bind, so rows turn transparent once the selection
        // fills.
        if (containsName(item.getName()) || isFull()) {
            convertView.setBackgroundResource(R.color.transparent);
        } else {
            convertView.setBackgroundResource(R.drawable.list_item_square_click_reflection_xml);
        }

        // A new listener per bind ties the recycled row to the label it shows now.
        convertView.setOnClickListener(new ImpressionLabelClickListener(ImpressionLabelAdapter.this, item));

        holder.nameText.setText(item.getName());
        MultimediaUtil.loadImage(item.getIconUrl(), holder.iconView, R.drawable.yinxiangloading);

        return convertView;
    }
}
