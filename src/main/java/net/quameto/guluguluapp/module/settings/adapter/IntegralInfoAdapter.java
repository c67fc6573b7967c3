/*
 * Renders score-detail items as time-axis rows whose text is a title plus a smaller grey tip, both
 * chosen by the displayType given at construction. setItems supplies the list, getView creates or
 * reuses a TimeAxisItemView and binds the item, and buildSpannableTitle builds the text. Type 9
 * rows show purchases with a price tip, while the other types show a statistics period and a
 * score.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.settings.entity.IntegralInfoItem;
import net.quameto.guluguluapp.ui.extensilelistView.TimeAxisItemView;
import net.quameto.guluguluapp.util.ScreenUtils;

/**
 * 活动可信度的详细信息的列表显示项适配器
 */
public class IntegralInfoAdapter extends BaseAdapter implements View.OnClickListener{

	private List<IntegralInfoItem> items;
	/**
	 * 3, 4, 5, 6 and 9 pick a title; 9 also switches the tip, image and time used for each row.
	 */
	private int displayType;
	
	private String sharePicFormat = "分享了%d条心情照片，吸引了%d个有效回复";
	private String friendFormat = "%d个家人，%d个粉丝，%d条聊天消息";
	private String interestFormat = "选择了%d个兴趣标签";
	
	private String statTimeFormat = "\n\n统计时间：%s至%s\n获得分数：%d";
	private String priceFormat = "\n%s\n购买价格:￥%s";

	public IntegralInfoAdapter(int displayType) {
		this.displayType = displayType;
	}

	private SpannableString buildSpannableTitle(IntegralInfoItem item) {
		String title = null;
		switch (displayType) {
		case 3:
			title = item.getName();
			break;
		case 4:
			title = String.format(sharePicFormat, item.getSharePicCount(), item.getReplyCount());
			break;
		case 5:
			title = String.format(friendFormat, item.getFriendCount(), item.getFansCount(), item.getChatCount());
			break;
		case 6:
			title = String.format(interestFormat, item.getInterestCount());
			break;
		case 9:
			// For type 2 the description is the title and the object name goes in the tip; other
			// types swap the two.
			if (item.getType() == 2) {
				title = item.getDescription();
			}else {
				title = item.getObjectName();
			}
			
			break;

		// Other values leave title null, which the concatenation below writes out as null.
		default:
			break;
		}
		
		String tip = null;
		
		/** 活动显示统计时间，商品显示购买价格*/
		if(displayType != 9){
			tip = String.format(statTimeFormat, item.getFromTime(),item.getToTime(), item.getScore());
		}else {
			if (item.getType() == 2) {
				tip = String.format(priceFormat, item.getObjectName(), item.getAmount());
			}else {
				tip = String.format(priceFormat, item.getDescription(), item.getAmount());
			}
		}
		
		
		
		
		
		String text = title + tip;
		// indexOf finds the tip's first occurrence, which is title.length() unless the title
		// contains the tip, e.g. title 选择了2个兴趣标签 (9 chars) starts the span at 9.
		int start = text.indexOf(tip);
		SpannableString span = new SpannableString(text);
		span.setSpan(new AbsoluteSizeSpan(ScreenUtils.dpToPx(13.0F)), start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 0xffb0b0b0 is an opaque ARGB grey.
		span.setSpan(new ForegroundColorSpan(0xffb0b0b0), start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
	

	public void setItems(List<IntegralInfoItem> items) {
		this.items = items;
		// Only the first item is checked: when its score is 0 outside type 9, it is removed from
		// the caller's list itself.
		if(items!=null&&items.size()!=0){
			IntegralInfoItem item = items.get(0);
			if(item!=null&&item.getScore()==0&&displayType != 9){
				items.remove(item);
			}
		}
		notifyDataSetChanged();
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
		return 0;
	}

	/**
	 * One map is given to every row view this adapter creates, so whatever the rows record is
	 * shared across them and kept when views are recycled.
	 */
	private HashMap<String, Integer> lineHeights = new HashMap<String, Integer>();


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TimeAxisItemView itemView;
		if (convertView == null) {
			itemView = new TimeAxisItemView(parent.getContext());
			// 设置TimeAxisItemView的行高记录
			itemView.setLineHeights(lineHeights);
			itemView.applyStyle(parent.getContext().getResources().getDimension(R.dimen.t_30),
				R.color.time_axis_line_color, R.drawable.shijianzhou_beijing, R.color.time_axis_time_color);
			
			itemView.setAdapter(this);
		} else {
			itemView = (TimeAxisItemView) convertView;
		}

		IntegralInfoItem item = items.get(position);
		String id = item.getId();
		// Items without an id fall back to their position, e.g. "4" for the fifth row.
		if(id == null) {
			id = String.valueOf(position);
		}
		
		if(displayType != 9){
			itemView.bindData(id, buildSpannableTitle(item), item.getPortraitUrl(), item.getYear(), item.getMonth(), item.getToTime(), true, false,false);
		} else {
			itemView.bindData(id, buildSpannableTitle(item), item.getThmUrl(), item.getYear(), item.getMonth(), item.getCreateTime(), true, false,true);
		}
			
		itemView.getContentLayout().setTag(item);
		return itemView;
	}

	@Override
	public void onClick(View v) {
	}

}
