/*
 * Shows UserItem rows in reused UserItemViews with nickname, portrait and badges. onBindItem is an
 * empty hook called last in getView, so a subclass can add per-row content after the standard
 * fields are set. setItems replaces the list reference and redraws, and getCount treats a null
 * list as empty.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.ui.UserItemView;
import net.quameto.guluguluapp.util.MultimediaUtil;

public class UserItemAdapter extends BaseAdapter {
    private List<UserItem> items;

    public List<UserItem> getItems() {
        return items;
    }

    public void setItems(List<UserItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void onBindItem(UserItemView item, UserItem user, int index) {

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
        UserItemView item = null;
        // Padding is set only on creation; a recycled view keeps it.
        if (convertView == null) {
            item = new UserItemView(parent.getContext());
            item.setPadding((int) parent.getContext().getResources().getDimension(R.dimen.left_margins), 0, (int) parent.getContext().getResources().getDimension(R.dimen.right_margins), 0);

        } else {
            item = (UserItemView) convertView;
        }

        UserItem user = items.get(position);
        item.setTitle(user.getNickname());
        // The default avatar shows until the portrait loads, or stays when there is none.
        MultimediaUtil.loadImage(user.getPortraitUrl(), item.getAvatarIV(), R.drawable.quanziyonghu_xiao);

        item.setBadges(user.getGender(), user.isCircleTalent(), user.getMemberGrade(), user.getPointgrade());
        onBindItem(item, user, position);
        return item;
    }

}
