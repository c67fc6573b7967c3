/*
 * Shows a grid of chat members followed by three extra cells: an add button, a delete-mode toggle
 * and a blank cell. getView fills each member cell with an avatar, a nickname and a delete icon
 * that is visible only in edit mode. Later positions go to bindAddButtons, which tags each extra
 * cell's avatar with its offset past the members. The shared onClick reads that tag to call
 * onAddClicked or toggleEditMode. onItemDeleteClicked, isDeletable and onAddClicked are empty or
 * fixed here and can be overridden.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.util.MultimediaUtil;

/**
 * 聊天选人适配器
 */
public class ChatSettingUsersAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater inflater;
    protected Context context;
    protected ArrayList<UserItem> users;
    protected boolean editMode;

    public ChatSettingUsersAdapter(Context context, ArrayList<UserItem> users) {
        this.context = context;
        this.users = users;
        this.inflater = LayoutInflater.from(context);
    }

    private void bindDeleteButton(final ChatSettingUsersViewHolder holder, int position) {
        // Every bind sets a new listener with the current position, so a recycled cell never acts
        // on the user it showed before.
        holder.deleteIV.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.deleteIV.setOnClickListener(new PositionClickListener(this, position));
    }

    private String placeholderUrl = "empty";

    private void bindAddButtons(ChatSettingUsersViewHolder holder, int position) {
        holder.nameTV.setVisibility(View.INVISIBLE);
        holder.deleteIV.setVisibility(View.GONE);
        // Offset past the member list. With 4 users, position 4 gives 0 (add), 5 gives 1 (delete
        // toggle) and 6 gives 2 (blank).
        int i = position - (users != null ? users.size() : 0);
        // onClick reads this tag to choose the action. It also replaces any earlier tag on a
        // recycled avatar.
        holder.avatarIV.setTag(i);
        if (i == 0) {
            holder.avatarIV.setImageResource(R.drawable.add_chatmember_bnt_selector_xml);
            holder.avatarIV.setOnClickListener(this);
        } else if (i == 1) {
            // When isDeletable returns false, the toggle cell turns transparent and gets no
            // listener.
            holder.avatarIV.setImageResource(isDeletable() ? R.drawable.delete_large_bnt_selector
                    : R.color.transparent);
            holder.avatarIV.setOnClickListener(isDeletable() ? this : null);
        } else if (i == 2) {
            holder.avatarIV.setImageResource(R.color.transparent);
            holder.avatarIV.setOnClickListener(null);
        }
        MultimediaUtil.loadImage(placeholderUrl, holder.avatarIV, 0);
    }

    /**
     * Called by PositionClickListener with the tapped member's position; it does nothing here.
     */
    public void onItemDeleteClicked(int position) {
    }

    public void setUsers(ArrayList<UserItem> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    public void addUser(UserItem user) {
        if (users == null) {
            users = new ArrayList<>();
        }
        users.add(user);
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * An override that returns false hides the delete toggle and disables its click.
     */
    protected boolean isDeletable() {
        return true;
    }

    protected void onAddClicked() {
        // By default this only leaves edit mode; it adds no one.
        setEditMode(false);
    }

    public void appendUsers(ArrayList<UserItem> newUsers) {
        if (users == null) {
            users = new ArrayList<>();
        }
        int start = users.size();
        // Appends at the end, always leaves edit mode, and refreshes once for the whole batch.
        users.addAll(start, newUsers);
        editMode = false;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // 添加的 “+” 和 “－”,
        return users == null ? 3 : users.size() + 3;
    }

    @Override
    public Object getItem(int position) {
        // The three extra cells have no item and return null.
        return users != null && position < users.size() ? users.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected void toggleEditMode() {
        setEditMode(!editMode);
    }

    public ArrayList<UserItem> getUsers() {
        return users;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChatSettingUsersViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_chat_setting_users_yoyo, null);
            holder = new ChatSettingUsersViewHolder();
            holder.nameTV = (TextView) convertView.findViewById(R.id.chat_setting_users_item_name);
            holder.avatarIV = (ImageView) convertView
                    .findViewById(R.id.chat_setting_users_item_image);
            holder.deleteIV = (ImageView) convertView
                    .findViewById(R.id.chat_setting_users_item_delete);
            convertView.setTag(holder);
        } else {
            holder = (ChatSettingUsersViewHolder) convertView.getTag();
        }
        // Visibility and the default avatar are reset first because the cell may be recycled from
        // a member cell or an extra cell.
        holder.avatarIV.setVisibility(View.VISIBLE);
        holder.avatarIV.setImageResource(R.drawable.quanziyonghu_xiao);
        // Positions 0 to size minus 1 are members; the rest are the three extra cells.
        if (users != null && position <= users.size() - 1) {
            UserItem user = users.get(position);
            bindDeleteButton(holder, position);
            holder.nameTV.setVisibility(View.VISIBLE);
            String url = user.getPortraitUrl();
            String name = user.getNickname();
            MultimediaUtil.loadImage(url, holder.avatarIV, R.drawable.quanziyonghu_xiao);
            holder.nameTV.setText(name);
            // Tapping a member's avatar passes that user to
            // PersonalZoneActivity.startWithUserItem.
            holder.avatarIV.setOnClickListener(new UserClickListener(this, user));
        } else {
            bindAddButtons(holder, position);
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // Only the add cell (tag 0) and the delete toggle cell (tag 1) point their listener here.
        // Member avatars use UserClickListener, and any other tag is ignored.
        if (tag != null && tag instanceof Integer) {
            int index = (Integer) tag;
            if (index == 0) {
                onAddClicked();
            } else if (index == 1) {
                toggleEditMode();
            }
        }
    }
}
