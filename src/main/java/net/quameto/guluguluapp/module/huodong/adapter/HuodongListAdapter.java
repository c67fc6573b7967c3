/*
 * Shows a list of activities in one of two row layouts, chosen once by the constructor's viewType.
 * A viewType of 2 gives the layout with a row of friend avatars that opens the members screen; any
 * other value gives the layout with circle name and participation counts. getView inflates the
 * chosen layout and builds a HuodongViewHolder of the matching type, caching it in the view tag.
 * bindViewHolder then fills it from the bean at that position. Posters load through LoadImage at a
 * fixed square size.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.bean.LoadImage;
import net.quameto.guluguluapp.module.common.been.ImagePackage;
import net.quameto.guluguluapp.module.huodong.bean.FriendBean;
import net.quameto.guluguluapp.module.huodong.bean.HuodongCentralityBean;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ViewUtil;

public class HuodongListAdapter extends BaseAdapter {
    Context context;
    private int viewType;
    private List<HuodongCentralityBean> beans;

    public HuodongListAdapter(Context context, List<HuodongCentralityBean> beans, int viewType) {
        this.context = context;
        this.beans = beans;
        this.viewType = viewType;
    }

    protected HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        HuodongViewHolder holder = null;
        // New rows are inflated only when no view is recycled; otherwise the holder saved in the
        // tag is reused.
        if (view == null) {
            if (viewType == 2) {
                view = View.inflate(context, R.layout.item_circle_huodong, null);
                // Both layouts give the info block 15 dp of horizontal and 10 dp of vertical
                // padding, converted to pixels for the device.
                view.findViewById(R.id.layout_circle_info).setPadding(ScreenUtils.dpToPx(15.0F), ScreenUtils.dpToPx(10.0F), ScreenUtils.dpToPx(15.0F), ScreenUtils.dpToPx(10.0F));
                // The holder type, 2 or 0, mirrors viewType, so the holder looks up only the views
                // that bindViewHolder will touch for this layout.
                holder = new HuodongViewHolder(this, view, 2);
            } else {
                view = View.inflate(context, R.layout.item_circle_huodong_yoyo, null);
                view.findViewById(R.id.layout_circle_info).setPadding(ScreenUtils.dpToPx(15.0F), ScreenUtils.dpToPx(10.0F), ScreenUtils.dpToPx(15.0F), ScreenUtils.dpToPx(10.0F));
                holder = new HuodongViewHolder(this, view, 0);
            }
            view.setTag(holder);
        } else {
            holder = (HuodongViewHolder) view.getTag();
        }
        bindViewHolder(position, holder);
        return view;
    }

    /**
     * 获取类型的数量
     *
     * @return 类型的数量
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    private void bindViewHolder(int position, HuodongViewHolder holder) {
        HuodongCentralityBean bean = beans.get(position);
        holder.title.setText(bean.getTitle());
        holder.address.setText(bean.getAddress());
        loadPoster(bean.getPosterUrl(), holder.poster);
        String fumTime = bean.getStartTime();
        holder.time.setText(fumTime);
        // Statuses 0 and 1 share a branch; a status outside 0 to 5 leaves whatever text the
        // recycled view already had.
        switch (bean.getStatus()) {
            case 0:
            case 1:
                holder.stateView.setText("");
                break;
            case 2:
                holder.stateView.setText("");
                break;
            case 3:
                holder.stateView.setText("");
                break;
            case 4:
                holder.stateView.setText("");
                break;
            case 5:
                holder.stateView.setText("");
                break;
        }
        if (viewType == 2) {
            // Recycled rows keep their old avatars, so the container is emptied before one small
            // avatar per friend is added.
            holder.friendsLayout.removeAllViews();
            for (int i = 0; i < bean.getFriendList().size(); i++) {
                FriendBean friend = bean.getFriendList().get(i);
                holder.friendsLayout.addView(ViewUtil.createSmallAvatarView(context, friend.getPortraitUrl()));
            }
            // A new listener on each bind ties the click to this row's bean rather than to the one
            // the view showed before.
            holder.friendsLayout.setOnClickListener(new MembersClickListener(this, bean));
            // Counts are turned into text by concatenation because setText with an int would be
            // read as a string resource id.
            holder.friendCountView.setText(bean.getFriendCount() + "");
        } else if (viewType != 2) {
            holder.circleName.setText(bean.getCircleName());
            holder.takePartNum.setText(bean.getConfirmedUserCount() + "");
            holder.concernNum.setText(bean.getConcernUserCount() + "");
        }

    }

    /**
     * Loads the poster into an 80 dp by 80 dp target, converted to pixels, and passes a default
     * drawable resource to LoadImage.
     */
    private void loadPoster(ImagePackage imageResource, final ImageView imageView) {
        int losWidth = ScreenUtils.dpToPx(80.0F);
        int losHeight = losWidth;
        LoadImage.loadImage(imageResource, imageView, losWidth, losHeight, R.drawable.quanziyonghu_xiao);
    }
}
