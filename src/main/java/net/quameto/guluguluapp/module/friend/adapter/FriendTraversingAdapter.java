/*
 * Shows TraversingUserInfo entries as TraversingItemView tiles in a paged drag grid. Chat-room
 * mode flips the hint icon and hides it on the first tile. Otherwise users already in userItems
 * are shown disabled, and the hint is a right mark for friends or a clickable delete icon.
 * Nicknames are ellipsized for the current page count and cached until it changes. Portraits come
 * from a soft-reference bitmap cache before MultimediaUtil is asked. Every notifyDataSetChanged
 * reports the item count to indexListener.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.been.TraversingUserInfo;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.ui.dragsortpagegrid.DragPageAdapter;
import net.quameto.guluguluapp.ui.traversing.TraversingItemView;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.MultimediaUtil;

public class FriendTraversingAdapter extends DragPageAdapter<TraversingUserInfo> {

    /**
     * Created empty by getItems when null, and replaced by setItems.
     */
    private List<TraversingUserInfo> items;

    /**
     * Set only by the list constructor; in chat-room mode it stays null, so containsUser returns
     * false.
     */
    private List<UserItem> userItems;

    /**
     * Soft references let memory pressure reclaim bitmaps; cleared or recycled entries are removed
     * when looked up.
     */
    public HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
    /**
     * Maps a raw nickname to its ellipsized text for the current pageCount.
     */
    public HashMap<String, String> nameCache = new HashMap<String, String>();

    private IndexListener indexListener;
    AdapterView.OnItemClickListener itemClickListener;

    boolean isChatRoom;

    /** 点击后保留条目可见（默认点击后隐藏） */
    boolean keepItemVisible;

    ImageLoadingListener imageLoadingListener = new PortraitImageLoadingListener(this);

    public FriendTraversingAdapter(List<UserItem> userItems) {
        this.userItems = userItems;
    }

    public FriendTraversingAdapter(boolean isChatRoom) {
        this.isChatRoom = isChatRoom;
    }

    /**
     * Returns false for a null or empty list or an empty name, otherwise scans for a matching
     * username.
     */
    public static boolean containsUser(List<UserItem> userItems, String userName) {
        if (userItems == null || userItems.size() == 0 || TextUtils.isEmpty(userName))
            return false;
        boolean contained = false;
        for (int i = 0; i < userItems.size(); i++) {
            UserItem userItem = userItems.get(i);
            if (userName.equals(userItem.getUsername())) {
                contained = true;
                break;
            }
        }
        return contained;
    }

    public View buildItemView(final int position, View convertView, ViewGroup parent,
            final TraversingUserInfo userInfo) {
        TraversingItemView itemView;
        if (convertView == null) {
            itemView = new TraversingItemView(parent.getContext());
            // flipHint runs only when a tile is created; recycled tiles keep it, since the mode is
            // fixed per adapter.
            if (isChatRoom) {
                itemView.flipHint();
            }
        } else {
            itemView = (TraversingItemView) convertView;
        }
        if(isChatRoom) {
            itemView.getHintIV().setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            itemView.setDisableShow(false);
        } else {
            // A user is disabled if already in userItems; its hint hides only when it is contained
            // and not a friend.
            boolean containsName = containsUser(userItems, userInfo.getUsername());
            itemView.setDisableShow(containsName);
            itemView.getHintIV().setVisibility(userInfo.isFriend() || !containsName ? View.VISIBLE : View.GONE);
        }
        String title = userInfo.getNickname();

        itemView.getNameTV().setText(resolveNickname(itemView, title));

        String portraitUrl = userInfo.getPortraiturl();
        loadPortraitImage(itemView.getImageView(), portraitUrl);

        if (!isChatRoom) {
            // Friends get a right icon with no click action; others get a delete icon whose
            // listener carries this position.
            if (userInfo.isFriend()) {
                itemView.getHintIV().setImageResource(R.drawable.chuangyue_right);
                itemView.getHintIV().setOnClickListener(null);
            } else {
                itemView.getHintIV().setImageResource(R.drawable.chuangyue_del);
                itemView.getHintIV().setOnClickListener(new ItemClickListener(this, position));
            }
        }

        // A new listener is attached on each bind so the recycled tile reports its current
        // position.
        itemView.setOnClickListener(new TraversingItemClickListener(this, itemView, position));
        return itemView;
    }

    /**
     * Null or empty titles pass through unchanged; otherwise the ellipsized form is cached per
     * title, as it depends on pageCount.
     */
    public String resolveNickname(TraversingItemView itemView, String title) {
        if (!TextUtils.isEmpty(title)) {
            String cacheString = nameCache.get(title);
            if (cacheString != null) {
                title = cacheString;
            } else {
                String ellipsized = itemView.ellipsize(title, pageCount);
                nameCache.put(title, ellipsized);
                title = ellipsized;
            }
        }
        return title;
    }

    /**
     * Never returns null, though getCount and getItem read the field directly and do not create
     * it.
     */
    @Override
    public List<TraversingUserInfo> getItems() {
        if (items == null) {
            items = new ArrayList<TraversingUserInfo>();
        }
        return items;
    }

    /**
     * Returns the first entry with that username, or null if the list or name is null.
     */
    public TraversingUserInfo findUserInfo(String userName) {
        if (items == null || userName == null)
            return null;
        for (TraversingUserInfo userInfo : items) {
            if (userName.equals(userInfo.getUsername())) {
                return userInfo;
            }
        }
        return null;
    }

    @Override
    public void setPageCount(int pageCount) {
        // Compared before super updates pageCount, so the name cache clears only on a real change.
        if (pageCount != this.pageCount) {
            nameCache.clear();
        }
        super.setPageCount(pageCount);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The cache key is the URL passed through stripSizeSuffix. A live, unrecycled bitmap is set
     * directly and the load is skipped. A stale entry is removed, and the image is reloaded with
     * imageLoadingListener.
     */
    public void loadPortraitImage(ImageView imageView, String url) {
        String key = ContentTextUtils.stripSizeSuffix(url);
        boolean loadImage = true;
        if (bitmapCache.containsKey(key)) {
            SoftReference<Bitmap> reference = bitmapCache.get(key);
            Bitmap bitmap = reference.get();
            if (bitmap != null && !bitmap.isRecycled()) {
                loadImage = false;
                imageView.setImageBitmap(bitmap);
            } else {
                loadImage = true;
                bitmapCache.remove(key);
            }
        }
        if (loadImage) {
            MultimediaUtil.loadImage(url, imageView, R.drawable.quanziyonghu_xiao, imageLoadingListener);
        }
    }

    public void setItems(List<TraversingUserInfo> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void setIndexListener(IndexListener indexListener) {
        this.indexListener = indexListener;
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
        return buildItemView(position, convertView, parent, items.get(position));
    }

    /**
     * setItems also comes through here, so indexListener sees the new count after each
     * replacement.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (indexListener != null) {
            indexListener.onIndexChanged(getCount());
        }
    }
}
