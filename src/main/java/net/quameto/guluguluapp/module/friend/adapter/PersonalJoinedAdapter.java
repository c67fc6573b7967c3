/*
 * Shows a user's joined items as topic rows or event rows. The choice is fixed by the type given
 * to the constructor: 1 for topics, any other value for the event layout. getView inflates the
 * matching layout and keeps a TopicViewHolder or HuodongViewHolder as the row tag. bindTopicView
 * or bindHuodongView then fill that holder from the bean at the position. Images go through
 * LoadImage, which is handed this adapter. setItems replaces the list by reference.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.bean.LoadImage;
import net.quameto.guluguluapp.module.common.been.ImagePackage;
import net.quameto.guluguluapp.module.friend.been.PersonalJoinedObjectBean;
import net.quameto.guluguluapp.util.ViewUtil;

public class PersonalJoinedAdapter extends BaseAdapter {
	// 1: 话题, 2: 活动
	private int viewType = 1;
	/**
	 * Maps strings to soft bitmap references, so the system may clear entries under memory
	 * pressure.
	 */
	protected HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	private List<PersonalJoinedObjectBean> items;

	private Context context ;

	/**
	 * The type is set only here, so every recycled row carries the holder class that the casts
	 * below expect.
	 */
	public PersonalJoinedAdapter(Context context, int type) {
		this.context = context;
		this.viewType = type;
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

		if (convertView == null) {
			if (viewType == 1) {// 话题
				convertView = View.inflate(context, R.layout.item_personal_topic, null);
				TopicViewHolder holder = new TopicViewHolder(this, convertView);
				convertView.setTag(holder);
			} else {
				convertView = View.inflate(context, R.layout.item_personal_huodong, null);
				HuodongViewHolder holder = new HuodongViewHolder(this, convertView);
				convertView.setTag(holder);
			}
			// The selector background is set once per inflated row. Recycled rows keep it.
			convertView.setBackgroundResource(R.drawable.list_item_selector);
		}
		HuodongViewHolder huodongHolder = null;
		TopicViewHolder topicHolder = null;
		if (viewType == 1) {
			topicHolder = (TopicViewHolder) convertView.getTag();
		} else {
			huodongHolder = (HuodongViewHolder) convertView.getTag();
		}

		if (viewType == 1) {
			bindTopicView(position, topicHolder, convertView);
		} else if (viewType == 2) {
			bindHuodongView(position, huodongHolder, convertView);
		}
		return convertView;
	}

	/***
	 * 绑定活动数据
	 * 
	 * @param position
	 * @param holder
	 * @param convertView
	 */
	private void bindHuodongView(int position, HuodongViewHolder holder, View convertView) {
		// 活动
		PersonalJoinedObjectBean bean = items.get(position);
		holder.titleView.setColoredText(bean.title, context.getResources().getColor(R.color.cl_4c));
		holder.titleView.setText(bean.title);
		holder.addressView.setText(bean.address);
		// Event posters are always requested with picture type 0.
		loadImage(bean.getPosterUrlPackage(), holder.posterImage, 0);
		 
		
		holder.timeView.setText(bean.getStartTime());
		// 状态 0~1: 报名中 2:准备中 3:进行中 4:已结束 5:已取消
		switch (bean.status) {
		case 0:
		case 1:
			holder.stateView.setText("报名中");
			break;
		case 2:
			holder.stateView.setText("准备中");
			break;
		case 3:
			holder.stateView.setText("进行中");
			break;
		case 4:
			holder.stateView.setText("已结束");
			break;
		case 5:
			holder.stateView.setText("已取消");
			break;
		}
		
		holder.joinCountView.setText(bean.confirmedUserCount+"人参加");
		// The follow count gets three leading spaces only when someone has joined. With 0 joined
		// it reads "5人关注", and with 3 joined it reads "   5人关注".
		holder.followCountView.setText((bean.confirmedUserCount > 0 ? "   " : "")+bean.concernUserCount+"人关注");
		
		setCircleName(bean, holder.circleNameView);
	}

	/***
	 * 绑定话题数据
	 * 
	 * @param position
	 * @param holder
	 * @param convertView
	 */
	private void bindTopicView(int position, TopicViewHolder holder, View convertView) {
		PersonalJoinedObjectBean bean = items.get(position);

		holder.titleView.setColoredText(bean.txtContent, context.getResources().getColor(R.color.cl_4c));
		holder.titleView.setText(bean.txtContent);
		holder.userNameView.setText(bean.nickname);
		// Concatenating with an empty string turns the numeric rankCount into text.
		holder.commentView.setText(bean.rankCount + "");

		// Picture type 2 shows the video marker and is also passed to the image loader.
		if (bean.picType == 2) {
			holder.videoIcon.setVisibility(View.VISIBLE);
		} else {
			holder.videoIcon.setVisibility(View.GONE);
		}
		
		loadImage(bean.getImageUrlPackage(), holder.posterImage, bean.picType);
		
		holder.commentView.setVisibility(View.VISIBLE);
		// The icon is sized a_30 by a_30 with an a_5 gap. It is reapplied on every bind, including
		// for recycled rows.
		ViewUtil.setCompoundDrawableWithPadding(holder.commentView,
				context.getResources().getDrawable(R.drawable.huoyuedu),
				(int) context.getResources().getDimension(R.dimen.a_30),
				(int) context.getResources().getDimension(R.dimen.a_30),
				(int) context.getResources().getDimension(R.dimen.a_5));

		holder.timeView.setText(bean.updateTime);
		setCircleName(bean, holder.circleNameView);
	}

	/***
	 * 简要说明:加载图片
	 * 
	 * @param urlPackage
	 * @return void
	 */
	private void loadImage(ImagePackage urlPackage, ImageView imageView, int pictype) {
		// Passes the adapter along with the view, the image package and the picture type.
		LoadImage.loadImage(imageView, urlPackage, pictype, this);
	}

	/***
	 * 简要说明:设置圈子的名称
	 * 
	 * @param bean
	 * @param textView
	 * @return void
	 */
	private void setCircleName(PersonalJoinedObjectBean bean, TextView textView) {
		textView.setText(bean.circleName);
	}

	/**
	 * @说明
	 * 
	 *   设置列表显示的数据
	 * @param items
	 */
	public void setItems(List<PersonalJoinedObjectBean> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

}
