/*
 * Each row shows a person's name, avatar and time, then either a like marker or their comment,
 * then a preview of the related content. The preview is the content's first picture, a vote title
 * or plain text, in that order of preference. Rows come from one inflated layout, with a
 * RelevantToMeViewHolder kept as the view tag. Avatars and content pictures both go through
 * MultimediaUtil.loadImage with the same default drawable.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.module.friend.been.RelevantToMeItem;
import net.quameto.guluguluapp.module.topic.bean.Content;
import net.quameto.guluguluapp.module.topic.bean.Image;
import net.quameto.guluguluapp.util.MultimediaUtil;

/**
 * Renders one row per item of the adapter's list.
 */
public class RelevantToMeAdapter extends BaseCircleAdapter<RelevantToMeItem> {

	private List<RelevantToMeItem> items;

	public HashMap<String, SoftReference<Bitmap>> avatarCache = new HashMap<String, SoftReference<Bitmap>>();

	public RelevantToMeAdapter(Context context, List<?> datas) {
		super(context, datas);
	}

	/**
	 * Used for both the person's avatar and the content picture, so a missing picture also falls
	 * back to the default avatar drawable.
	 */
	private void loadAvatar(ImageView imageView, String url) {
		MultimediaUtil.loadImage(url, imageView, R.drawable.quanziyonghu_xiao);
	}

	/**
	 * Replaces the inherited list that getView reads, then refreshes the rows.
	 */
	public void setItems(List<RelevantToMeItem> items) {
		this.list = items;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelevantToMeViewHolder holder;
		// New rows inflate the layout and cache its seven views in the holder; recycled rows take
		// them from the tag.
		if (convertView == null) {
			holder = new RelevantToMeViewHolder(this);
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_relevant_to_me_yoyo, null);
			holder.avatarIV = (ImageView) convertView
					.findViewById(R.id.relevat_to_me_item_avatar);
			holder.nameTV = (TextView) convertView
					.findViewById(R.id.relevat_to_me_item_name_tv);
			holder.supportIV = (ImageView) convertView
					.findViewById(R.id.relevat_to_me_item_support_iv);
			holder.commentTV = (TextView) convertView
					.findViewById(R.id.relevat_to_me_item_comment_tv);
			holder.contentImageIV = (ImageView) convertView
					.findViewById(R.id.relevat_to_me_item_image);
			holder.contentTV = (TextView) convertView
					.findViewById(R.id.relevat_to_me_item_content);
			holder.timeTV = (TextView) convertView
					.findViewById(R.id.relevat_to_me_item_time);
			convertView.setTag(holder);
		} else {
			holder = (RelevantToMeViewHolder) convertView.getTag();
		}
		// The row reads from the adapter's list (given to the constructor, setData or setItems).
		RelevantToMeItem item = list.get(position);
		holder.nameTV.setText(item.getNickname());
		// A like shows the marker and fixed praise text. Otherwise the marker is hidden and the
		// comment text is shown, or a fixed reminder text when there is no comment content.
		if (item.isSupport()) {
			holder.supportIV.setVisibility(View.VISIBLE);
			holder.commentTV.setText("觉得很赞");
		} else {
			holder.supportIV.setVisibility(View.GONE);
			Content content = item.getCommentContent();
			holder.commentTV.setText(content == null ? "提醒我看" : content
					.getTxt());
		}
		holder.timeTV.setText(item.getCreatetime());

		// content
		Content content = item.getContent();
		if (content != null) {
			List<Image> images = content.pic;
			String text = content.getTxt();
			// A non-empty picture list wins over text and vote title, and only its first image is
			// shown.
			if (images != null && !images.isEmpty()) {
				holder.contentImageIV.setVisibility(View.VISIBLE);
				holder.contentTV.setVisibility(View.GONE);
				Image image = images.get(0);
				String url = image.url;
				String thmUrl = image.thm;
				// The thumbnail is preferred; a null or empty thumbnail falls back to the full
				// image URL.
				String tmp = TextUtils.isEmpty(thmUrl) ? url : thmUrl;
				loadAvatar(holder.contentImageIV, tmp);
			} else {
				holder.contentImageIV.setVisibility(View.GONE);
				holder.contentTV.setVisibility(View.VISIBLE);
				// A vote title takes precedence over the plain text.
				if (content.avote != null) {
					holder.contentTV.setText(content.avote.getTitle());
				} else {
					holder.contentTV.setText(text);
				}
			}
		} else {
			// Without content both preview views are hidden, so a recycled row keeps no earlier
			// preview.
			holder.contentImageIV.setVisibility(View.GONE);
			holder.contentTV.setVisibility(View.GONE);
		}

		// Loaded on every bind, so a recycled row replaces the previous person's avatar.
		loadAvatar(holder.avatarIV, item.getPortraiturl());
		return convertView;

	}

}
